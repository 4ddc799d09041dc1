/*
 * Shows an order's shipment tracking: carrier, tracking number, a status name, an optional
 * tracking web page, a list of track entries and the delivery address. initData reads the order id
 * and number from the intent, then fires two OrderViewModel requests whose results drive separate
 * views, so the order of their replies does not matter. The status code from the logistics reply
 * is turned into text by a second lookup against the LOGISTICS dictionary in DictDetailViewModel.
 * When no logistics data comes back, every section falls back to its placeholder and the order
 * number stands in for the tracking number.
 */
package org.quavirix.free.ui

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.base.network.BaseGson
import com.lorrefen.common.net.json.DictBean
import org.quavirix.free.ParamsEnum
import org.quavirix.free.adapter.LogisticsAdapter
import org.quavirix.free.databinding.MaActivityLogisticsBinding
import org.quavirix.free.json.LogisticsDetailGson
import org.quavirix.free.json.OrderDetailBean
import org.quavirix.free.ui.base.BaActivity
import org.quavirix.free.util.WebUtil
import org.quavirix.free.viewmodel.DictDetailViewModel
import org.quavirix.free.viewmodel.OrderViewModel

class LogisticsActivity : BaActivity() {
    private val viewModel: OrderViewModel by lazy { ViewModelProvider(this)[OrderViewModel::class.java] }
    private val dictViewModel: DictDetailViewModel by lazy { ViewModelProvider(this)[DictDetailViewModel::class.java] }
    private lateinit var binding : MaActivityLogisticsBinding
    private lateinit var logisticsAdapter : LogisticsAdapter
    private var orderId = 0
    private var orderNum = ""

    /**
     * Maps a numeric logistics status to its dictionary name. A null code sets the not-found text
     * without any dictionary request; otherwise the text is set once the dictionary list arrives.
     */
    private fun logisticsStatus(code:Int?){
        if (code == null){
            binding.logisticsStatasText2.text = "未查询到物流状态"
            return
        }
        dictViewModel.logisticsLiveData.observe(this , {
            if (it.isNullOrEmpty()){
                binding.logisticsStatasText2.text = "未查询到物流状态"
                return@observe
            }

            // Every entry is checked, so if several share the code the last one wins; with no
            // match the label keeps whatever it held before.
            it.forEach { dict ->
                if (code == dict.dictValue){
                    binding.logisticsStatasText2.text = dict.dictName
                }
            }
        })
        dictViewModel.seriesSearchList(ParamsEnum.DictReason.LOGISTICS.dictCode)
    }

    override fun getContentView(): View {
        binding = MaActivityLogisticsBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData() {
        super.initData()
        // Missing extras leave orderId at 0 and orderNum empty, and the requests below still go
        // out with those values.
        orderId = intent.getIntExtra("order id", orderId)
        orderNum = intent.getStringExtra("order num") ?: ""
        viewModel.logisticsDetails.observe(this , { back ->
            val data = (back?.data as? LogisticsDetailGson)
            if (data == null){
                binding.logisticsWeb.visibility = View.GONE
                binding.logisticsPlaceIm.visibility = View.VISIBLE
                binding.emptyListLay.visibility = View.VISIBLE
                binding.listLay.visibility = View.GONE
                binding.logisticsNumText2.text = orderNum
            }else{
                logisticsStatus(data.logisticsState)
                binding.logisticsCompanyText2.text = data.logisticsName
                binding.logisticsNumText2.text = data.logisticsNo
                // The web view and the placeholder image are toggled as a pair, so exactly one of
                // them is visible in each branch.
                if (data.trailUrl.isNullOrEmpty()){
                    binding.logisticsWeb.visibility = View.GONE
                    binding.logisticsPlaceIm.visibility = View.VISIBLE
                }else{
                    binding.logisticsWeb.visibility = View.VISIBLE
                    binding.logisticsPlaceIm.visibility = View.GONE
                    // The elvis fallback only satisfies the nullable type; the empty case already
                    // took the branch above.
                    binding.logisticsWeb.loadUrl(data.trailUrl ?: "")
                }
                if (data.threeLogisticsVo.isNullOrEmpty()){
                    binding.emptyListLay.visibility = View.VISIBLE
                    binding.listLay.visibility = View.GONE
                }else{
                    binding.emptyListLay.visibility = View.GONE
                    binding.listLay.visibility = View.VISIBLE
                    logisticsAdapter.setList(data.threeLogisticsVo)
                }
            }
        })
        viewModel.detailLiveData.observe(this , {
            if (it != null){
                // Only the address label depends on the order detail; a null detail leaves it
                // unchanged.
                binding.logisticsAddressTxt.text = "收货地址：${it.address.addr}"
            }
        })

        viewModel.getLogisticsDetails(orderId)
        viewModel.getOrderDetail(orderId)
    }

    override fun initView() {
        super.initView()
        logisticsAdapter = LogisticsAdapter(arrayListOf())
        binding.logisticsRec.adapter = logisticsAdapter
        WebUtil.setWeb(binding.logisticsWeb , true)
    }

}
