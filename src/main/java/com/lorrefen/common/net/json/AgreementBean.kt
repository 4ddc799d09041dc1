/*
 * Holds one agreement record: the three numeric fields are nullable and start null, while code,
 * title and content start as empty strings.
 */
package com.lorrefen.common.net.json

import java.io.Serializable

/**
 * 协议实体类
 */
class AgreementBean : Serializable {

    // 创建时间
    var createTime: Long? = null

    // 协议id
    var id: Int? = null

    var templeId: Int? = null

    var agreementCode: String? = ""

    var agreementTitle: String? = ""

    var agreementContent: String? = ""
}
