/*
 * Shows a list of orders, where each row holds an order number, a status text, a nested list of
 * the order's goods and up to three action buttons. convert binds a row: it sets up the nested
 * OrderDescAdapter, then hands off to showTxt, which picks the buttons from the order status.
 * Button taps go to the OrderCallBack given through addOrderCallBack. Taps on goods rows go to the
 * lambda given through onItemCallBack. Both callbacks are optional, and taps are dropped while
 * they are unset.
 */
package org.quavirix.free.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import org.quavirix.free.ParamsEnum
import org.quavirix.free.R
import org.quavirix.free.json.OrderItemBean
import org.quavirix.free.listener.OrderCallBack

class OrderAdapter(list: MutableList<OrderItemBean>) :
    BaseQuickAdapter<OrderItemBean, BaseViewHolder>(R.layout.ma_item_order_msg, list) {

    /**
     * Receives the parent order's id when any goods row inside an order is tapped.
     */
    private var itemCallBack: ((Int) -> Unit)? = null
    /**
     * Receives the button actions wired in showTxt; each call is null-safe, so buttons do nothing
     * until addOrderCallBack runs.
     */
    private var orderCallBack: OrderCallBack? = null

    fun addOrderCallBack(callBack: OrderCallBack) {
        this.orderCallBack = callBack
    }

    fun onItemCallBack(callBack: (Int) -> Unit) {
        itemCallBack = callBack
    }

    override fun convert(holder: BaseViewHolder, item: OrderItemBean) {
        val statusTxt = holder.getView<AppCompatTextView>(R.id.item_order_status_txt)
        val whTxt = holder.getView<AppCompatTextView>(R.id.item_wh_txt)
        val logisticsTxt = holder.getView<AppCompatTextView>(R.id.item_logistics_txt)
        val suTxt = holder.getView<AppCompatTextView>(R.id.item_right_en)
        val descRec = holder.getView<RecyclerView>(R.id.item_order_d_rec)
        // The layout manager is attached only once, because a recycled row keeps its nested
        // RecyclerView and the manager already set on it.
        if (descRec.layoutManager == null) {
            descRec.layoutManager = LinearLayoutManager(context)
        }
        // A new nested adapter is built on every bind; a null carts list becomes an empty list, so
        // the nested list shows no goods.
        val descAdapter = OrderDescAdapter(item.carts ?: arrayListOf())
        descRec.adapter = descAdapter
        // The tapped goods position is ignored and the parent order's id is reported, so every
        // goods row of one order gives the same callback value.
        descAdapter.setOnItemClickListener { adapter, view, position ->
            itemCallBack?.invoke(item.id)
        }
        //展示相关数据、操作
        holder.setText(R.id.item_order_number_txt, "订单号：${item.orderNo ?: "----"}")
        // The layout position is read now, at bind time, and the button listeners in showTxt
        // capture that value.
        showTxt(holder.layoutPosition, item, statusTxt, whTxt, logisticsTxt, suTxt)
    }

    // 按订单状态显示对应的操作按钮
    private fun showTxt(
        position: Int,
        item: OrderItemBean = OrderItemBean(),
        statusTxt: AppCompatTextView,
        whTxt: AppCompatTextView,
        logisticsTxt: AppCompatTextView,
        suTxt: AppCompatTextView
    ) {
        val status = item.orderStatus

        // All buttons are hidden first because rows are recycled; without this, a row could keep
        // buttons left from the order bound to it before. The waiting status, and any status
        // matching no branch, end with only the status text visible.
        whTxt.visibility = View.GONE
        logisticsTxt.visibility = View.GONE
        suTxt.visibility = View.GONE

        statusTxt.text = ParamsEnum.OrderStatus.getStatus(status)//订单文字描述

        // Each branch sets its buttons' text and replaces their click listeners, so a recycled
        // button never fires an action meant for an earlier status. For example, a completed order
        // shows delete, logistics and feedback detail, while a cancelled one shows delete and buy
        // again.
        if (status == ParamsEnum.OrderStatus.BE_CONFIRMED.type) {//可取消订单
            whTxt.visibility = View.VISIBLE
            whTxt.text = context.getString(R.string.str_order_cancel)
            whTxt.setOnClickListener {
                orderCallBack?.cancelOrder(item, position)
            }
        } else if (status == ParamsEnum.OrderStatus.WAITING.type) {//等待中，无操作
        } else if (status == ParamsEnum.OrderStatus.BE_RECEIVED.type) {//待签收，查看物流，确认签收
            whTxt.visibility = View.VISIBLE
            suTxt.visibility = View.VISIBLE
            whTxt.text = context.getString(R.string.str_order_check)
            suTxt.text = context.getString(R.string.str_order_sure)
            whTxt.setOnClickListener {
                orderCallBack?.checkLogistics(item, position)
            }
            suTxt.setOnClickListener {
                orderCallBack?.confirm(item, position)
            }
        } else if (status == ParamsEnum.OrderStatus.CANCEL.type) {//已取消，可删除
            whTxt.visibility = View.VISIBLE
            whTxt.text = context.getString(R.string.str_order_delete)
            whTxt.setOnClickListener {
                orderCallBack?.deleteOrder(item, position)
            }
            suTxt.visibility = View.VISIBLE
            suTxt.text = context.getString(R.string.str_order_again)
            suTxt.setOnClickListener {
                orderCallBack?.reBuy(item, position)
            }
        } else if (status == ParamsEnum.OrderStatus.BE_FEEDBACK.type) {//可删除或评价
            whTxt.visibility = View.VISIBLE
            suTxt.visibility = View.VISIBLE
            whTxt.text = context.getString(R.string.str_order_delete)
            suTxt.text = context.getString(R.string.str_order_feedback)
            whTxt.setOnClickListener {
                orderCallBack?.deleteOrder(item, position)
            }
            suTxt.setOnClickListener {
                orderCallBack?.feedBack(item, position)
            }
        } else if (status == ParamsEnum.OrderStatus.COMPLETE.type) {//已完成，可删除、查看物流或查看评价
            whTxt.visibility = View.VISIBLE
            logisticsTxt.visibility = View.VISIBLE
            suTxt.visibility = View.VISIBLE
            whTxt.text = context.getString(R.string.str_order_delete)
            logisticsTxt.text = context.getString(R.string.str_order_check)
            suTxt.text = context.getString(R.string.str_feed_detail)
            whTxt.setOnClickListener {
                orderCallBack?.deleteOrder(item, position)
            }
            logisticsTxt.setOnClickListener {
                orderCallBack?.checkLogistics(item, position)
            }
            suTxt.setOnClickListener {
                orderCallBack?.feedDetail(item, position)
            }
        } else if (status == ParamsEnum.OrderStatus.REFUSED.type) {//审核拒绝，可删除
            whTxt.visibility = View.VISIBLE
            whTxt.text = context.getString(R.string.str_order_delete)
            whTxt.setOnClickListener {
                orderCallBack?.deleteOrder(item, position)
            }
        }
    }
}
