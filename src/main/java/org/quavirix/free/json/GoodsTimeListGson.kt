/*
 * Holds one page of FootPrintGson entries, with the list starting null and the counters at zero.
 */
package org.quavirix.free.json

import java.io.Serializable

class GoodsTimeListGson:Serializable{
    var list: List<FootPrintGson>?=null
    var pageNum = 0
    var pageSize = 0
    var pages = 0
    var total = 0
}
