/*
 * Product attributes: ids default to 0, and text fields default to empty strings.
 */
package org.quavirix.free.json

class GoodsProductAttr {
    var goodsId = 0
    var id = 0
    var templeId = 0
    var goodsModel = ""
    var goodsWeight = ""
    var goodsUnit = ""
    var goodsBrand = ""
}
