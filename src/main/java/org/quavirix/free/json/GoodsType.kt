/*
 * Pairs a GoodsGson with a view type, GRIDE_TYPE or LINEAR_TYPE, which itemType reports to a
 * multi-item adapter.
 */
package org.quavirix.free.json

import com.chad.library.adapter.base.entity.MultiItemEntity

class GoodsType (var type:Int, val data:GoodsGson): MultiItemEntity{
     override val itemType: Int get() = type
    companion object{
        const val GRIDE_TYPE=1
        const val LINEAR_TYPE=2
    }
}
