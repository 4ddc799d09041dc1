/*
 * Fragment base that offers the same path-based ARouter shortcuts as the activity base, plus a
 * variant that opens the routed screen for a result.
 */
package com.lorrefen.common.ui.base

import android.content.Intent
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.base.ui.BaseFragment

abstract class BaseUIFragment : BaseFragment() {

    fun openActivity(path: String, build: Postcard.() -> Unit) {
        ARouter.getInstance().build(path).apply {
            build()
            navigation()
        }
    }

    fun openActivity(path: String) {
        ARouter.getInstance().build(path).navigation()
    }

    fun openActivity(path: String, intentCode: Int) {
        val postCard = ARouter.getInstance().build(path)
        // completion resolves the route so that postCard.destination holds the target class the
        // plain Intent needs. The fragment's startActivityForResult then returns the result tagged
        // with intentCode.
        LogisticsCenter.completion(postCard)
        val intent = Intent(context, postCard.destination).apply {
            putExtras(postCard.extras)
        }
        startActivityForResult(intent, intentCode)
    }

}
