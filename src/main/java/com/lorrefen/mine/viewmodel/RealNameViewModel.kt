/*
 * Uploads two ID-card images in parallel and then submits identity data, or loads the saved
 * identity detail. Each result, including a failed one, is delivered as a BaseGson to one of three
 * LiveData fields. realCommitIdentify runs inside uploadScope on the main thread and shows a
 * progress dialog while it works. onCleared cancels that scope, so unfinished uploads stop when
 * the ViewModel is cleared.
 */
package com.lorrefen.mine.viewmodel

import android.app.ProgressDialog
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.base.network.BaseGson
import com.base.util.ToastUtil
import com.lorrefen.common.net.DLObserver
import com.lorrefen.common.net.HttpApi
import com.lorrefen.common.net.Repository
import com.lorrefen.common.net.json.IdentifyDetailBean
import com.lorrefen.common.net.params.IdentifyParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class RealNameViewModel : ViewModel() {
    /**
     * The Main dispatcher lets dialog.show and the direct LiveData.value writes below run on the
     * UI thread. The scope's own Job is what onCleared cancels.
     */
    private val uploadScope = CoroutineScope(Dispatchers.Main + Job())

    override fun onCleared() {
        super.onCleared()
        uploadScope.cancel()
    }

    /**
     * Receives add results and the local upload-failure messages. Update results go to
     * realUpdateLiveData instead.
     */
    val realLiveData : MutableLiveData<BaseGson<Boolean>> by lazy { MutableLiveData() }
    val detailLiveData : MutableLiveData<BaseGson<IdentifyDetailBean>> by lazy { MutableLiveData() }
    val realUpdateLiveData : MutableLiveData<BaseGson<Boolean>> by lazy { MutableLiveData() }


    /**
     * Success and failure both post the whole response, so observers must check the BaseGson
     * fields themselves to tell them apart.
     */
    fun loadIdentifyDetail() {
        Repository.userIdentifyDetail(object : DLObserver<IdentifyDetailBean>() {
            override fun onSuccess(result: IdentifyDetailBean?, response: BaseGson<IdentifyDetailBean>) {
                detailLiveData.postValue(response)
            }

            override fun onFailure(e: Throwable?, response: BaseGson<IdentifyDetailBean>) {
                detailLiveData.postValue(response)
            }

        })
    }

    fun realCommitIdentify(
        mContext: Context,
        zFilePath: String,
        fFilePath: String,
        params: IdentifyParams
    ){
        // The dialog is built on the caller's Context. Each return path of the coroutine below
        // cancels it.
        val dialog = ProgressDialog(mContext)
        uploadScope.launch{
            dialog.show()
            // Paths already on the image server are reduced to their key instead of being uploaded again
            val zAsync = async {
                // For example, a path equal to IMG_URL + "a.jpg" becomes "a.jpg". replace removes
                // every occurrence of the prefix, not just a leading one.
                if(zFilePath.contains(HttpApi.IMG_URL)) {
                    zFilePath.replace(HttpApi.IMG_URL,"")
                } else {
                    // Any message this call reports is shown as a toast. If the call returns null,
                    // the safe cast gives a null key, which the check below treats as a failed
                    // upload.
                    val oos = Repository.uploadFile(
                        mContext,
                        zFilePath
                    ) { msg: String ->
                        ToastUtil.showShort(mContext, msg)
                    }
                    (oos as PutObjectRequest?)?.objectKey
                }
            }
            // Both async blocks start at once, so the two images upload concurrently.
            val fAsync = async {
                if(fFilePath.contains(HttpApi.IMG_URL)) {
                    fFilePath.replace(HttpApi.IMG_URL,"")
                } else {
                    val oos = Repository.uploadFile(
                        mContext,
                        fFilePath
                    ) { msg: String ->
                        ToastUtil.showShort(mContext, msg)
                    }
                    (oos as PutObjectRequest?)?.objectKey
                }

            }
            // The first image is checked first. If both uploads fail, only the first image's
            // message reaches realLiveData.
            val zPath = zAsync.await()
            val fPath = fAsync.await()
            if(zPath.isNullOrEmpty()){
                // These results are built locally with null data, so observers see them as
                // failures without any request being sent.
                val gson = BaseGson<Boolean>()
                gson.msg = "身份证文字面上传失败.."
                gson.data = null
                realLiveData.value = gson
                dialog.cancel()
                return@launch
            }
            if (fPath.isNullOrEmpty()) {
                val gson = BaseGson<Boolean>()
                gson.msg = "身份证国徽面上传失败.."
                gson.data = null
                realLiveData.value = gson
                dialog.cancel()
                return@launch
            }

            // The server keys are written into the caller's params object, which mutates it.
            params.cardImgZ = zPath
            params.cardImgF = fPath
            // A non-null id means an existing record, so the update request is sent and its result
            // goes to realUpdateLiveData.
            if(params.id != null) {
                Repository.userIdentifyUpdate(params,object : DLObserver<Boolean>(){
                    override fun onSuccess(
                        result: Boolean?,
                        response: BaseGson<Boolean>
                    ) {
                        realUpdateLiveData.postValue(response)
                        dialog.cancel()
                    }
                    override fun onFailure(
                        e: Throwable?,
                        response: BaseGson<Boolean>
                    ) {
                        dialog.cancel()
                        realUpdateLiveData.postValue(response)
                    }

                })
            }else {
                // With no id, a new record is added and its result goes to realLiveData, the same
                // field that receives upload failures.
                Repository.userIdentifyAdd(params,object : DLObserver<Boolean>(){
                    override fun onSuccess(
                        result: Boolean?,
                        response: BaseGson<Boolean>
                    ) {
                        realLiveData.postValue(response)
                        dialog.cancel()
                    }
                    override fun onFailure(
                        e: Throwable?,
                        response: BaseGson<Boolean>
                    ) {
                        dialog.cancel()
                        realLiveData.postValue(response)
                    }

                })
            }
        }
    }
}
