/*
 * View model for a certificate authentication screen: it submits authentication data, loads the
 * saved details and uploads two certificate images. The submit and load calls go through
 * Repository with a DLObserver. Both the success and failure callbacks post the whole response, so
 * observers read the outcome from it. Image uploads run in a main-thread scope that onCleared
 * cancels, and the result reaches imgLiveData as two image entries or as an error message with
 * null data.
 */
package com.lorrefen.mine.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.base.network.BaseGson
import com.base.util.ToastUtil
import com.base.widget.LoadingDialog
import com.lorrefen.common.net.DLObserver
import com.lorrefen.common.net.HttpApi
import com.lorrefen.common.net.Repository
import com.lorrefen.common.net.params.AuthParams
import com.lorrefen.common.net.params.ImageParams
import kotlinx.coroutines.*

class IdentifyViewModel : ViewModel() {

    // The Main dispatcher lets the coroutine set imgLiveData.value directly. The separate Job lets
    // onCleared cancel only this scope.
    private val uploadScope = CoroutineScope(Dispatchers.Main + Job())

    override fun onCleared() {
        super.onCleared()
        // Cancelling here makes a launched upload block stop at its next suspension point, before
        // it can touch the dialog or LiveData.
        uploadScope.cancel()
    }


    /**
     * 上传图片
     */
    val imgLiveData : MutableLiveData<BaseGson<MutableList<ImageParams>>> by lazy {
        MutableLiveData<BaseGson<MutableList<ImageParams>>>()
    }

    /**
     * 查询认证详情
     */
    private val catLiveData : MutableLiveData<BaseGson<AuthParams>> by lazy {
        MutableLiveData<BaseGson<AuthParams>>()
    }
    /**
     * 上传认证数据
     */
    private val commitLiveData : MutableLiveData<BaseGson<Boolean>> by lazy {
        MutableLiveData<BaseGson<Boolean>>()
    }

    /**
     * 提交认证
     */
    fun submitAuth(params: AuthParams) {
        Repository.cationAuth(params, object : DLObserver<Boolean>() {
            override fun onFailure(e1: Throwable?, response: BaseGson<Boolean>) {
                // Failures post the response too, so observers of commitLiveData must check its
                // content rather than expect only success values.
                commitLiveData.postValue(response)
            }
            override fun onSuccess(result: Boolean?, response: BaseGson<Boolean>) {
                commitLiveData.postValue(response)
            }
        })
    }

    /**
     * 上传证书图片
     */
    fun commitImgToOss(mContext : Context,zFilePath: String, fFilePath: String, dialog: LoadingDialog) {
        // Both async branches are started before either is awaited, so the awaits do not force the
        // content side to finish before the cover side begins.
        uploadScope.launch {
            //证书内容面
            val zAsync = async {
                // An empty path means no image was chosen. It yields "", and the failure checks
                // below skip it because they require a non-empty path.
                if (zFilePath.length <= 0){
                    return@async ""
                }
                // A path that is already a remote URL is not uploaded again. For example, IMG_URL
                // + "a/b.jpg" becomes "a/b.jpg".
                if (zFilePath.contains(HttpApi.IMG_URL)) return@async zFilePath.replace(HttpApi.IMG_URL,"")
                dialog.show()
                // If the upload returns null or has no objectKey, the branch yields null. The
                // lambda shows its message as a toast.
                Repository.uploadFile(mContext, zFilePath) {
                    ToastUtil.showShort(mContext, it)
                }?.objectKey
            }
            //证书封面
            val fAsync = async {
                if (fFilePath.length <= 0){
                    return@async ""
                }
                if (fFilePath.contains(HttpApi.IMG_URL)) return@async fFilePath.replace(HttpApi.IMG_URL,"")
                dialog.show()
                Repository.uploadFile(mContext, fFilePath) {
                    ToastUtil.showShort(mContext, it)
                }?.objectKey
            }

            val zImg = zAsync.await()
            val fImg = fAsync.await()

            // The content side is checked first, so if both uploads fail only its message is
            // reported.
            if (zFilePath.length > 0 && (zImg == null || zImg.isEmpty())){
                //地址不存在或为空说明图片上传失败
                imgLiveData.value = BaseGson<MutableList<ImageParams>>().apply {
                    msg = "证书内容面上传失败.."
                    data = null
                }
                dialog.cancel()
                return@launch
            }
            if (fFilePath.length > 0 && (fImg == null || fImg.isEmpty())){
                //地址不存在或为空说明图片上传失败
                imgLiveData.value = BaseGson<MutableList<ImageParams>>().apply {
                    msg = "证书封面上传失败.."
                    data = null
                }
                dialog.cancel()
                return@launch
            }
            dialog.cancel()
            imgLiveData.value = BaseGson<MutableList<ImageParams>>().apply {
                // Index 0 holds the content side and index 1 the cover. An unchosen side still
                // gets an entry with imgUrl "".
                data = mutableListOf<ImageParams>().apply {
                    val zP = ImageParams().apply {
                        imgUrl = zImg
                    }
                    add(zP)
                    val fP = ImageParams().apply {
                        imgUrl = fImg
                    }
                    add(fP)
                }
            }
        }
    }

    /**
     * 加载认证内容
     */
    fun loadAuthDetail() {
        Repository.cationAuthDetail(object : DLObserver<AuthParams>() {
            override fun onSuccess(result: AuthParams?, response: BaseGson<AuthParams>) {
                catLiveData.postValue(response)
            }
            override fun onFailure(e1: Throwable?, response: BaseGson<AuthParams>) {
                catLiveData.postValue(response)
            }
        })
    }

    // The JVM method name is catLiveData, so Java callers use catLiveData() instead of a
    // getter-style name.
    @JvmName("catLiveData")
    fun getCatLiveData(): MutableLiveData<BaseGson<AuthParams>> {
        return catLiveData
    }

    @JvmName("commitLiveData")
    fun getCommitLiveData(): MutableLiveData<BaseGson<Boolean>> {
        return commitLiveData
    }
}
