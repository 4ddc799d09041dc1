/*
 * Fetches dictionary entries by code and fans them out to one LiveData per dictionary kind.
 * seriesSearchList sends the code to the repository. Both callbacks pass that code and the
 * returned list to postValue, which picks the target LiveData by matching the code against the
 * ParamsEnum.DictReason dict codes.
 */
package org.quavirix.free.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.base.network.BaseGson
import com.lorrefen.common.net.DLObserver
import com.lorrefen.common.net.json.DictBean
import org.quavirix.free.ParamsEnum
import org.quavirix.free.net.MaRepository

class DictDetailViewModel : ViewModel() {
    val baseLiveData by lazy { MutableLiveData<List<DictBean>>() }
    val seriesListLiveData by lazy { MutableLiveData<List<DictBean>>() }
    val issuListLiveData by lazy { MutableLiveData<List<DictBean>>() }
    val packListLiveData by lazy { MutableLiveData<List<DictBean>>() }
    val logisticsLiveData by lazy { MutableLiveData<List<DictBean>>() }
    val knowMethodLiveData by lazy { MutableLiveData<List<DictBean>>() }//认识途径
    val goodsUnitLiveData by lazy { MutableLiveData<List<DictBean>>() }

    /**
     * Compares the codes in order and posts only to the first match, so a code that matches none
     * of them is dropped and no LiveData changes. Example: the SUBCOUNT code lands in
     * baseLiveData, not in a LiveData named after it.
     */
    private fun postValue(code: String, data: List<DictBean>?) {
        if (code == ParamsEnum.DictReason.SERIES.dictCode) {
            seriesListLiveData.postValue(data)
        } else if (code == ParamsEnum.DictReason.ISSU_METHOD.dictCode) {
            issuListLiveData.postValue(data)
        } else if (code == ParamsEnum.DictReason.PACK_METHOD.dictCode) {
            packListLiveData.postValue(data)
        } else if (code == ParamsEnum.DictReason.LOGISTICS.dictCode) {
            logisticsLiveData.postValue(data)
        } else if (code == ParamsEnum.DictReason.SUBCOUNT.dictCode) {
            baseLiveData.postValue(data)
        } else if (code == ParamsEnum.DictReason.KNOWMETHOD.dictCode) {
            knowMethodLiveData.postValue(data)
        } else if (code == ParamsEnum.DictReason.UNIT.dictCode) {
            goodsUnitLiveData.postValue(data)
        }
    }

    /**
     * Accepts any dictionary code, not just the series one. Each callback captures the requested
     * code, so the answer is routed by what was asked for even when several requests are in
     * flight.
     */
    fun seriesSearchList(code: String) {

        MaRepository.dictDetailRepos(code, object : DLObserver<List<DictBean>>() {
            override fun onSuccess(result: List<DictBean>?, response: BaseGson<List<DictBean>>) {
                postValue(code, result)
            }

            override fun onFailure(e: Throwable?, response: BaseGson<List<DictBean>>) {
                postValue(code, response.data)
            }
        })

    }
}
