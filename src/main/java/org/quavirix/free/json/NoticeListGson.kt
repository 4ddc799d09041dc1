/*
 * Holds one page of NoticeGson entries, with the list starting null and the paging counters at
 * zero.
 */
package org.quavirix.free.json

import java.io.Serializable

/**
 * 消息公告列表
 */
class NoticeListGson:Serializable {
    var list: List<NoticeGson>?=null
    var pageNum = 0
    var pageSize = 0
    var pages = 0
    var total = 0
}
