/*
 * Shows a bottom sheet where the user picks one value per product attribute group, sets a quantity
 * and then confirms with a cart or buy button. In onCreate, the attribute JSON is parsed into rows
 * for goodsChooseAdapter and the views are bound. The adapter reports each pick back through
 * onItemClick, which finds the matching attribute detail and updates stock, image and quantity
 * range. The box toggle swaps the quantity to the detail's boxRule. The getters read lateinit
 * views, so they need onCreate to have run, and submitListener should be set before the buttons
 * are pressed.
 */
package org.quavirix.free.widget

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.base.util.AnimationUtil
import com.base.util.ToastUtil
import com.google.gson.Gson
import com.lxj.xpopup.impl.BottomListPopupView
import com.lorrefen.common.net.json.DictBean
import com.lorrefen.common.util.glide.MaGlideUtil

import java.util.ArrayList

import org.quavirix.free.R
import org.quavirix.free.adapter.GoodsChooseAdapter
import org.quavirix.free.json.GoodsAttrDetail
import org.quavirix.free.json.GoodsChooseBean
import org.quavirix.free.json.GoodsGson
import org.quavirix.free.json.GoodsSpecAttrGson
import org.quavirix.free.listener.OnCheckDictViewCallback
import org.quavirix.free.util.GetGoodsUnitUtil

/**
 * 商品 底部显示布局
 */
class GoodsBottomPopup(var mContext: Context,
                       var goodsGson: GoodsGson,
                       var callback: OnCheckDictViewCallback,
                       var mSimply: Boolean = true,
                       bindLayoutId: Int = R.layout.ma_popup_bottom,
                       bindItemLayoutId: Int = R.layout.ma_item_popup_bottom) : BottomListPopupView(mContext, bindLayoutId, bindItemLayoutId), View.OnClickListener, OnCheckDictViewCallback {
    lateinit var popupCartTxt: AppCompatTextView            //加入购物车
    lateinit var popupGoodsImg: AppCompatImageView          //商品图片
    lateinit var goodsChooseAdapter: GoodsChooseAdapter
    /**
     * Stock of the most recently resolved attribute detail, set in onItemClick.
     */
    private var tagTotalNum: Int = 0
    /**
     * Called with true for the cart button and false for the buy button; while it is null, those
     * clicks only animate.
     */
    private var sureListener: ((sure: Boolean) -> Unit)? = null

    init {
        // The base list popup is given one empty string, no checked row and a no-op listener; the
        // rows actually shown come from goodsChooseAdapter, attached in onCreate.
        setStringData("", arrayOf(""), null).setCheckedPosition(-1).setOnSelectListener { position, text -> }
    }

    /**
     * True only when something is selected and the comma-separated picks are at least as many as
     * the attribute groups; for example, two groups with selection "red" gives 1 < 2, so false.
     */
    private fun checkSelected() =
            goodsChooseAdapter.getSelected().isNotEmpty() && goodsChooseAdapter.data.size <= goodsChooseAdapter.getSelected().split(",").size


    /**
     * 设置库存提示
     */
    @SuppressLint("SetTextI18n")
    private fun setDescTxt(desc: Int,totalNum: Int) {
        // A stock of zero or below shows the empty-stock string; anything else shows the in-stock
        // string.
        if (totalNum <= 0) {
            popupBottomStockTxt.text = resources.getString(R.string.str_stock_null)
        } else {
            popupBottomStockTxt.text = resources.getString(R.string.str_hava_stock)
        }
    }

    /**
     * 设置商品主图
     */
    private fun showPopupGoodsImg(imgList: String? = "") {
        // With no image, the product cover is loaded; otherwise the first comma entry is loaded,
        // so "a.jpg,b.jpg" loads a.jpg.
        if (imgList.isNullOrEmpty()) {
            MaGlideUtil.glide(mContext, popupGoodsImg, R.mipmap.ma_icon_place_holder, goodsGson.goodsCover)
        } else {
            val list = imgList.split(",")
            if (list.isEmpty() && list.size > 0) {
                showPopupGoodsImg()
            } else {
                MaGlideUtil.glide(mContext, popupGoodsImg, R.mipmap.ma_icon_place_holder, list[0])
            }
        }
    }


    /**
     * 非简单模式下的界面设置
     */
    private fun simpleSetting() {
        // The image and buy button are hidden and the cart button is restyled only when mSimply is
        // false.
        if (!mSimply){
            popupGoodsImg.visibility = View.GONE
            popupBuyTxt.visibility = View.GONE
            popupCartTxt.setBackgroundResource(R.drawable.shape_c0_18)
            popupCartTxt.text = "加入购物车"
            popupCartTxt.setTextColor(ContextCompat.getColor(context, R.color.white))
        }
    }


    /**
     * 获取页面选择数据
     */
    fun getGoodsAttrDetail(): GoodsAttrDetail {
        // Returns an empty GoodsAttrDetail until every group is chosen; multi-value selections are
        // matched element by element against each suk split on commas, and because forEach does
        // not stop early, the last match is kept.
        val selected = getSelected()
        var attrDetailVal = GoodsAttrDetail()
        if (selected.isEmpty()) return attrDetailVal
        val seleteds = selected.contains(",")
        goodsGson.goodsAttrDetailList.forEach {
            if (seleteds) {
                // 切割
                val suks = it.suk.split(",").toTypedArray()
                val selectes = selected.split(",").toTypedArray()
                // suk对比
                if (suks.contentEquals(selectes)) {
                    attrDetailVal = it
                }
            } else {
                if (it.suk == selected) {
                    attrDetailVal = it
                }
            }
        }
        return attrDetailVal
    }

    /**
     * 商品数量
     */
    fun getNum(): Int {
        // The current quantity held by the number view.
        return popupBottomNumberTxt.text
    }

    /**
     * 获取选中属性
     */
    fun getSelected(): String {
        return if (checkSelected()) {
            goodsChooseAdapter.getSelected()
        } else {
            ""
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.ma_popup_bottom
    }

    lateinit var popupBottomBoxLay: RelativeLayout
    lateinit var popupBottomNumberTxt: NumberTextView
    lateinit var popupBuyTxt: AppCompatTextView
    lateinit var popupBottomUnitTxt: AppCompatTextView
    lateinit var popupBottomStockTxt: AppCompatTextView
    lateinit var goodsNumImg : AppCompatImageView
    /**
     * Whether the quantity is in box mode; onItemClick turns it off again.
     */
    var radioIsCheck = false

    @SuppressLint("SetTextI18n")
    override fun onClick(v: View?) {
        if (v == popupCartTxt) {
            AnimationUtil.scaleAnimation(v)
            sureListener?.invoke(true)
        } else if (v == popupBuyTxt) {
            AnimationUtil.scaleAnimation(v)
            sureListener?.invoke(false)
        } else if (v == popupBottomBoxLay) {

            // Box mode can only be toggled once every group has a pick.
            if (!checkSelected()){
                ToastUtil.showShort(mContext,"请选择规格")
                return
            }

            radioIsCheck = !radioIsCheck

            goodsNumImg.setImageResource(if (radioIsCheck) R.mipmap.ma_icon_selected else R.mipmap.ma_icon_unselected)
            // In box mode, both the step and the value become boxRule (0 when it is null), so
            // boxRule 12 shows 12 and steps by 12; switching off resets both to 1.
            var minRule = if (radioIsCheck) getGoodsAttrDetail().boxRule ?: 0 else 1
            popupBottomNumberTxt.spacing = minRule
            popupBottomNumberTxt.text = minRule

        }

    }

    override fun onCreate() {
        super.onCreate()
        // Passing this as the callback routes adapter selections to onItemClick.
        goodsChooseAdapter = GoodsChooseAdapter(ArrayList(), this)
        goodsGson?.apply {
            // Each GoodsSpecAttrGson becomes one adapter row of name plus values; a null parse
            // result adds no rows.
            Gson().fromJson(goodsSpecAttrJson, Array<GoodsSpecAttrGson>::class.java)?.forEach { item ->
                goodsChooseAdapter.data.add(GoodsChooseBean(item.goodsAttrName, item.goodsAttrValueList))
            }
        }
        popupBottomStockTxt = findViewById(R.id.popup_bottom_stock_txt)
        popupCartTxt = findViewById(R.id.pop_cart_txt)
        popupBuyTxt = findViewById(R.id.pop_buy_txt)
        popupCartTxt.setOnClickListener(this)
        popupBuyTxt.setOnClickListener(this)
        findViewById<RecyclerView>(R.id.poopup_bottom_recyclerView).adapter = goodsChooseAdapter
        popupGoodsImg = findViewById(R.id.popup_goods_img)
        // 商品主图
        showPopupGoodsImg()
        popupBottomBoxLay = findViewById(R.id.popup_bottom_box_lay)
        goodsNumImg = findViewById(R.id.goods_num_im)
        popupBottomBoxLay.setOnClickListener(this)
        popupBottomNumberTxt = findViewById(R.id.popup_bottom_num_txt)
        // Quantity input stays disabled until a selection sets a stock range.
        popupBottomNumberTxt.setIsEnable(false)
        popupBottomNumberTxt.setNumberInput(true)
        simpleSetting()
        // When goodsUnit is null, the unit from goodsProductAttr is used instead.
        var goodsUnit = goodsGson.goodsUnit

        if (goodsUnit == null){
            goodsUnit = goodsGson.goodsProductAttr?.goodsUnit
        }

        val goodsUnitName: String = GetGoodsUnitUtil().getGoodsUnitName(goodsUnit)

        popupBottomUnitTxt = findViewById(R.id.popup_bottom_unit_txt)
        // An empty unit name hides the label, though its text is still assigned.
        if (goodsUnitName.isNullOrEmpty()){
            popupBottomUnitTxt.visibility = View.GONE
        }
        popupBottomUnitTxt.setText("(单位:"+goodsUnitName+")")
    }

    @SuppressLint("SetTextI18n")
    override fun onItemClick(code: String, dictBean: DictBean?) {
        // Runs on every pick; while the selection is incomplete, this yields an empty detail, and
        // its stock drives everything below.
        val goodsAttrDetail = getGoodsAttrDetail()
        tagTotalNum = goodsAttrDetail.stock

        popupBottomStockTxt.visibility = View.VISIBLE

        // The outer callback gets the detail image, or an empty string when it is null.
        callback.onItemClick(goodsAttrDetail.image ?: "", dictBean)
        showPopupGoodsImg(goodsAttrDetail.image)

        goodsNumImg.setImageResource(R.mipmap.ma_icon_unselected)

        var num = 0

        // With no stock, the range is 0..0, the quantity is 0 and input is disabled; with stock 5,
        // the range is 1..5 and the quantity starts at 1.
        if (tagTotalNum <= 0){
            popupBottomNumberTxt.setMinMax(0, 0)
        }else{
            num = 1
            popupBottomNumberTxt.setMinMax(num, tagTotalNum)
        }
        setDescTxt(tagTotalNum,tagTotalNum)
        // A new pick always leaves box mode, matching the unselected icon set above.
        radioIsCheck = false
        popupBottomNumberTxt.spacing = num
        popupBottomNumberTxt.text = num
        popupBottomNumberTxt.setIsEnable(tagTotalNum > 0)

    }

    /**
     * 提交监听
     */
    fun submitListener(listener: (sure: Boolean) -> Unit) {
        // Replaces any listener set earlier.
        sureListener = listener
    }
}
