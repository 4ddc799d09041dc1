/*
 * Shows the shopping cart as a paged list backed by GoodsListViewModel. Click handlers and
 * lifecycle callbacks request cart pages, and two LiveData observers set up in initData update the
 * adapter with the results. A page response either fills the list through SmartRefreshUtil, which
 * also records the page number, or swaps in the empty layout. The rows checked in the adapter are
 * used both for checkout, where they are sent to OrderSubmitActivity, and for deletion, where they
 * are held in tagDeleteDatas until the delete result arrives. The binding, adapter and context are
 * lateinit and set in initView, so every handler and observer depends on initView having run
 * first.
 */
package org.quavirix.free.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.base.util.AnimationUtil
import com.base.util.LogUtil
import com.base.util.ToastUtil
import com.base.widget.emptyview.MulReloadListener
import org.quavirix.free.ConstantMa
import org.quavirix.free.R
import org.quavirix.free.adapter.ShoppingcartAdapter
import org.quavirix.free.databinding.MaActivityShoppingcartBinding
import org.quavirix.free.json.CartGoodsGson
import org.quavirix.free.net.params.DelGoodsCartParams
import org.quavirix.free.ui.base.BaFragment
import org.quavirix.free.ui.order.OrderSubmitActivity
import org.quavirix.free.util.SmartRefreshUtil
import org.quavirix.free.viewmodel.GoodsListViewModel

/**
 * 功能:购物车
 **/

class ShoppingcartFragment : BaFragment(), OnRefreshLoadMoreListener, MulReloadListener {

    private lateinit var binding: MaActivityShoppingcartBinding

    private val viewModel by lazy { ViewModelProvider(this)[GoodsListViewModel::class.java] }

    /**
     * Lets onVisibleChange load page 1 only the first time the fragment becomes visible; initView
     * sets it back to true each time the view is created.
     */
    private var tagFirst = true
    /**
     * Select-all state shared by the top and bottom select-all controls, so both icons always show
     * the same state.
     */
    private var tagAllClick = false
    private var tagOnClick = false
    /**
     * Last page number returned by SmartRefreshUtil; onLoadMore requests the page after it, so
     * after page 1 it asks for page 2.
     */
    private var tagPage = 1
    /**
     * Keeps the rows chosen for deletion so the delGoodsListData observer can remove exactly those
     * rows once the result comes back.
     */
    private var tagDeleteDatas = mutableListOf<CartGoodsGson>()

    private lateinit var shoppingcartAdapter: ShoppingcartAdapter

    private lateinit var mContext: Context

    override fun getLayoutId(): Int = R.layout.ma_activity_shoppingcart

    override fun initData() {
        super.initData()
        viewModel.cartGoodsListData.observe(this) {
            // Ends the load-more indicator for every response, whether or not it has rows.
            binding.shoppingRefresh.finishLoadMore()
            // The empty view appears when this response is empty and either it is page 1 or no
            // rows are shown, so an empty load-more page keeps the current list visible.
            if (!it?.list.isNullOrEmpty() || (it?.pageNum != 1 && !shoppingcartAdapter.data.isNullOrEmpty())) {
                showNogoodsImg(false)
                tagPage = SmartRefreshUtil.refreshOrLoadData(
                    binding.shoppingRefresh,
                    shoppingcartAdapter,
                    it?.list, it?.pageNum ?: 0, it?.pageSize ?: 0, it?.total ?: 0
                )
            } else {
                shoppingcartAdapter.setList(arrayListOf())
                showNogoodsImg(true)
            }
        }

        viewModel.delGoodsListData.observe(this) {
            // Only an explicit false counts as failure; a null result is handled the same as
            // success.
            if (it != null && !it) {
                LogUtil.d("------删除失败")
                return@observe
            }

            val datas = shoppingcartAdapter.data
            shoppingcartAdapter.clearHashMap()
            // Removes every adapter row equal to one of the deleted rows, so the match depends on
            // CartGoodsGson equality.
            shoppingcartAdapter.setList(datas - tagDeleteDatas.toMutableList())

            ToastUtil.showShort(mContext, "删除成功")
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        binding = MaActivityShoppingcartBinding.bind(view)
        tagFirst = true

        mContext = requireContext()
        binding.shoppingCartGoodsRec.layoutManager = LinearLayoutManager(mContext)
        shoppingcartAdapter = ShoppingcartAdapter(arrayListOf())
        binding.shoppingCartGoodsRec.adapter = shoppingcartAdapter
        // Opens the goods detail screen for the tapped row, passing its goodsId under the key
        // "goods id".
        shoppingcartAdapter.setOnItemClickListener { adapter, view, position ->
            val goods = adapter.data[position] as CartGoodsGson
            val intent = Intent(mContext, GoodsDetailActivity::class.java)
            intent.putExtra("goods id", goods.goodsId)
            startActivity(intent)
        }

        binding.topSelectAllLay.setOnClickListener(this)
        binding.bottomSelectAllLay.setOnClickListener(this)
        binding.buyTxt.setOnClickListener(this)
        binding.selectDelTxt.setOnClickListener(this)
        binding.shoppingNogoodsLay.setOnClickListener(this)

        // Pull-to-refresh and load-more both start disabled; the listener is still registered so
        // onRefresh and onLoadMore run whenever the layout triggers them.
        binding.shoppingRefresh.setEnableRefresh(false)
        binding.shoppingRefresh.setEnableLoadMore(false)
        binding.shoppingRefresh.setOnRefreshLoadMoreListener(this)
        binding.shoppingRefresh.setEnableAutoLoadMore(true)
        binding.shoppingRefresh.setEnableLoadMoreWhenContentNotFull(true)
    }

    /**
     * Toggles between the cart views (select-all bar, bottom bar and list) and the empty layout;
     * exactly one of the two groups is visible.
     */
    private fun showNogoodsImg(isShow: Boolean) {
        if (isShow) {
            binding.selectAllLay.visibility = View.GONE
            binding.shoppingBottomLay.visibility = View.GONE
            binding.shoppingRefresh.visibility = View.GONE
            binding.shoppingNogoodsLay.visibility = View.VISIBLE
        } else {
            binding.selectAllLay.visibility = View.VISIBLE
            binding.shoppingBottomLay.visibility = View.VISIBLE
            binding.shoppingRefresh.visibility = View.VISIBLE
            binding.shoppingNogoodsLay.visibility = View.GONE
        }
    }

    override fun mulRefresh() {
        viewModel.getCartGoodsList(1)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        shoppingcartAdapter.clearHashMap()
        viewModel.getCartGoodsList(tagPage + 1)
    }

    override fun onMultiClick(v: View) {
        super.onMultiClick(v)
        when {

            v == binding.topSelectAllLay || v == binding.bottomSelectAllLay -> {
                AnimationUtil.scaleAnimation(v)
                tagAllClick = !tagAllClick
                if (tagAllClick) {
                    binding.topAllIm.setImageResource(R.mipmap.ma_icon_selected)
                    binding.bottomAllIm.setImageResource(R.mipmap.ma_icon_selected)
                } else {
                    binding.topAllIm.setImageResource(R.mipmap.ma_icon_unselected)
                    binding.bottomAllIm.setImageResource(R.mipmap.ma_icon_unselected)
                }
                // The adapter applies the new state to its rows; the icons above are only updated
                // here.
                shoppingcartAdapter.updateAllSelected(tagAllClick)
            }

            v == binding.buyTxt -> {
                tagOnClick = true
                val goods = shoppingcartAdapter.getCheckGoods()
                // With nothing checked the user gets a toast and no order screen opens.
                if (goods.size == 0) {
                    ToastUtil.showShort(mContext, "请选择需要请购的法宝")
                    return
                }

                val bundle = Bundle()
                // Tells OrderSubmitActivity the goods come from the cart; the checked rows are
                // passed as an array under "goods list".
                bundle.putInt("goods direct", ConstantMa.Value.GOODS_SHOPPING_TAG)
                bundle.putSerializable("goods list", goods.toTypedArray())
                bundle.putInt("key goods list type", 0)

                val intent = Intent(context, OrderSubmitActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
            }

            v == binding.selectDelTxt -> {
                // Replaces the previous selection, so only the latest delete request's rows are
                // removed when a result arrives.
                tagDeleteDatas = shoppingcartAdapter.getCheckGoods()
                if (tagDeleteDatas.size == 0) {
                    ToastUtil.showShort(mContext, "暂无选中")
                    return
                }

                val ids = mutableListOf<Int>()
                // The delete request carries each row's id; goodsId is not used here.
                tagDeleteDatas.forEach { goods -> ids.add(goods.id) }
                viewModel.getCartGoodsList(DelGoodsCartParams().apply { cartIds = ids })
            }

            // Tapping the empty layout reloads from page 1.
            v == binding.shoppingNogoodsLay -> {
                shoppingcartAdapter.clearHashMap()
                viewModel.getCartGoodsList(1)
            }
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        shoppingcartAdapter.clearHashMap()
        viewModel.getCartGoodsList(1)
    }

    override fun onResume() {
        super.onResume()
        // Every resume reloads page 1, so the cart reflects changes made on other screens, such as
        // after checkout.
        shoppingcartAdapter.clearHashMap()
        viewModel.getCartGoodsList(1)
    }

    override fun onVisibleChange(isVisible: Boolean) {
        super.onVisibleChange(isVisible)
        if (isVisible && tagFirst) {
            shoppingcartAdapter.clearHashMap()
            viewModel.getCartGoodsList(1)
            tagFirst = false
        }
    }

}
