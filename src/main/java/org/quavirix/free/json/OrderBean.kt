/*
 * Serializable page of order items with its paging counters, all defaulting to 0.
 */
package org.quavirix.free.json

import java.io.Serializable

/**
 * 订单分页
 */
class OrderBean : Serializable {
    var list: List<OrderItemBean>? = null
    var pageNum: Int = 0
    var pageSize: Int = 0
    var total: Int = 0
}
