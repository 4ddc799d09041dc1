/*
 * Serializable page of cart entries with paging counters. list and total stay null until they are
 * set.
 */
package org.quavirix.free.json

import java.io.Serializable

class CartGoodsListGson:Serializable {
    var list: List<CartGoodsGson>? = null
    var pageNum = 0
    var pageSize = 0
    var pages = 0
    var total: Int? = null

}
