/*
 * Shows a paged list of orders filtered by one status, and turns each row action into a popup, a
 * request through OrderViewModel or a jump to another screen. newInstance puts the status into the
 * arguments and initView reads it back. The first page loads when the fragment first becomes
 * visible, and onLoadMore asks for the page after tagPage. Each row action stores its row index in
 * tagPosition before it sends its request, and the observers set up in initData use that index to
 * change or remove the row when the reply arrives. Results from the order detail screen come back
 * through the activity-result launcher.
 */
package org.quavirix.free.ui.order

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.lxj.xpopup.XPopup
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

import com.base.util.AnimationUtil
import com.base.util.ToastUtil

import org.quavirix.free.ConstantMa
import org.quavirix.free.ParamsEnum
import org.quavirix.free.R
import org.quavirix.free.adapter.OrderAdapter
import org.quavirix.free.databinding.MaFragmentOrderBinding
import org.quavirix.free.json.OrderItemBean
import org.quavirix.free.listener.OrderCallBack
import org.quavirix.free.net.params.OrderOperateParams
import org.quavirix.free.ui.GoodsDetailActivity
import org.quavirix.free.ui.LogisticsActivity
import org.quavirix.free.ui.ShoppingcartActivity
import org.quavirix.free.ui.base.BaFragment
import org.quavirix.free.util.EmptyViewUtil
import org.quavirix.free.util.SmartRefreshUtil
import org.quavirix.free.viewmodel.OrderViewModel
import org.quavirix.free.widget.ReasonPopup

class OrderFragment : BaFragment(), OnRefreshLoadMoreListener, OrderCallBack {

    companion object {

        /**
         * Key that newInstance writes and initView reads; sharing the constant keeps the two sides
         * in step.
         */
        private const val statusValue = "order status"

        fun newInstance(status: Int): OrderFragment {
            val bundle = Bundle()
            bundle.putInt(statusValue, status)
            val fragment = OrderFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The observers read this only when a reply arrives, so it must still point at the row the
     * request was made for.
     */
    var tagPosition = 0
    private val viewModel: OrderViewModel by lazy {
        ViewModelProvider(this).get(OrderViewModel::class.java)
    }
    /**
     * Stays -1 until initView reads the arguments, and is passed unchanged to every orderList
     * call.
     */
    private var orderStatus = -1
    private lateinit var binding: MaFragmentOrderBinding
    /**
     * Makes the first-visible load run once; it is cleared only when the delayed request actually
     * starts.
     */
    private var tagFirst = true
    /**
     * Holds what SmartRefreshUtil returns. If it returns 3, the next load-more asks for page 4.
     */
    private var tagPage = 1

    private lateinit var mAdapter: OrderAdapter
    override fun getLayoutId() = R.layout.ma_fragment_order

    override fun initData() {
        super.initData()
        viewModel.orderListLiveData.observe(this, {
            dialog.cancel()
            val orderBean = it?.data
            // A non-empty page goes to SmartRefreshUtil together with the reply's pageNum,
            // pageSize and total, and its return value becomes tagPage.
            if (!orderBean?.list.isNullOrEmpty()) {
                tagPage = SmartRefreshUtil.refreshOrLoadData(
                    binding.orderRefresh,
                    mAdapter,
                    it?.data!!.list,
                    it.data!!.pageNum,
                    it.data!!.pageSize,
                    it.data!!.total
                )
                return@observe
            }
            // An empty reply when rows or an empty view are already shown only stops paging: past
            // page 1 it marks no more data, and on page 1 it turns load-more off.
            if (!mAdapter.data.isNullOrEmpty() || mAdapter.emptyLayout != null) {
                val isFirst = it?.data?.pageNum == 1
                if (!isFirst) {
                    binding.orderRefresh.finishLoadMoreWithNoMoreData()
                } else {
                    binding.orderRefresh.setEnableLoadMore(false)
                }
            } else {
                // Nothing is shown yet, so the empty view is set, and tapping it reloads page 1.
                // If the payload itself is null, the server message or a fallback is also shown as
                // a toast.
                mAdapter.setEmptyView(getEmptyView("您还没有相关订单哦~"))
                if (it.data == null) {
                    ToastUtil.showShort(requireContext(), it.msg ?: "好像出了点问题..")
                }
            }
        })
        // The action observers are registered after the list observer, and each one is bound to
        // this fragment's lifecycle.
        observeOrder()
    }

    /**
     * Registered as a property initializer, so it exists before the fragment starts, as the
     * Activity Result API requires. A result with no intent is ignored.
     */
    private val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        val resultCode = it.resultCode
        val intent = it.data
        if (intent != null) {
            when (resultCode) {
                // 已删除,移除
                ConstantMa.ResultCode.DELETE_ORDER_CODE -> {
                    // -1 means the extra is missing. Otherwise only the first row with a matching
                    // id is removed.
                    val orderId = intent.getIntExtra("order id", -1)
                    if (orderId != -1) {
                        for (m in mAdapter.data) {
                            if (m.id == orderId) {
                                mAdapter.remove(m)
                                break
                            }
                        }
                    }
                }
                // 退货退款对订单影响
                ConstantMa.ResultCode.UPDATE_ORDER_CODE -> {
                    val orderId = intent.getIntExtra("order id", -1)
                    val status = intent.getIntExtra("order status", -1)
                    if (orderId != -1 && status != -1) {
                        // Unlike the delete branch, this updates every row with a matching id and
                        // redraws each one.
                        for ((index, m) in mAdapter.data.withIndex()) {
                            if (m.id == orderId) {
                                m.orderStatus = status
                                mAdapter.notifyItemChanged(index)
                            }
                        }
                    }
                }
                else -> {}
            }
        }
    }

    override fun initView(view: View) {
        super.initView(view)

        dialog.setCancelable(true)
        binding = MaFragmentOrderBinding.bind(view)
        // Both pull gestures start disabled. The listener is attached now so onRefresh and
        // onLoadMore fire once the gestures are enabled.
        binding.orderRefresh.setEnableRefresh(false)
        binding.orderRefresh.setEnableLoadMore(false)
        binding.orderRefresh.setOnRefreshLoadMoreListener(this)
        binding.orderRefresh.setEnableAutoLoadMore(true)
        binding.orderRefresh.setEnableLoadMoreWhenContentNotFull(true)

        // If arguments exist but lack the key, Bundle.getInt gives 0, not -1.
        orderStatus = arguments?.getInt(statusValue) ?: -1
        binding.orderRec.layoutManager = LinearLayoutManager(requireContext())
        // Starts empty. The list observer fills it.
        mAdapter = OrderAdapter(arrayListOf())
        binding.orderRec.adapter = mAdapter

        // item操作回调
        mAdapter.onItemCallBack { it ->
            val bundle = Bundle()
            // The detail screen is opened through the launcher so that its delete and update
            // results reach the handler above.
            bundle.putInt("order id", it)
            Intent(requireContext(), OrderDetailActivity::class.java).apply {
                this.putExtras(bundle)
                launcher.launch(this)
            }
        }

        // 设置订单操作监听回调
        mAdapter.addOrderCallBack(this)
    }

    private fun getEmptyView(emptyHint: String): View {
        // A tap on the empty view plays a scale animation on the tapped view and requests page 1
        // again, without showing the dialog.
        return EmptyViewUtil.setEmptyView(requireContext(), R.mipmap.ma_icon_no_order, emptyHint) {
            AnimationUtil.scaleAnimation(it)
            // 重新获取订单列表
            viewModel.orderList(1, orderStatus)
        }
    }

    /**
     * Each observer cancels the dialog first. A reply whose data is true changes the row at
     * tagPosition. Any other reply, including null, shows the message or a fallback as a toast.
     */
    private fun observeOrder() {
        // 取消订单
        viewModel.cancelOrderLiveData.observe(this, {
            dialog.cancel()
            val bean = it?.data
            if (bean == true) {
                // A cancelled order stays in the list, and only its status changes to CANCEL.
                mAdapter.data[tagPosition].orderStatus =
                    ParamsEnum.OrderStatus.CANCEL.type
                mAdapter.notifyItemChanged(tagPosition)
            } else {
                ToastUtil.showShort(requireContext(), it?.msg ?: "请稍后重试")
            }
        })

        // 删除订单
        viewModel.deleteOrderLiveData.observe(this, {
            dialog.cancel()
            val bean = it?.data
            if (bean == true) {
                // removeAt moves the later rows up by one.
                mAdapter.removeAt(tagPosition)
            } else {
                ToastUtil.showShort(requireContext(), it?.msg ?: "请稍后重试")
            }
        })

        // 确认收货
        viewModel.sureOrderLiveData.observe(this, {
            dialog.cancel()
            val bean = it?.data
            if (bean == true) {
                mAdapter.data[tagPosition].orderStatus =
                    ParamsEnum.OrderStatus.BE_FEEDBACK.type
                mAdapter.notifyItemChanged(tagPosition)
            } else {
                ToastUtil.showShort(requireContext(), it?.msg ?: "请稍后再试")
            }
        })
    }

    /**
     * 选择取消订单原因提示
     */
    private fun showReasonPop() {
        // The popup is destroyed when it is dismissed, so each cancel builds a new one.
        val cancelPopup = XPopup.Builder(requireContext()).isDestroyOnDismiss(true).asCustom(ReasonPopup(requireContext())) as ReasonPopup
        // 延迟设置原因选择回调
        val handler = Handler(Looper.getMainLooper())
        // The selection callback is attached a moment after show is called. Choosing a reason
        // sends a cancel request with updateType 1, the chosen cart flag and the reason, then
        // dismisses the popup.
        handler.postDelayed({
            cancelPopup.selectedCallBack { isAddCart: Int, reason: Int ->
                val param = OrderOperateParams().apply {
                    // The id is read from the row at tagPosition when the reason is picked, not
                    // from the order passed to cancelOrder.
                    this.id = mAdapter.data[tagPosition].id
                    this.updateType = 1
                    this.isAddCart = isAddCart
                    this.remarks = reason
                    this.orderStatus = ParamsEnum.OrderStatus.CANCEL.type
                }
                dialog.show()
                viewModel.orderManagerObserve(ParamsEnum.OrderStatus.CANCEL.type, param)
                cancelPopup.dismiss()
            }
        }, 13)
        cancelPopup.show()
    }

    override fun cancelOrder(order: OrderItemBean, position: Int) {
        tagPosition = position
        // 弹出框提示
        showReasonPop()
    }

    override fun checkLogistics(order: OrderItemBean, position: Int) {
        tagPosition = position
        context ?: return
        Intent(context, LogisticsActivity::class.java).apply {
            // A null orderNo is replaced by -1.
            this.putExtra("order num", order.orderNo ?: -1)
            this.putExtra("order id", order.id)
            startActivity(this)
        }
    }

    /**
     * tagPosition is set only after the user confirms, so closing the popup leaves it unchanged.
     * The request uses updateType 2, and a true reply moves the row to BE_FEEDBACK.
     */
    override fun confirm(order: OrderItemBean, position: Int) {
        XPopup.Builder(requireContext()).asConfirm(
            "提示",
            requireContext().getString(R.string.str_order_sure) + "？"
        ) {
            tagPosition = position
            val param = OrderOperateParams().apply {
                this.id = order.id
                this.updateType = 2
                this.orderStatus = ParamsEnum.OrderStatus.BE_FEEDBACK.type
            }
            dialog.show()
            viewModel.orderManagerObserve(ParamsEnum.OrderStatus.BE_FEEDBACK.type, param)
        }.show()
    }

    /**
     * As with confirm, the position is stored only after confirmation. The delete request sends
     * just the order id, and a true reply removes the row.
     */
    override fun deleteOrder(order: OrderItemBean, position: Int) {
        XPopup.Builder(requireContext()).asConfirm("提示", "是否删除订单？") {
            tagPosition = position
            dialog.show()
            viewModel.orderDelete(order.id)
        }.show()
    }

    override fun feedBack(order: OrderItemBean, position: Int) {
        tagPosition = position
        val bundle = Bundle().apply {
            this.putInt("order id", order.id)
        }
        // Opened with startActivity rather than the launcher, so this screen's result never
        // reaches the launcher handler.
        Intent(context, OrderFeedActivity::class.java).apply {
            this.putExtras(bundle)
            startActivity(this)
        }
    }

    override fun feedDetail(order: OrderItemBean, position: Int) {
        val bundle = Bundle().apply {
            this.putInt("order id", order.id)
        }
        Intent(context, FeedDetailActivity::class.java).apply {
            this.putExtras(bundle)
            startActivity(this)
        }
    }

    override fun reBuy(order: OrderItemBean, position: Int) {
        tagPosition = position
        // No cart entries does nothing. One entry opens the goods detail screen for that entry's
        // id. Two or more open the shopping cart screen with no extras.
        if (order.carts.size == 0) {
            return
        } else if (order.carts.size == 1) {
            Intent(requireContext(), GoodsDetailActivity::class.java).apply {
                this.putExtra("goods id", order.carts[0].id)
                startActivity(this)
            }
        } else {
            Intent(context, ShoppingcartActivity::class.java).apply {
                startActivity(this)
            }
        }
    }

    /**
     * A pull-to-refresh always restarts from page 1 with the fragment's status.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        viewModel.orderList(1, orderStatus)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        viewModel.orderList(tagPage + 1, orderStatus)
    }

    /**
     * On the first visible event the dialog is shown right away, and page 1 is requested 600 ms
     * later.
     */
    override fun onVisibleChange(isVisible: Boolean) {
        super.onVisibleChange(isVisible)
        if (isVisible && tagFirst) {
            dialog.show()
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed({
                if (isVisible) {
                    viewModel.orderList(1, orderStatus)
                    tagFirst = false
                }
            }, 600)
        }
    }

    /**
     * Lets other code reload page 1. Unlike the first load, it does not show the dialog.
     */
    fun refresh() {
        viewModel.orderList(1, orderStatus)
    }

}
