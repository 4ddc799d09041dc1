/*
 * Base activity for this module's screens. onCreate sets a white status bar, initializes
 * MaCacheUtil and injects ARouter fields before the base onCreate runs. It also offers a lazily
 * built loading dialog and two ARouter navigation helpers.
 */
package org.quavirix.free.ui.base

import android.os.Bundle
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.base.ui.BaseActivity
import com.base.util.StatusBarUtil
import com.base.widget.LoadingDialog
import com.base.widget.emptyview.MulReloadListener
import org.quavirix.free.R
import org.quavirix.free.cache.MaCacheUtil

abstract class BaActivity : BaseActivity(), MulReloadListener {

    val dialog by lazy {
        LoadingDialog(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        StatusBarUtil.setColor(this, resources.getColor(R.color.white))
        MaCacheUtil.initCache(applicationContext)
        // Injection runs before super.onCreate, so injected fields are already set when the base
        // class starts its setup.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        // This first access creates the lazy dialog, after super.onCreate.
        dialog.setCancelable(true)
    }

    override fun mulRefresh() {
        //do nothing
    }

    /**
     * The build lambda can add extras to the Postcard before navigation() fires.
     */
    fun openActivity(path: String, build: (Postcard) -> Unit) {
        val open = ARouter.getInstance().build(path)
        build(open)
        open.navigation()
    }

    fun openActivity(path: String) {
        ARouter.getInstance().build(path).navigation()
    }
}
