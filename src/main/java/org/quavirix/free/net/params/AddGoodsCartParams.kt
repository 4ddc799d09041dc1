/*
 * Add-to-cart request fields. All are nullable except isBox, which defaults to 0.
 */
package org.quavirix.free.net.params

/**
 * 加入购物车
 */
class AddGoodsCartParams {
    var goodsId: Int? = null
    // 规格
    var attrDetail: String? = null
    var pleaseNum: Int? = null
    // 1:整箱
    var isBox = 0
}
