/*
 * Routes the action buttons of each order in a list to a single host.
 */
package org.quavirix.free.listener

import org.quavirix.free.json.OrderItemBean

interface OrderCallBack {

    /**
     * Each action receives both the order and its row position in the list.
     */
    fun cancelOrder(order: OrderItemBean,position: Int)

    fun reBuy(order: OrderItemBean,position: Int)

    fun checkLogistics(order: OrderItemBean,position: Int)

    fun confirm(order: OrderItemBean,position: Int)

    fun feedBack(order: OrderItemBean,position: Int)

    fun feedDetail(order: OrderItemBean,position: Int)

    fun deleteOrder(order: OrderItemBean,position: Int)
}
