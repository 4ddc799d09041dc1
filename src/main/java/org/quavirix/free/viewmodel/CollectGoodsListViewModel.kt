/*
 * Loads one page of goods through MaRepository.collectGoodsListRepos and publishes the outcome on
 * a single LiveData. On success it posts the parsed result, and on failure it posts whatever data
 * the failed response carries.
 */
package org.quavirix.free.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.base.network.BaseGson
import com.lorrefen.common.net.DLObserver
import org.quavirix.free.json.GoodsListGson
import org.quavirix.free.net.MaRepository

class CollectGoodsListViewModel : ViewModel() {

    val collectGoodsListData: MutableLiveData<GoodsListGson> by lazy { MutableLiveData<GoodsListGson>() }

    fun getcollectGoodsList(page: Int) {
        // Page size is fixed at 10 per request.
        MaRepository.collectGoodsListRepos(page, 10, object : DLObserver<GoodsListGson>() {
            override fun onSuccess(result: GoodsListGson, response: BaseGson<GoodsListGson>) {
                super.onSuccess(result, response)
                // postValue hands the value to the main thread, so this callback may run on any
                // thread; if several posts land before delivery, observers see only the last one.
                collectGoodsListData.postValue(result)
            }

            override fun onFailure(e: Throwable?, response: BaseGson<GoodsListGson>) {
                super.onFailure(e, response)
                collectGoodsListData.postValue(response.data)
            }
        })
    }

}
