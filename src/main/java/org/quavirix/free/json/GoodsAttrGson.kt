/*
 * Holds a book's descriptive fields as strings and turns them into label/value GoodsDetail pairs
 * for display. getBookAttrGson covers the short fields and getBookLongAttrGson covers only the
 * description, so callers can show the two groups separately. Both methods read the current field
 * values on each call and build a new list each time.
 */
package org.quavirix.free.json

class GoodsAttrGson {
    /**
     * Every field defaults to an empty string, so a field that is never assigned is left out of
     * both lists.
     */
    var author: String = ""
    var type: String = ""
    var paper: String = ""
    var typeSetting: String = ""
    var folio: String = ""
    var number: String = ""
    var year: String = ""
    var style: String = ""
    var bind: String = ""
    var pageNumber: String = ""
    var edition: String = ""
    var press: String = ""
    var publicationNumber: String = ""
    var coverImg: String = ""
    var desc: String = ""

    /**
     * Output follows the order of these checks, not the order the fields are declared, and each
     * empty field is skipped. For example, with only author "A" and press "P" set, the result is
     * two entries: the author label with "A", then the press label with "P". A whitespace-only
     * value is not empty, so it is kept.
     */
    fun getBookAttrGson(): MutableList<GoodsDetail> {
        val goodsAttrList = mutableListOf<GoodsDetail>()
        if (author.isNotEmpty()) {
            goodsAttrList.add(GoodsDetail("著者", author))
        }
        if (year.isNotEmpty()) {
            goodsAttrList.add(GoodsDetail("年份", year))
        }
        if (type.isNotEmpty()) {
            goodsAttrList.add(GoodsDetail("类型", type))
        }
        if (style.isNotEmpty()) {
            goodsAttrList.add(GoodsDetail("风格", style))
        }
        if (paper.isNotEmpty()) {
            goodsAttrList.add(GoodsDetail("纸张", paper))
        }
        if (bind.isNotEmpty()) {
            goodsAttrList.add(GoodsDetail("装帧", bind))
        }
        if (typeSetting.isNotEmpty()) {
            goodsAttrList.add(GoodsDetail("排版", typeSetting))
        }
        if (pageNumber.isNotEmpty()) {
            goodsAttrList.add(GoodsDetail("页码", pageNumber))
        }
        if (folio.isNotEmpty()) {
            goodsAttrList.add(GoodsDetail("开本", folio))
        }
        if (edition.isNotEmpty()) {
            goodsAttrList.add(GoodsDetail("版次", edition))
        }
        if (number.isNotEmpty()) {
            goodsAttrList.add(GoodsDetail("字数", number))
        }
        if (press.isNotEmpty()) {
            goodsAttrList.add(GoodsDetail("出版社", press))
        }
        if (publicationNumber.isNotEmpty()) {
            goodsAttrList.add(GoodsDetail("出版书号", publicationNumber))
        }
        return goodsAttrList
    }

    /**
     * Returns an empty list when desc is empty, otherwise a list with one entry for desc.
     */
    fun getBookLongAttrGson(): MutableList<GoodsDetail> {
        val goodsAttrList = mutableListOf<GoodsDetail>()
        if (desc.isNotEmpty()) {
            goodsAttrList.add(GoodsDetail("内容描述", desc))
        }
        return goodsAttrList
    }
}
