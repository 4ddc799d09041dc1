/*
 * Fetches the dictionary entries for a code from app/goods/dict/detail and passes the DictBean
 * list to a BaseObserver. RetrofitManager.setSubscribe connects the service's Observable to that
 * observer.
 */
package com.lorrefen.mine.net

import com.base.network.BaseGson
import com.base.network.net.BaseObserver
import com.base.network.net.RetrofitManager
import com.lorrefen.common.net.HttpApi
import com.lorrefen.mine.net.json.DictBean
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.GET
import retrofit2.http.Query

object MineRepository {

    interface MineService {
        /**
         * 字典详情
         */
        @GET("app/goods/dict/detail")
        fun dictDetail(@Query("dictCode") dictCode: String): Observable<BaseGson<List<DictBean>>>
    }

    /**
     * A getter, so RetrofitManager.create runs on every access rather than once.
     */
    private val mineService
        get() = RetrofitManager.create(HttpApi.TOTAL_BASE_URL, MineService::class.java)

    /*字典详情，如主体类型 bodyType*/
    fun dictDetail(code: String, observer: BaseObserver<List<DictBean>>) {
        RetrofitManager.setSubscribe(mineService.dictDetail(code), observer)
    }
}
