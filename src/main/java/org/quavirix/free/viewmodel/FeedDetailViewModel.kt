/*
 * Loads feedback details for an order id and exposes the whole response envelope, not just its
 * payload, through feedLiveData.
 */
package org.quavirix.free.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.base.network.BaseGson
import com.lorrefen.common.net.DLObserver
import org.quavirix.free.net.MaRepository
import org.quavirix.free.net.params.FeedBackParams

/**
 * 反馈意见详情
 */

class FeedDetailViewModel : ViewModel() {
    val feedLiveData by lazy { MutableLiveData<BaseGson<FeedBackParams>>() }

    fun feedListRepos(orderId: Int) {
        MaRepository.feedDetailRepos(orderId, object : DLObserver<FeedBackParams>() {

            override fun onFailure(e: Throwable?, response: BaseGson<FeedBackParams>) {
                // Success and failure both post the full response, so observers must inspect it to
                // tell the two outcomes apart.
                feedLiveData.postValue(response)
            }

            override fun onSuccess(result: FeedBackParams?, response: BaseGson<FeedBackParams>) {
                feedLiveData.postValue(response)
            }
        })
    }
}
