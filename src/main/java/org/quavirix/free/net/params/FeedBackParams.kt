package org.quavirix.free.net.params

/**
 * This class is also the parsed reply of orderFeedDetail. Every level starts at -1.
 */
class FeedBackParams {

    // 订单id
    var orderId: Int? = null

    // 商品质量
    var goodsQualityLevel = -1
    var isDamage: Int? = null  // 是否破损
    var isFit: Int? = null  // 是否符合

    var remarks: String? = null  // 备注

    // 服务
    var isSendDoor: Int? = null  // 是否送货上门
    var isCharge: Int? = null  // 是否收费
    var serviceAttitudeLevel = -1

    // 物流
    var logisticsServiceLevel = -1
    var isConvenient: Int? = null
}
