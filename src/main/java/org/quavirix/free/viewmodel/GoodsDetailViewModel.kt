/*
 * Fetches a goods item's detail and its attribute template, and sends a collect request, all
 * through MaRepository. Each outcome goes to a LiveData of its own for the screen to observe. The
 * calls are independent and need no set order. Success and failure post to the same LiveData, so
 * observers must tell the two apart from the value they receive.
 */
package org.quavirix.free.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.base.network.BaseGson
import com.lorrefen.common.net.DLObserver

import org.quavirix.free.json.GoodsGson
import org.quavirix.free.json.GoodsTattrListGson
import org.quavirix.free.net.MaRepository

class GoodsDetailViewModel : ViewModel() {

    /**
     * Holds the whole response envelope rather than only its data, so observers can inspect it
     * after a failure as well as after a success. It is created on first access.
     */
    val goodsDetailData: MutableLiveData<BaseGson<GoodsGson>> by lazy {
        MutableLiveData<BaseGson<GoodsGson>>()
    }

    fun getGoodsInfo(id: Int) {
        MaRepository.goodsInfoRepos(id, object : DLObserver<GoodsGson>() {
            override fun onSuccess(result: GoodsGson, response: BaseGson<GoodsGson>) {
                super.onSuccess(result, response)
                goodsDetailData.postValue(response)
            }

            override fun onFailure(e: Throwable?, response: BaseGson<GoodsGson>) {
                // Unlike onSuccess, this does not call the superclass handler; the failure
                // envelope is posted unchanged.
                goodsDetailData.postValue(response)
            }
        })
    }

    val collectGoodsData: MutableLiveData<Int> by lazy {
        MutableLiveData<Int>()
    }

    fun collectGoods(goods: Int) {
        MaRepository.collectGoodsRepos(goods, object : DLObserver<Int>() {
            override fun onSuccess(result: Int, response: BaseGson<Int>) {
                super.onSuccess(result, response)
                // On success the bare result is posted, and on failure only response.data, so
                // observers of this Int receive a number and never the error itself.
                collectGoodsData.postValue(result)
            }

            override fun onFailure(e: Throwable?, response: BaseGson<Int>) {
                collectGoodsData.postValue(response.data)
            }
        })
    }

    val goodsTattrData: MutableLiveData<BaseGson<GoodsTattrListGson>> by lazy {
        MutableLiveData<BaseGson<GoodsTattrListGson>>()
    }

    /**
     * templateId selects the attribute template to fetch, and both branches post the whole
     * envelope to goodsTattrData.
     */
    fun getGoodsTattr(templateId: Int) {
        MaRepository.goodsTattrRepos(templateId, object : DLObserver<GoodsTattrListGson>() {
            override fun onSuccess(result: GoodsTattrListGson, response: BaseGson<GoodsTattrListGson>) {
                super.onSuccess(result, response)
                // postValue hands the value to the main thread, so if several replies arrive
                // before it runs, only the last one reaches observers.
                goodsTattrData.postValue(response)
            }

            override fun onFailure(e: Throwable?, response: BaseGson<GoodsTattrListGson>) {
                goodsTattrData.postValue(response)
            }
        })
    }

}
