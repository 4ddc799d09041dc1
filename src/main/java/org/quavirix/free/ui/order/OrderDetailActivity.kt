/*
 * Shows one order, loaded by the id passed in the starting intent, and lets the user cancel,
 * delete, confirm receipt, change the delivery address, copy the order number or open the
 * logistics and feedback screens. initData reads the id, registers observers on the view model's
 * LiveData, then requests the detail. Each action observer closes the shared progress dialog and,
 * on success, updates orderDetail and the status-dependent views in place without reloading.
 * orderDetail is the shared state: clicks are ignored until it is loaded. Leaving returns either
 * UPDATE_ORDER_CODE with the current status or, after a delete, DELETE_ORDER_CODE.
 */
package org.quavirix.free.ui.order

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ClipboardUtils
import com.lxj.xpopup.XPopup
import com.base.util.AnimationUtil
import com.base.util.OnMulClickListener
import com.base.util.ToastUtil
import com.base.widget.emptyview.EnumStatus
import java.io.Serializable
import org.quavirix.free.ConstantMa
import org.quavirix.free.ParamsEnum
import org.quavirix.free.R
import org.quavirix.free.adapter.OrderDescAdapter
import org.quavirix.free.databinding.MaActivityOrderDetailBinding
import org.quavirix.free.json.AddressBean
import org.quavirix.free.json.OrderDetailBean
import org.quavirix.free.net.params.OrderOperateParams
import org.quavirix.free.ui.AdsActivity
import org.quavirix.free.ui.LogisticsActivity
import org.quavirix.free.ui.base.BaActivity
import org.quavirix.free.viewmodel.OrderViewModel
import org.quavirix.free.widget.LinearItemDecoration
import org.quavirix.free.widget.ReasonPopup

class OrderDetailActivity : BaActivity() {
    private lateinit var binding: MaActivityOrderDetailBinding
    internal val viewModel: OrderViewModel by lazy {
        ViewModelProvider(this).get(OrderViewModel::class.java)
    }
    /**
     * -1 stands for "no id in the extras"; it is still passed to getOrderDetail unchanged.
     */
    private var orderId: Int = -1
    private lateinit var mAdapter: OrderDescAdapter

    /**
     * Stays null until the first non-null detail arrives. The !! uses in the action observers and
     * popup callback depend on the click guard in onMultiClick, since those actions can only start
     * once this is set.
     */
    var orderDetail: OrderDetailBean? = null

    /**
     * Built on the first cancel tap and kept, because it is created with
     * isDestroyOnDismiss(false). Later taps reuse the same popup and the callback attached to it.
     */
    var attachPopup: ReasonPopup? = null

    /**
     * Holds the address picked in AdsActivity until the server accepts the change; only then does
     * the resetAdsLiveData observer copy it into orderDetail.
     */
    private var tagAddressBean: AddressBean? = null

    private val launcher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        val resultCode = it.resultCode
        val intent = it.data
        // Only ADD_ADS_CODE with an "order ads" extra starts a server update; any other result
        // leaves the address unchanged.
        if (resultCode == ConstantMa.ResultCode.ADD_ADS_CODE && intent != null) {
            val serializableExtra = intent.getSerializableExtra("order ads")
            if (serializableExtra != null) {
                // The extra must be an AddressBean, or the cast throws ClassCastException.
                tagAddressBean = serializableExtra as AddressBean
                resetAddress(tagAddressBean!!.id)
            }
        }
    }

    override fun getContentView(): View {
        binding = MaActivityOrderDetailBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initView() {
        super.initView()

        // Both start hidden and keep their space. The copy link appears only for a non-empty order
        // number, and initAdsTxt decides the revise link.
        binding.reviseAdsTxt.visibility = View.INVISIBLE
        binding.copyOrderNumTxt.visibility = View.INVISIBLE
        binding.reviseAdsTxt.setOnClickListener(this)
        binding.copyOrderNumTxt.setOnClickListener(this)

        binding.orderRec.layoutManager = LinearLayoutManager(this)
        binding.orderRec.addItemDecoration(LinearItemDecoration(10))
        mAdapter = OrderDescAdapter(mutableListOf())
        binding.orderRec.adapter = mAdapter

        binding.orderCancelTxt.setOnClickListener(this)
        binding.orderClearTxt.setOnClickListener(this)
        binding.orderConfirmTxt.setOnClickListener(this)
        binding.orderCheckTxt.setOnClickListener(this)

        // Routing the toolbar's back arrow through onBackPressed makes it return the same activity
        // result as the system back key.
        binding.orderDetailBar.setLeftOnClickListener(object : OnMulClickListener() {
            override fun onMultiClick(v: View?) {
                onBackPressed()
            }
        })

    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        super.initData()

        val extras = intent.extras
        orderId = extras?.getInt("order id") ?: -1

        // The loading state stays until the detail observer replaces it with content or the
        // no-data view.
        binding.detailMulLay.showStatus(EnumStatus.LOADING)
        binding.detailMulLay.setMulRefreshListener(this)

        // A null result shows the no-data view but keeps any orderDetail loaded earlier.
        viewModel.detailLiveData.observe(this) {

            if (it == null) {
                binding.detailMulLay.showCustomView(R.mipmap.common_icon_no_data, "没有获取到订单详情哦~")
                return@observe
            }

            binding.detailMulLay.showStatus(EnumStatus.HIDE)

            this.orderDetail = it

            // initAdsTxt runs after initStatus, so its reviseAdsTxt visibility wins. For example,
            // a WAITING order with an address ends up with the link VISIBLE, even though
            // initStatus sets it to GONE.
            initStatus(it.orderStatus)

            initAdsTxt(it.orderStatus, it.address)

            // A null or empty cart leaves whatever list the adapter already holds.
            if (it.cartList.isNullOrEmpty().not()) {
                mAdapter.setList(it.cartList)
            }

            binding.orderNumTxt.text = "订单编号： ${it.orderNo ?: ""}"
            if (it.orderNo.isNullOrEmpty().not()) {
                binding.copyOrderNumTxt.visibility = View.VISIBLE
            }
            // orderTime is taken as seconds, so 1 becomes 1000 ms before formatting.
            val timeStr = TimeUtils.millis2String(it.orderTime * 1000, "yyyy-MM-dd HH:mm:ss")
            binding.orderTimeTxt.text = "订单时间： $timeStr"

            if (it.payType == null) {
                binding.orderPayTypeTxt.visibility = View.GONE
            } else {
                binding.orderPayTypeTxt.visibility = View.VISIBLE
                binding.orderPayTypeTxt.text = "支付方式： ${it.payType}"
            }

            binding.orderTotalTxt.text = "￥ ${it.goodsTotalMoney ?: "--"}"
            binding.orderFareTxt.text = "￥ ${it.freightMoney ?: "--"}"

            //实付款
            val payRel = if (it.freightMoney == null) {
                "实付款：￥ ${it.goodsTotalMoney ?: "--"}"
            } else {
                // The sum is done in BigDecimal so decimal strings add exactly: "12.50" plus "8"
                // gives 20.50. A missing goods total counts as 0 here. A non-numeric string throws
                // NumberFormatException.
                var all = (it.goodsTotalMoney ?: "0").toBigDecimal()
                all += ((it.freightMoney ?: "0").toBigDecimal())
                "实付款：￥ $all"
            }

            binding.orderReallyPayTxt.text = payRel

        }

        // On success the status changes locally with no reload. A null response or false data
        // shows the server message, or a retry message if there is none.
        viewModel.cancelOrderLiveData.observe(this) {
            dialog.cancel()
            if (it?.data != null && it.data!!) {
                initStatus(ParamsEnum.OrderStatus.CANCEL.type)
                orderDetail!!.orderStatus = ParamsEnum.OrderStatus.CANCEL.type
            } else {
                ToastUtil.showShort(mContext, it?.msg ?: "请稍后重试")
            }
        }

        viewModel.deleteOrderLiveData.observe(this) {
            dialog.cancel()
            // A successful delete leaves the screen at once through deleteOrder, handing the id
            // back to the caller.
            if (it?.data != null && it.data!!) {
                deleteOrder(orderDetail!!.orderId)
            } else {
                ToastUtil.showShort(mContext, it?.msg ?: "请稍后重试")
            }
        }

        viewModel.sureOrderLiveData.observe(this) {
            dialog.cancel()
            if (it?.data != null && it.data!!) {
                initStatus(ParamsEnum.OrderStatus.BE_FEEDBACK.type)
                orderDetail!!.orderStatus = ParamsEnum.OrderStatus.BE_FEEDBACK.type
            } else {
                ToastUtil.showShort(mContext, it?.msg ?: "请稍后重试")
            }
        }

        viewModel.resetAdsLiveData.observe(this) {
            dialog.cancel()
            if (it?.data != null && it.data!!) {
                ToastUtil.showShort(mContext, "地址更换成功")
                // The chosen address becomes part of orderDetail only here, after the server
                // confirms it, and is then redrawn.
                orderDetail!!.address = tagAddressBean
                initAdsTxt(orderDetail!!.orderStatus, tagAddressBean)
            } else {
                ToastUtil.showShort(mContext, it?.msg ?: "地址选择失败")
            }
        }

        // The request goes out only after every observer above is in place.
        viewModel.getOrderDetail(orderId)

    }

    override fun onMultiClick(v: View) {
        super.onMultiClick(v)

        // Until a detail has loaded, every button on the screen does nothing, copy included.
        if (orderDetail == null) {
            return
        }

        when (v) {
            binding.reviseAdsTxt -> {//更改地址
                AnimationUtil.scaleAnimation(v)
                val intent = Intent(mContext, AdsActivity()::class.java)
                intent.putExtra("address tag", 1)
                launcher.launch(intent)
            }

            binding.copyOrderNumTxt -> {
                orderDetail?.run {
                    if (orderNo.isNullOrEmpty().not()) {
                        // The order number is copied to the system clipboard and a short "copied"
                        // toast confirms it.
                        ClipboardUtils.copyText(orderDetail!!.orderNo)
                        ToastUtil.showShort(mContext, "已复制")
                    }
                }
            }

            binding.orderCancelTxt -> {//取消订单
                showReasonPop()
            }

            binding.orderClearTxt -> {//删除订单
                XPopup.Builder(mContext)
                    .asConfirm("提示", "是否删除订单？") {
                        dialog.show()
                        viewModel.orderDelete(orderDetail!!.orderId)
                    }.show()
            }

            binding.orderConfirmTxt -> {//确认收货、前往反馈、反馈详情
                AnimationUtil.scaleAnimation(v)
                // This button's meaning follows the status. BE_RECEIVED confirms receipt,
                // BE_FEEDBACK opens the feedback form and COMPLETE opens the feedback details. Any
                // other status does nothing.
                when (orderDetail!!.orderStatus) {
                    ParamsEnum.OrderStatus.BE_RECEIVED.type -> {//待收货
                        val params = OrderOperateParams()
                        params.id = orderDetail!!.orderId
                        // Across this screen, updateType is 1 for cancel (per the popup's
                        // comment), 2 here and 3 for an address change.
                        params.updateType = 2
                        params.orderStatus = ParamsEnum.OrderStatus.BE_FEEDBACK.type
                        dialog.show()
                        viewModel.orderManagerObserve(ParamsEnum.OrderStatus.BE_FEEDBACK.type, params)
                    }

                    ParamsEnum.OrderStatus.BE_FEEDBACK.type -> {//待反馈
                        val bundle = Bundle()
                        bundle.putInt("order id", orderDetail!!.orderId)
                        val intent = Intent(this, OrderFeedActivity::class.java)
                        intent.putExtras(bundle)
                        startActivity(intent)
                    }

                    ParamsEnum.OrderStatus.COMPLETE.type -> {//反馈详情
                        val bundle = Bundle()
                        bundle.putInt("order id", orderDetail!!.orderId)
                        val intent = Intent(this, FeedDetailActivity::class.java)
                        intent.putExtras(bundle)
                        startActivity(intent)
                    }
                }
            }

            binding.orderCheckTxt -> {//查看物流
                val intent = Intent(mContext, LogisticsActivity::class.java)
                // -1 is sent when the order has no number. The id is the one from the starting
                // intent, not orderDetail.orderId.
                intent.putExtra("order num", orderDetail?.orderNo ?: -1 as Serializable)
                intent.putExtra("order id", orderId)
                startActivity(intent)
            }

        }
    }

    override fun mulRefresh() {
        super.mulRefresh()
        // Reloads by the same id, and the detail observer redraws the whole screen.
        viewModel.getOrderDetail(orderId)
    }


    @SuppressLint("SetTextI18n")
    private fun initAdsTxt(orderStatus: Int, bean: AddressBean?) {
        // Without an address the whole block is hidden. With one, the revise link shows only for
        // WAITING or BE_CONFIRMED.
        if (bean != null) {
            binding.adsLay.visibility = View.VISIBLE
            binding.orderAdsNameTxt.text = "${bean.name ?: "未知"}  ${bean.tel}"
            binding.orderAdsConTxt.text = "${bean.areaName ?: ""} ${bean.addr ?: ""}"
            if (orderStatus == ParamsEnum.OrderStatus.WAITING.type || orderStatus == ParamsEnum.OrderStatus.BE_CONFIRMED.type) {//只有待确认、已确认情况下可修改地址
                binding.reviseAdsTxt.visibility = View.VISIBLE
            } else {
                binding.reviseAdsTxt.visibility = View.INVISIBLE
            }
        } else {
            binding.adsLay.visibility = View.GONE
        }
    }

    /**
     *订单状态处理
     */
    private fun initStatus(status: Int) {

        binding.deOrderStatus.text = ParamsEnum.OrderStatus.getStatus(status)

        // Each branch sets only some views, and those it skips keep their earlier state. After a
        // local move from BE_RECEIVED to CANCEL, for example, orderConfirmTxt keeps its
        // BE_RECEIVED visibility and text.
        when (status) {

            ParamsEnum.OrderStatus.WAITING.type -> {//待确认
                binding.orderStatusImg.setImageResource(R.mipmap.ma_img_order_waiting)
                binding.reviseAdsTxt.visibility = View.GONE
                // acLay is hidden only here and in the else branch. No branch shows it again.
                binding.acLay.visibility = View.GONE
            }

            ParamsEnum.OrderStatus.BE_RECEIVED.type -> {//待收货
                binding.orderStatusImg.setImageResource(R.mipmap.ma_img_order_be_received)
                binding.orderCancelTxt.visibility = View.GONE
                binding.orderClearTxt.visibility = View.GONE
                binding.orderCheckTxt.visibility = View.VISIBLE
                binding.orderConfirmTxt.visibility = View.VISIBLE
                binding.orderConfirmTxt.text = "确认收货"
            }

            ParamsEnum.OrderStatus.BE_FEEDBACK.type -> {//待反馈
                binding.orderStatusImg.setImageResource(R.mipmap.ma_icon_order_be_feedback)
                binding.orderCancelTxt.visibility = View.GONE
                binding.orderClearTxt.visibility = View.VISIBLE
                binding.orderCheckTxt.visibility = View.VISIBLE
                binding.orderConfirmTxt.visibility = View.VISIBLE
                binding.orderConfirmTxt.text = "前往反馈"
            }

            ParamsEnum.OrderStatus.BE_CONFIRMED.type -> {//已确认
                binding.orderStatusImg.setImageResource(R.mipmap.ma_img_order_be_sure)
                binding.reviseAdsTxt.visibility = View.VISIBLE
                binding.orderCancelTxt.visibility = View.VISIBLE
            }

            ParamsEnum.OrderStatus.COMPLETE.type -> {//已完成
                binding.orderStatusImg.setImageResource(R.mipmap.ma_img_order_complete)
                binding.orderCancelTxt.visibility = View.GONE
                binding.orderClearTxt.visibility = View.VISIBLE
                binding.orderCheckTxt.visibility = View.VISIBLE
                binding.orderConfirmTxt.visibility = View.VISIBLE
                binding.orderConfirmTxt.text = "反馈详情"
            }

            ParamsEnum.OrderStatus.CANCEL.type -> {//已取消
                binding.orderStatusImg.setImageResource(R.mipmap.ma_img_order_cancel)
                binding.reviseAdsTxt.visibility = View.INVISIBLE
                binding.orderCancelTxt.visibility = View.GONE
                binding.orderClearTxt.visibility = View.VISIBLE
                binding.orderCheckTxt.visibility = View.GONE
            }

            else -> {
                binding.orderStatusImg.setImageResource(R.mipmap.ma_img_order_waiting)
                binding.acLay.visibility = View.GONE
            }
        }

    }

    /**
     * 删除订单
     */
    private fun deleteOrder(orderId: Int) {
        val intent = Intent()
        intent.putExtra("order id", orderId)
        // The caller receives DELETE_ORDER_CODE with the deleted id and can drop the order from
        // its list.
        setResult(ConstantMa.ResultCode.DELETE_ORDER_CODE, intent)
        finish()
    }

    /**
     * 重新设置地址
     */
    private fun resetAddress(addressId: Int) {
        dialog.show()
        val params = OrderOperateParams()
        // The id used is the one from the starting intent, not orderDetail.orderId.
        params.id = orderId
        params.updateType = 3
        params.addressId = addressId
        viewModel.orderManagerObserve(ParamsEnum.OrderStatus.UPDATE_ADS.type, params)
    }

    override fun onBackPressed() {

        // A result is set only after the detail has loaded. Before that, the caller gets the
        // default result.
        if (orderDetail != null) {
            val intent = Intent()
            intent.putExtra("order id", orderDetail!!.orderId)
            intent.putExtra("order status", orderDetail!!.orderStatus)
            setResult(ConstantMa.ResultCode.UPDATE_ORDER_CODE, intent)
        }

        super.onBackPressed()
    }

    /**
     * 弹原因框
     */
    private fun showReasonPop() {
        if (attachPopup == null) {
            attachPopup = XPopup.Builder(mContext)
                .isDestroyOnDismiss(false)
                .asCustom(ReasonPopup(mContext)) as ReasonPopup

            // The selection callback is attached inside a task posted to the main looper. This
            // happens once, when the popup is first built.
            Handler(Looper.getMainLooper()).postDelayed({
                attachPopup?.selectedCallBack { isAddCart, remarks ->
                    val params = OrderOperateParams()
                    // The cancel request carries the user's choice of isAddCart and the remarks,
                    // both taken from the popup.
                    params.id = orderDetail!!.orderId
                    params.updateType = 1// 1=取消订单
                    params.isAddCart = isAddCart
                    params.remarks = remarks
                    params.orderStatus = ParamsEnum.OrderStatus.CANCEL.type
                    dialog.show()
                    viewModel.orderManagerObserve(ParamsEnum.OrderStatus.CANCEL.type, params)
                    // The popup closes after the request is sent. It is kept, not destroyed, so
                    // the next show reuses it.
                    attachPopup?.dismiss()
                }
            }, 13L)
        }

        attachPopup?.show()
    }

}
