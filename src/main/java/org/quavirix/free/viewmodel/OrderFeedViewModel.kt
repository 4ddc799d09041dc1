/*
 * Submits feedback through MaRepository and posts the returned BaseGson to feedLiveData on both
 * failure and success, so observers read the response itself to tell the outcomes apart.
 */
package org.quavirix.free.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.base.network.BaseGson
import com.lorrefen.common.net.DLObserver
import org.quavirix.free.net.MaRepository
import org.quavirix.free.net.params.FeedBackParams

class OrderFeedViewModel : ViewModel() {

    val feedLiveData: MutableLiveData<BaseGson<Boolean>> by lazy {
        MutableLiveData<BaseGson<Boolean>>()
    }

    fun feedCommit(params:FeedBackParams) {
        MaRepository.feedCommitRepos(params,object : DLObserver<Boolean>() {

            override fun onFailure(e1: Throwable?, response: BaseGson<Boolean>) {
                // postValue lets the callback run off the main thread; observers still receive the
                // update on the main thread.
                feedLiveData.postValue(response)
            }

            override fun onSuccess(result: Boolean?, response: BaseGson<Boolean>) {
                feedLiveData.postValue(response)
            }
        })
    }

}
