/*
 * Category id, name and count, each nullable and set only through the constructor.
 */
package org.quavirix.free.json

class GoodsOrderPermission(
        var goodsCategoryId: Int?,
        var categoryName: String?,
        var pleaseNum: Int?
)
