package org.quavirix.free.json

/**
 * Every field starts null, so a missing value simply stays null.
 */
class SubDetailGson {
    //描述
    var goodsDesc: String? = null

    //图片
    var goodsImgs: String? = null

    //名称
    var goodsName: String? = null

    //id
    var id:Int? = null
}
