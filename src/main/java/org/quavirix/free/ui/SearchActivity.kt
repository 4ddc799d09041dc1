/*
 * Runs a search screen that takes a keyword from typed text, a tapped history tag or a tapped
 * hot-search row, and sends each one through searchGoods. searchGoods saves the keyword to cached
 * history and opens SearchResultActivity with it. Hot-search rows come from the view model's
 * LiveData and are loaded into an adapter that initView creates. The observer set in initData
 * therefore needs hotSearchAdapter assigned first, or the lateinit access throws. History tags are
 * rebuilt in onResume.
 */
package org.quavirix.free.ui

import android.content.Intent
import android.view.View

import androidx.lifecycle.ViewModelProvider

import com.base.util.AnimationUtil
import com.base.util.ToastUtil
import com.lorrefen.common.util.TagFlowUtil
import com.lorrefen.common.util.glide.GlideUtil

import org.quavirix.free.R
import org.quavirix.free.adapter.HotSearchAdapter
import org.quavirix.free.cache.MaCacheUtil
import org.quavirix.free.databinding.MaActivitySearchBinding
import org.quavirix.free.json.CartGoodsGson
import org.quavirix.free.ui.base.BaActivity
import org.quavirix.free.viewmodel.SearchViewModel

class SearchActivity : BaActivity() {
    private lateinit var binding: MaActivitySearchBinding
    private lateinit var hotSearchAdapter: HotSearchAdapter
    private val viewModel by lazy {
        ViewModelProvider(this).get(SearchViewModel::class.java)
    }

    /**
     * Hides the whole history block when the cache gives null or an empty list; otherwise it shows
     * at most two lines of tags, and tapping a tag animates it and searches that text.
     */
    private fun initHistory() {
        val hisSearch = MaCacheUtil.getHisSearch()
        if (hisSearch == null || hisSearch.isEmpty()) {
            binding.historyLay.visibility = View.GONE
            return
        }
        binding.historyLay.visibility = View.VISIBLE
        binding.flowLay.setMaxLine(2)
        TagFlowUtil.initFlowLayout(
            this,
            binding.flowLay,
            hisSearch
        ) { position, data, v ->
            AnimationUtil.scaleAnimation(
                v
            )
            searchGoods(data)
        }
    }

    /**
     * Empty names are dropped before caching, so blank entries never reach history; the result
     * screen receives the term under the key "search text".
     */
    private fun searchGoods(goodsName: String) {
        if (goodsName.isEmpty()) {
            return
        }
        //保存到历史
        MaCacheUtil.cacheHisSearch(goodsName)
        val intent = Intent(mContext, SearchResultActivity::class.java)
        intent.putExtra("search text", goodsName)
        startActivity(intent)
    }

    override fun getContentView(): View {
            // Calling this assigns binding, so binding must not be touched before
            // getContentView has run.
            binding = MaActivitySearchBinding.inflate(
                layoutInflater
            )
            return binding.root
        }

    override fun initData() {
        super.initData()
        viewModel.hotSearchList()
        // Null emissions are skipped, leaving the rows already shown in place.
        viewModel.hotSearchListLiveData.observe(this) { searchGsonList ->
            if (searchGsonList == null) {
                return@observe
            }
            hotSearchAdapter.setList(searchGsonList)
        }
    }

    override fun initView() {
        super.initView()
        hotSearchAdapter = HotSearchAdapter(ArrayList())
        binding.recHotSearch.adapter = hotSearchAdapter
        hotSearchAdapter.setOnItemClickListener { adapter, view, i ->
            val item = adapter.data[i] as CartGoodsGson
            searchGoods(item.goodsName)
        }
        showInput(binding.etSearch)
        binding.ivBack.setOnClickListener(this)
        binding.tvSearch.setOnClickListener(this)
        binding.ivShowHotSearch.setOnClickListener(this)
    }

    override fun onMultiClick(v: View) {
        super.onMultiClick(v)
        if (v == binding.ivBack) {
            finish()
        } else if (v == binding.tvSearch) {
            val text = binding.etSearch.text.toString()
            // A typed empty query shows a toast here, unlike the tag and row paths, which reach
            // searchGoods and return silently on empty input.
            if (text.isEmpty()) {
                ToastUtil.showShort(mContext, "请输入关键字")
                return
            }
            searchGoods(text)
        } else if (v == binding.ivShowHotSearch) {
            // Toggle the hot search list between shown and hidden
            if (binding.recHotSearch.visibility == View.VISIBLE) {
                // The placeholder text and the button icon change along with the list, so the icon
                // always matches whether the list is showing.
                binding.recHotSearch.visibility = View.GONE
                binding.tvHotSearchHidden.visibility = View.VISIBLE
                GlideUtil.glideCircle(
                    mContext,
                    binding.ivShowHotSearch,
                    R.mipmap.ma_icon_hidden
                )
            } else {
                binding.recHotSearch.visibility = View.VISIBLE
                binding.tvHotSearchHidden.visibility = View.GONE
                GlideUtil.glideCircle(
                    mContext,
                    binding.ivShowHotSearch,
                    R.mipmap.ma_icon_show
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume rather than once, so a term saved by a search appears after
        // returning from the results screen.
        initHistory()
    }
}
