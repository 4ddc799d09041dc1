/*
 * Holds one page of SubDetailGson entries, and its paging counters default to one.
 */
package org.quavirix.free.json

class GoodsSubGson {
     var list: List<SubDetailGson>?=null
     var pageNum=1
     var pageSize=1
     var pages=1
     var total=1
}
