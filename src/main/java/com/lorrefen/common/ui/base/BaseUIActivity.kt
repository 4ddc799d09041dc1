/*
 * Common base activity that sets up a cancelable loading dialog, a white status bar and ARouter
 * field injection before the parent's onCreate runs. It also offers shortcuts to open a route by
 * its path.
 */
package com.lorrefen.common.ui.base

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.LayoutInflaterCompat
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.base.ui.BaseActivity
import com.base.util.LogUtil
import com.base.util.StatusBarUtil
import com.base.widget.LoadingDialog
import com.lorrefen.common.R

abstract class BaseUIActivity : BaseActivity() {

    /**
     * Created on first access, so subclasses can show or cancel it from their observers without
     * creating it themselves.
     */
    val dialog by lazy { LoadingDialog(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        dialog.setCancelable(true)
        StatusBarUtil.setColor(this, resources.getColor(R.color.white))
        // Injection runs before super.onCreate, so routed extras are already in the fields when
        // the parent's onCreate runs.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        LogUtil.d("---------onCreate")
    }

    /**
     * The build block configures the Postcard, for example by adding extras, and navigation starts
     * only after it returns.
     */
    fun openActivity(path: String, build: Postcard.() -> Unit) {
        ARouter.getInstance().build(path).apply {
            build()
            navigation()
        }
    }

    fun openActivity(path: String) {
        ARouter.getInstance().build(path).navigation()
    }

    /**
     * 记录每个控件的创建耗时
     */
    private fun debugViewTime() {
        LayoutInflaterCompat.setFactory(LayoutInflater.from(this)) { parent, name, context, attrs ->
            val tTime = System.currentTimeMillis()
            val view: View? = delegate.createView(parent, name, context, attrs)
            Log.i("BaseUi", "-----控件------->>>:$name 绘制耗时>>>> ${(System.currentTimeMillis() - tTime)}")
            view
        }
    }

}
