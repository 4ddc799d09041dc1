/*
 * Drives the order screens: each public method starts one MaRepository request with a DLObserver
 * callback and posts the outcome to a LiveData that the UI observes. postValue is used so the
 * callback may run off the main thread, and each LiveData is created lazily on first access. Most
 * callbacks post the full BaseGson on both success and failure, so observers must read the
 * response itself to tell the two apart. Order operations share one request and are routed to a
 * LiveData by the type the caller passes in.
 */
package org.quavirix.free.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.base.network.BaseGson
import com.lorrefen.common.net.DLObserver
import org.quavirix.free.ParamsEnum
import org.quavirix.free.json.LogisticsDetailGson
import org.quavirix.free.json.OrderBean
import org.quavirix.free.json.OrderDetailBean
import org.quavirix.free.net.MaRepository
import org.quavirix.free.net.params.OrderOperateParams

class OrderViewModel : ViewModel() {

    /**
     * 订单列表
     */
    val orderListLiveData by lazy { MutableLiveData<BaseGson<OrderBean>>() }

    /**
     * 订单详情
     */
    val detailLiveData by lazy { MutableLiveData<OrderDetailBean>() }

    /**
     * 重置广告
     */
    val resetAdsLiveData by lazy { MutableLiveData<BaseGson<Boolean>>() }

    /**
     * 取消
     */
    val cancelOrderLiveData by lazy { MutableLiveData<BaseGson<Boolean>>() }

    /**
     * 删除
     */
    val deleteOrderLiveData by lazy { MutableLiveData<BaseGson<Boolean>>() }

    /**
     * 确认收货
     */
    val sureOrderLiveData by lazy { MutableLiveData<BaseGson<Boolean>>() }

    val logisticsDetails by lazy { MutableLiveData<BaseGson<LogisticsDetailGson>>() }


    /**
     * 响应结果
     */
    private fun observeTypeLiveData(type: Int, response: BaseGson<Boolean>) {
        // Only the three listed types reach a LiveData. Any other type is dropped without posting,
        // so its caller never hears back.
        when (type) {
            ParamsEnum.OrderStatus.UPDATE_ADS.type -> {
                resetAdsLiveData.postValue(response)
            }
            ParamsEnum.OrderStatus.BE_FEEDBACK.type -> {//确认收货
                sureOrderLiveData.postValue(response)
            }
            ParamsEnum.OrderStatus.CANCEL.type -> {//取消订单
                cancelOrderLiveData.postValue(response)
            }
        }
    }

    fun getOrderDetail(orderId: Int) {
        // Unlike the other requests, detail posts only the body: result on success and
        // response.data on failure. An observer therefore gets an OrderDetailBean that may be null
        // and cannot see the error message.
        MaRepository.orderDetailRepos(orderId, object : DLObserver<OrderDetailBean>() {
            override fun onSuccess(result: OrderDetailBean?, response: BaseGson<OrderDetailBean>) {
                detailLiveData.postValue(result)
            }

            override fun onFailure(e: Throwable?, response: BaseGson<OrderDetailBean>) {
                detailLiveData.postValue(response.data)
            }
        })
    }


    fun orderDelete(orderId: Int) {
        MaRepository.orderDeleteRepos(orderId, object : DLObserver<Boolean>() {
            override fun onSuccess(result: Boolean?, response: BaseGson<Boolean>) {
                deleteOrderLiveData.postValue(response)
            }

            override fun onFailure(e: Throwable?, response: BaseGson<Boolean>) {
                deleteOrderLiveData.postValue(response)
            }
        })
    }

    /**
     * 订单列表
     */
    fun orderList(page: Int, status: Int) {
        // Page size is fixed at 10, and the caller supplies page and status. Each response
        // replaces the previous value rather than appending to it, so paging must be merged by the
        // observer.
        MaRepository.orderListRepos(page, 10, status, object : DLObserver<OrderBean>() {
            override fun onSuccess(result: OrderBean?, response: BaseGson<OrderBean>) {
                orderListLiveData.postValue(response)
            }

            override fun onFailure(e: Throwable?, response: BaseGson<OrderBean>) {
                orderListLiveData.postValue(response)
            }
        })
    }


    /**
     * 订单操作，结果按 type 分发
     */
    fun orderManagerObserve(type: Int, params: OrderOperateParams) {
        // The callback captures type and uses it only afterwards to pick the LiveData. It is not
        // sent with params.
        MaRepository.orderOperateRepos(params, object : DLObserver<Boolean>() {
            override fun onSuccess(result: Boolean?, response: BaseGson<Boolean>) {
                observeTypeLiveData(type, response)
            }

            override fun onFailure(e: Throwable?, response: BaseGson<Boolean>) {
                observeTypeLiveData(type, response)
            }
        })
    }

    fun getLogisticsDetails(orderId: Int) {
        MaRepository.logisticsDetailsRepos(orderId, object : DLObserver<LogisticsDetailGson>() {
            // Here result is declared non-null. Unlike the other observers in this class,
            // super.onSuccess runs before the response is posted.
            override fun onSuccess(result: LogisticsDetailGson, response: BaseGson<LogisticsDetailGson>) {
                super.onSuccess(result, response)
                logisticsDetails.postValue(response)
            }

            override fun onFailure(e: Throwable?, response: BaseGson<LogisticsDetailGson>) {
                logisticsDetails.postValue(response)
            }
        })
    }
}
