/*
 * Lists cart goods. Each row shows the name, the suk text, an editable quantity, an optional cover
 * and a selection radio. Selection lives in hashMap, keyed by row index rather than by item, so
 * the owner must call updateHashMap or clearHashMap when the list changes. Quantity changes come
 * from the number widget, from focus changes and from text edits, and all go through onModifyNum.
 * It writes the number into the item and sends the item to the server through MaRepository,
 * showing the response message as a toast on failure.
 */
package org.quavirix.free.adapter

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView

import com.base.network.BaseGson
import com.base.util.ToastUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.lorrefen.common.net.DLObserver
import com.lorrefen.common.util.glide.MaGlideUtil

import java.util.HashMap

import org.quavirix.free.R
import org.quavirix.free.json.CartGoodsGson
import org.quavirix.free.listener.OnNumberTextViewCallback
import org.quavirix.free.net.MaRepository
import org.quavirix.free.widget.NumberTextView

/**
 * 购物车商品
 */
class ShoppingcartAdapter(list: MutableList<CartGoodsGson>, var visibleImg : Boolean = true) :
    BaseQuickAdapter<CartGoodsGson, BaseViewHolder>(R.layout.ma_item_shopping_cart_goods, list), OnNumberTextViewCallback {

    /**
     * Maps row index to selected. A missing key counts as unselected, and entries do not follow
     * items when rows move.
     */
    private val hashMap = HashMap<Int, Boolean>()

    fun clearHashMap(){
        hashMap.clear()
    }

    /**
     * 获取选中的商品
     */
    fun getCheckGoods(): MutableList<CartGoodsGson> {
        if (data.size == 0) {
            return ArrayList()
        }
        val list = ArrayList<CartGoodsGson>()
        // Collects rows mapped to true and fills any missing key with false as it goes. For
        // example, with 3 rows and the map {0:true}, it returns row 0 and leaves {0:true, 1:false,
        // 2:false}.
        data.forEachIndexed { index, data ->
            if (null != hashMap[index]) {
                if (hashMap[index]!!) {
                    list.add(data)
                } else {
                    hashMap[index] = false
                }
            } else {
                hashMap[index] = false
            }
        }
        return list
    }

    /**
     * The number widget callback, the focus listener and the text watcher all call this, passing a
     * layout position.
     */
    override fun onModifyNum(num: Int, position: Int) {
        if (data.size == 0) {
            return
        }

        // The item is changed locally before the request, so it keeps the new number whatever the
        // server answers; a failure only shows a toast.
        val cartGoodsGson = data[position]
        cartGoodsGson.pleaseNum = num
        MaRepository.modifyGoodsCartRepos(cartGoodsGson,object : DLObserver<Boolean>(){
            override fun onFailure(e: Throwable?, response: BaseGson<Boolean>) {
                super.onFailure(e, response)
                ToastUtil.showShort(context, response.msg)
            }

            override fun onSuccess(result: Boolean?, response: BaseGson<Boolean>) {
                super.onSuccess(result, response)

            }
        })
    }

    /**
     * Sets every current index, then rebinds all rows so each radio redraws.
     */
    fun updateAllSelected(selected: Boolean) {
        data.forEachIndexed { index, _ ->
            hashMap[index] = selected
        }
        notifyDataSetChanged()
    }

    /**
     * Rebuilds the map as all false for the current data size.
     */
    fun updateHashMap() {
        hashMap.clear()
        data.forEachIndexed { index, _ ->
            hashMap[index] = false
        }
    }

    override fun convert(holder: BaseViewHolder, item: CartGoodsGson) {
        val position = holder.layoutPosition
        holder.setText(R.id.item_goods_desc_txt, item.goodsName)
        holder.setText(R.id.item_goods_style_txt, item.suk)
        val number_txt = holder.getView<NumberTextView>(R.id.item_order_number_txt)
        (number_txt.maNumberEditTxt.getTag(R.id.item_order_number_txt) as? TextWatcher)?.let {
            number_txt.maNumberEditTxt.removeTextChangedListener(it)
        }
        number_txt.text = item.pleaseNum
        number_txt.addOnClickListener(this, position)
        number_txt.setNumberInput(true)
        // This fires when focus is gained and when it is lost, so each focus change sends the
        // current number.
        number_txt.setOnFocusChangeListener(object : View.OnFocusChangeListener {

            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                onModifyNum(number_txt.text, holder.layoutPosition)
            }
        });
        val watcher = object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable?) {
                // A zero quantity is not sent.
                if (number_txt.text != 0) {
                    onModifyNum(number_txt.text, holder.layoutPosition)
                }
            }

        }
        number_txt.maNumberEditTxt.addTextChangedListener(watcher)
        // The watcher is stored in the view's tag so the next bind of this view can find and
        // remove it.
        number_txt.maNumberEditTxt.setTag(R.id.item_order_number_txt, watcher)
        var goods_img: ImageView = holder.getView<RoundedImageView>(R.id.item_cart_goods_img)
        if (!visibleImg){
            goods_img.visibility = View.GONE
        }else{
            goods_img.visibility = View.VISIBLE
            MaGlideUtil.glide(context,goods_img,R.mipmap.ma_icon_place_holder,item.goodsCover)
        }

        var radio = holder.getView<AppCompatImageView>(R.id.item_cart_goods_radio)

        // A row bound before any map update gets an explicit false.
        if (null == hashMap[position]) {
            hashMap[position] = false
        }
        if (hashMap[position]!!) {
            radio.setImageResource(R.mipmap.ma_icon_selected)
        } else {
            radio.setImageResource(R.mipmap.ma_icon_unselected)
        }
        // The click toggles the entry for the position captured at bind time, then rebinds that
        // row to swap the radio icon.
        radio.setOnClickListener {
            if (null == hashMap[position]) {
                hashMap[position] = false
            }
            hashMap[position] = !hashMap[position]!!
            notifyItemChanged(position)
        }

    }
}
