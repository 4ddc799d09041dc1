/*
 * Wraps remote calls about recommenders and goods recommendation in a ViewModel, so screens
 * observe results through LiveData instead of callbacks. Each public method starts a request
 * through MaRepository with a DLObserver. Both the success and failure callbacks post into one
 * LiveData, so an observer gets one value per request whichever way it ends. Some methods post
 * only the payload, others the whole BaseGson. recommendApplyBooleanLiveData is written by two
 * methods, so its observers receive the answers of both.
 */
package org.quavirix.free.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.base.network.BaseGson
import com.lorrefen.common.net.DLObserver
import org.quavirix.free.json.RecommendGson
import org.quavirix.free.net.MaRepository

class RecommendViewModel : ViewModel() {

    /**
     * 获取个人推荐人
     */
    val mineRecommendLiveData by lazy { MutableLiveData<RecommendGson>() }

    fun mineRecommend() {
        MaRepository.mineRecommendRepos(object : DLObserver<RecommendGson>() {
            override fun onSuccess(result: RecommendGson?, response: BaseGson<RecommendGson>) {
                // postValue lets the callback run off the main thread; if two values are posted
                // before the main thread runs, only the later one is delivered.
                mineRecommendLiveData.postValue(result)
            }

            override fun onFailure(e1: Throwable?, response: BaseGson<RecommendGson>) {
                // Failure posts the response's data rather than an error, so observers handle both
                // outcomes with the same type.
                mineRecommendLiveData.postValue(response.data)
            }
        })
    }

    /**
     * 绑定推荐人
     */
    val recommendApplyLiveData by lazy { MutableLiveData<List<RecommendGson>>() }

    /**
     * This overload takes no arguments and fetches a list of recommenders; the overload below
     * sends one RecommendGson to bind.
     */
    fun recommendApply() {
        MaRepository.recommendApplyRepos(object : DLObserver<List<RecommendGson>>() {
            override fun onSuccess(result: List<RecommendGson>?, response: BaseGson<List<RecommendGson>>) {
                recommendApplyLiveData.postValue(result)
            }

            override fun onFailure(e1: Throwable?, response: BaseGson<List<RecommendGson>>) {
                recommendApplyLiveData.postValue(response.data)
            }
        })
    }

    /**
     * 绑定推荐人
     */
    val recommendApplyBooleanLiveData by lazy { MutableLiveData<BaseGson<Boolean>>() }

    fun recommendApply(recommendGson: RecommendGson) {
        MaRepository.recommendApplyRepos(recommendGson, object : DLObserver<Boolean>() {
            override fun onSuccess(result: Boolean?, response: BaseGson<Boolean>) {
                // The whole BaseGson is posted, not only the Boolean result, so the observer
                // receives the response wrapper on both outcomes.
                recommendApplyBooleanLiveData.postValue(response)
            }

            override fun onFailure(e1: Throwable?, response: BaseGson<Boolean>) {
                recommendApplyBooleanLiveData.postValue(response)
            }
        })
    }

    /**
     * 绑定推荐人
     */
    val recommendNameLiveData by lazy { MutableLiveData<BaseGson<RecommendGson>>() }


    fun recommendName(keywords: String) {
        MaRepository.recommendNameRepos(keywords, object : DLObserver<RecommendGson>() {
            override fun onSuccess(result: RecommendGson?, response: BaseGson<RecommendGson>) {
                recommendNameLiveData.postValue(response)
            }

            override fun onFailure(e1: Throwable?, response: BaseGson<RecommendGson>) {
                recommendNameLiveData.postValue(response)
            }
        })
    }

    /**
     * 绑定商品专区
     */
    val goodsRecommendNameLiveData by lazy { MutableLiveData<Boolean>() }

    fun goodsRecommendName(recommendBy: RecommendGson) {
        MaRepository.goodsRecommendNameRepos(recommendBy, object : DLObserver<Boolean>() {
            override fun onSuccess(result: Boolean?, response: BaseGson<Boolean>) {
                goodsRecommendNameLiveData.postValue(result)
            }

            override fun onFailure(e1: Throwable?, response: BaseGson<Boolean>) {
                goodsRecommendNameLiveData.postValue(response.data)
            }
        })
    }


    /**
     * 商品推荐关系
     */
    fun goodsMineRecommend(recommendGson: Int) {
        // Posts into recommendApplyBooleanLiveData, the same LiveData as
        // recommendApply(recommendGson), so its observers cannot tell from the value which of the
        // two requests answered.
        MaRepository.goodsMineRecommendRepos(recommendGson, object : DLObserver<Boolean>() {
            override fun onSuccess(result: Boolean?, response: BaseGson<Boolean>) {
                recommendApplyBooleanLiveData.postValue(response)
            }

            override fun onFailure(e1: Throwable?, response: BaseGson<Boolean>) {
                recommendApplyBooleanLiveData.postValue(response)
            }
        })
    }

}
