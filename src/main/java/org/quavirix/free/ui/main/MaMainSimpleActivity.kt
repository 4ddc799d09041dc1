/*
 * Shows goods categories as tabs over a ViewPager, with one SimpleGoodsFragment per category, plus
 * a cart count badge and header buttons. initData attaches observers to GoodsListViewModel's
 * LiveData and then requests categories. onResume and mulRefresh request cart page 1 of size 99,
 * and its total drives the badge. The pager position is saved in the bundle and restored into
 * tagPosition, which is applied whenever categories arrive. goodListType comes from the route
 * extra and is passed on to the cart screen.
 */
package org.quavirix.free.ui.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.base.util.StatusBarUtil
import com.base.util.ToastUtil
import com.base.widget.emptyview.EnumStatus
import org.quavirix.free.R
import org.quavirix.free.adapter.VPAdapter
import org.quavirix.free.databinding.MaActivityFreeBinding
import org.quavirix.free.ui.MsgTypeActivity
import org.quavirix.free.ui.SearchActivity
import org.quavirix.free.ui.ShoppingcartActivity
import org.quavirix.free.ui.base.BaActivity
import org.quavirix.free.ui.order.OrderActivity
import org.quavirix.free.util.GetGoodsUnitUtil
import org.quavirix.free.viewmodel.DictDetailViewModel
import org.quavirix.free.viewmodel.GoodsListViewModel

@Route(path = "/mall/FreeActivity")
class MaMainSimpleActivity : BaActivity() {

    private lateinit var binding: MaActivityFreeBinding
    private var tag = "tagPosition"
    /**
     * This is the page to select when categories load. It is 0 unless restored from a saved
     * bundle.
     */
    private var tagPosition = 0
    val viewModel by lazy {
        ViewModelProvider(this)[GoodsListViewModel::class.java]
    }

    val dictDetailViewModel by lazy {
        ViewModelProvider(this)[DictDetailViewModel::class.java]
    }

    /**
     * Filled by the generated syringe from the extra with the same key. It stays -1 when that
     * extra is missing.
     */
    @Autowired(name = "key goods list type")
    @JvmField
    var goodListType = -1

    override fun getContentView(): View {
        binding = MaActivityFreeBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData() {
        super.initData()
        // The loading state stays until the first category result, which either hides it or swaps
        // in the empty view.
        binding.freeLayMul.showStatus(EnumStatus.LOADING)
        viewModel.goodsTypeData.observe(this) {
            // A null response or null data shows the empty view with the server msg or the default
            // text, and the pager is left untouched.
            if (it?.data == null) {
                binding.freeLayMul.showCustomView(
                    R.mipmap.common_icon_no_data, it?.msg ?: "还没有获取到法宝哦～"
                )
                return@observe
            }
            binding.freeLayMul.showStatus(EnumStatus.HIDE)
            val titles = mutableListOf<String>()
            val listFragment = mutableListOf<Fragment>()
            // Titles and fragments are built in the same order, so tab i matches page i. A null
            // category name gets a placeholder title.
            for (gson in it.data!!) {
                titles.add(gson.categoryName ?: "未知")
                listFragment.add(SimpleGoodsFragment.newInstance(gson.id))
            }
            binding.freeVp.adapter = VPAdapter(supportFragmentManager, listFragment)
            binding.freeTab.setViewPager(binding.freeVp, titles.toTypedArray())
            // Every category emission rebuilds the adapter and returns to tagPosition. tagPosition
            // changes only in initState, so a refresh resets the page to that value.
            binding.freeVp.currentItem = tagPosition

        }
        viewModel.cartGoodsListData.observe(this) {
            // A null or 0 total hides the badge with INVISIBLE, which keeps its layout space. For
            // example, a total of 150 shows "99+" and 42 shows "42".
            if (it?.total == null || it.total == 0) {
                binding.freeShopcartTxt.visibility = View.INVISIBLE
            } else {
                binding.freeShopcartTxt.visibility = View.VISIBLE
                binding.freeShopcartTxt.text =
                    if (it.total!! > 99) "99+" else it.total.toString()
            }
        }
        viewModel.getCategorySelect()
    }

    override fun initState(savedInstanceState: Bundle?) {
        super.initState(savedInstanceState)
        if (savedInstanceState != null) {
            // Only a recreated activity has a bundle; otherwise tagPosition stays 0.
            tagPosition = savedInstanceState.getInt(tag)
        }
    }

    override fun initView() {
        super.initView()
        binding.ivMessage.visibility = View.INVISIBLE
        StatusBarUtil.setFakeBar(mContext, binding.statusView, true)
        // All of these views share this activity as their click listener. onMultiClick below tells
        // them apart by comparing the clicked view.
        binding.ivReturn.setOnClickListener(this)
        binding.rlSearch.setOnClickListener(this)
        binding.ivMessage.setOnClickListener(this)
        binding.freeShopcartImg.setOnClickListener(this)
        binding.freeShopcartTxt.setOnClickListener(this)
        binding.freeOrderImg.setOnClickListener(this)
        binding.freeServiceImg.setOnClickListener(this)
        binding.freeLayMul.setMulRefreshListener(this)
        GetGoodsUnitUtil().init(dictDetailViewModel, this, dialog)
    }

    override fun mulRefresh() {
        super.mulRefresh()
        // Refresh repeats the category request and the cart request made in onResume.
        viewModel.getCategorySelect()
        viewModel.getCartGoodsList(1, 99)
    }

    override fun onMultiClick(v: View) {
        super.onMultiClick(v)
        if (v == binding.ivReturn) {
            finish()
        } else if (v == binding.ivMessage) {
            startActivity(Intent(this, MsgTypeActivity::class.java))
        } else if (v == binding.rlSearch) {
            startActivity(Intent(this, SearchActivity::class.java))
        } else if (v == binding.freeShopcartImg || v == binding.freeShopcartTxt) {
            val bundle = Bundle()
            // Passes the routed list type on under the same key, so the cart screen gets the value
            // this screen received.
            bundle.putInt("key goods list type", goodListType)
            val intent = Intent(this, ShoppingcartActivity::class.java)
                .apply {
                    putExtras(bundle)
                }
            startActivity(intent)
        } else if (v == binding.freeOrderImg) {
            startActivity(Intent(this, OrderActivity::class.java))
        } else if (v == binding.freeServiceImg) {
            // The service button only shows a toast.
            ToastUtil.showShort(mContext, "正在开发呦，亲~")
        }
    }

    override fun onResume() {
        super.onResume()
        // The cart count is requested on every resume, so the badge picks up changes made on other
        // screens, such as the cart screen.
        viewModel.getCartGoodsList(1, 99)
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the live pager index rather than tagPosition, so the page the user last viewed
        // survives recreation.
        outState.putInt(tag, binding.freeVp.currentItem)
    }


}
