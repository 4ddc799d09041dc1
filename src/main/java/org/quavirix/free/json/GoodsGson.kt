/*
 * Serializable holder for one goods record: its ids, name, cover, images, a nested
 * GoodsProductAttr, attribute JSON strings and a detail list.
 */
package org.quavirix.free.json

import java.io.Serializable

class GoodsGson : Serializable {
    var collectStatus: Int = 0
    var goodsAttrTemplate: Int = 0
    var goodsDetail: String? = null
    /**
     * Public read, private write: only this class can assign goodsId.
     */
    var goodsId: Int? = null
        private set
    var goodsImgList: List<String>? = null
    var goodsProductAttr: GoodsProductAttr? = null
    var goodsUnit: String? = null
    var id: Int = 0
    var pleaseNum: Int = 0
    var goodsName: String = ""
    var goodsCover: String = ""
    var goodsAttrJson: String = ""
    var goodsSpecAttrJson: String = ""
    var goodsAttrDetailList: MutableList<GoodsAttrDetail> = mutableListOf()
    var collectNum: String = ""
}
