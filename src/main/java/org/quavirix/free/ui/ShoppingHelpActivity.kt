/*
 * Shows a help screen with a horizontal row of title tabs above a web view that holds the answers
 * for the selected tab. initView fills the tab adapter from ParamsEnum.HelpList, loads the first
 * type's content and marks tab 0 as selected. getHelpStr requests the questions for one type
 * through MaRepository. On success the answers are joined into HTML for the web view, and on
 * finish the blank layout is shown or hidden and the loading dialog is closed after a delay.
 * initView relies on binding, which only getContentView assigns.
 */
package org.quavirix.free.ui

import android.os.Handler
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.base.network.BaseGson
import com.lorrefen.common.net.DLObserver

import org.quavirix.free.ParamsEnum
import org.quavirix.free.adapter.HelpTitleAdapter
import org.quavirix.free.databinding.MaActivityShoppingHelpBinding
import org.quavirix.free.json.QuestionsCode
import org.quavirix.free.net.MaRepository
import org.quavirix.free.ui.base.BaActivity
import org.quavirix.free.util.WebUtil

/*
 * 商城帮助中心
 * */
class ShoppingHelpActivity : BaActivity() {

    private lateinit var binding: MaActivityShoppingHelpBinding
    private lateinit var helpTitleAdapter: HelpTitleAdapter

    override fun initView() {
        super.initView()

        WebUtil.setWebView(binding.helpWeb)
        //初始化标题的RecyclerView
        binding.helpRec.layoutManager = LinearLayoutManager(mContext).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        helpTitleAdapter = HelpTitleAdapter(mutableListOf())
        binding.helpRec.adapter = helpTitleAdapter
        //初始化数据
        var i = 0
        // Walks the indices until getType returns an empty string, adding one tab per type and
        // fetching content only for index 0.
        while (true) {
            if (ParamsEnum.HelpList.getType(i) == "") break
            val type = ParamsEnum.HelpList.getType(i)
            helpTitleAdapter.addData(ParamsEnum.HelpList.getDesc(type))
            if (i == 0) {
                getHelpStr(type)
            }
            i++
        }
        //rec列表点击事件
        var lastClickStr = ParamsEnum.HelpList.getType(0)//上一次点击类型，用于刷新
        helpTitleAdapter.clicked(0)
        helpTitleAdapter.setOnItemClickListener { _, _, position ->
            if (helpTitleAdapter.position != position) {
                lastClickStr = ParamsEnum.HelpList.getType(position)
                getHelpStr(lastClickStr)
                helpTitleAdapter.clicked(position)//更新标题颜色
            }
        }
        binding.helpBlankLay.setOnClickListener { getHelpStr(lastClickStr) }//无数据，点击重试
    }

    fun getHelpStr(questionCode: String) {
        dialog.show()
        MaRepository.goodsQuestionsCodeRepos(
            questionCode,
            object : DLObserver<List<QuestionsCode>>() {
                override fun onFinal(response: BaseGson<List<QuestionsCode>>) {
                    super.onFinal(response)
                    // A null or empty data list shows the blank layout with a message, and any
                    // other list shows the web view.
                    if (response.data.isNullOrEmpty()) showBlankLay(str = "当前无内容") else showBlankLay(false)
                    // The dialog closes one second later, and only if the activity is not already
                    // finishing.
                    Handler().postDelayed({
                        if (!this@ShoppingHelpActivity.isFinishing) {
                            dialog.cancel()
                        }
                    }, 1000)
                }

                override fun onSuccess(
                    result: List<QuestionsCode>?,
                    response: BaseGson<List<QuestionsCode>>
                ) {
                    super.onSuccess(result, response)
                    binding.helpWeb.visibility = View.VISIBLE
                    var str = ""
                    // Two questions A and B give "<strong>A title</strong><br />A value<br /><br
                    // /><br /><strong>B title</strong><br />B value", because the separator goes
                    // only between entries; a null result leaves str empty.
                    result?.forEach {
                        if (str.isNotEmpty()) str = "$str<br /><br /><br />"
                        str = "$str<strong>${it.questionTitle}</strong><br />${it.questionValue}"
                    }
                    WebUtil.setWebText(binding.helpWeb, str)
                }
            })
    }

    //显示空白view
    private fun showBlankLay(isShow: Boolean = true, str: String = "") {
        // The web view and the blank layout are always given opposite visibility.
        if (isShow) {
            binding.helpWeb.visibility = View.GONE
            binding.helpBlankLay.visibility = View.VISIBLE
            binding.helpBlankTxt.text = str

        } else {
            binding.helpWeb.visibility = View.VISIBLE
            binding.helpBlankLay.visibility = View.GONE
        }

    }

    override fun getContentView(): View {
        binding = MaActivityShoppingHelpBinding.inflate(layoutInflater)
        return binding.root
    }
}
