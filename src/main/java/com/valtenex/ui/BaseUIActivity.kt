/*
 * Base for the app's activities, adding a shared loading dialog and a white status bar.
 */
package com.valtenex.ui

import android.os.Bundle
import android.view.View
import com.base.ui.BaseActivity
import com.base.util.StatusBarUtil
import com.base.widget.LoadingDialog
import com.valtenex.R

abstract class BaseUIActivity : BaseActivity(),View.OnClickListener{
    /**
     * Created on first access, so screens that never show it build no dialog.
     */
    val loadDialog: LoadingDialog by lazy {
        LoadingDialog(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        StatusBarUtil.setColor(this,resources.getColor(R.color.white))
        super.onCreate(savedInstanceState)
    }

}
