/*
 * Requests one page of order feed with a fixed page size of 10 and publishes only the Boolean
 * payload on feedLiveData.
 */
package org.quavirix.free.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.base.network.BaseGson
import com.lorrefen.common.net.DLObserver
import org.quavirix.free.net.MaRepository

class FeedListViewModel : ViewModel() {
    val feedLiveData by lazy { MutableLiveData<Boolean>() }

    fun feedListRepos(page: Int) {
        MaRepository.orderFeedRepos(page, 10, object : DLObserver<Boolean>() {

            override fun onFailure(e: Throwable?, response: BaseGson<Boolean>) {
                // Failure posts the failed response's data into the same LiveData as success, so
                // this value alone does not show which case occurred.
                feedLiveData.postValue(response.data)
            }

            override fun onSuccess(result: Boolean?, response: BaseGson<Boolean>) {
                feedLiveData.postValue(result)
            }
        })
    }
}
