/*
 * Carries a nullable success flag and a returned string value, both null until set.
 */
package com.lorrefen.common.net.json

class IMUserInfoGson {

    var returnValue: String? = null

    // 是否成功
    var success: Boolean? = null

}
