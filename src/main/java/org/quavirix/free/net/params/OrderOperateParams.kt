/*
 * Order-change fields, all nullable. Which of them matter depends on updateType, such as addressId
 * for an address change.
 */
package org.quavirix.free.net.params

/**
 * 修改订单 updateType: 1=取消 2=确认收货 3=修改地址
 */
class OrderOperateParams {
    var id: Int? = null
    var updateType: Int? = null
    var orderStatus: Int? = null
    // 取消后是否加入购物车
    var isAddCart: Int? = null
    // 取消原因
    var remarks: Int? = null
    var addressId: Int? = null
}
