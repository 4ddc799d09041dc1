/*
 * Backs the address screens. Each public method starts one MaRepository request and posts its
 * outcome to a matching LiveData that the UI observes. The LiveData fields are created lazily on
 * first access. The list, add and edit calls post the whole BaseGson on both success and failure,
 * so observers read the status from it. The delete, set-default and default-address calls post
 * only the payload, which may be null. postValue can be called from any thread and delivers on the
 * main thread; if several values are posted before delivery, only the last reaches observers.
 */
package org.quavirix.free.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.base.network.BaseGson
import com.lorrefen.common.net.DLObserver
import org.quavirix.free.json.AddressBean
import org.quavirix.free.net.MaRepository
import org.quavirix.free.net.params.AddressParams

class AdsListViewModel : ViewModel() {

    val adsLiveData: MutableLiveData<BaseGson<List<AddressBean>>> by lazy {
        MutableLiveData<BaseGson<List<AddressBean>>>()
    }

    val addAdsLiveData: MutableLiveData<BaseGson<Boolean>> by lazy {
        MutableLiveData<BaseGson<Boolean>>()
    }

    val editAdsLiveData: MutableLiveData<BaseGson<Boolean>> by lazy {
        MutableLiveData<BaseGson<Boolean>>()
    }

    /**
     * Holds only the Boolean payload of the set-default call, not the full response.
     */
    val resetDefaultLiveData: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    val deleteAdsLiveData: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    val defaultAdsLiveData: MutableLiveData<AddressBean> by lazy {
        MutableLiveData<AddressBean>()
    }

    /**
     * A non-null params.id means the address already exists, so the request goes to editAdsRepos
     * and reports through editAdsLiveData; for example, id 7 edits record 7. A null id creates a
     * new address and reports through addAdsLiveData. Observers of one LiveData never see results
     * from the other path.
     */
    fun commitAddAds(params: AddressParams) {
        if (params.id != null) {
            MaRepository.editAdsRepos(params, object : DLObserver<Boolean>() {
                override fun onFailure(e1: Throwable?, response: BaseGson<Boolean>) {
                    editAdsLiveData.postValue(response)
                }

                override fun onSuccess(result: Boolean?, response: BaseGson<Boolean>) {
                    editAdsLiveData.postValue(response)
                }
            })
        } else {

            MaRepository.addAddressRepos(params, object : DLObserver<Boolean>() {
                override fun onFailure(e1: Throwable?, response: BaseGson<Boolean>) {
                    addAdsLiveData.postValue(response)
                }

                override fun onSuccess(result: Boolean?, response: BaseGson<Boolean>) {
                    addAdsLiveData.postValue(response)
                }
            })
        }

    }

    fun deleteAddress(id: Int) {
        MaRepository.deleteAdsRepos(id, object : DLObserver<Boolean>() {
            override fun onFailure(e1: Throwable?, response: BaseGson<Boolean>) {
                // On failure the response payload is posted in place of a success flag, so
                // observers get whatever response.data holds, possibly null.
                deleteAdsLiveData.postValue(response.data)
            }

            override fun onSuccess(result: Boolean?, response: BaseGson<Boolean>) {
                deleteAdsLiveData.postValue(result)
            }
        })
    }

    /**
     * Both callbacks post the same full response, so an observer must check its status to tell a
     * loaded list from an error.
     */
    fun getAdsList() {
        MaRepository.addressListRepos(object : DLObserver<List<AddressBean>>() {
            override fun onFailure(e1: Throwable?, response: BaseGson<List<AddressBean>>) {
                adsLiveData.postValue(response)
            }

            override fun onSuccess(
                result: List<AddressBean>?,
                response: BaseGson<List<AddressBean>>
            ) {
                adsLiveData.postValue(response)
            }
        })
    }

    fun getDefaultAddress(){
        MaRepository.defaultAdsRepos(object : DLObserver<AddressBean>() {
            override fun onFailure(e1: Throwable?, response: BaseGson<AddressBean>) {
                // On failure this posts response.data, which can be null, so observers of
                // defaultAdsLiveData should handle a missing address.
                defaultAdsLiveData.postValue(response.data)
            }

            override fun onSuccess(result: AddressBean?, response: BaseGson<AddressBean>) {
                defaultAdsLiveData.postValue(result)
            }
        })
    }

    /**
     * The outcome goes to resetDefaultLiveData as a bare Boolean; on failure that is
     * response.data, so it can be null rather than false.
     */
    fun setDefaultAddress(params: AddressParams) {

        MaRepository.adsDefaultRepos(params, object : DLObserver<Boolean>() {
            override fun onFailure(e1: Throwable?, response: BaseGson<Boolean>) {
                resetDefaultLiveData.postValue(response.data)
            }

            override fun onSuccess(result: Boolean?, response: BaseGson<Boolean>) {
                resetDefaultLiveData.postValue(result)
            }
        })
    }

}
