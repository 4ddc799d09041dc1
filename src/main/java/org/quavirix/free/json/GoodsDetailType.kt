/*
 * Wraps a GoodsDetail with a multi-item adapter view type; itemType returns type, and the defined
 * values are GRID_TYPE and LINEAR_TYPE.
 */
package org.quavirix.free.json

import com.chad.library.adapter.base.entity.MultiItemEntity

class GoodsDetailType(var type: Int, var data: GoodsDetail) : MultiItemEntity {
    override val itemType: Int
        get() = type

    companion object {
        const val GRID_TYPE = 1
        const val LINEAR_TYPE = 2
    }
}
