/*
 * Runs three circulate-point requests through MaRepository. Each request posts the full BaseGson
 * response to its own lazily created LiveData, on success and on failure alike. Observers must
 * therefore read the response to learn the outcome. The three calls share no state and need no
 * order, so each one can be triggered on its own.
 */
package org.quavirix.free.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.base.network.BaseGson
import com.lorrefen.common.net.DLObserver
import org.quavirix.free.json.CirculatePointStatusGson
import org.quavirix.free.json.GoodsCirculatePointStatusGson
import org.quavirix.free.net.MaRepository
import org.quavirix.free.net.params.AddCirculatePointParams

class CirculatePointParamsViewModel : ViewModel() {

    val circulatePointStatusLiveData: MutableLiveData<BaseGson<CirculatePointStatusGson>> by lazy {
        MutableLiveData<BaseGson<CirculatePointStatusGson>>()
    }

    /**
     * Receives the response of the add request; whether the add succeeded is read from that
     * response, not from the LiveData value.
     */
    val addCirculatePointLiveData: MutableLiveData<BaseGson<Boolean>> by lazy {
        MutableLiveData<BaseGson<Boolean>>()
    }


    val circulateStatusLiveData: MutableLiveData<BaseGson<GoodsCirculatePointStatusGson>> by lazy {
        MutableLiveData<BaseGson<GoodsCirculatePointStatusGson>>()
    }

    /**
     * Sends param as given without checking it, and posts the same kind of response from both
     * callbacks, so a failed add is still delivered as a value.
     */
    fun addCirculatePoint(param: AddCirculatePointParams) {
        MaRepository.addCirculatePointRepos(param, object : DLObserver<Boolean>() {
            override fun onFailure(e1: Throwable?, response: BaseGson<Boolean>) {
                addCirculatePointLiveData.postValue(response)
            }

            override fun onSuccess(result: Boolean?, response: BaseGson<Boolean>) {
                addCirculatePointLiveData.postValue(response)
            }
        })
    }

    /**
     * Takes no arguments; each call makes a fresh request and replaces the last posted status.
     */
    fun circulatePointStatus() {
        MaRepository.circulatePointStatusRepos(object : DLObserver<CirculatePointStatusGson>() {
            override fun onFailure(
                e1: Throwable?,
                response: BaseGson<CirculatePointStatusGson>
            ) {
                circulatePointStatusLiveData.postValue(response)
            }

            override fun onSuccess(
                result: CirculatePointStatusGson?,
                response: BaseGson<CirculatePointStatusGson>
            ) {
                circulatePointStatusLiveData.postValue(response)
            }
        })
    }

    /**
     * Reads the goods-side status through goodsCirculatePointStatusRepos and posts to
     * circulateStatusLiveData, kept apart from circulatePointStatusLiveData so the two status
     * screens do not overwrite each other.
     */
    fun circulateStatus() {
        MaRepository.goodsCirculatePointStatusRepos(object :DLObserver<GoodsCirculatePointStatusGson>(){
            override fun onFailure(
                e1: Throwable?,
                response: BaseGson<GoodsCirculatePointStatusGson>
            ) {
                circulateStatusLiveData.postValue(response)
            }

            override fun onSuccess(
                result: GoodsCirculatePointStatusGson?,
                response: BaseGson<GoodsCirculatePointStatusGson>
            ) {
                circulateStatusLiveData.postValue(response)
            }

        })
    }
}
