/*
 * Loads dictionary entries for a code through MineRepository and exposes them as LiveData. Only
 * the body-type code is routed to a holder, so results for other codes are dropped.
 */
package com.lorrefen.mine.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.base.network.BaseGson
import com.lorrefen.common.net.DLObserver
import com.lorrefen.mine.MineEnum
import com.lorrefen.mine.net.MineRepository
import com.lorrefen.mine.net.json.DictBean

class MineDictDetailViewModel : ViewModel() {

    /**
     * For any code other than BODYTYPE's dictCode, nothing is posted.
     */
    private fun postValue(code: String, data: List<DictBean>?) {
        if (code == MineEnum.DictReason.BODYTYPE.dictCode) {
            bodyTypeLiveData.postValue(data)
        }
    }

    //主体类型
    private val mainBodyTypeLiveData by lazy { MutableLiveData<List<DictBean>>() }
    /**
     * Exposes the private holder, but as MutableLiveData, so callers can still set it.
     */
    val bodyTypeLiveData: MutableLiveData<List<DictBean>> get() = mainBodyTypeLiveData

    fun loadDictDetail(code: String) {
        MineRepository.dictDetail(code, object : DLObserver<List<DictBean>>() {
            override fun onSuccess(result: List<DictBean>?, response: BaseGson<List<DictBean>>) {
                postValue(code, result)
            }

            override fun onFailure(e: Throwable?, response: BaseGson<List<DictBean>>) {
                // On failure, response.data is posted, which may be null.
                postValue(code, response.data)
            }
        })
    }
}
