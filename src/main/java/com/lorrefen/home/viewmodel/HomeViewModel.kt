/*
 * Holds the home screen's data as four LiveData streams and fills each from its own repository
 * call. The load functions return at once, and results are posted later from the DLObserver
 * callbacks. The menu, news and notice streams receive null on failure, while the dict stream
 * receives the whole response either way. Since LiveData replays its last value, observers may
 * subscribe before or after calling load.
 */
package com.lorrefen.home.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.base.network.BaseGson
import com.lorrefen.common.cache.DLCacheUtil
import com.lorrefen.common.net.DLObserver
import com.lorrefen.common.net.Repository
import com.lorrefen.common.net.json.DictBean
import com.lorrefen.common.net.json.HomeMenuBean
import com.lorrefen.common.net.json.NewsBean

class HomeViewModel : ViewModel() {
    /**
     * 栏目数据
     * */
    val menuLiveData: MutableLiveData<HomeMenuBean?> by lazy {
        MutableLiveData<HomeMenuBean?>()
    }

    /**
     * 新闻数据
     * */
    val newsLiveData: MutableLiveData<List<NewsBean>?> by lazy {
        MutableLiveData<List<NewsBean>?>()
    }

    /**
     * 公告数据
     * */
    val noticeLiveData: MutableLiveData<List<NewsBean>?> by lazy {
        MutableLiveData<List<NewsBean>?>()
    }

    /**
     * 字典数据
     */
    val dictLiveData: MutableLiveData<BaseGson<List<DictBean>>> by lazy {
        MutableLiveData<BaseGson<List<DictBean>>>()
    }

    // 加载字典
    fun loadGoodsDict() {
        // Posts the whole response on success and failure alike, so observers must check it
        // themselves instead of relying on null.
        Repository.goodsDictRepos(
            "mallDisplayMode",
            object : DLObserver<List<DictBean>>() {

                override fun onSuccess(result: List<DictBean>?, response: BaseGson<List<DictBean>>) {
                    dictLiveData.postValue(response)
                }

                override fun onFailure(e: Throwable?, response: BaseGson<List<DictBean>>) {
                    dictLiveData.postValue(response)
                }

            })
    }

    /**
     * 获取栏目
     * */
    fun loadHomeMenu(mContext: Context?) {
        // With no context it returns without a request and posts nothing.
        if (mContext == null) return
        val map = hashMapOf<String, String>()
        map["op"] = "app_product"
        map["a"] = "lists"
        // The user id is added only when logged in, so guests request the menu without it.
        if (Repository.checkLogin()) {
            map["userId"] = DLCacheUtil.getCacheBaseUser().userId.toString()
        }
        Repository.getHomeMenu(map, object : DLObserver<HomeMenuBean>() {

            override fun onSuccess(result: HomeMenuBean?, response: BaseGson<HomeMenuBean>) {
                // A successful call with a null result also posts null, so observers cannot tell
                // it apart from a failure.
                menuLiveData.postValue(result)
            }

            override fun onFailure(e: Throwable?, response: BaseGson<HomeMenuBean>) {
                menuLiveData.postValue(null)
            }
        })
    }

    /**
     * 获取新闻
     * */
    fun loadNews() {
        Repository.getNewsList(object : DLObserver<List<NewsBean>>() {

            override fun onSuccess(result: List<NewsBean>?, response: BaseGson<List<NewsBean>>) {
                newsLiveData.postValue(result)
            }

            override fun onFailure(e: Throwable?, response: BaseGson<List<NewsBean>>) {
                newsLiveData.postValue(null)
            }
        })
    }

    /**
     * 获取公告数据
     * */
    fun loadNotice() {
        Repository.getNotice(object : DLObserver<List<NewsBean>>() {

            override fun onSuccess(result: List<NewsBean>?, response: BaseGson<List<NewsBean>>) {
                noticeLiveData.postValue(result)
            }

            override fun onFailure(e: Throwable?, response: BaseGson<List<NewsBean>>) {
                noticeLiveData.postValue(null)
            }
        })
    }

}
