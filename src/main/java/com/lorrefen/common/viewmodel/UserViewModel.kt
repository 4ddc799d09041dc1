/*
 * Wraps the account-related network calls (login, verification codes, password reset and change,
 * phone change, profile edit, avatar upload, user info, agreement and privacy text) and publishes
 * each server reply into a LiveData field that screens observe. Each request method passes its
 * params to BaseRepository or Repository with an anonymous DLObserver. In most of them, both the
 * success and failure callbacks post the same full BaseGson response, so observers must inspect
 * the response themselves to tell the outcomes apart. Several fields are fed by more than one
 * method, and postValue is used so the callbacks can post from any thread.
 */
package com.lorrefen.common.viewmodel

import android.app.ProgressDialog
import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.base.network.BaseGson
import com.base.network.BaseRepository
import com.base.network.basegson.BaseLoginBean
import com.base.network.basegson.BaseUserBean
import com.base.network.net.RetrofitManager
import com.base.network.params.LoginParams
import com.base.network.params.PwdParams
import com.base.network.params.SendEmailParams
import com.base.network.params.SendSmsParams
import com.base.util.ToastUtil
import com.lorrefen.common.cache.DLCacheUtil
import com.lorrefen.common.net.DLInterceptor
import com.lorrefen.common.net.DLObserver
import com.lorrefen.common.net.HttpApi
import com.lorrefen.common.net.Repository
import com.lorrefen.common.net.json.AgreementBean

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class UserViewModel : ViewModel() {

    /**
     * Fed by both getEmailCode and getSmsCode, so an observer sees whichever reply arrives last
     * and cannot tell from the field which request it came from.
     */
    val sendCodeData by lazy { MutableLiveData<BaseGson<Int>>() }
    /**
     * Shared by getSystemAgreement and getSystemPrivacy, which differ only in code and cache
     * target.
     */
    val syatemAgreementData by lazy { MutableLiveData<BaseGson<AgreementBean>>() }
    val loginData by lazy { MutableLiveData<BaseGson<BaseLoginBean>>() }
    val userData by lazy { MutableLiveData<BaseGson<BaseUserBean>>() }
    val forgetPwdData by lazy { MutableLiveData<BaseGson<Boolean>>() }
    /**
     * Written by reviceUserInfo and by updateAvatar; the latter can post null when the upload
     * fails, so observers must accept a null value.
     */
    val reviceUserInfoData by lazy { MutableLiveData<BaseGson<Boolean>>() }
    val reviceTelData by lazy { MutableLiveData<BaseGson<Boolean>>() }
    val revicePwdData by lazy { MutableLiveData<BaseGson<Boolean>>() }
    val dictLiveData by lazy { MutableLiveData<Boolean>() }

    init {
        // Runs once per view model construction, before any of the request methods can be called
        // on this instance.
        RetrofitManager.builder.addInterceptor(DLInterceptor())
    }

    fun forgetPwd(params: LoginParams) {
        BaseRepository.forgetUserPwdRepos(HttpApi.TOTAL_BASE_URL, params, object :
            DLObserver<Boolean>() {
            override fun onFailure(e: Throwable?, response: BaseGson<Boolean>) {
                forgetPwdData.postValue(response)
            }

            override fun onSuccess(result: Boolean?, response: BaseGson<Boolean>) {
                forgetPwdData.postValue(response)
            }

        })
    }


    fun getEmailCode(params: SendEmailParams) {
        BaseRepository.emailSendRepos(HttpApi.TOTAL_BASE_URL, params, object : DLObserver<Int>() {
            override fun onFailure(e: Throwable?, response: BaseGson<Int>) {
                sendCodeData.postValue(response)
            }

            override fun onSuccess(result: Int?, response: BaseGson<Int>) {
                sendCodeData.postValue(response)
            }

        })
    }


    fun getSmsCode(params: SendSmsParams) {
        BaseRepository.smsSendRepos(HttpApi.TOTAL_BASE_URL, params, object : DLObserver<Int>() {
            override fun onFailure(e: Throwable?, response: BaseGson<Int>) {
                sendCodeData.postValue(response)
            }

            override fun onSuccess(result: Int?, response: BaseGson<Int>) {
                sendCodeData.postValue(response)
            }

        })
    }


    /**
     * The optional callbacks run after the LiveData post and only on their matching outcome,
     * letting a caller react without observing syatemAgreementData.
     */
    fun getSystemAgreement(
        agreementCode: String = "userAgreement",
        success: () -> Unit = {},
        fail: () -> Unit = {}
    ) {
        Repository.syatemAgreementRepos(agreementCode, object : DLObserver<AgreementBean>() {
            override fun onSuccess(result: AgreementBean?, response: BaseGson<AgreementBean>) {
                // A null result is replaced by an empty AgreementBean, so the cache is overwritten
                // with empty content rather than left holding older text.
                DLCacheUtil.cacheAgreement(result ?: AgreementBean())
                syatemAgreementData.postValue(response)
                success()
            }

            override fun onFailure(e: Throwable?, response: BaseGson<AgreementBean>) {
                syatemAgreementData.postValue(response)
                fail()
            }
        })
    }


    fun getSystemPrivacy(
        agreementCode: String = "userPrivacy",
        success: () -> Unit = {},
        fail: () -> Unit = {}
    ) {
        // Same endpoint as getSystemAgreement, selected here by the "userPrivacy" default code and
        // cached through cachePrivacy instead.
        Repository.syatemAgreementRepos(agreementCode, object : DLObserver<AgreementBean>() {
            override fun onSuccess(result: AgreementBean?, response: BaseGson<AgreementBean>) {
                DLCacheUtil.cachePrivacy(result ?: AgreementBean())
                syatemAgreementData.postValue(response)
                success()
            }

            override fun onFailure(e: Throwable?, response: BaseGson<AgreementBean>) {
                syatemAgreementData.postValue(response)
                fail()
            }
        })
    }


    fun login(params: LoginParams) {
        // Clearing happens before the request is sent, so after a failed login no previously
        // cached user remains.
        DLCacheUtil.clearCacheUser()
        BaseRepository.userLoginRepos(
            HttpApi.TOTAL_BASE_URL,
            params,
            object : DLObserver<BaseLoginBean>() {
                override fun onFailure(e: Throwable?, response: BaseGson<BaseLoginBean>) {
                    loginData.postValue(response)
                }

                override fun onSuccess(
                    result: BaseLoginBean?,
                    response: BaseGson<BaseLoginBean>
                ) {
                    loginData.postValue(response)
                }
            })
    }


    fun revicePwd(params: PwdParams) {
        BaseRepository.revisePwdRepos(
            HttpApi.TOTAL_BASE_URL,
            params,
            object : DLObserver<Boolean>() {
                override fun onFailure(e: Throwable?, response: BaseGson<Boolean>) {
                    revicePwdData.postValue(response)
                }

                override fun onSuccess(result: Boolean?, response: BaseGson<Boolean>) {
                    revicePwdData.postValue(response)
                }

            })
    }


    fun reviceTel(params: SendSmsParams) {
        BaseRepository.reviseTelRepos(
            HttpApi.TOTAL_BASE_URL,
            params,
            object : DLObserver<Boolean>() {
                override fun onFailure(e: Throwable?, response: BaseGson<Boolean>) {
                    reviceTelData.postValue(response)
                }

                override fun onSuccess(result: Boolean?, response: BaseGson<Boolean>) {
                    reviceTelData.postValue(response)
                }

            })
    }

    fun reviceUserInfo(params: BaseUserBean) {
        BaseRepository.reviceUserInfoRepos(
            HttpApi.TOTAL_BASE_URL,
            params,
            object : DLObserver<Boolean>() {
                override fun onFailure(e: Throwable?, response: BaseGson<Boolean>) {
                    reviceUserInfoData.postValue(response)
                }

                override fun onSuccess(result: Boolean?, response: BaseGson<Boolean>) {
                    reviceUserInfoData.postValue(response)
                }

            })
    }


    /**
     * With a null context the method returns at once and posts nothing, so observers of
     * reviceUserInfoData get no reply for that call.
     */
    fun updateAvatar(mContext: Context?, filePath: String) {
        if (mContext == null)
            return
        val mDialog = ProgressDialog(mContext)
        // Main dispatcher because the dialog is shown and cancelled from this coroutine; the scope
        // is created here rather than tied to the view model, so clearing the view model does not
        // cancel it.
        CoroutineScope(Dispatchers.Main + SupervisorJob()).launch {
            mDialog.show()
            // Upload the image first, then store its object key as the user's head image
            val request: PutObjectRequest? =
                Repository.uploadFile(mContext, filePath) { ToastUtil.showShort(mContext, it) }
            // A null request is treated as a failed upload; error text from the upload is shown
            // through the toast callback above.
            if (request != null) {
                // The cached user is edited and sent whole, so every other profile field goes to
                // the server unchanged alongside the new head image key.
                val cacheBean = DLCacheUtil.getCacheBaseUser()
                cacheBean.userHeadImg = request.objectKey
                BaseRepository.reviceUserInfoRepos(
                    HttpApi.TOTAL_BASE_URL,
                    cacheBean,
                    object : DLObserver<Boolean>() {
                        override fun onFailure(e: Throwable?, response: BaseGson<Boolean>) {
                            // The dialog is dismissed on every path, both callbacks and the null
                            // branch, so it never stays on screen after the attempt ends.
                            mDialog.cancel()
                            reviceUserInfoData.postValue(response)
                        }

                        override fun onSuccess(result: Boolean?, response: BaseGson<Boolean>) {
                            mDialog.cancel()
                            // The edited bean is written back to the cache only after the server
                            // accepts the change.
                            DLCacheUtil.cacheBaseUser(cacheBean)
                            reviceUserInfoData.postValue(response)
                        }

                    })
            } else {
                // Null here stands for a failed upload, distinct from a server response carrying a
                // failure.
                reviceUserInfoData.postValue(null)
                mDialog.cancel()
            }

        }

    }


    fun userInfo() {
        BaseRepository.userInfoRepos(HttpApi.TOTAL_BASE_URL, object :
            DLObserver<BaseUserBean>() {
            override fun onFailure(e: Throwable?, response: BaseGson<BaseUserBean>) {
                // Unlike the other observers in this class, these overrides call super first, so
                // DLObserver's own handling also runs before the LiveData post.
                super.onFailure(e, response)
                userData.postValue(response)
            }

            // Here result is declared non-null, while the other observers in this class take a
            // nullable result.
            override fun onSuccess(result: BaseUserBean, response: BaseGson<BaseUserBean>) {
                super.onSuccess(result, response)
                userData.postValue(response)
            }

        })
    }
}
