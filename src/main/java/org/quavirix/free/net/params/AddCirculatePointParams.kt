package org.quavirix.free.net.params

/**
 * The four Int fields are required at construction. Address, contact number and extent may stay
 * null.
 */
class AddCirculatePointParams(
    var cardStatus: Int,
    var subjectStatus: Int,
    var knowMethod: Int,
    var haveAddrFlag: Int,

    // 地址
    var subjectTraffic: String? = null,

    // 联系方式
    var receiverTel: String? = null,

    // 占地范围
    var subjectSpread: String? = null
)
