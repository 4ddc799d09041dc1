/*
 * Exposes user-account network calls and dictionary loading to the UI through LiveData. Each
 * account method passes its parameters to a BaseRepository call against HxApi.MA_BASE_URL and
 * posts the whole BaseGson envelope to its own LiveData from both onSuccess and onFailure, so
 * observers must read the envelope to tell the outcomes apart. Two methods fetch dictionary lists
 * in coroutines, store them through CacheRepository, and signal completion on one shared LiveData.
 */
package com.valtenex.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.base.network.BaseGson
import com.base.network.BaseRepository
import com.base.network.basegson.BaseLoginBean
import com.base.network.basegson.BaseUserBean
import com.base.network.net.BaseObserver
import com.base.network.net.RetrofitManager
import com.base.network.params.LoginParams
import com.valtenex.net.DictEnum
import com.valtenex.net.HXInterceptor
import com.valtenex.net.HxApi
import com.valtenex.net.Repository
import com.valtenex.net.cache.CacheRepository
import com.base.network.params.PwdParams
import com.base.network.params.SendEmailParams
import com.base.network.params.SendSmsParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class UserViewModel : ViewModel() {

    init {
        // Runs once per instance, and every instance calls addInterceptor again on the same shared
        // RetrofitManager.builder rather than on a builder of its own.
        RetrofitManager.builder.addInterceptor(HXInterceptor())
    }

    /**
     * Both getSmsCode and getEmailCode post here, so an observer cannot tell from this LiveData
     * alone which kind of code request produced a value.
     */
    val sendCodeData by lazy { MutableLiveData<BaseGson<Int>>() }
    val loginData by lazy { MutableLiveData<BaseGson<BaseLoginBean>>() }
    val userData by lazy { MutableLiveData<BaseGson<BaseUserBean>>() }
    val forgetPwdData by lazy { MutableLiveData<BaseGson<Boolean>>() }
    val reviceUserInfoData by lazy { MutableLiveData<BaseGson<Boolean>>() }
    val reviceTelData by lazy { MutableLiveData<BaseGson<Boolean>>() }
    val revicePwdData by lazy { MutableLiveData<BaseGson<Boolean>>() }

    /**
     * postValue hands the value to the main thread. If several values are posted before it runs,
     * observers receive only the last one.
     */
    fun login(params: LoginParams) {
        BaseRepository.userLoginRepos(HxApi.MA_BASE_URL, params, object : BaseObserver<BaseLoginBean>() {
            override fun onSuccess(result: BaseLoginBean?, response: BaseGson<BaseLoginBean>) {
                loginData.postValue(response)
            }

            // A failed response is posted like a successful one, so loginData never stays silent
            // after a call, and observers must check the envelope for the result.
            override fun onFailure(error: Throwable?, response: BaseGson<BaseLoginBean>) {
                loginData.postValue(response)
            }
        })
    }

    fun getSmsCode(params: SendSmsParams) {
        BaseRepository.smsSendRepos(HxApi.MA_BASE_URL, params, object : BaseObserver<Int>() {
            override fun onSuccess(result: Int?, response: BaseGson<Int>) {
                sendCodeData.postValue(response)
            }

            override fun onFailure(error: Throwable?, response: BaseGson<Int>) {
                sendCodeData.postValue(response)
            }
        })
    }

    fun getEmailCode(params: SendEmailParams) {
        BaseRepository.emailSendRepos(HxApi.MA_BASE_URL, params, object : BaseObserver<Int>() {
            override fun onSuccess(result: Int?, response: BaseGson<Int>) {
                sendCodeData.postValue(response)
            }

            override fun onFailure(error: Throwable?, response: BaseGson<Int>) {
                sendCodeData.postValue(response)
            }
        })
    }

    fun forgetPwd(params: LoginParams) {
        BaseRepository.forgetUserPwdRepos(HxApi.MA_BASE_URL, params, object : BaseObserver<Boolean>() {
            override fun onSuccess(result: Boolean?, response: BaseGson<Boolean>) {
                forgetPwdData.postValue(response)
            }

            override fun onFailure(error: Throwable?, response: BaseGson<Boolean>) {
                forgetPwdData.postValue(response)
            }
        })
    }

    /**
     * Reuses SendSmsParams for the phone change, and the result goes to reviceTelData.
     */
    fun reviceTel(params: SendSmsParams) {
        BaseRepository.reviseTelRepos(HxApi.MA_BASE_URL, params, object : BaseObserver<Boolean>() {
            override fun onSuccess(result: Boolean?, response: BaseGson<Boolean>) {
                reviceTelData.postValue(response)
            }

            override fun onFailure(error: Throwable?, response: BaseGson<Boolean>) {
                reviceTelData.postValue(response)
            }
        })
    }

    fun revicePwd(params: PwdParams) {
        BaseRepository.revisePwdRepos(HxApi.MA_BASE_URL, params, object : BaseObserver<Boolean>() {
            override fun onSuccess(result: Boolean?, response: BaseGson<Boolean>) {
                revicePwdData.postValue(response)
            }

            override fun onFailure(error: Throwable?, response: BaseGson<Boolean>) {
                revicePwdData.postValue(response)
            }
        })
    }

    fun reviceUserInfo(params: BaseUserBean) {
        BaseRepository.reviceUserInfoRepos(HxApi.MA_BASE_URL, params, object : BaseObserver<Boolean>() {
            override fun onSuccess(result: Boolean?, response: BaseGson<Boolean>) {
                reviceUserInfoData.postValue(response)
            }

            override fun onFailure(error: Throwable?, response: BaseGson<Boolean>) {
                reviceUserInfoData.postValue(response)
            }
        })
    }

    /**
     * Takes no parameters, and the result is posted to userData.
     */
    fun userInfo() {
        BaseRepository.userInfoRepos(HxApi.MA_BASE_URL, object : BaseObserver<BaseUserBean>() {
            override fun onSuccess(result: BaseUserBean?, response: BaseGson<BaseUserBean>) {
                userData.postValue(response)
            }

            override fun onFailure(error: Throwable?, response: BaseGson<BaseUserBean>) {
                userData.postValue(response)
            }
        })
    }

    /**
     * Shared by dictList and identifyList. A value of true means a list was fetched and cached,
     * and null means the repository returned null and nothing was cached. If both loads run at
     * once, the value does not say which load finished.
     */
    val dictLiveData by lazy { MutableLiveData<Boolean>() }
    fun dictList() {
        // A fresh scope is built on each call and kept by nothing, so it is separate from the
        // ViewModel's lifecycle.
        CoroutineScope(SupervisorJob()).launch {
            // The async block is awaited at once, so it runs the same as a direct call. If the
            // repository returns null, the elvis branch posts null and leaves the launch block
            // before any caching.
            val list = async {
                Repository.sysDictRepos(DictEnum.QUITLEVEL.type)
            }.await() ?: return@launch dictLiveData.postValue(null)
            // The list is cached before true is posted, so an observer that reads the cache on
            // receiving true finds the new quilt-level list.
            CacheRepository.cacheQuiltLevel(list)
            dictLiveData.postValue(true)
        }
    }

    fun identifyList() {
        CoroutineScope(SupervisorJob()).launch {
            // Same flow as dictList, but with the IDENTIFY dictionary type, and cacheIdentify
            // stores the list.
            val list = async {
                Repository.sysDictRepos(DictEnum.IDENTIFY.type)
            }.await() ?: return@launch dictLiveData.postValue(null)
            CacheRepository.cacheIdentify(list)
            dictLiveData.postValue(true)
        }
    }

}
