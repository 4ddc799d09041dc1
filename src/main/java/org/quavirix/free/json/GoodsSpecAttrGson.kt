package org.quavirix.free.json

class GoodsSpecAttrGson {
    var goodsAttrName: String = ""
    /**
     * Comma-separated. "a,b" gives ["a","b"], and "" gives [""], one empty item.
     */
    var goodsAttrValue: String = ""

    // Always derived from goodsAttrValue; a value set here is stored but never returned.
    var goodsAttrValueList: MutableList<String> = mutableListOf()
        get() = goodsAttrValue.split(",").toMutableList()
}
