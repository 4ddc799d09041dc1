/*
 * Screen with two rows: the suggestion row leads to the feedback screen or to login, and the help
 * row opens the help page in the shared web view. Both rows get the activity itself as click
 * listener, and onMultiClick tells them apart by comparing the clicked view.
 */
package com.lorrefen.mine.ui

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import com.base.network.ServerConfig

import com.lorrefen.common.net.Repository
import com.lorrefen.common.ui.base.BaseUIActivity
import com.lorrefen.common.ui.user.LoginActivity
import com.lorrefen.mine.R

class HelpSuggestActivity : BaseUIActivity() {
    private lateinit var suggestLay: LinearLayout
    private lateinit var helpLay: LinearLayout

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_help_sug
    }

    override fun initData() {
        super.initData()
        suggestLay = findViewById(R.id.suggest_lay)
        helpLay = findViewById(R.id.help_lay)
        suggestLay.setOnClickListener(this)
        helpLay.setOnClickListener(this)
    }


    override fun onMultiClick(v: View) {
        super.onMultiClick(v)
        if (v == suggestLay) {
            // checkLoginStatus receives two callbacks: the first opens SuggestActivity, and the
            // second sends the user to LoginActivity instead.
            Repository.checkLoginStatus({
                startActivity(Intent(this@HelpSuggestActivity, SuggestActivity::class.java))
            }, {
                startActivity(Intent(this@HelpSuggestActivity, LoginActivity::class.java))
            })
        } else if (v == helpLay) {
            // The web view is opened by route path, and the help address is passed through
            // ServerConfig.url under the extra key "key web url".
            openActivity("/common/WebViewActivity") {
                withString(
                    "key web url",
                    ServerConfig.url("https://help.example/index.php?m=content&c=index&a=show&catid=214&id=144")
                )
            }
        }
    }


}
