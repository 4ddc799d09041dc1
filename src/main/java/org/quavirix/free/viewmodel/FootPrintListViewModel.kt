/*
 * Loads one page of footprint entries, ten per request, and publishes it on footPrintListData. On
 * success it posts the parsed result, and on failure it posts the data carried by the failed
 * response.
 */
package org.quavirix.free.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.base.network.BaseGson
import com.lorrefen.common.net.DLObserver
import org.quavirix.free.json.GoodsTimeListGson
import org.quavirix.free.net.MaRepository

class FootPrintListViewModel : ViewModel() {

    val footPrintListData by lazy { MutableLiveData<GoodsTimeListGson>() }

    fun footPrintList(page: Int) {
        MaRepository.footPrintListRepos(page, 10, object : DLObserver<GoodsTimeListGson>() {
            override fun onSuccess(result: GoodsTimeListGson, response: BaseGson<GoodsTimeListGson>) {
                super.onSuccess(result, response)
                footPrintListData.postValue(result)
            }

            override fun onFailure(e: Throwable?, response: BaseGson<GoodsTimeListGson>) {
                // The DLObserver base handling runs before the fallback value is posted, the same
                // order used in onSuccess.
                super.onFailure(e, response)
                footPrintListData.postValue(response.data)
            }

        })
    }
}
