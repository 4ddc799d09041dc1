/*
 * Builds an order confirmation screen. Goods passed in the launching intent's extras are listed,
 * and a delivery address is filled either from the default address fetched through
 * AdsListViewModel or from the one AdsActivity returns. Up to two photos can be picked. On submit,
 * the goods and address are checked, and then either the photos are uploaded first, with
 * submission continuing once their URLs arrive through imgLiveData, or the order is submitted at
 * once. initData writes to mAdapter, which initView creates, so initView must run first.
 */
package org.quavirix.free.ui.order

import android.content.Intent
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.base.util.ToastUtil
import com.blankj.utilcode.util.ToastUtils
import com.luck.picture.lib.entity.LocalMedia
import com.lorrefen.common.util.picture.PictureSelectorUtil
import org.quavirix.free.ConstantMa
import org.quavirix.free.adapter.GoodsSubAdapter
import org.quavirix.free.adapter.MaGridImageAdapter
import org.quavirix.free.databinding.MaActivityOrderSubmitBinding
import org.quavirix.free.json.AddressBean
import org.quavirix.free.json.CartGoodsGson
import org.quavirix.free.net.params.DirectBuyParams
import org.quavirix.free.net.params.ImgUrlParam
import org.quavirix.free.net.params.ShoppingParams
import org.quavirix.free.ui.AdsActivity
import org.quavirix.free.ui.PleaseNoticeActivity
import org.quavirix.free.ui.base.BaActivity
import org.quavirix.free.viewmodel.AdsListViewModel
import org.quavirix.free.viewmodel.OrderSubmitViewModel
import org.quavirix.free.widget.LinearItemDecoration

class OrderSubmitActivity: BaActivity() {

    private lateinit var binding: MaActivityOrderSubmitBinding
    /**
     * Both ViewModels come from ViewModelProvider(this), so they are scoped to this activity and
     * survive configuration changes.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(OrderSubmitViewModel::class.java) }
    private val adsViewModel by lazy {  ViewModelProvider(this).get(AdsListViewModel::class.java) }
    private lateinit var mAdapter: GoodsSubAdapter
    private var goodsList : List<CartGoodsGson> ?= null
    /**
     * Id of the chosen delivery address; -1 means none is chosen, and commitAll refuses to submit
     * while it stays -1.
     */
    private var tagGoodsAds = -1
    /**
     * Order kind read from the "goods direct" extra; commitGoods only sends a request when it
     * equals GOODS_TAG or GOODS_SHOPPING_TAG.
     */
    private var tagType = -1
    /**
     * Only a result with ADD_ADS_CODE and an AddressBean under "order ads" replaces the shown
     * address; any other result keeps the current one.
     */
    private val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()){r->
        val code = r.resultCode
        val data = r.data
        if(code == ConstantMa.ResultCode.ADD_ADS_CODE && data != null){
            val ads = data.getSerializableExtra("order ads")
            if(ads != null){
                val areas = ads as AddressBean
                setAdsData(areas)
                tagGoodsAds = areas.id
            }
        }
    }

    /**
     * 图片选择器-传多张图片的回调
     * **/
    lateinit var adapter: MaGridImageAdapter
    val mediaList = ArrayList<LocalMedia>()
    /**
     * Opens the picker with a limit of 2 and the current selection preloaded; the returned list
     * replaces mediaList wholesale, so deselected photos drop out.
     */
    private val callBack = MaGridImageAdapter.AddPicClickListener{
        PictureSelectorUtil.intentPicture(this, 2 , mediaList ,object : PictureSelectorUtil.ImgCallBack(){
            override fun callBack(paths: MutableList<String>, medias: MutableList<LocalMedia>) {
                mediaList.clear()
                mediaList.addAll(medias)
                adapter.setList(mediaList)
                adapter.notifyDataSetChanged()
            }
        })
    }

    override fun getContentView(): View {
        binding = MaActivityOrderSubmitBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData() {
        super.initData()
        val bundle = intent.extras
        val goodsArray = bundle?.getSerializable("goods list")
        // Without extras this falls back to -1, which matches neither order kind.
        tagType = bundle?.getInt("goods direct") ?: -1

        if(goodsArray != null){
            // The goods arrive as a serialized array; an empty array leaves the list blank, and
            // the submit tap then only shows an error toast.
            goodsList = (goodsArray as Array<CartGoodsGson>).toList()
            if(goodsList!!.isNotEmpty()){
                mAdapter.setList(goodsList!!)
            }
        }
        /**观察默认收货对象*/
        adsViewModel.defaultAdsLiveData.observe(this){
            if(it != null){
                //存在默认的收货对象
                setAdsData(it)
            }else{
                binding.addAdsTxt.visibility = View.VISIBLE
                binding.adsExistLay.visibility = View.GONE
            }
        }
        /**订单提交成功*/
        viewModel.orderSubmitLiveData.observe(this){
            // The loading dialog opened in commitAll is closed here whether the order succeeded or
            // not.
            dialog.cancel()
            // Success needs data to be Boolean true; a null response falls back to a generic
            // failure message.
            if(it != null && it.data != null && it.data as Boolean){
                //下单成功-跳转到我的订单
                startActivity(Intent(this, OrderActivity::class.java))
                // GOODS_DETAIL is set as the result so the calling screen learns an order was
                // placed.
                setResult(ConstantMa.ResultCode.GOODS_DETAIL)
                finish()
            }else{
                //下单失败
                ToastUtil.showShort(mContext, it?.msg ?: "下单失败")
            }
        }
        /**上传商品图片*/
        viewModel.imgLiveData.observe(this){
            // Each uploaded URL is wrapped in an ImgUrlParam in the same order, and the order is
            // then submitted with that list.
            if(it?.data != null){
                val paths = it.data as List<String>
                //完成了图片上传-提交订单
                val list = ArrayList<ImgUrlParam>()
                paths.forEach {s->
                    val param = ImgUrlParam()
                    param.orderImgUrl = s
                    list.add(param)
                }
                commitGoods(list)
            }else{
                //上传图片失败
                dialog.cancel()
                ToastUtils.showShort(it?.msg ?: "上传图片失败..")
            }
        }
        // Called after the observers are attached; the answer reaches the screen through
        // defaultAdsLiveData.
        adsViewModel.getDefaultAddress()
    }

    override fun initView() {
        super.initView()
        val directType = intent?.extras?.getInt("key goods list type") ?: -1
        /**商品列表*/
        binding.orderSubmitRec.layoutManager = LinearLayoutManager(this)
        binding.orderSubmitRec.addItemDecoration(LinearItemDecoration(10))
        // The flag passed to the adapter is true only when the "key goods list type" extra equals
        // 0.
        mAdapter = GoodsSubAdapter(ArrayList(), directType == 0)
        binding.orderSubmitRec.adapter = mAdapter
        /**收货地址*/
        binding.orderSubmitLay.setOnClickListener(this)
        /**提交订单*/
        binding.orderFeedbackTxt.setOnClickListener(this)
        // The address block starts out visible; the default-address observer switches to the
        // prompt only when no default exists.
        binding.addAdsTxt.visibility = View.GONE
        binding.adsExistLay.visibility = View.VISIBLE

        /**上传商品图片*/
        binding.orderSubmitImgRec.layoutManager = GridLayoutManager(this, 2)
        adapter = MaGridImageAdapter(this, callBack)
        // A limit of two images, the same limit callBack passes to the picker.
        adapter.setSelectMax(2)
        binding.orderSubmitImgRec.adapter = adapter

        /**提示*/
        binding.orderSubmitTipsTxt.startScroll()
        binding.orderSubmitTipsTxt.setOnClickListener(this)
    }

    override fun onMultiClick(v: View) {
        super.onMultiClick(v)
        // Dispatches by comparing the clicked view with the bound views.
        when(v){
            binding.orderSubmitLay -> {
                //选取收货地址对象
                AdsActivity()
                val intent = Intent(this, AdsActivity::class.java)
                intent.putExtra("address tag", 1)
                launcher.launch(intent)
            }
            binding.orderFeedbackTxt -> {
                if(goodsList != null && goodsList!!.isNotEmpty()){
                    commitAll()
                }else{
                    ToastUtil.showShort(mContext, "提交的订单出错了")
                }
            }
            binding.orderSubmitTipsTxt -> {
                startActivity(Intent(this, PleaseNoticeActivity::class.java))
            }
        }
    }

    /**调用接口提交订单*/
    private fun commitAll(){
        // The goods and address are checked before the dialog opens, so an early return leaves no
        // dialog to close.
        if(goodsList == null || goodsList!!.isEmpty()){
            ToastUtil.showShort(this, "当前法宝不存在")
            return
        }
        if(tagGoodsAds == -1){
            ToastUtil.showShort(this, "请选择收货地址")
            return
        }
        dialog.show()
        // With images, submission continues in the imgLiveData observer; without them, commitGoods
        // sends an empty image list.
        if(adapter.imgList != null && adapter.imgList.isNotEmpty()){
            //上传图片
            viewModel.commitImgToOss(this, adapter.imgList)
        }else{
            commitGoods()
        }
    }

    fun commitGoods(imgList : List<ImgUrlParam>? = null){
        // The direct-buy branch sends only the first item's goods id, quantity and suk as
        // attrDetail. The cart branch sends every item's cart id and quantity, so a cart of 3
        // items gives a cartList of 3 entries.
        if(tagType == ConstantMa.Value.GOODS_TAG){
            //单独一个商品-非购物车商品
            val params = DirectBuyParams()
            params.addressId = tagGoodsAds
            params.goodsId = goodsList!![0].goodsId
            params.pleaseNum = goodsList!![0].pleaseNum
            params.attrDetail = goodsList!![0].suk
            params.remarks = binding.orderSubmitRemarkEdittxt.text.toString()
            params.imgList = imgList ?: ArrayList()
            viewModel.orderSubmit(params)
        }else{
            if(tagType == ConstantMa.Value.GOODS_SHOPPING_TAG){
                //商品从购物车挑选而来
                val params = ShoppingParams()
                params.addressId = tagGoodsAds
                params.remarks = binding.orderSubmitRemarkEdittxt.text.toString()
                params.imgList = imgList ?: ArrayList()
                params.cartList = ArrayList()
                goodsList!!.forEach {
                    //id -> 购物车id
                    val child = ShoppingParams.ShopChildParams()
                    child.id = it.id
                    child.pleaseNum = it.pleaseNum
                    params.cartList.add(child)
                }
                viewModel.orderSubmit(params)
            }
        }
    }


    /**
     * A null name or phone shows placeholder text. The address line joins areaName and addr with
     * no separator, with a missing part treated as empty; for example, areaName "A" with a null
     * addr shows "A".
     */
    private fun setAdsData(areas: AddressBean){
        binding.addAdsTxt.visibility = View.GONE
        binding.adsExistLay.visibility = View.VISIBLE
        tagGoodsAds = areas.id
        binding.orderSubmitUserNameTxt.text = if(areas.name == null) "未知" else areas.name
        binding.orderSubmitUserPhoneTxt.text = if(areas.tel == null) "无联系方式,请添加" else areas.tel
        val provice = if(areas.areaName == null) "" else areas.areaName
        val details = if(areas.addr == null) "" else areas.addr
        binding.shippingAdsTxt.text = provice + details
    }
}
