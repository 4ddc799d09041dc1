/*
 * Shows goods search results and re-runs the search when the keyword, sort order or filters
 * change, and switches the list between grid and list layouts. The keyword starts from the
 * launching intent and flows through searchTextLiveData into viewModel.getGoodsList along with the
 * shared param object. Results come back through goodsListData, are wrapped as GoodsType with the
 * current layout type, and are handed to initRecSearch. The search observer, the sort toggle and
 * the filter callback all write into the same param and tagPleaseSort, so each request carries
 * whatever was last set by any of them.
 */
package org.quavirix.free.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.lxj.xpopup.XPopup
import com.base.util.AnimationUtil
import com.base.util.ToastUtil
import com.lxj.xpopup.enums.PopupPosition
import com.lorrefen.common.util.glide.GlideUtil
import org.quavirix.free.R
import org.quavirix.free.adapter.GoodsAdapter
import org.quavirix.free.databinding.MaActivitySearchResultBinding
import org.quavirix.free.json.GoodsType
import org.quavirix.free.listener.OnCheckSearchViewCallback
import org.quavirix.free.net.params.GoodsParams
import org.quavirix.free.ui.base.BaActivity
import org.quavirix.free.viewmodel.GoodsListViewModel
import org.quavirix.free.widget.PagerDrawerPopup

/**
 * Implements OnCheckSearchViewCallback, whose onItemClick receives filter choices from the drawer
 * popup.
 */
class SearchResultActivity : BaActivity(), OnCheckSearchViewCallback {

  private lateinit var binding: MaActivitySearchResultBinding
  private var pagerDrawerPopup: PagerDrawerPopup? = null
  /**
   * Last response wrapped for the adapter; while it is null, initRecSearch does nothing.
   */
  private var goodsTypeList: MutableList<GoodsType>? = null

  private val mAdapter = GoodsAdapter(mutableListOf())

  /** 1:格子 2:列表 */
  private var tagType = 1

  /**
   * Shared request parameters: the keyword, sort and filter fields build up across requests
   * instead of being rebuilt for each one.
   */
  var param = GoodsParams()

  val searchTextLiveData: MutableLiveData<String> by lazy {
    MutableLiveData<String>()
  }

  private val viewModel: GoodsListViewModel by lazy {
    ViewModelProvider(this).get(GoodsListViewModel::class.java)
  }

  override fun getContentView(): View {
    binding = MaActivitySearchResultBinding.inflate(layoutInflater)
    return binding.root
  }

  override fun initData() {
    super.initData()
    val searchText = intent.getStringExtra("search text") ?: ""
    // Set before the watcher is attached below, so the initial text doesn't fire afterTextChanged.
    binding.etSearch.setText(searchText)
    searchTextLiveData.value = searchText

    // Observing after the value is set above still delivers that value, so this observer also runs
    // the first search. Each new keyword resets pleaseSort to 1 and reloads page 1, 20 items.
    searchTextLiveData.observe(this) {
      it ?: return@observe
      param.pleaseSort = 1
      // let keeps null as null, so the icon is only reset once the user has toggled sort at least
      // once; a non-null value becomes 1 to match param.pleaseSort.
      tagPleaseSort = tagPleaseSort?.let { 1 }
      param.keyword = it
      viewModel.getGoodsList(1, 20, param)
    }

    viewModel.goodsListData.observe(this) {
      // A null response leaves the current list on screen untouched.
      if (it == null) {
        ToastUtil.showShort(mContext, "请求为空")
        return@observe
      }
      // When tagPleaseSort is null, neither branch runs and the icon keeps its layout default.
      when (tagPleaseSort) {
        0 -> binding.ivSort.setImageResource(R.mipmap.ma_icon_reverse_order_sort)
        1 -> binding.ivSort.setImageResource(R.mipmap.ma_icon_order_sort)
      }

      // Processing continues after the toast, so an empty result replaces the old list with an
      // empty one.
      if (it.list?.isEmpty() == true) {
        ToastUtil.showShort(mContext, "暂无此法宝")
      }

      val list = mutableListOf<GoodsType>()
      it.list?.forEach { itn ->
        list.add(GoodsType(tagType, itn))
      }
      goodsTypeList = list
      initRecSearch(tagType)
    }

    binding.etSearch.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

      override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

      override fun afterTextChanged(editable: Editable) {
        // Clearing the field does not trigger a search, so the previous results stay visible.
        if (binding.etSearch.text.toString().isEmpty()) return
        searchTextLiveData.value = binding.etSearch.text.toString()
      }
    })
  }

  override fun initView() {
    super.initView()
    initRecSearch(tagType)
    binding.ivBack.setOnClickListener(this)
    binding.ivGrid.setOnClickListener(this)
    binding.tvScreeningLay.setOnClickListener(this)
    binding.sortLay.setOnClickListener(this)
    mAdapter.setOnItemClickListener { adapter, view, position ->
      val goodsType = adapter.data[position] as GoodsType
      val intent = Intent(mContext, GoodsDetailActivity::class.java)
      intent.putExtra("goods id", goodsType.data.id)
      startActivity(intent)
    }
  }

  // the adapter's data setter is internal to the adapter library
  @SuppressLint("NotifyDataSetChanged")
  @Suppress("INVISIBLE_SETTER")
  private fun initRecSearch(whichOne: Int) {
    // The layout toggle can run before any results exist; this return covers that case.
    val list = goodsTypeList ?: return
    // Each item carries the layout type itself, so switching layouts rewrites the type on every
    // item.
    list.forEach {
      it.type = whichOne
    }
    when (whichOne) {
      1 -> {
        binding.recSearch.layoutManager = GridLayoutManager(mContext, 2)
      }
      2 -> {
        binding.recSearch.layoutManager = LinearLayoutManager(mContext)
      }
    }
    mAdapter.data = list
    binding.recSearch.adapter = mAdapter
    mAdapter.notifyDataSetChanged()
  }

  /**
   * Null means sort was never toggled; 0 and 1 mirror param.pleaseSort and choose the sort icon.
   */
  var tagPleaseSort: Int? = null

  /**
   * Copies only the three filter fields from the popup's params and always reloads from page 1.
   */
  override fun onItemClick(newParam: GoodsParams) {
    param.goodsAlbum = newParam.goodsAlbum
    param.goodsIssueMethod = newParam.goodsIssueMethod
    param.goodsPackMethod = newParam.goodsPackMethod
    // Applies the sort only if the user has toggled it, so the value set by the keyword observer
    // survives otherwise.
    tagPleaseSort?.let {
      param.pleaseSort = it
    }
    viewModel.getGoodsList(1, 20, param)
  }

  override fun onMultiClick(v: View) {
    super.onMultiClick(v)
    when (v) {
      binding.ivBack -> finish()
      binding.sortLay -> {
        AnimationUtil.scaleAnimation(v)
        // Example: null becomes 0, 0 becomes 1, and 1 becomes 0.
        val integer = if (tagPleaseSort == null || tagPleaseSort == 1) 0 else 1
        tagPleaseSort = integer
        param.pleaseSort = integer
        viewModel.getGoodsList(1, 20, param)
      }
      binding.ivGrid -> {
        // Flips 1 to 2 or 2 to 1 and re-lays out the items already loaded, without sending a new
        // request.
        tagType = if (tagType == 1) 2 else 1
        initRecSearch(tagType)
        if (tagType == 2) {
          GlideUtil.glide(mContext, binding.ivGrid, R.mipmap.ma_icon_list)
        } else {
          GlideUtil.glide(mContext, binding.ivGrid, R.mipmap.ma_icon_grid)
        }
      }
      binding.tvScreeningLay -> {
        AnimationUtil.scaleAnimation(v)
        // The popup is created once and reused, so it is the same instance each time it opens.
        if (pagerDrawerPopup == null) {
          pagerDrawerPopup = PagerDrawerPopup(mContext, this@SearchResultActivity, this, this)
        }
        XPopup.Builder(mContext)
          .popupPosition(PopupPosition.Right).asCustom(pagerDrawerPopup).show()
      }
    }
  }
}
