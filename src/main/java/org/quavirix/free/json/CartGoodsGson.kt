/*
 * Serializable bean for one cart entry. When no goods name is set, goodsName keeps fixed
 * placeholder text.
 */
package org.quavirix.free.json

import java.io.Serializable

class CartGoodsGson : Serializable {
    var attrDetailId = 0
    var goodsCover: String = ""
    var goodsId = 0
    var goodsName: String = "暂无法宝介绍"
    var id = 0
    var pleaseNum = 0
    var suk: String = ""
    var templeId = 0
}
