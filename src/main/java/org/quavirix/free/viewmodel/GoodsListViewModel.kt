/*
 * Serves goods listing, category selection and shopping-cart screens by forwarding requests to
 * MaRepository and posting each reply to a dedicated LiveData. List and cart replies are unwrapped
 * to their data payload, while category replies keep the full response envelope. Paging is left to
 * the caller, which passes page and limit on each call. Each request is independent, and a later
 * reply replaces the earlier value held by the same LiveData.
 */
package org.quavirix.free.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.base.network.BaseGson
import com.lorrefen.common.net.DLObserver

import org.quavirix.free.json.CartGoodsListGson
import org.quavirix.free.json.CategorySelectGson
import org.quavirix.free.json.GoodsListGson
import org.quavirix.free.net.MaRepository
import org.quavirix.free.net.params.DelGoodsCartParams
import org.quavirix.free.net.params.GoodsParams

class GoodsListViewModel : ViewModel() {

    val goodsListData: MutableLiveData<GoodsListGson> by lazy {
        MutableLiveData<GoodsListGson>()
    }

    /**
     * Paging values and filters are passed straight through. Success posts result and failure
     * posts response.data, so both reach goodsListData as the same type.
     */
    fun getGoodsList(page: Int, limit: Int, goodsParams: GoodsParams) {
        MaRepository.goodsListRepos(page, limit, goodsParams, object : DLObserver<GoodsListGson>() {
            override fun onSuccess(result: GoodsListGson, response: BaseGson<GoodsListGson>) {
                super.onSuccess(result, response)
                goodsListData.postValue(result)
            }

            override fun onFailure(e: Throwable?, response: BaseGson<GoodsListGson>) {
                // This is the only failure handler in this class that calls its superclass method
                // before posting.
                super.onFailure(e, response)
                goodsListData.postValue(response.data)
            }
        })
    }


    val goodsTypeData: MutableLiveData<BaseGson<List<CategorySelectGson>>> by lazy {
        MutableLiveData<BaseGson<List<CategorySelectGson>>>()
    }

    /**
     * This is kept apart from goodsTypeData so two category queries can run at once without one
     * reply replacing the other on a shared LiveData.
     */
    val goodsItemTypeLiveData: MutableLiveData<BaseGson<List<CategorySelectGson>>> by lazy {
        MutableLiveData<BaseGson<List<CategorySelectGson>>>()
    }

    /**
     * parentId defaults to 0. The method matches getCategorySelect except that its reply goes to
     * goodsItemTypeLiveData.
     */
    fun getCategoryItemSelect(parentId: Int = 0) {
        MaRepository.categorySelectRepos(parentId, object : DLObserver<List<CategorySelectGson>>() {
            // Here result is nullable and the superclass handler is not called; the envelope is
            // posted as it arrives.
            override fun onSuccess(result: List<CategorySelectGson>?, response: BaseGson<List<CategorySelectGson>>) {
                goodsItemTypeLiveData.postValue(response)
            }

            override fun onFailure(e: Throwable?, response: BaseGson<List<CategorySelectGson>>) {
                goodsItemTypeLiveData.postValue(response)
            }
        })
    }

    fun getCategorySelect(parentId: Int = 0) {
        MaRepository.categorySelectRepos(parentId, object : DLObserver<List<CategorySelectGson>>() {
            override fun onSuccess(result: List<CategorySelectGson>?, response: BaseGson<List<CategorySelectGson>>) {
                goodsTypeData.postValue(response)
            }

            override fun onFailure(e: Throwable?, response: BaseGson<List<CategorySelectGson>>) {
                goodsTypeData.postValue(response)
            }
        })
    }


    val cartGoodsListData: MutableLiveData<CartGoodsListGson> by lazy {
        MutableLiveData<CartGoodsListGson>()
    }

    /**
     * limit defaults to 10, so getCartGoodsList(2) asks for page 2 with ten items per page.
     */
    fun getCartGoodsList(page: Int, limit: Int = 10) {
        MaRepository.goodsCartListRepos(page, limit, object : DLObserver<CartGoodsListGson>() {
            override fun onSuccess(result: CartGoodsListGson, response: BaseGson<CartGoodsListGson>) {
                super.onSuccess(result, response)
                cartGoodsListData.postValue(result)
            }

            override fun onFailure(e: Throwable?, response: BaseGson<CartGoodsListGson>) {
                cartGoodsListData.postValue(response.data)
            }
        })
    }

    /**
     * Receives the Boolean outcome of a cart deletion, not a list.
     */
    val delGoodsListData: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    //删除购物车
    fun getCartGoodsList(cartIds: DelGoodsCartParams) {
        // Overload resolution picks this method by its DelGoodsCartParams argument. Its reply goes
        // to delGoodsListData rather than cartGoodsListData, so list observers are not disturbed
        // by it.
        MaRepository.cartDelRepos(cartIds, object : DLObserver<Boolean>() {
            override fun onSuccess(result: Boolean, response: BaseGson<Boolean>) {
                super.onSuccess(result, response)
                delGoodsListData.postValue(result)
            }

            override fun onFailure(e: Throwable?, response: BaseGson<Boolean>) {
                // On failure only response.data is posted, so observers get a Boolean without any
                // error details.
                delGoodsListData.postValue(response.data)
            }
        })
    }


}
