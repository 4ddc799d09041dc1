/*
 * Collects post-delivery feedback for one order and submits it: three horizontal star rows score
 * goods quality, customer service and logistics, a list of five questions takes yes/no answers,
 * and a text box takes a remark of up to 200 characters. initData reads the order id, builds the
 * adapters and wires their clicks, and observes the view model's result. Tapping the commit button
 * goes through onMultiClick to commitFeedBack. That method validates the input, copies the
 * selections into FeedBackParams and calls feedCommit. The answer then arrives through
 * feedLiveData.
 */
package org.quavirix.free.ui.order

import android.annotation.SuppressLint
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.base.util.AnimationUtil
import com.base.util.ToastUtil
import com.lorrefen.common.util.getTestList
import org.quavirix.free.R
import org.quavirix.free.adapter.StarAdapter
import org.quavirix.free.adapter.StarQuestAdapter
import org.quavirix.free.databinding.MaActivitySortBinding
import org.quavirix.free.net.params.FeedBackParams
import org.quavirix.free.ui.base.BaActivity
import org.quavirix.free.viewmodel.OrderFeedViewModel

class OrderFeedActivity : BaActivity() {
    lateinit var binding: MaActivitySortBinding
    /**
     * Nullable because the id read from the intent extras is null when no extras exist; a missing
     * key gives 0, which commitFeedBack also rejects.
     */
    private var orderId : Int ?= 0
    /**
     * Shared between StarQuestAdapter, which displays it, and commitFeedBack, which reads each
     * entry's answer by index.
     */
    private val questS: MutableList<StarQuestAdapter.StarQuestData> by lazy { mutableListOf<StarQuestAdapter.StarQuestData>() }

    //-星评
    private lateinit var qualityAdapter: StarAdapter//-star-1
    private lateinit var customerAdapter: StarAdapter//-star-2
    private lateinit var logisticsAdapter: StarAdapter//-star-3

    private val viewModel: OrderFeedViewModel by lazy {
        ViewModelProvider(this)[OrderFeedViewModel::class.java]
    }

    //--commit
    private fun commitFeedBack() {
        // Rejects both null and non-positive ids before any rating checks, so the request is never
        // built without a usable order.
        if (orderId == null || orderId!! <= 0) {
            ToastUtil.showShort(this, "好像出了点问题..")
            return
        }
        when {
            // An unset row reports -1; the first unset row in order quality, service, logistics
            // decides which hint is shown, and the method stops there.
            qualityAdapter.getSelectedPosition() == -1 -> {
                ToastUtil.showShort(this, "法宝质量还未评分")
                return
            }
            customerAdapter.getSelectedPosition() == -1 -> {
                ToastUtil.showShort(this, "客服服务还未评分")
                return
            }
            logisticsAdapter.getSelectedPosition() == -1 -> {
                ToastUtil.showShort(this, "物流服务还未评分")
                return
            }
            else -> {
             //params
                val params = FeedBackParams()
                params.orderId=orderId
                // The level sent is whatever position the adapter reports, which the click
                // handlers set from the tapped item's adapter position.
                params.goodsQualityLevel = qualityAdapter.getSelectedPosition()//-法宝质量
                params.serviceAttitudeLevel = customerAdapter.getSelectedPosition()//-客服态度
                params.logisticsServiceLevel = logisticsAdapter.getSelectedPosition()//-物流服务
                params.remarks = binding.feedRemarkTxt.text.toString()

                // Index order must match the order questions are added in initData. For example,
                // entry 1 (the damage question) answered yes sets isDamage to 1, and no sets it to
                // 0. An unanswered entry leaves its field untouched in params.
                questS.forEachIndexed { index, any ->
                    when (index) {
                        //1、收到的法宝数量是否与发货订单一致？
                        //2、收到的法宝有无损坏缺失？
                        //3、物流送货是否送货上门？
                        //4、物流派件是否收取费用？
                        //5、本在线恭请系统是否便捷？
                        0 -> {
                            if (any.answer != null)
                                params.isFit = if (any.answer!!) 1 else 0
                        }
                        1 -> {
                            if (any.answer != null)
                                params.isDamage = if (any.answer!!) 1 else 0
                        }
                        2 -> {
                            if (any.answer != null)
                                params.isSendDoor = if (any.answer!!) 1 else 0
                        }
                        3 -> {
                            if (any.answer != null)
                                params.isCharge = if (any.answer!!) 1 else 0
                        }
                        4 -> {
                            if (any.answer != null)
                                params.isConvenient = if (any.answer!!) 1 else 0
                        }
                    }
                }

                // Only the request is fired here; success or failure is handled by the
                // feedLiveData observer in initData.
                viewModel.feedCommit(params)
            }
        }
    }

    override fun getContentView(): View {
        binding = MaActivitySortBinding.inflate(layoutInflater)
        return binding.root
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun initData() {
        super.initData()
        // The key must match the one the launching screen puts into the extras.
        orderId = intent?.extras?.getInt("order id")

        binding.goodsQualityL.sortTypeTxt.text = "法宝质量"
        binding.goodsQualityL.sortRec.run {
            layoutManager = LinearLayoutManager(
                this@OrderFeedActivity, LinearLayoutManager.HORIZONTAL, false
            )
            // Each row gets five items, so a selection is a position from 0 to 4.
            qualityAdapter = StarAdapter(getTestList(5))
            adapter = qualityAdapter
        }
        binding.customerServiceL.sortTypeTxt.text = "客服态度"
        binding.customerServiceL.sortRec.run {
            layoutManager = LinearLayoutManager(
                this@OrderFeedActivity, LinearLayoutManager.HORIZONTAL, false
            )
            customerAdapter = StarAdapter(getTestList(5))
            adapter = customerAdapter
        }
        binding.logisticsL.sortTypeTxt.text = "物流服务"
        binding.logisticsL.sortRec.run {
            layoutManager = LinearLayoutManager(
                this@OrderFeedActivity, LinearLayoutManager.HORIZONTAL, false
            )
            logisticsAdapter = StarAdapter(getTestList(5))
            adapter = logisticsAdapter
        }

        //-问题
        questS.add(StarQuestAdapter.StarQuestData("1、收到的法宝数量是否与发货订单一致？", null))
        questS.add(StarQuestAdapter.StarQuestData("2、收到的法宝有无损坏缺失？", null))
        questS.add(StarQuestAdapter.StarQuestData("3、物流送货是否送货上门？", null))
        questS.add(StarQuestAdapter.StarQuestData("4、物流派件是否收取费用？", null))
        questS.add(StarQuestAdapter.StarQuestData("5、本在线恭请系统是否便捷？", null))
        binding.starQuestRec.layoutManager = LinearLayoutManager(this)
        // Shares questS itself, so answers written into the list below are what commitFeedBack
        // reads.
        val adapter = StarQuestAdapter(questS)
        binding.starQuestRec.adapter = adapter

        //-click
        qualityAdapter.setOnItemClickListener { adapter, view, position ->
            qualityAdapter.selectedPosition(position)
        }
        customerAdapter.setOnItemClickListener { adapter, view, position ->
            customerAdapter.selectedPosition(position)
        }
        logisticsAdapter.setOnItemClickListener { adapter, view, position ->
            logisticsAdapter.selectedPosition(position)
        }
        logisticsAdapter.setOnItemClickListener { adapter, view, position ->
            logisticsAdapter.selectedPosition(position)
        }
        // The yes and no views set the answer for the tapped question and redraw only that row;
        // tapping the other view later overwrites the answer.
        adapter.setOnItemChildClickListener { _, view, iPosition ->
            when(view.id){
                R.id.item_y_lay->{
                    questS[iPosition].answer=true
                    adapter.notifyItemChanged(iPosition)
                }
                R.id.item_n_lay->{
                    questS[iPosition].answer=false
                    adapter.notifyItemChanged(iPosition)
                }
            }
        }

        //feedback
        viewModel.feedLiveData.observe(this) { gsonBack ->
            if (null != gsonBack && gsonBack.data != null && gsonBack.data) {
                // Success requires a non-null response whose data is true; on success the order
                // list screen is opened. Any other case shows the server message, or a generic
                // retry hint when none is given.
                ToastUtil.showShort(mContext, "提交成功")
                startActivity(Intent(this, OrderActivity::class.java))
            } else ToastUtil.showShort(mContext, gsonBack?.msg ?: "请稍后再试")
        }

        //-备注字数限制 200
        var tagEditTxt = ""
        // Enforces the 200-character remark limit by reverting edits and keeps the counter label
        // in step with the text.
        binding.feedRemarkTxt.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Saves the text as it was before the edit so onTextChanged can restore it.
                tagEditTxt = s.toString()

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null) {
                    if (s.length>200){
                        // If an edit pushes the text past 200, for instance pasting 10 characters
                        // into 195, the saved 195-character text is put back. That setText runs
                        // the watcher again with text under the limit, so the revert does not
                        // repeat.
                        binding.feedRemarkTxt.setText(tagEditTxt)
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {
                val txtLength = binding.feedRemarkTxt.text.toString().length
                if (txtLength>200){
                    binding.feedRemarkTxt.setSelection(txtLength)
                }
                // Shows the current length against the limit, such as 37/200.
                binding.countTxt.text = "$txtLength/200"

            }
        })

    }

    override fun initView() {
        super.initView()
        // The activity itself is the listener, so clicks arrive in onMultiClick.
        binding.starCommitTxt.setOnClickListener(this)
    }

    override fun onMultiClick(v: View) {
        super.onMultiClick(v)
        // The submit path depends on the star adapters that initData assigns, so it needs initData
        // to have run first.
        if (v==binding.starCommitTxt){
            AnimationUtil.scaleAnimation(v)
            commitFeedBack()
        }
    }
}
