/*
 * Shows the read-only feedback for one order. initData reads the order id from the intent,
 * prepares three horizontal star rows and a question list, observes the view model's feed LiveData
 * and requests that id. Each emission either shows a no-data view or fills the stars, yes/no
 * answers and remark. mulRefresh repeats the request, and initView locks the form against editing
 * or submitting.
 */
package org.quavirix.free.ui.order

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.base.widget.emptyview.EnumStatus
import com.lorrefen.common.util.getTestList
import org.quavirix.free.R
import org.quavirix.free.adapter.FeedDetailSelectedAdapter
import org.quavirix.free.adapter.FeedDetailSelectedAdapter.SelectedData
import org.quavirix.free.adapter.StarAdapter
import org.quavirix.free.databinding.MaActivitySortBinding
import org.quavirix.free.ui.base.BaActivity
import org.quavirix.free.viewmodel.FeedDetailViewModel

class FeedDetailActivity : BaActivity() {

    private lateinit var binding: MaActivitySortBinding

    private val viewModel: FeedDetailViewModel by lazy {
        ViewModelProvider(this).get(FeedDetailViewModel::class.java)
    }

    private lateinit var qualityAdapter: StarAdapter
    private lateinit var customerAdapter: StarAdapter
    private lateinit var logisticsAdapter: StarAdapter

    private var orderId: Int? = null

    override fun getContentView(): View {
        binding = MaActivitySortBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData() {
        super.initData()
        // Bundle.getInt returns 0, not null, when extras exist without this key, so only missing
        // extras leave the id null.
        orderId = intent?.extras?.getInt("order id")
        // With no id the method stops here, so neither the observer nor the request is set up.
        orderId ?: return binding.mulFeedLay.showCustomView(
            R.mipmap.common_icon_no_data,
            "没有获取到反馈详情~"
        )

        binding.countTxt.visibility = View.INVISIBLE
        binding.mulFeedLay.setMulRefreshListener(this)

        binding.mulFeedLay.showStatus(EnumStatus.LOADING)

        binding.goodsQualityL.sortTypeTxt.text = "法宝质量"
        binding.goodsQualityL.sortRec.layoutManager =
            LinearLayoutManager(this@FeedDetailActivity, RecyclerView.HORIZONTAL, false)
        qualityAdapter = StarAdapter(getTestList(5))
        binding.goodsQualityL.sortRec.adapter = qualityAdapter

        binding.customerServiceL.sortTypeTxt.text = "客服态度"
        binding.customerServiceL.sortRec.layoutManager =
            LinearLayoutManager(this@FeedDetailActivity, RecyclerView.HORIZONTAL, false)
        customerAdapter = StarAdapter(getTestList(5))
        binding.customerServiceL.sortRec.adapter = customerAdapter

        binding.logisticsL.sortTypeTxt.text = "物流服务"
        binding.logisticsL.sortRec.layoutManager =
            LinearLayoutManager(this@FeedDetailActivity, RecyclerView.HORIZONTAL, false)
        logisticsAdapter = StarAdapter(getTestList(5))
        binding.logisticsL.sortRec.adapter = logisticsAdapter

        binding.starQuestRec.layoutManager = LinearLayoutManager(this@FeedDetailActivity)

        // A null response or null data shows the server message, or the default text when it has
        // none.
        viewModel.feedLiveData.observe(this) {
            val data = it?.data
            data ?: run {
                return@observe binding.mulFeedLay.showCustomView(
                    R.mipmap.common_icon_no_data,
                    it?.msg ?: "没有获取到反馈详情~"
                )
            }
            binding.mulFeedLay.showStatus(EnumStatus.HIDE)

            qualityAdapter.selectedPosition(data.goodsQualityLevel)
            customerAdapter.selectedPosition(data.serviceAttitudeLevel)
            logisticsAdapter.selectedPosition(data.logisticsServiceLevel)

            // A question is added only when its flag is non-null, and only 1 counts as yes. For
            // example, isFit = 1, isDamage = 0 and the rest null give two rows, checked then
            // unchecked, and the fixed numbers in the texts then skip when a middle flag is
            // missing.
            val list = arrayListOf<SelectedData>()
            data.isFit?.let {
                list.add(SelectedData("1、收到的法宝数量是否与发货订单一致？", data.isFit == 1))
            }
            data.isDamage?.let {
                list.add(SelectedData("2、收到的法宝有无损坏缺失？", data.isDamage == 1))
            }
            data.isSendDoor?.let {
                list.add(SelectedData("3、物流送货情况是否送货上门？", data.isSendDoor == 1))
            }
            data.isCharge?.let {
                list.add(SelectedData("4、物流派件是否收取费用？", data.isCharge == 1))
            }
            data.isConvenient?.let {
                list.add(SelectedData("5、本在线恭请系统是否便捷？", data.isConvenient == 1))
            }
            // A new adapter is set on every emission, so each refresh rebuilds the list.
            binding.starQuestRec.adapter = FeedDetailSelectedAdapter(list)

            binding.feedRemarkTxt.setText(data.remarks)
        }
        // let is needed because orderId is a mutable property, even though the return above
        // already excluded null.
        orderId?.let {
            viewModel.feedListRepos(it)
        }
    }

    override fun initView() {
        super.initView()

        binding.starBar.setTitleText("反馈详情")

        // Disabling the remark and hiding the count and commit area make the shared layout
        // display-only.
        binding.feedRemarkTxt.isEnabled = false

        binding.countTxt.visibility = View.INVISIBLE

        binding.starCommitLay.visibility = View.GONE

        binding.feedRemarkTxt.hint = "暂无.."
    }

    override fun mulRefresh() {
        super.mulRefresh()
        // Without an id the refresh is ignored; otherwise the result arrives through the observer
        // set up in initData.
        orderId ?: return
        viewModel.feedListRepos(orderId!!)
    }
}
