/*
 * Shows goods in one of two layouts chosen by each item's itemType: type 1 is a compact card with
 * cover, name and request count, and type 2 is a list row that adds a collect button.
 * setCollectVisible sets the flag that shows or hides that button. Its taps go to the single
 * callback set by addCollectionListener, which receives the adapter position and the item.
 */
package org.quavirix.free.adapter

import android.annotation.SuppressLint

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.lorrefen.common.util.glide.MaGlideUtil

import org.quavirix.free.R
import org.quavirix.free.json.GoodsType

class GoodsAdapter(list: MutableList<GoodsType>) :
    BaseMultiItemQuickAdapter<GoodsType, BaseViewHolder>(list) {

    /**
     * Holds at most one listener, so a later addCollectionListener call replaces the earlier one.
     */
    private var collectLister: ((Int, GoodsType) -> Unit)? = null
    private var isVisible = false

    init {
        addItemType(1, R.layout.ma_item_goods)
        addItemType(2, R.layout.ma_item_goods_list)
    }

    fun addCollectionListener(listener: (Int, GoodsType) -> Unit) {
        collectLister = listener
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setCollectVisible(visible: Int) {
        // 0, the value of View.VISIBLE, shows the button and any other value hides it. Rows that
        // are already bound keep their old state until they are bound again.
        isVisible = visible == 0
    }

    override fun convert(holder: BaseViewHolder, item: GoodsType) {
        when (item.itemType) {
            1 -> { //商品
                val iv: RoundedImageView = holder.getView(R.id.iv_item_goods)
                MaGlideUtil.glide(
                    context,
                    iv,
                    R.mipmap.ma_icon_place_holder,
                    item.data.goodsCover
                )
                holder.setText(R.id.tv_title, item.data.goodsName)
                holder.setText(R.id.tv_historical_sales, "${item.data.pleaseNum}恭请量")

            }
            2 -> { //商品列表
                val iv: RoundedImageView = holder.getView(R.id.iv_item_goods)
                val tvCollection: AppCompatTextView = holder.getView(R.id.item_collect_txt)
                MaGlideUtil.glide(
                    context,
                    iv,
                    R.mipmap.ma_icon_place_holder,
                    item.data.goodsCover
                )
                holder.setVisible(R.id.item_collect_txt, isVisible)
                holder.setText(R.id.tv_title, item.data.goodsName)
                holder.setText(R.id.tv_historical_sales, "${item.data.pleaseNum}恭请量")
                // Only a status of exactly 1 counts as collected and shows the remove label; any
                // other value shows the add label.
                if (item.data.collectStatus ==  1) {
                    tvCollection.setCompoundDrawablesWithIntrinsicBounds(
                        ContextCompat.getDrawable(context, R.mipmap.ma_icon_collected), null, null, null)
                    tvCollection.text = "取消收藏"
                } else {
                    tvCollection.setCompoundDrawablesWithIntrinsicBounds(
                        ContextCompat.getDrawable(context, R.mipmap.ma_icon_uncollected), null, null, null)
                    tvCollection.text = "添加收藏"
                }
                tvCollection.setOnClickListener {
                    // Reads the position when the tap happens, so it is RecyclerView.NO_POSITION
                    // (-1) if the row is no longer bound.
                    collectLister?.invoke(holder.bindingAdapterPosition, item)
                }
            }
        }
    }
}
