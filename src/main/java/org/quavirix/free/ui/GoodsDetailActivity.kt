/*
 * Shows one product's detail screen and lets the user add the product to the cart or buy it
 * directly. The detail request for goodsId fills goodsGson, which then triggers a spec-rule
 * request; the rule list turns the product's attribute JSON into two parameter lists, while the
 * banner, collect count and HTML description come straight from the detail. A bottom popup,
 * created lazily from goodsGson and then reused, holds the chosen spec and quantity that both the
 * cart and buy paths read. tattrRetried allows one spec retry per detail response, tagAddGoods
 * blocks overlapping add-to-cart requests, and a GOODS_DETAIL result from a launched screen drops
 * the popup and reloads the detail.
 */
package org.quavirix.free.ui

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import com.lxj.xpopup.XPopup

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.base.network.BaseGson
import com.base.util.AnimationUtil
import com.base.util.OnMulClickListener
import com.base.util.ToastUtil
import com.base.widget.emptyview.EnumStatus
import com.lxj.xpopup.core.BasePopupView
import com.lorrefen.common.net.DLObserver
import com.lorrefen.common.net.HttpApi
import com.lorrefen.common.net.json.DictBean
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.util.BannerUtils

import com.lxj.xpopup.interfaces.SimpleCallback

import org.quavirix.free.ConstantMa
import org.quavirix.free.R
import org.quavirix.free.adapter.BannerAdapter
import org.quavirix.free.adapter.GoodsDetailAdapter
import org.quavirix.free.databinding.MaActivityGoodsDetailBinding
import org.quavirix.free.json.CartGoodsGson
import org.quavirix.free.json.GoodsDetail
import org.quavirix.free.json.GoodsDetailType
import org.quavirix.free.json.GoodsGson
import org.quavirix.free.json.GoodsTattrListGson
import org.quavirix.free.listener.OnCheckDictViewCallback
import org.quavirix.free.net.MaRepository
import org.quavirix.free.net.params.AddGoodsCartParams
import org.quavirix.free.ui.base.BaActivity
import org.quavirix.free.ui.order.OrderSubmitActivity
import org.quavirix.free.util.ShowImgUtil
import org.quavirix.free.util.WebUtil
import org.quavirix.free.viewmodel.GoodsDetailViewModel
import org.quavirix.free.viewmodel.GoodsListViewModel
import org.quavirix.free.widget.GoodsBottomPopup

/**
 * 商品详情
 */
class GoodsDetailActivity : BaActivity(), OnCheckDictViewCallback {

    /**
     * Assigned in getContentView, and every other method reads it, so getContentView must run
     * before any of them.
     */
    private lateinit var binding : MaActivityGoodsDetailBinding

    // 商品id
    private var goodsId = 0
    // 商品详情
    private var goodsGson: GoodsGson? = null
    // 商品规格的模板id
    private var goodsAttrTemplate = 0
    // 商品规格(通过规格模板过滤能展示的属性)
    private var goodsTattr: GoodsTattrListGson? = null
    // 规格规则是否已重新请求过
    private var tattrRetried = false
    // 规格弹框
    private var bottomPopupView: GoodsBottomPopup? = null
    private val viewModel: GoodsDetailViewModel by lazy{
        ViewModelProvider(this).get(GoodsDetailViewModel::class.java)
    }
    /**
     * Used only for the cart badge: getCartGoodsList(1,1) requests the data, and the
     * cartGoodsListData observer reads its total.
     */
    private val cartViewModel : GoodsListViewModel by lazy{
        ViewModelProvider(this).get(GoodsListViewModel::class.java)
    }

    // 收藏的状态
    private var tagCollect : Int? = null

    /**
     * Receives the short parameter values (type 1, at most 20 characters) for the grid;
     * goodsDetailListAdapter receives the longer ones (type 2) for the list.
     */
    private lateinit var goodsDetailAdapter : GoodsDetailAdapter
    private lateinit var goodsDetailListAdapter : GoodsDetailAdapter

    override fun getContentView(): View {
        binding = MaActivityGoodsDetailBinding.inflate(layoutInflater)
        return binding!!.root
    }

    /**
     * Registers the four observers before the first detail request, so the first response has a
     * handler to reach.
     */
    override fun initData() {
        super.initData()
        binding!!.goodsDetailMulLay.showStatus(EnumStatus.LOADING)
        // 获取到商品规格
        viewModel.goodsTattrData.observe(this) { gson ->
            if (goodsGson==null)return@observe
            // When no spec rules arrive, the request is sent again once with the stored template id, so
            // goodsAttrTemplate must already hold the value from the detail response.
            if (gson==null || gson.data==null){
                // 为null，再执行一遍
                if (!tattrRetried){
                    tattrRetried = true
                    viewModel.getGoodsTattr(goodsAttrTemplate)
                }
                // The toast shows even when the retry has just been sent; once tattrRetried is
                // true, further empty replies only toast until a new detail response resets the
                // flag.
                ToastUtil.showShort(getMContext(),gson?.msg?:"获取规格介绍解析规则失败")
                return@observe
            }
            goodsTattr = gson.data
            // Each spec rule's fieldCode is used as a key into this object to find the product's
            // value for that field.
            val goodsAttrObject: JSONObject = JSON.parseObject(goodsGson!!.goodsAttrJson)
            val goodsDetailList = ArrayList<GoodsDetailType>()
            val goodsDetailListData = ArrayList<GoodsDetailType>()
            goodsTattr?.list?.forEach { tattr->
                val fieldTitle = tattr.fieldTitle ?: (tattr.fieldName ?: "")
                // The value falls back from the product's own JSON value to the rule's default
                // fieldDvalue, then to an empty string.
                val resultData = goodsAttrObject.getString(tattr.fieldCode) ?: (tattr.fieldDvalue ?: "")
                // The split uses length alone: a 25-character value goes to the long list as type
                // 2, and a 20-character value stays in the grid as type 1.
                if (resultData.length>20){
                    val goodsDetail = GoodsDetail(fieldTitle, resultData)
                    goodsDetailListData.add(GoodsDetailType(2,goodsDetail))
                }else{
                    val goodsDetail = GoodsDetail(fieldTitle, resultData)
                    goodsDetailList.add(GoodsDetailType(1,goodsDetail))
                }
            }

            // Both views are made visible first, then each is hidden again when its list came out
            // empty, so a reload can bring back a section that an earlier response had hidden.
            binding.goodsDetailParameterTxt.visibility = View.VISIBLE
            binding.goodsDetailParameterListRec.visibility = View.VISIBLE
            goodsDetailAdapter.setList(goodsDetailList)
            goodsDetailListAdapter.setList(goodsDetailListData)
            if (goodsDetailList.isEmpty()){
                binding.goodsDetailParameterTxt.visibility = View.GONE
            }
            if (goodsDetailListData.isEmpty()){
                binding.goodsDetailParameterListRec.visibility = View.GONE
            }
        }


        viewModel.goodsDetailData
            .observe(this) { gson ->
                if (gson?.data==null){
                    binding!!.goodsDetailMulLay.showCustomView(R.mipmap.common_icon_no_data,gson?.msg?:"还没有获取到详情哦～")
                    return@observe
                }
                binding!!.goodsDetailMulLay.showStatus(EnumStatus.HIDE)
                goodsGson = gson.data
                tagCollect = goodsGson!!.collectStatus
                goodsAttrTemplate = goodsGson!!.goodsAttrTemplate
                // 获取规格介绍解析规则
                tattrRetried = false
                viewModel.getGoodsTattr(goodsGson!!.goodsAttrTemplate)
                showGoodsBannerImg()
                binding.goodsDetailNameTxt.text = goodsGson!!.goodsName
                // This text is later parsed as an integer by the collect observer, so it must hold
                // a plain number.
                binding.goodsDetailSortingTxt.text = goodsGson!!.collectNum
                // Only status 1 sets the collected icon here; any other status leaves whatever
                // icon the view already has.
                if (goodsGson!!.collectStatus==1){
                    binding.goodsDetailSortingTxt.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        ContextCompat.getDrawable(mContext,R.mipmap.ma_icon_collected),
                        null,
                        null
                    )
                }
                val goodsDetail = gson.data?.goodsDetail
                // Null or empty HTML hides the whole description area: the image, the title and
                // the WebView.
                if (goodsDetail.isNullOrEmpty()){
                    binding.goodsDetailRound2Img.visibility = View.GONE
                    binding.goodsDetailPicturesTxt.visibility = View.GONE
                    binding.goodsDetailWeb.visibility = View.GONE
                }else{
                    WebUtil.setWeb(binding.goodsDetailWeb)
                    // The description is rendered from the HTML string itself with a null base
                    // URL, as UTF-8 text/html.
                    binding.goodsDetailWeb.loadDataWithBaseURL(
                        null,goodsDetail,"text/html","utf-8",null)
                }
            }

        viewModel.collectGoodsData
            .observe(this) { collect ->
                if (collect==null)return@observe
                // Stored so that onBackPressed can return the latest state to the previous screen.
                tagCollect = collect
                // 是否收藏（0:未收藏;1:已收藏）
                when(collect){
                    1->{
                        ToastUtil.showShort(getMContext(),"收藏成功")
                        val string = binding.goodsDetailSortingTxt.text.toString()
                        // The count shown on screen is adjusted locally, with no reload; for
                        // example "12" becomes "13". Case 0 below subtracts one the same way.
                        val newCollect = Integer.parseInt(string)+1
                        binding.goodsDetailSortingTxt.text = newCollect.toString()
                        binding.goodsDetailSortingTxt.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            ContextCompat.getDrawable(mContext,R.mipmap.ma_icon_collected),
                            null,
                            null
                        )
                    }
                    0->{
                        ToastUtil.showShort(getMContext(),"取消收藏成功")
                        val string = binding.goodsDetailSortingTxt.text.toString()
                        val newCollect = Integer.parseInt(string)-1
                        binding.goodsDetailSortingTxt.text = newCollect.toString()
                        binding.goodsDetailSortingTxt.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            ContextCompat.getDrawable(mContext,R.mipmap.ma_icon_uncollected),
                            null,
                            null
                        )
                    }
                }
            }

        // 购物车数量
        cartViewModel.cartGoodsListData.observe(this) { gson ->
            if (gson?.total==null || gson.total==0){
                binding.shopcartNumTxt.visibility = View.INVISIBLE
                return@observe
            }
            initCartNum(gson.total ?: 0)
        }

        // 获取商品详情
        viewModel.getGoodsInfo(goodsId)
    }

    // 跳转结算
    private fun intentBuySubmit(tagBuy : Boolean){
        // Requires both a loaded detail and a created popup. It builds a one-item order from the
        // popup's current spec and quantity.
        if (goodsGson==null)return
        if (bottomPopupView==null)return
        val apiCartGoods = bottomPopupView!!.getGoodsAttrDetail()
        val cartGoodsGson = CartGoodsGson()
        cartGoodsGson.goodsId = goodsGson!!.id
        cartGoodsGson.attrDetailId = apiCartGoods.id
        cartGoodsGson.pleaseNum = bottomPopupView!!.getNum()
        cartGoodsGson.goodsCover = goodsGson!!.goodsCover
        cartGoodsGson.goodsName = goodsGson!!.goodsName
        // 购物车的规格
        cartGoodsGson.suk = bottomPopupView!!.getSelected()
        // An empty spec stops the purchase. The popup is reopened only when tagBuy is true,
        // meaning the bottom-bar button called this; the popup's own submit passes false, so it is
        // not shown again over itself.
        if (cartGoodsGson.suk!!.isEmpty()){
            ToastUtil.showShort(mContext,getString(R.string.str_select_type))
            if (tagBuy){
                // 去购买，显示规格弹框
                showBottomPopup()
            }
            return
        }
        // A quantity of 0 is reported with the out-of-stock string and stops the purchase, in the
        // same way as a missing spec.
        if (cartGoodsGson.pleaseNum==0){
            ToastUtil.showShort(mContext,R.string.str_stock_null)
            if (tagBuy){
                // 去购买，显示规格弹框
                showBottomPopup()
            }
            return
        }
        // The popup is dismissed before the order screen is launched, so it is not left open
        // behind that screen.
        if (bottomPopupView!!.isShow) {
            bottomPopupView!!.dismiss()
        }
        val gsonList = ArrayList<CartGoodsGson?>()
        gsonList.add(cartGoodsGson)
        OrderSubmitActivity()
        val intent = Intent(this,OrderSubmitActivity::class.java)
        val bundle = Bundle()
        // The extras are an array holding one item under "goods list", plus "goods direct" set to
        // GOODS_TAG, which marks a direct purchase.
        bundle.putSerializable("goods list",gsonList.toTypedArray())
        // 是否是直接购买
        bundle.putInt("goods direct",ConstantMa.Value.GOODS_TAG)
        // The launch goes through launcher, so a GOODS_DETAIL result from the order screen resets
        // the popup and reloads the detail.
        intent.putExtras(bundle)
        // 直接购买，跳转提交订单
        launcher.launch(intent)
    }

    // 是否可以提交加入购物车（防止重复提交）
    private var tagAddGoods = true
    /**
     * Applies the same spec and quantity checks as intentBuySubmit. Here goodsId comes from the
     * intent rather than from goodsGson, and tagCart controls whether the popup is reopened.
     */
    private fun intentCart(tagCart : Boolean){
        if (bottomPopupView==null)return
        val apiAddG = AddGoodsCartParams()
        apiAddG.goodsId = goodsId
        apiAddG.attrDetail = bottomPopupView!!.getSelected()
        apiAddG.pleaseNum = bottomPopupView!!.getNum()
        // isBox is 1 when the popup's radio button is checked and 0 otherwise.
        apiAddG.isBox = if (bottomPopupView!!.radioIsCheck) 1 else 0
        if (apiAddG.attrDetail.isNullOrEmpty()){
            ToastUtil.showShort(mContext,getString(R.string.str_select_type))
            if (tagCart){
                // 加入购物车，显示规格弹框
                showBottomPopup()
            }
            return
        }
        if (apiAddG.pleaseNum==0){
            ToastUtil.showShort(mContext,R.string.str_stock_null)
            if (tagCart){
                // 加入购物车，显示规格弹框
                showBottomPopup()
            }
            return
        }
        if (bottomPopupView!!.isShow) {
            bottomPopupView!!.dismiss()
        }
        // 去添加购物车
        addCartReport(apiAddG)
    }

    private fun addCartReport(apiAddGoods: AddGoodsCartParams){
        // A tap made while a request is still pending returns here. The flag is set back to true
        // on both success and failure, so one reply re-enables adding.
        if (!tagAddGoods)return
        tagAddGoods = false
        MaRepository.addGoodsRepos(apiAddGoods,object : DLObserver<Boolean>(){
            override fun onFailure(e: Throwable?, response: BaseGson<Boolean>) {
                super.onFailure(e, response)
                // 添加到购物车失败
                tagAddGoods = true
                // A code of -1 shows the server's own message; any other failure shows a generic
                // text.
                if (response.code==-1){
                    ToastUtil.showShort(mContext,response.msg)
                }else{
                    ToastUtil.showShort(mContext,"添加至购物车失败")
                }
            }

            override fun onSuccess(result: Boolean?, response: BaseGson<Boolean>) {
                super.onSuccess(result, response)
                tagAddGoods = true
                // 添加到购物车成功
                ToastUtil.showShort(mContext,"添加至购物车成功")
                // Repeats the onResume request so the cart badge shows the new total.
                cartViewModel.getCartGoodsList(1,1)
            }
        })
    }

    override fun initView() {
        super.initView()
        // Defaults to 0 when the extra "goods id" is absent, and 0 is then sent as the id in every
        // request.
        goodsId = intent.getIntExtra("goods id",0)

        // 封面图片轮播效果
        val bannerAdapter = BannerAdapter(ArrayList())
        binding.goodsDetailBanner.setAdapter(bannerAdapter)
        // Auto-loop stays off until images arrive; showGoodsBannerImg and onItemClick then turn it
        // on only for more than one image.
        binding.goodsDetailBanner.isAutoLoop(false)
        // 设置指示器
        binding.goodsDetailBanner.setIndicator(CircleIndicator(mContext))
        binding.goodsDetailBanner.setIndicatorSelectedWidth(BannerUtils.dp2px(8f))
        binding.goodsDetailBanner.setIndicatorNormalWidth(BannerUtils.dp2px(8f))
        binding.goodsDetailBanner.setIndicatorSpace(BannerUtils.dp2px(8f))
        // Each banner item is a relative path, and tapping it opens a preview of HttpApi.IMG_URL
        // followed by that path.
        bannerAdapter.setOnBannerListener { data, position ->
            // 点击后弹窗显示
            val viewHolder = bannerAdapter.getViewHolder()
            ShowImgUtil.showSingleImage(getMContext(),viewHolder.imageView,HttpApi.IMG_URL + data)
        }

        // 商品参数（网格）
        goodsDetailAdapter = GoodsDetailAdapter(ArrayList())
        binding.goodsDetailParameterGridRec.adapter = goodsDetailAdapter
        // 商品参数（长文本列表）
        goodsDetailListAdapter = GoodsDetailAdapter(ArrayList())
        binding.goodsDetailParameterListRec.adapter = goodsDetailListAdapter
        // 购物车
        binding.goodsDetailShoppingTxt.setOnClickListener(this)
        // 规格
        binding.goodsDetailGoodsChooseLay.setOnClickListener(this)
        // 购买
        binding.goodsDetailBuyTxt.setOnClickListener(this)
        // 加入购物车
        binding.goodsDetailAddCartTxt.setOnClickListener(this)
        // 收藏
        binding.goodsDetailSortingTxt.setOnClickListener(this)

        // 设置加载布局状态监听
        binding!!.goodsDetailMulLay.setMulRefreshListener(this)
        // 点击返回按键
        binding.goodsDetailBar.setLeftOnClickListener(object : OnMulClickListener(){
            override fun onMultiClick(v: View?) {
                onBackPressed()
            }
        })

    }

    /**
     * The loading layout calls this for a retry, and it re-requests only the detail; the spec
     * request then follows from the detail observer.
     */
    override fun mulRefresh() {
        super.mulRefresh()
        viewModel.getGoodsInfo(goodsId)
    }

    // 返回时把收藏状态传给上个界面
    override fun onBackPressed() {
        // A result is set only after a detail or collect response has filled tagCollect; it is
        // sent with CODE_GOODS_COLLECT and the "goods collect status" extra.
        if (tagCollect!=null){
            val intent = Intent()
            // 商品关于收藏的状态
            intent.putExtra("goods collect status",tagCollect)
            setResult(ConstantMa.ResultCode.CODE_GOODS_COLLECT,intent)
        }
        super.onBackPressed()
    }

    /**
     * Called back by the popup, which receives this activity as its callback. An empty image
     * restores the product's banner; otherwise the comma-separated list replaces it, so
     * "a.jpg,b.jpg" shows two slides with auto-loop on.
     */
    override fun onItemClick(image: String, dictBean: DictBean?) {
        if (image.isEmpty()){
            showGoodsBannerImg()
        }else{
            val split = image.split(",")
            if (split.isNotEmpty()){
                binding.goodsDetailBanner.setDatas(split)
                binding.goodsDetailBanner.isAutoLoop(split.size>1)
            }else{
                showGoodsBannerImg()
            }
        }
    }

    override fun onMultiClick(v : View) {
        super.onMultiClick(v)
        when(v){
            binding.goodsDetailShoppingTxt->{
                ShoppingcartActivity()
                val intent = Intent(this, ShoppingcartActivity::class.java)
                launcher.launch(intent)
            }
            binding.goodsDetailGoodsChooseLay->{
                // 显示规格选择框
                showBottomPopup()
            }
            binding.goodsDetailBuyTxt->{
                AnimationUtil.scaleAnimation(v)
                // Before the popup exists there is no selection to read, so the first tap only
                // builds and shows the popup; a later tap goes through the checks.
                if (bottomPopupView==null){
                    ToastUtil.showShort(getMContext(),"请选择规格")
                    // 去购买，显示规格弹框
                    showBottomPopup()
                    return
                }
                intentBuySubmit(true)
            }
            binding.goodsDetailAddCartTxt->{
                AnimationUtil.scaleAnimation(v)
                if (bottomPopupView==null){
                    // 显示规格选择框
                    showBottomPopup()
                    return
                }
                intentCart(true)
            }
            // The view model handles the request; the new 0 or 1 status comes back through
            // collectGoodsData and updates the count and icon.
            binding.goodsDetailSortingTxt->{
                // 收藏
                viewModel.collectGoods(goodsId)
            }
        }
    }

    /**
     * Skips updating once the activity is finishing. Counts above 99 are capped, so 150 shows as
     * "99+".
     */
    private fun initCartNum(num : Int){
        if (isFinishing)return
        if (num==0){
            binding.shopcartNumTxt.visibility = View.INVISIBLE
        }else{
            binding.shopcartNumTxt.visibility = View.VISIBLE
            binding.shopcartNumTxt.text = if (num>99) "99+" else num.toString()
        }
    }

    // 显示部分的轮播图
    private fun showGoodsBannerImg(){
        // Requires goodsGson to be set. Null or empty image lists leave the current banner as it
        // is, which matters when restoring from onItemClick.
        val goodsImgList = goodsGson!!.goodsImgList
        if (goodsImgList.isNullOrEmpty())return
        binding.goodsDetailBanner.setDatas(goodsImgList)
        // 是否自动轮播
        binding.goodsDetailBanner.isAutoLoop(goodsImgList.size>1)
    }

    /**
     * Runs on every return to this screen, for example back from the cart, so the badge stays
     * current.
     */
    override fun onResume() {
        super.onResume()
        // 获取购物车数量
        cartViewModel.getCartGoodsList(1,1)
    }

    /**
     * Registered as a property initializer, so it exists before the activity starts. Clearing the
     * popup makes the next show build a new one from the reloaded goodsGson.
     */
    private val launcher : ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()){
        if (it.resultCode==ConstantMa.ResultCode.GOODS_DETAIL){
            // 订单提交完毕
            bottomPopupView = null
            viewModel.getGoodsInfo(goodsId)
        }
    }

    /**
     * The popup is built once from the goodsGson of that moment and kept across dismissals
     * (isDestroyOnDismiss false), so the chosen spec and quantity persist between shows.
     */
    private fun showBottomPopup(){
        if (goodsGson == null){
            ToastUtil.showShort(getMContext(),"尚未获取到法宝信息")
            return
        }
        if (bottomPopupView==null){
            bottomPopupView = XPopup.Builder(getMContext())
                .isDestroyOnDismiss(false)
                .setPopupCallback(object : SimpleCallback(){
                    override fun beforeShow(popupView: BasePopupView) {
                        super.beforeShow(popupView)
                    }
                })
                .asCustom(GoodsBottomPopup(getMContext(),goodsGson!!,this))
                as GoodsBottomPopup

            // The popup reports true for add-to-cart and false for buy; both paths are called with
            // false so that a failed check does not reopen the popup.
            bottomPopupView!!.submitListener {
                if (it) intentCart(false) else intentBuySubmit(false)
            }
        }
        bottomPopupView?.show()
    }

}
