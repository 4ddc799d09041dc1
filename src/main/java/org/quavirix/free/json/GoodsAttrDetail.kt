/*
 * Holds stock for one attribute entry of a goods item. boxRule starts at 1, and image starts as an
 * empty string.
 */
package org.quavirix.free.json

class GoodsAttrDetail {
    var goodsId = 0
    var id = 0
    var stock = 0
    var suk: String = ""
    var boxRule: Int? = 1
    var image: String? = ""
}
