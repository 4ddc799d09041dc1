/*
 * Shows the shopping cart as a paged list driven by GoodsListViewModel: onResume, onRefresh,
 * onLoadMore and a tap on the empty view each clear the adapter's selection map and then request a
 * page. The cart observer in initData turns each page into either list rows or the empty-cart
 * layout. It also stores the page that SmartRefreshUtil reports in tagPage, so load-more asks for
 * the page after it. Select-all, checkout and delete all act on the adapter's checked goods, and
 * delete keeps them in tagDeleteDatas until its result arrives. The adapter is lateinit, so
 * initView must run before onResume or any observer uses it.
 */
package org.quavirix.free.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.base.util.AnimationUtil
import com.base.util.LogUtil
import com.base.util.OnMulClickListener
import com.base.util.ToastUtil
import org.quavirix.free.ConstantMa
import org.quavirix.free.R
import org.quavirix.free.adapter.ShoppingcartAdapter
import org.quavirix.free.databinding.MaActivityShoppingcartBinding
import org.quavirix.free.json.CartGoodsGson
import org.quavirix.free.net.params.DelGoodsCartParams
import org.quavirix.free.ui.base.BaActivity
import org.quavirix.free.ui.order.OrderSubmitActivity
import org.quavirix.free.util.SmartRefreshUtil
import org.quavirix.free.viewmodel.GoodsListViewModel

/**
 * 购物车界面
 */
class ShoppingcartActivity : BaActivity(), OnRefreshLoadMoreListener {

    private lateinit var binding: MaActivityShoppingcartBinding
    private lateinit var shoppingcartAdapter: ShoppingcartAdapter
    //全选
    private var tagAllClick = false
    //点击了结算
    private var tagOnClick = false
    /**
     * Replaced by the value refreshOrLoadData returns; onLoadMore requests this plus one.
     */
    private var tagPage = 1
    /**
     * Goods that were checked when delete was pressed; the delete observer subtracts exactly these
     * from the shown rows.
     */
    private var tagDeleteDatas = listOf<CartGoodsGson>()
    /**
     * Comes from the "key goods list type" extra, or -1 without it; 0 switches the adapter's flag
     * on, and the value is forwarded to order submission.
     */
    private var tagType = -1
    private val viewModel: GoodsListViewModel by lazy { ViewModelProvider(this).get(
        GoodsListViewModel::class.java) }

    override fun getContentView(): View {
        binding = MaActivityShoppingcartBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * true hides the select-all bar, bottom bar and list and shows the empty layout; false does
     * the reverse.
     */
    private fun showNogoodsImg(isShow: Boolean){
        if (isShow){
            binding.selectAllLay.visibility = View.GONE
            binding.shoppingBottomLay.visibility = View.GONE
            binding.shoppingRefresh.visibility = View.GONE
            binding.shoppingNogoodsLay.visibility = View.VISIBLE
        }else{
            binding.selectAllLay.visibility = View.VISIBLE
            binding.shoppingBottomLay.visibility = View.VISIBLE
            binding.shoppingRefresh.visibility = View.VISIBLE
            binding.shoppingNogoodsLay.visibility = View.GONE
        }
    }

    override fun initData() {
        super.initData()
        viewModel.cartGoodsListData.observe(this){ result ->
            binding.shoppingRefresh.finishLoadMore()
            // The empty-cart view appears when the response has no items and either it is page 1
            // or the adapter holds none, so an empty load-more page keeps the rows already shown.
            if (result?.list.isNullOrEmpty() && (result?.pageNum == 1 || shoppingcartAdapter.data.isNullOrEmpty())){
                shoppingcartAdapter.setList(arrayListOf())
                showNogoodsImg(true)
            }else{
                showNogoodsImg(false)
                // Passes pageNum, pageSize and total (0 when total is null); the returned page
                // becomes the base for the next load-more.
                tagPage = SmartRefreshUtil.refreshOrLoadData(binding.shoppingRefresh,
                    shoppingcartAdapter, result?.list, result!!.pageNum, result.pageSize, result.total?:0)
            }
        }
        viewModel.delGoodsListData.observe(this){ result ->
            if (result == null || result){
                val newDatas = shoppingcartAdapter.data
                shoppingcartAdapter.clearHashMap()
                shoppingcartAdapter.setList(newDatas - tagDeleteDatas)
                ToastUtil.showShort(mContext, "删除成功")
            }else{
                LogUtil.d("------删除失败")
            }
        }
    }

    override fun initView() {
        super.initView()
        binding.shoppingCartGoodsRec.layoutManager = LinearLayoutManager(mContext)
        // Falls back to -1 when there is no intent, no extras or no such key.
        tagType = intent?.extras?.getInt("key goods list type")?: -1
        shoppingcartAdapter = ShoppingcartAdapter(arrayListOf(), tagType == 0)
        binding.shoppingCartGoodsRec.adapter = shoppingcartAdapter
        // Opens goods detail with the row's goodsId, not its cart id.
        shoppingcartAdapter.setOnItemClickListener { adapter, view, position ->
            val cartGoodsGson: CartGoodsGson = adapter.data[position] as CartGoodsGson
            val intent = Intent(mContext, GoodsDetailActivity::class.java)
            intent.putExtra("goods id", cartGoodsGson.goodsId)
            startActivity(intent)
        }
        binding.topSelectAllLay.setOnClickListener(this)
        binding.bottomSelectAllLay.setOnClickListener(this)
        binding.buyTxt.setOnClickListener(this)
        binding.selectDelTxt.setOnClickListener(this)
        binding.shoppingNogoodsLay.setOnClickListener(this)

        //刷新控件设置
        binding.shoppingRefresh.setEnableRefresh(false)
        binding.shoppingRefresh.setEnableLoadMore(false)
        binding.shoppingRefresh.setOnRefreshLoadMoreListener(this)
        binding.shoppingRefresh.setEnableAutoLoadMore(true)
        binding.shoppingRefresh.setEnableLoadMoreWhenContentNotFull(true)

        // The back arrow goes through onBackPressed so the checkout result code is still set.
        binding.shoppingcartBar.setLeftOnClickListener(object : OnMulClickListener(){
            override fun onMultiClick(view: View?) {
                onBackPressed()
            }
        })
    }

    /**
     * Reloads page 1 every time the screen returns, e.g. from detail or order submission, so the
     * list reflects changes made there.
     */
    override fun onResume() {
        super.onResume()
        shoppingcartAdapter.clearHashMap()
        viewModel.getCartGoodsList(1)
    }

    override fun onBackPressed() {
        // Any checkout press during this visit, even one with nothing checked, reports
        // GOODS_DETAIL to the caller.
        if (tagOnClick){
            setResult(ConstantMa.ResultCode.GOODS_DETAIL)
        }
        super.onBackPressed()
    }

    override fun onMultiClick(v: View) {
        super.onMultiClick(v)
        // Both select-all controls flip one shared flag, and both icons are updated together so
        // they never disagree.
        if (v in arrayOf(binding.topSelectAllLay, binding.bottomSelectAllLay)){
            AnimationUtil.scaleAnimation(v)
            tagAllClick = !tagAllClick
            if (tagAllClick){
                binding.topAllIm.setImageResource(R.mipmap.ma_icon_selected)
                binding.bottomAllIm.setImageResource(R.mipmap.ma_icon_selected)
            }else{
                binding.topAllIm.setImageResource(R.mipmap.ma_icon_unselected)
                binding.bottomAllIm.setImageResource(R.mipmap.ma_icon_unselected)
            }
            shoppingcartAdapter.updateAllSelected(tagAllClick)
        }else if (v == binding.buyTxt){//结算
            // Set before the empty check, so an attempt with nothing selected still marks the
            // result.
            tagOnClick = true
            val checkGoods = shoppingcartAdapter.getCheckGoods()
            if (checkGoods.isEmpty()){
                ToastUtil.showShort(mContext, "请选择需要请购的法宝")
            }else{
                val bundle = Bundle()
                bundle.putInt("goods direct", ConstantMa.Value.GOODS_SHOPPING_TAG)
                // Checked goods travel as a serializable array, tagged with GOODS_SHOPPING_TAG as
                // the purchase direction.
                bundle.putSerializable("goods list", checkGoods.toTypedArray())
                bundle.putInt("key goods list type", tagType)
                val intent = Intent(this, OrderSubmitActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        }else if (v == binding.selectDelTxt){//删除
            tagDeleteDatas = shoppingcartAdapter.getCheckGoods()
            if (tagDeleteDatas.isEmpty()){
                ToastUtil.showShort(mContext, "暂无选中")
            }else{
                // Only cart row ids are sent, not goods ids.
                val ids = arrayListOf<Int>()
                tagDeleteDatas.forEach{
                    ids.add(it.id)
                }
                val params = DelGoodsCartParams()
                params.cartIds = ids
                // The overload that takes params posts the deletion, and its outcome arrives in
                // delGoodsListData.
                viewModel.getCartGoodsList(params)
            }
        }else if (v == binding.shoppingNogoodsLay){
            shoppingcartAdapter.clearHashMap()
            viewModel.getCartGoodsList(1)
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        shoppingcartAdapter.clearHashMap()
        viewModel.getCartGoodsList(1)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        shoppingcartAdapter.clearHashMap()
        // For example, with tagPage at 2 this requests page 3.
        viewModel.getCartGoodsList(tagPage+1)
    }

}
