/*
 * Fetches the system configuration and three dictionary lists concurrently, caches them, then
 * reports the outcome through a LiveData flag. configSystem awaits all four requests and writes to
 * DLCacheUtil only when every result is non-null, so observers receive true after caching or null
 * otherwise.
 */
package com.lorrefen.common.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.base.network.net.GsonUtil
import com.base.util.LogUtil
import com.lorrefen.common.cache.DLCacheUtil
import com.lorrefen.common.net.DictEnum
import com.lorrefen.common.net.Repository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class ConfigViewModel : ViewModel() {
    val configLiveData by lazy {
        MutableLiveData<Boolean>()
    }

    fun configSystem() {
        // The scope has no dispatcher, so it runs on Dispatchers.Default; this is why results are
        // delivered with postValue rather than setValue.
        CoroutineScope(SupervisorJob()).launch {
            val systemConfigRepos = async {
                Repository.getSysConfig()
            }
            val cardRepos = async {
                Repository.sysDictRepos(DictEnum.CERTIFY_TYPE.type)
            }
            val identifyRepos = async {
                Repository.sysDictRepos(DictEnum.IDENTIFY.type)
            }
            val quitlRepos = async {
                Repository.sysDictRepos(DictEnum.QUITLEVEL.type)
            }
            // All four requests are already running, so these sequential awaits take about as long
            // as the slowest request.
            val systemConfig = systemConfigRepos.await()
            val cardTypes = cardRepos.await()
            val identifyTypes = identifyRepos.await()
            val quitLevels = quitlRepos.await()
            // One null result skips every cache write, so a failed call leaves all four caches
            // unchanged.
            if (systemConfig != null && cardTypes != null && identifyTypes != null && quitLevels != null) {
                //系统配置
                DLCacheUtil.cacheSystemConfig(systemConfig)
                LogUtil.d("sysytem====config===" +  GsonUtil.toJson(systemConfig))
                //证件类型
                DLCacheUtil.cacheCertify(cardTypes)
                //身份
                DLCacheUtil.cacheIdentify(identifyTypes)
                DLCacheUtil.cacheQuiltLevel(quitLevels)
                // Posted once the caches are written, so the observer reads the new configuration.
                configLiveData.postValue(true)
            } else {
                // Failure is signalled with null rather than false.
                configLiveData.postValue(null)
            }
        }
    }
}
