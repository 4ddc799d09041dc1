/*
 * Last page of the authentication flow: it collects work-experience answers, prefills them from
 * the host UserTypeActivity's params, and submits them. initData takes the activity's AuthParams
 * object itself as tagParams. submit therefore writes the edited text back into that same instance
 * before passing it to this fragment's own IdentifyViewModel. refreshViewState locks the form
 * while a review is pending. The submitting flag and the loading dialog stay set from submit until
 * onSubmitResult clears them.
 */
package com.lorrefen.mine.ui.identify.type

import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.content.ContextCompat
import androidx.core.view.get
import androidx.lifecycle.ViewModelProvider
import base.common.util.text.TextCheck
import com.base.network.BaseGson
import com.base.util.AnimationUtil
import com.base.util.ToastUtil
import com.base.widget.LoadingDialog
import com.lorrefen.common.net.params.AuthParams
import com.lorrefen.common.ui.base.BaseUIFragment
import com.lorrefen.mine.MineEnum
import com.lorrefen.mine.R
import com.lorrefen.mine.databinding.MineActivityIdentifyFourBinding
import com.lorrefen.mine.viewmodel.IdentifyViewModel

/**
 * 个人作品
 */
class WorksFragment : BaseUIFragment() {

    private lateinit var binding: MineActivityIdentifyFourBinding

    //有无从业经验 1有 0无
    private var cameTemple: Int? = null

    //认证参数信息
    private lateinit var tagParams: AuthParams

    /**
     * 正在提交中
     */
    private var submitting = false

    /**
     * ViewModel
     */
    private val viewModel: IdentifyViewModel by lazy {
        ViewModelProvider(this)[IdentifyViewModel::class.java]
    }

    /**
     * 提交加载框
     */
    private val dialog: LoadingDialog by lazy {
        LoadingDialog(requireContext())
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_identify_four
    }

    override fun initView(view: View) {
        super.initView(view)
        binding = MineActivityIdentifyFourBinding.bind(view)
        binding.identOkTxt.setOnClickListener(this)
    }

    override fun initData() {
        super.initData()
        // The cast requires this fragment to be hosted by UserTypeActivity, which sets params
        // before creating its pages.
        tagParams = (activity as UserTypeActivity).params
        if (tagParams.identityCameTemple != null) {
            // The stored value is used directly as a child index of radioGroup, so 0 checks its
            // first child and 1 its second.
            cameTemple = tagParams.identityCameTemple
            (binding.radioGroup[cameTemple!!] as RadioButton).isChecked = true
        }
        binding.identOperationEdit.setText(tagParams.identityUsualClass)
        binding.identExperEdit.setText(tagParams.identityStudy)
        binding.identKnowEdit.setText(tagParams.identityKnowPractice)
        // Runs after cameTemple is prefilled, since the locked state depends on which answer was
        // chosen. The check-change listener is registered only below, so the prefilled check does
        // not pass through onCameTempleChecked.
        refreshViewState()
        //注册监听
        binding.radioGroup.setOnCheckedChangeListener { group: RadioGroup, i: Int ->
            onCameTempleChecked(
                group,
                i
            )
        }
        // The view model is scoped to this fragment, so it is separate from the activity's, and
        // only this fragment observes its submit results.
        viewModel
            .getCommitLiveData().observe(
                this
            ) { gson: BaseGson<Boolean>? ->
                onSubmitResult(
                    gson
                )
            }
    }


    override fun onMultiClick(v: View) {
        super.onMultiClick(v)
        if (v == binding.identOkTxt) {
            AnimationUtil.scaleAnimation(v)
            // Blocks repeat submissions until onSubmitResult resets the flag.
            if (!submitting) {
                submit()
            } else {
                ToastUtil.showShort(requireContext(), "正在提交，不要着急..")
            }
        }
    }

    /**
     * 处理按钮显示和点击
     */
    private fun refreshViewState() {
        //待审核时需要禁用部分按钮
        if (tagParams.authStatus != null) {
            if (tagParams.authStatus == MineEnum.IdentifyStatus.WAITING.status) { //待审核
                // While waiting for review, only the answer not chosen is disabled; with no
                // answer, the yes button is the one disabled.
                if (cameTemple == null || cameTemple != 1) {
                    binding.radioYesBtn.isEnabled = false //有经验
                } else {
                    binding.radioNoBtn.isEnabled = false //无经验
                }
                binding.identOperationEdit.isEnabled = false
                binding.identExperEdit.isEnabled = false
                binding.identKnowEdit.isEnabled = false
                binding.identOkTxt.isEnabled = false
                binding.identOperationEdit
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.color_99))
                binding.identExperEdit
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.color_99))
                binding.identKnowEdit
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.color_99))
                binding.identOkTxt
                    .setBackgroundResource(R.drawable.shape_order_cc)
            }
        }
        // A null status falls back to the NO status when choosing the button text.
        binding.identOkTxt.setText(MineEnum.IdentifyStatus.getBtnDescByStatus(tagParams.authStatus ?: MineEnum.IdentifyStatus.NO.status))

    }

    private fun submit() {
        // Edited text is copied into the shared params before validation, so even a rejected
        // attempt changes the activity's params.
        tagParams.identityUsualClass = binding.identOperationEdit.text.toString()
        tagParams.identityStudy = binding.identExperEdit.text.toString()
        tagParams.identityKnowPractice = binding.identKnowEdit.text.toString()
        // Fields are checked in order, and only the first empty one is reported, using its label
        // text.
        if (TextCheck.isEmpty(tagParams.identityUsualClass)) {
            ToastUtil.showShort(context, "请填写" + binding.identOperationTxt.text)
        } else if (TextCheck.isEmpty(tagParams.identityStudy)) {
            ToastUtil.showShort(context, "请填写" + binding.identExperTxt.text)
        } else if (TextCheck.isEmpty(tagParams.identityKnowPractice)) {
            ToastUtil.showShort(context, "请填写" + binding.identKnowTxt.text)
        } else {
            //开始提交
            if (cameTemple != null) {
                // With no choice made, the previously loaded value is left in place.
                tagParams.identityCameTemple = cameTemple!!
            }
            dialog.show()
            viewModel.submitAuth(tagParams)
            submitting = true
        }
    }

    private fun onCameTempleChecked(group: RadioGroup, i: Int) {
        // Any other id leaves cameTemple unchanged.
        if (i == R.id.radio_yes_btn) {
            cameTemple = 1
        } else if (i == R.id.radio_no_btn) {
            cameTemple = 0
        }

    }

    private fun onSubmitResult(gson: BaseGson<Boolean>?) {
        // The dialog and the flag are cleared on every result, so a failed submit can be retried.
        dialog.cancel()
        submitting = false
        // Only non-null data equal to true counts as success. False, null data or a null response
        // show the server message or a fallback text.
        if (gson?.data != null && gson.data) {
            //提交成功
            ToastUtil.showShort(requireContext(), "提交成功")
            //销毁当前Activity
            activity?.finish()
        } else {
            //提交失败
            ToastUtil.showShort(requireContext(), gson?.msg ?: "上传出了一点小问题.")
        }

    }

}
