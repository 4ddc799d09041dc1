/*
 * Serializable settings holder in which every field is a nullable String that starts empty rather
 * than null.
 */
package com.lorrefen.common.net.json

import java.io.Serializable

/**
 * 配置信息实体类
 */
class SystemConfigGson(): Serializable{

    var templeName: String? = ""

    var templeKey: String? = ""

    var templeSecret: String? = ""

    var templeLogo: String? = ""

    var templeUrl: String? = ""

    // 视频前缀
    var templePrefixVideo: String? = ""

    // 图片前缀
    var templePrefixImg: String? = ""

}
