/*
 * Lets a signed-in user change their phone number in two steps: request an SMS code for the number
 * typed into etPhone, then submit that number together with the entered code. Both requests go
 * through UserViewModel, with the number and code passed through RsaUtilHelper.encode first. Their
 * replies arrive on the two LiveData observers registered in initData. The send-code reply starts
 * a once-per-second countdown on btSms, posted through handler; the change reply writes the new
 * number into the cached user and closes the screen.
 */
package com.lorrefen.mine.ui

import android.os.CountDownTimer
import android.os.Handler
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.base.network.basegson.BaseUserBean
import com.base.network.params.SendSmsParams
import com.base.util.AnimationUtil
import com.base.util.CountDownTimerUtil
import com.base.util.ToastUtil
import com.base.util.encryption.RsaUtilHelper
import com.lorrefen.common.cache.DLCacheUtil
import com.lorrefen.common.ui.base.BaseUIActivity
import com.lorrefen.common.viewmodel.UserViewModel
import com.lorrefen.mine.databinding.MineActivityResetPhoneBinding

class ResetPhoneActivity : BaseUIActivity() {

    lateinit var binding: MineActivityResetPhoneBinding

    private val viewModel by lazy { ViewModelProvider(this)[UserViewModel::class.java] }

    lateinit var user: BaseUserBean
    /**
     * Built from btSms in initView and cancelled when a code reply arrives and in onPause; the
     * countdown text the user sees is driven by handler, not by this timer.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Created with the no-argument constructor, so it is bound to the thread that builds the
     * activity; the countdown runnable therefore runs there and may touch views.
     */
    internal var handler: Handler = Handler()

    override fun getContentView(): View {
        binding = MineActivityResetPhoneBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData() {
        super.initData()
        // Runs once for each reply to getSmsCode: it closes the dialog and re-enables the button
        // that requestSmsCode disabled, and only a reply with non-null data starts the countdown.
        viewModel.sendCodeData.observe(this, {
            this.dialog.cancel()
            binding.btSms.isEnabled = true
            countDownTimer?.cancel()
            if (it != null && it.getData() != null) {
                if ("操作成功" == it.msg) {
                    it.msg = "验证码已发送"
                }
                ToastUtil.showShort(this.getMContext(), it.msg)
                // The reply data is the number of seconds before another code may be requested,
                // with 60 used when it is null. For example, with 3 the ticks at 1s, 2s and 3s
                // show "3s", "2s" and "1s", and the tick at 4s restores the label and re-enables
                // the button.
                var temp = it.data
                if (temp == null) {
                    temp = 60
                }
                var tempTime = temp.toInt()

                // Counts the button down once per second until a new code may be requested
                handler.postDelayed(object : Runnable {
                    override fun run() {
                        // Each tick decrements tempTime and reposts itself, so the chain stops by
                        // itself once tempTime reaches zero.
                        if (tempTime > 0) {
                            binding.btSms.setEnabled(false)
                            binding.btSms.setText("" + tempTime + "s")
                            tempTime--
                            handler.postDelayed(this, 1000L)
                        } else {
                            binding.btSms.setText("发送验证码")
                            binding.btSms.setEnabled(true)
                        }
                    }
                }, 1000)
            } else ToastUtil.showShort(this.getMContext(), it.msg ?: "获取短信验证码失败")
        })

        // Runs for each reply to reviceTel; only a data value of true counts as success, so false
        // and null both take the failure toast.
        viewModel.reviceTelData.observe(this, {
            this.dialog.cancel()

            if (it != null && it.getData() != null && it.getData()) {
                // The generic success text, or a blank message, is replaced with the
                // phone-specific success text; any other non-blank server message is shown
                // unchanged.
                if ("操作成功" != it.msg) {
                    if (it.msg.isNullOrBlank()) {
                        it.msg = "修改手机号成功"
                    }
                } else {
                    it.msg = "修改手机号成功"
                }

                ToastUtil.showShort(this.getMContext(), it.msg)

                // The new number is read from etPhone when the reply arrives, not kept from
                // submitPhoneChange, and is written back into the cached user before the screen
                // closes.
                val baseUserBean = DLCacheUtil.getCacheBaseUser()
                baseUserBean.userTel = binding.etPhone.text.toString()
                DLCacheUtil.cacheBaseUser(baseUserBean)
                finish()
            } else ToastUtil.showShort(this.getMContext(), it.msg ?: "修改手机号失败")
        })
    }

    override fun initView() {
        super.initView()
        binding.btSms.setOnClickListener(this)
        binding.btModify.setOnClickListener(this)

        countDownTimer = CountDownTimerUtil.initCodeTime(binding.btSms)

        user = DLCacheUtil.getCacheBaseUser()
    }

    /**
     * Both buttons are matched by view identity, so a click on any other registered view does
     * nothing here beyond the base handling.
     */
    override fun onMultiClick(v: View) {
        super.onMultiClick(v)
        when (v) {
            binding.btSms -> {
                requestSmsCode()
            }

            binding.btModify -> {
                AnimationUtil.scaleAnimation(v, 0.98f)
                submitPhoneChange()
            }
        }
    }

    /**
     * Accepts only input of exactly 11 characters; empty input and any other length show the same
     * toast, so a 10-character number is rejected. On success the button is disabled and the
     * dialog shown before the request, and the sendCodeData observer undoes both.
     */
    private fun requestSmsCode() {
        val phoneNumber: String = binding.etPhone.text.toString()

        when {
            phoneNumber.isEmpty() -> {
                ToastUtil.showShort(this, "请输入正确的手机号码")
                return
            }

            phoneNumber.length == 11 -> {
                binding.btSms.isEnabled = false
                dialog.show()
                val newTel = RsaUtilHelper.encode(phoneNumber)
                viewModel.getSmsCode(SendSmsParams(newTel))
            }

            else -> {
                ToastUtil.showShort(this, "请输入正确的手机号码")
            }
        }
    }

    /**
     * Validates the number first, then the code, and stops at the first failure with a toast; no
     * progress dialog is shown before this request.
     */
    private fun submitPhoneChange() {
        val phoneNumber: String = binding.etPhone.text.toString()
        val msCode: String = binding.etCode.text.toString()

        when {
            phoneNumber.isEmpty() -> {
                ToastUtil.showShort(getMContext(), "请输入您的手机号")
                return
            }

            // Empty on purpose: an 11-character number falls through to the code check below.
            phoneNumber.length == 11 -> {
            }
            else -> {
                ToastUtil.showShort(this, "您的手机号异常")
                return
            }
        }

        when {
            msCode.isEmpty() -> {
                ToastUtil.showShort(this, "请输入您的验证码")
                return
            }
        }

        // The number and the code are encoded separately, each with its own RsaUtilHelper.encode
        // call.
        val newTel = RsaUtilHelper.encode(phoneNumber)
        val sms = RsaUtilHelper.encode(msCode)
        // The first two slots keep their defaults for this request. The encoded number and code go
        // third and fourth.
        viewModel.reviceTel(SendSmsParams(userTel = newTel, telCode = sms))
    }


    /**
     * Only the timer is cancelled here; a countdown already posted to handler keeps running.
     */
    override fun onPause() {
        super.onPause()
        countDownTimer?.cancel()
    }
}
