/*
 * Carries the list of cart ids to delete, and is null until set.
 */
package org.quavirix.free.net.params

/**
 * 购物车——删除
 */
class DelGoodsCartParams {
    var cartIds: List<Int>? = null
}
