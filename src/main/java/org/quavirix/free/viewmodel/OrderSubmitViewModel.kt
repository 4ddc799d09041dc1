/*
 * Uploads order images and submits orders, publishing each outcome as a BaseGson in LiveData.
 * commitImgToOss maps every path to an object key and then posts either the first error or all
 * keys to imgLiveData. Empty placeholders pass through, paths holding HttpApi.IMG_URL lose that
 * prefix, and local files are uploaded via Repository. The two orderSubmit overloads differ only
 * in parameter type and repository call.
 */
package org.quavirix.free.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.LogUtils
import com.base.network.BaseGson
import com.base.network.net.GsonUtil
import com.base.util.ToastUtil
import com.lorrefen.common.net.DLObserver
import com.lorrefen.common.net.HttpApi
import com.lorrefen.common.net.Repository
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.quavirix.free.net.MaRepository
import org.quavirix.free.net.params.DirectBuyParams
import org.quavirix.free.net.params.ShoppingParams

class OrderSubmitViewModel : ViewModel() {

    val orderSubmitLiveData: MutableLiveData<BaseGson<Boolean>> by lazy {
        MutableLiveData<BaseGson<Boolean>>()
    }

    /**
     * Carries either an error message with null data or the success message with the uploaded
     * object keys.
     */
    val imgLiveData: MutableLiveData<BaseGson<List<String>>> by lazy {
        MutableLiveData<BaseGson<List<String>>>()
    }

    fun commitImgToOss(mContext: Context, filePaths: List<String>) {//上传图片到oss
        // The coroutine runs on Dispatchers.Main, which is why imgLiveData is assigned through
        // value rather than postValue.
        CoroutineScope(Dispatchers.Main + SupervisorJob()).launch {
            LogUtils.d("commit--filePaths---" +  GsonUtil.toJson(filePaths))
            val deferredList = arrayListOf<Deferred<String?>>()
            filePaths.forEachIndexed { index: Int, filePath: String ->
                if (filePath.isNotEmpty() && !filePath.contains(HttpApi.IMG_URL) && !File(filePath).exists()) {
                    imgLiveData.value = BaseGson<List<String>>()
                            .apply {
                                msg = "图片${index}不存在.."
                                data = null
                            }
                    return@launch
                }
                val deferred = async {
                    when {
                        filePath.isEmpty() -> {//占位图片
                            return@async ""
                        }
                        // Already-hosted images are not uploaded again. Removing the IMG_URL
                        // prefix leaves the relative key, so IMG_URL followed by a/b.jpg gives
                        // a/b.jpg.
                        filePath.contains(HttpApi.IMG_URL) -> {
                            return@async filePath.replace(HttpApi.IMG_URL, "")
                        }
                        else -> {
                            // A null upload result or a null objectKey yields null, which becomes
                            // an empty string below and is reported as a failure. The lambda shows
                            // its string argument as a toast.
                            return@async Repository.uploadFile(mContext, filePath) {
                                ToastUtil.showShort(mContext, it)
                            }?.objectKey
                        }
                    }
                }
                deferredList.add(deferred)
            }
            // Awaiting in list order keeps index i of awaitAll aligned with filePaths[i], since
            // every path that reaches this point got exactly one deferred.
            val awaitAll = deferredList.map {
               return@map it.await() ?: ""
            }
            // The first empty result for a non-placeholder path reports its index with null data.
            awaitAll.forEachIndexed { index: Int, s: String ->
                if (s.isEmpty() && filePaths[index].isNotEmpty()) {
                    imgLiveData.value = BaseGson<List<String>>()
                            .apply {
                                msg = "图片${index}上传失败.."
                                data = null
                            }
                    return@launch
                }
            }
            imgLiveData.value = BaseGson<List<String>>()
                    .apply {
                        msg = "上传成功.."
                        // Holds one key per non-placeholder path, in input order.
                        data = awaitAll.filter { it.isNotEmpty() }
                    }
        }
    }

    /**
     * Both overloads post to the same orderSubmitLiveData, so an observer cannot tell which kind
     * of purchase produced a response.
     */
    fun orderSubmit(params: DirectBuyParams) {
        MaRepository.directBuyRepos(params, object : DLObserver<Boolean>() {

            override fun onFailure(e1: Throwable?, response: BaseGson<Boolean>) {
                orderSubmitLiveData.postValue(response)
            }

            override fun onSuccess(result: Boolean, response: BaseGson<Boolean>) {
                orderSubmitLiveData.postValue(response)
            }
        })
    }

    fun orderSubmit(params: ShoppingParams) {
        MaRepository.shoppingBuyRepos(params, object : DLObserver<Boolean>() {

            override fun onFailure(e1: Throwable?, response: BaseGson<Boolean>) {
                orderSubmitLiveData.postValue(response)
            }

            override fun onSuccess(result: Boolean, response: BaseGson<Boolean>) {
                orderSubmitLiveData.postValue(response)
            }
        })
    }


}
