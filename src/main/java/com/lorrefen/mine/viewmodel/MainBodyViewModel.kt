/*
 * Feeds three LiveData holders: the result of submitting subject params, the latest subject detail
 * record, and storage object keys for a batch of images. The submit and detail calls go through
 * Repository with DLObserver callbacks that post the whole response on both success and failure,
 * so observers must read the response to tell them apart. Image upload runs in the view model's
 * own main-thread scope, which onCleared cancels. It starts one async job per path and sets
 * imgLiveData once, with either an error message or the full key list in input order.
 */
package com.lorrefen.mine.viewmodel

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
import com.lorrefen.common.net.params.SubjectParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.io.File

class MainBodyViewModel : ViewModel() {
    /**
     * Main dispatcher lets the upload code set imgLiveData.value directly; the SupervisorJob keeps
     * one failed launch from cancelling the scope, so later commitImgToOss calls can still start.
     */
    private val uploadScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    override fun onCleared() {
        super.onCleared()
        // Cancelling here stops pending uploads, so no result is set after the view model is
        // cleared.
        uploadScope.cancel()
    }

    //原图上传到oss得到路径
    val imgLiveData: MutableLiveData<BaseGson<List<String>>> by lazy { MutableLiveData<BaseGson<List<String>>>() }

    //提交主识图
    val commitSubLiveData: MutableLiveData<BaseGson<Boolean>> by lazy { MutableLiveData<BaseGson<Boolean>>() }

    //主识图最后一条记录
    val subDetailLiveData: MutableLiveData<BaseGson<SubjectParams>> by lazy { MutableLiveData<BaseGson<SubjectParams>>() }

    //提交主识图
    fun commitSub(params: SubjectParams) {
        // Success and failure post the same response object, so a failed submit still reaches
        // observers.
        Repository.subjectRepos(params, object : DLObserver<Boolean>() {
            override fun onSuccess(result: Boolean?, response: BaseGson<Boolean>) {
                commitSubLiveData.postValue(response)
            }

            override fun onFailure(e: Throwable?, response: BaseGson<Boolean>) {
                commitSubLiveData.postValue(response)
            }
        })
    }

    fun loadSubjectDetail() {
        Repository.subjectDetail(object : DLObserver<SubjectParams>() {
            override fun onSuccess(result: SubjectParams?, response: BaseGson<SubjectParams>) {
                subDetailLiveData.postValue(response)
            }

            override fun onFailure(e: Throwable?, response: BaseGson<SubjectParams>) {
                subDetailLiveData.postValue(response)
            }
        })
    }

    /**
     * Each path is handled one of three ways: an empty path stays "", a path containing
     * HttpApi.IMG_URL has that prefix removed with no upload, and any other path is uploaded as a
     * local file.
     */
    fun commitImgToOss(mContext: Context, filePaths: List<String>) {
        uploadScope.launch {
            LogUtils.d("commit--filePaths---" + GsonUtil.toJson(filePaths))
            val list1 = ArrayList<Deferred<String?>>()
            for (i in filePaths.indices) {
                val path = filePaths[i]
                //判断本地文件是否存在
                val exMsg = "图片" + i + "不存在.."
                // The existence check runs before that path's job starts, so a missing file at
                // index 2 stops the batch even though jobs for indexes 0 and 1 are already
                // running; their results are not used.
                if (path.isNotEmpty() && !path.contains(HttpApi.IMG_URL)) {
                    if (!File(path).exists()) {
                        imgLiveData.value = BaseGson<List<String>>().apply {
                            msg = exMsg
                            data = null
                        }
                        return@launch
                    }
                }
                // async starts right away, so all uploads run at the same time rather than one
                // after another.
                val async = async {
                    if (path.isEmpty()) {
                        return@async ""
                    }
                    if (path.contains(HttpApi.IMG_URL)) {
                        return@async path.replace(HttpApi.IMG_URL, "")
                    }
                    // A null upload result or a null objectKey yields null, which becomes ""
                    // below.
                    val uploadFile = Repository.uploadFile(mContext, path) { msg: String -> ToastUtil.showShort(mContext, msg) }
                    uploadFile?.objectKey
                }
                list1.add(async)
            }
            //等待协程执行完成
            val list2 = ArrayList<String>()
            // Awaiting in index order keeps list2[i] matched to filePaths[i].
            for (i in list1.indices) {
                list2.add("")
                list2[i] = list1[i].await() ?: ""
            }
            // Any empty entry fails the whole batch, including an input path that was empty: ["",
            // "a.jpg"] gives list2[0] = "" and a failure message for index 0.
            for (i in list2.indices) {
                if (list2[i].isEmpty()) {
                    imgLiveData.value = BaseGson<List<String>>().apply {
                        msg = "图片" + i + "上传失败.."
                        data = null
                    }
                    return@launch
                }
            }
            // Reached only when every key is non-empty; an empty filePaths list lands here with an
            // empty data list.
            imgLiveData.value = BaseGson<List<String>>().apply {
                msg = "上传成功.."
                data = list2
            };
        }
    }
}
