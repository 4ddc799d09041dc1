/*
 * First step of password recovery. The user toggles phone or email as the recovery channel, and
 * the next button passes the chosen LOGIN_TYPE key as the "login type" extra to
 * PhoneEmailFindPasActivity.
 */
package com.lorrefen.common.ui.user

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.base.util.ToastUtil
import com.lorrefen.common.Constant
import com.lorrefen.common.databinding.CommonActivityFindPasBinding
import com.lorrefen.common.ui.base.BaseUIActivity
import com.lorrefen.common.viewmodel.UserViewModel

class FindPasActivity : BaseUIActivity() {

    private lateinit var binding: CommonActivityFindPasBinding
    private val viewModel: UserViewModel by lazy { ViewModelProvider(this).get(UserViewModel::class.java) }

    override fun getContentView(): View {
        binding = CommonActivityFindPasBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initView() {
        super.initView()
        binding.findpasPhoneLay.setOnClickListener(this)
        binding.findpasEmailLay.setOnClickListener(this)
        binding.findpasNextTxt.setOnClickListener(this)
    }

    override fun onMultiClick(v: View) {
        super.onMultiClick(v)
        when (v) {
            binding.findpasPhoneLay -> {
                // Tapping a row flips its own box, and when that turns the box on, the other box
                // is cleared. At most one channel is checked this way, and tapping a checked row
                // leaves both boxes unchecked.
                val b = binding.findpasPhoneBtn.isChecked
                binding.findpasPhoneBtn.isChecked = !b
                if (!b) binding.findpasEmailBtn.isChecked = b
            }
            binding.findpasEmailLay -> {
                val b = binding.findpasEmailBtn.isChecked
                binding.findpasEmailBtn.isChecked = !b
                if (!b) binding.findpasPhoneBtn.isChecked = b
            }
            binding.findpasNextTxt -> {
                // Phone takes priority if both boxes are checked. With neither checked, the tap
                // only shows a toast and returns without navigating.
                val loginType = when {
                    binding.findpasPhoneBtn.isChecked -> Constant.LOGIN_TYPE[0][0]
                    binding.findpasEmailBtn.isChecked -> Constant.LOGIN_TYPE[0][1]
                    else -> return ToastUtil.showShort(mContext, "请选择找回密码方式")
                }
                val bundle = Bundle().apply {
                    putString("login type", loginType)
                }
                val intent = Intent(this, PhoneEmailFindPasActivity::class.java).apply {
                    putExtras(bundle)
                }
                startActivity(intent)
            }
        }
    }

}
