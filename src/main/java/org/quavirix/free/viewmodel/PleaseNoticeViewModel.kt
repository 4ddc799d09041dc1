/*
 * Backs the notice screen's limit-release flow. applyCommit sends the release request, applyDetail
 * fetches the current application, and goodsUserPermission fetches the user's goods permission.
 * Each call posts its BaseGson to its own LiveData. Success and failure post the same response, so
 * observers check it for the result. The three calls share no state and may be made in any order.
 */
package org.quavirix.free.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.base.network.BaseGson
import com.lorrefen.common.net.DLObserver
import org.quavirix.free.json.GoodsUserPermission
import org.quavirix.free.json.LimitApplyGson
import org.quavirix.free.net.MaRepository

class PleaseNoticeViewModel : ViewModel() {

    val applyLiveData by lazy { MutableLiveData<BaseGson<Boolean>>() }

    val applyDetailLiveData by lazy { MutableLiveData<BaseGson<LimitApplyGson>>() }

    val goodsUserPermissionLiveData by lazy { MutableLiveData<BaseGson<GoodsUserPermission>>() }

    /**
     * 申请解除
     */
    fun applyCommit() {
        MaRepository.limitApplyRepos(object : DLObserver<Boolean>() {
            override fun onSuccess(result: Boolean?, response: BaseGson<Boolean>) {
                applyLiveData.postValue(response)
            }

            override fun onFailure(e: Throwable?, response: BaseGson<Boolean>) {
                applyLiveData.postValue(response)
            }
        })
    }

    /**
     * 查询申请详情
     */
    fun applyDetail() {
        MaRepository.limitApplyDetailRepos(object : DLObserver<LimitApplyGson>() {
            override fun onSuccess(result: LimitApplyGson?, response: BaseGson<LimitApplyGson>) {
                applyDetailLiveData.postValue(response)
            }

            override fun onFailure(e: Throwable?, response: BaseGson<LimitApplyGson>) {
                applyDetailLiveData.postValue(response)
            }
        })
    }

    fun goodsUserPermission(){
        MaRepository.goodsUserPermissionRepos(object : DLObserver<GoodsUserPermission>() {
            // Only onFinal is overridden, so the response is posted from that single callback,
            // after super.onFinal, instead of from separate success and failure branches.
            override fun onFinal(response: BaseGson<GoodsUserPermission>) {
                super.onFinal(response)
                goodsUserPermissionLiveData.postValue(response)
            }
        })
    }
}
