/*
 * Runs a two-step referrer request on one button: a lookup, then an application. The first press
 * looks up a referrer by the contact typed into the tel field. The recommendGson field holds the
 * state between the steps: while it is null, a press calls viewModel.recommendName, and once a
 * lookup returns a record with a non-null createBy, a press sends that record through
 * goodsRecommendName. Each request shows the shared dialog, and the matching LiveData observer in
 * initView cancels it. A successful application closes the activity.
 */
package org.quavirix.free.ui.recommend

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.base.network.BaseGson
import com.base.util.ToastUtil
import org.quavirix.free.R
import org.quavirix.free.databinding.MaActivityReferrerPersonBinding
import org.quavirix.free.json.RecommendGson
import org.quavirix.free.ui.base.BaActivity
import org.quavirix.free.viewmodel.RecommendViewModel

class ReferrerPersonActivity : BaActivity() {
    private lateinit var binding: MaActivityReferrerPersonBinding
    private val viewModel: RecommendViewModel by lazy {
        ViewModelProvider(this).get(RecommendViewModel::class.java)
    }

    /**
     * Stays null until a lookup succeeds. Nothing in this class sets it back to null, so after a
     * successful lookup the button can only apply.
     */
    private var recommendGson: RecommendGson? = null

    override fun getContentView(): View {
        binding = MaActivityReferrerPersonBinding.inflate(
            layoutInflater
        )
        return binding.root
    }

    override fun initView() {
        super.initView()
        binding.referrerPersonBtn.setOnClickListener(this)
        viewModel.recommendNameLiveData.observe(this) { it: BaseGson<RecommendGson>? ->
            dialog.cancel()
            val name = it?.data?.createBy
            // A null response, null data or null createBy all count as failure. The server msg is
            // shown if there is one, otherwise a fixed retry text. recommendGson stays null, so
            // the next press repeats the lookup.
            if (name == null) {
                ToastUtil.showShort(
                    mContext,
                    if (it?.msg == null) "查询推荐人信息失败，请重试..." else it.msg!!
                )
                return@observe
            }

            recommendGson = it.data
            // The found record's createBy is copied into recommendBy before the record is sent
            // back by goodsRecommendName.
            recommendGson!!.recommendBy = recommendGson!!.createBy

            binding.referrerPersonBtn.text = "申请推荐人"
            // Both inputs are locked once a referrer is found, so the record that will be
            // submitted matches what the screen shows.
            binding.referrerPersonNameEdit.isEnabled = false
            binding.referrerPersonTelEdit.isEnabled = false
            // The name row is shown only when a nickname exists. Otherwise it keeps the visibility
            // set by the layout.
            if (!it.data!!.userNickName.isNullOrEmpty()) {
                binding.referrerPersonNameLay.visibility = View.VISIBLE
                binding.referrerPersonNameEdit.setText(it.data!!.userNickName)
            }
        }

        viewModel.goodsRecommendNameLiveData.observe(this) {
            dialog.cancel()
            // Only an exact true counts as success. False or null shows the failure toast and
            // keeps the screen open, so the user can press the button again.
            when (it) {
                true -> {
                    ToastUtil.showShort(mContext, "申请成功，请等待对方同意")
                    finish()
                }
                else -> ToastUtil.showShort(mContext, "申请失败，请重试...")
            }
        }
    }

    override fun onMultiClick(v: View) {
        super.onMultiClick(v)
        when (v) {
            binding.referrerPersonBtn -> {
                when {
                    recommendGson == null -> {
                        binding.referrerPersonBtn.text = resources.getString(R.string.str_find_recommend)
                        val str = binding.referrerPersonTelEdit.text.toString()
                        // An empty contact returns before the dialog is shown, so no request is
                        // sent.
                        if (str.isEmpty()) {
                            ToastUtil.showShort(mContext, "请输入推荐人的联系方式")
                            return
                        }
                        dialog.show()
                        viewModel.recommendName(str)
                    }
                    else -> {
                        dialog.show()
                        viewModel.goodsRecommendName(recommendGson!!)
                    }
                }
            }
        }
    }
}
