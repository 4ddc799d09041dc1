/*
 * Fetches a paged subscription list and a subscription detail, and submits add and reset requests,
 * each through MaRepository. Every success and failure handler posts the full response envelope to
 * the LiveData tied to its request, so observers read the outcome from the envelope itself. No
 * handler calls its superclass method. Results are nullable on success.
 */
package org.quavirix.free.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.base.network.BaseGson
import com.lorrefen.common.net.DLObserver

import org.quavirix.free.json.GoodsSubGson
import org.quavirix.free.json.SubscribeDetailGson
import org.quavirix.free.net.MaRepository
import org.quavirix.free.net.params.SubscribeParams

class GoodsSubViewModel : ViewModel() {
    val listLiveData: MutableLiveData<BaseGson<GoodsSubGson>> by lazy {
        MutableLiveData<BaseGson<GoodsSubGson>>()
    }

    val detailLiveData: MutableLiveData<BaseGson<SubscribeDetailGson>> by lazy {
        MutableLiveData<BaseGson<SubscribeDetailGson>>()
    }

    /**
     * addSubLiveData and resetLiveData are separate, so an observer cannot mistake an add reply
     * for a reset reply.
     */
    val addSubLiveData: MutableLiveData<BaseGson<Boolean>> by lazy {
        MutableLiveData<BaseGson<Boolean>>()
    }

    val resetLiveData: MutableLiveData<BaseGson<Boolean>> by lazy {
        MutableLiveData<BaseGson<Boolean>>()
    }

    fun getSubList(page: Int) {
        // The page size is fixed at 10 here; only the page number comes from the caller.
        MaRepository.goodsSubListRepos(page, 10, object : DLObserver<GoodsSubGson>() {
            override fun onSuccess(result: GoodsSubGson?, response: BaseGson<GoodsSubGson>) {
                listLiveData.postValue(response)
            }

            override fun onFailure(e: Throwable?, response: BaseGson<GoodsSubGson>) {
                listLiveData.postValue(response)
            }
        })
    }

    /**
     * No identifier is sent from this class, and the reply is posted whole to detailLiveData.
     */
    fun getSubDetail() {
        MaRepository.subDetailRepos(object : DLObserver<SubscribeDetailGson>() {
            override fun onSuccess(result: SubscribeDetailGson?, response: BaseGson<SubscribeDetailGson>) {
                // Both branches post the envelope, so a success with a null result still reaches
                // observers.
                detailLiveData.postValue(response)
            }

            override fun onFailure(e: Throwable?, response: BaseGson<SubscribeDetailGson>) {
                detailLiveData.postValue(response)
            }
        })
    }

    fun addSubscribe(params: SubscribeParams) {
        MaRepository.subAddRepos(params, object : DLObserver<Boolean>() {
            override fun onSuccess(result: Boolean?, response: BaseGson<Boolean>) {
                addSubLiveData.postValue(response)
            }

            override fun onFailure(e: Throwable?, response: BaseGson<Boolean>) {
                addSubLiveData.postValue(response)
            }
        })
    }

    /**
     * Reset takes a SubscribeDetailGson, the same type detailLiveData carries, so a detail already
     * fetched by getSubDetail can be passed back in.
     */
    fun resetSubscribe(params: SubscribeDetailGson) {
        MaRepository.subResetRepos(params, object : DLObserver<Boolean>() {
            override fun onSuccess(result: Boolean?, response: BaseGson<Boolean>) {
                resetLiveData.postValue(response)
            }

            override fun onFailure(e: Throwable?, response: BaseGson<Boolean>) {
                resetLiveData.postValue(response)
            }
        })
    }
}
