/*
 * Batch-order request. Unlike its nullable fields, cartList starts as an empty mutable list of
 * cart id and quantity entries.
 */
package org.quavirix.free.net.params

/**
 * 购物车——批量下单
 */
class ShoppingParams {
    var addressId: Int? = null
    var remarks: String? = null
    var imgList: List<ImgUrlParam>? = null
    var cartList: MutableList<ShopChildParams> = ArrayList()

    class ShopChildParams {
        // 购物车id
        var id: Int? = null
        var pleaseNum: Int? = null
    }
}
