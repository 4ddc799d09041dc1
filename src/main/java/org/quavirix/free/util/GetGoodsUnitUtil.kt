/*
 * Maps a unit id to its display name, using the goods-unit list that MaCacheUtil caches from a
 * dictionary request. init registers an observer on goodsUnitLiveData that caches each non-empty
 * result, then sends the first request.
 */
package org.quavirix.free.util

import androidx.lifecycle.LifecycleOwner
import com.base.widget.LoadingDialog
import org.quavirix.free.ParamsEnum
import org.quavirix.free.cache.MaCacheUtil
import org.quavirix.free.viewmodel.DictDetailViewModel

class GetGoodsUnitUtil {

    fun getGoodsUnitName(unitId: String?): String {
        val goodsUnitList = MaCacheUtil.getGoodsUnit()
        if (unitId.isNullOrEmpty() || goodsUnitList.isNullOrEmpty()) return ""
        goodsUnitList.forEach {
            // Compares the string form of dictValue with unitId, and the first match wins. A null
            // or empty id, an empty cache or no match gives "".
            if ("${it.dictValue}" == unitId) return it.dictName
        }
        return ""
    }

    fun init(
        dictDetailViewModel: DictDetailViewModel,
        owner: LifecycleOwner,
        dialog: LoadingDialog?,
        cycle: Boolean = false,
    ) {
        // Each call to init adds another observer to the same LiveData.
        dictDetailViewModel.goodsUnitLiveData.observe(owner) {
            dialog?.cancel()
            when {
                it.isNullOrEmpty() -> {
                    val goodsUnitList = MaCacheUtil.getGoodsUnit()
                    /** 循环网络请求 **/
                    if (goodsUnitList.isNullOrEmpty() && cycle) {
                        dialog?.show()
                        dictDetailViewModel.seriesSearchList(ParamsEnum.DictReason.UNIT.dictCode)
                    }
                }
                else -> MaCacheUtil.cacheGoodsUnit(it)
            }
        }
        dialog?.show()
        dictDetailViewModel.seriesSearchList(ParamsEnum.DictReason.UNIT.dictCode)
    }
}
