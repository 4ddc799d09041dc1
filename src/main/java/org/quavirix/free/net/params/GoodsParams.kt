/*
 * Goods-list filter. Each field is nullable and starts null, covering category, sort, keyword and
 * three goods attributes.
 */
package org.quavirix.free.net.params

/**
 * 商品列表条件
 */
class GoodsParams {
    var categoryId: Int? = null
    // 排序 0,1
    var pleaseSort: Int? = null
    var keyword: String? = null
    // 系列
    var goodsAlbum: Int? = null
    // 流通方式
    var goodsIssueMethod: Int? = null
    // 包装方式
    var goodsPackMethod: Int? = null
}
