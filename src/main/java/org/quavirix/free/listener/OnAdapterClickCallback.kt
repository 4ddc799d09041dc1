package org.quavirix.free.listener

import android.view.View

/**
 * 列表适配器点击事件
 */
interface OnAdapterClickCallback {

    /**
     * 列表点击事件
     * @param auditStatus 选项位置
     * @param position 商品位置
     * @param view 点击view
     */
    fun onClick(auditStatus: Int, position: Int, view: View)
}
