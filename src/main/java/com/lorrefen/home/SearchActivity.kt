/*
 * Runs a live news search as the user types. Each edit sends homeSearch with the full text;
 * matches fill the list, while no results or a failure show the empty-state view, and clearing the
 * text hides both. Each response is checked against the current text, so answers for earlier
 * keystrokes are dropped. Tapping a result opens its url in the web view, and both the back icon
 * and cancel close the page.
 */
package com.lorrefen.home

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.base.network.BaseGson
import com.base.util.LogUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lorrefen.common.adapter.NewsAdapter
import com.lorrefen.common.net.DLObserver
import com.lorrefen.common.net.Repository
import com.lorrefen.common.net.json.NewsBean
import com.lorrefen.common.ui.base.BaseUIActivity

/**
 * Registers this screen under this path so it can be opened by route rather than by class.
 */
@Route(path = "/home/search")
class SearchActivity : BaseUIActivity() {

    private lateinit var ivBack: ImageView
    private lateinit var tvCancel: TextView
    private lateinit var etSearch: EditText
    private lateinit var newsRec: RecyclerView
    private lateinit var llSeachNull: LinearLayout

    private var newsAdapter: NewsAdapter? = null//资讯列表Adapter

    override fun getLayoutId(): Int = R.layout.home_activity_search

    override fun initView() {
        super.initView()
        ivBack = findViewById(R.id.iv_back)!!
        tvCancel = findViewById(R.id.tv_cancel)!!
        etSearch = findViewById(R.id.et_search)!!
        newsRec = findViewById(R.id.home_search_news_rec)!!
        llSeachNull = findViewById(R.id.ll_seach_null)!!


        newsRec.layoutManager = LinearLayoutManager(this)
        initNewsRec()

        ivBack.setOnClickListener(this)
        tvCancel.setOnClickListener(this)


        showInput(etSearch)
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, after: Int, count: Int) {
                LogUtil.d("输入框改变前-----" + s + "-------" + start + "-------" + count + "-----" + after)

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                LogUtil.d("输入框改变------" + s + "-------" + start + "-------" + count + "-----" + before)
            }

            override fun afterTextChanged(editable: Editable) {

                // Empty input resets to the start state, hiding both the list and the empty view,
                // and sends no request.
                if (etSearch.text.toString().length == 0) {

                    updateViewState(isStart = true)
                    return
                }
                // A request goes out on every change with no delay, so typing "abc" sends three
                // searches: "a", "ab" and "abc".
                search(etSearch.text.toString())
            }

        })
    }

    /**
     * 搜索
     */
    private fun search(keywords: String) {
        Repository.homeSearch(keywords, observer = object : DLObserver<List<NewsBean>>() {
            override fun onSuccess(
                result: List<NewsBean>?,
                response: BaseGson<List<NewsBean>>
            ) {
                // Drops stale answers: if "ab" returns after the user has typed "abc", its results
                // are ignored.
                if (keywords != etSearch.text.toString()) return
                // A null result and an empty list are both treated as no match.
                if (result != null && result.isNotEmpty()) {
                    newsAdapter?.setList(result)
                    updateViewState(isSuccess = true)
                } else {
                    updateViewState(isSuccess = false)
                }
            }

            override fun onFailure(e: Throwable?, response: BaseGson<List<NewsBean>>) {
                // The empty view appears only if the failed query is still the current text; the
                // base class handling runs afterwards.
                if (keywords == etSearch.text.toString()) updateViewState(isSuccess = false)
                LogUtil.d("-------------搜索请求失败----" + e + "-------------" + response)
                super.onFailure(e, response)
            }

        })
    }

    /**
     * 初始化资讯列表
     */
    private fun initNewsRec() {
        newsAdapter = NewsAdapter(ArrayList<NewsBean>())
        newsRec.adapter = newsAdapter
        newsAdapter!!.setOnItemClickListener { adapter, view, position -> onNewsItemClick(adapter, view, position) }
    }

    private fun onNewsItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        openActivity("/common/WebViewActivity") {
            // A null url is passed on as an empty string.
            withString("key web url", newsAdapter!!.getItem(i).url ?: "")

        }
    }

    /**
     * 更新UI状态
     */
    private fun updateViewState(isSuccess: Boolean = true, isStart: Boolean = false) {
        // isStart takes priority over isSuccess, giving three states: both views hidden, list
        // shown, or empty view shown.
        if (isStart) {
            newsRec.setVisibility(View.GONE)
            llSeachNull.setVisibility(View.GONE)
        } else {
            if (isSuccess) {
                newsRec.setVisibility(View.VISIBLE)
                llSeachNull.setVisibility(View.GONE)
            } else {
                newsRec.setVisibility(View.GONE)
                llSeachNull.setVisibility(View.VISIBLE)
            }
        }
    }

    override fun onMultiClick(v: View) {
        super.onMultiClick(v)
        // Clicks arrive through the base class's onMultiClick, and both the cancel text and the
        // back icon close the page.
        if (v == tvCancel || v == ivBack) {
            finish()
        }
    }
}
