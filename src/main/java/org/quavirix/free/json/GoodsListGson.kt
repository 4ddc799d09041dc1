/*
 * One serializable page of goods, with its page number, page size, page count and total.
 */
package org.quavirix.free.json

import java.io.Serializable

class GoodsListGson : Serializable {
    var list: List<GoodsGson>? = null
    var pageNum: Int = 0
    var pageSize: Int = 0
    var pages: Int = 0
    var total: Int = 0
}
