/*
 * Holds one page of GoodsTattr entries, with the list starting null and the counters at zero.
 */
package org.quavirix.free.json

import java.io.Serializable

class GoodsTattrListGson:Serializable {
    var list: List<GoodsTattr>?=null
    var pageNum = 0
    var pageSize = 0
    var pages = 0
    var total = 0
}
