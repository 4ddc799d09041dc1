/*
 * Loads the hot-search list of goods through MaRepository and exposes it in a lazily created
 * LiveData; each call to hotSearchList starts one new load.
 */
package org.quavirix.free.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.base.network.BaseGson
import com.lorrefen.common.net.DLObserver
import org.quavirix.free.json.CartGoodsGson
import org.quavirix.free.net.MaRepository

class SearchViewModel : ViewModel() {

    /**
     * 获取热搜榜单
     */
    val hotSearchListLiveData by lazy { MutableLiveData<List<CartGoodsGson>>() }

    fun hotSearchList() {
        MaRepository.hotSearchRepos(object : DLObserver<List<CartGoodsGson>>() {
            override fun onSuccess(result: List<CartGoodsGson>?, response: BaseGson<List<CartGoodsGson>>) {
                hotSearchListLiveData.postValue(result)
            }

            override fun onFailure(e1: Throwable?, response: BaseGson<List<CartGoodsGson>>) {
                // Failure also posts the response's data, so observers receive the same list type
                // on either outcome.
                hotSearchListLiveData.postValue(response.data)
            }
        })
    }

}
