/*
 * Shows the result of a circulation-point application, choosing the title, image, texts and a
 * reapply button from the "circulate status" intent extra. Only status 2 (not approved) and status
 * 3 (cancelled) change the views. Any other value, including -1 when the extra is missing, leaves
 * the layout exactly as inflated. The card and subject status extras are not shown; they are only
 * passed on to NewApplyMainPartActivity when the reapply button is pressed.
 */
package org.quavirix.free.ui

import android.content.Intent
import android.view.View
import org.quavirix.free.R
import org.quavirix.free.databinding.MaActivityNewApplyCompleteBinding
import org.quavirix.free.ui.base.BaActivity

class NewApplyCompleteActivity: BaActivity() {

    private lateinit var binding: MaActivityNewApplyCompleteBinding
    override fun getContentView(): View {
        binding = MaActivityNewApplyCompleteBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initView() {
        super.initView()

        // -1 is the default when an extra is absent; these two values are forwarded unchanged, so
        // a missing extra reaches the next screen as -1.
        val mCardStatus = intent.getIntExtra("card status", -1)
        val mSubjectStatus = intent.getIntExtra("subject status",-1)
        val circulateStatus = intent.getIntExtra("circulate status", -1)

        when (circulateStatus) {
            2 -> {
                binding.applyCompleteTitle.setTitleText("审核不通过")
                binding.applyCompleteImg.setImageResource(R.mipmap.ma_img_nopass)
                binding.applyCompleteTitleTxt.text = "流通点审核不通过"
                binding.applyCompleteContentTxt.text = "很抱歉，您暂时不符合流通点的办理条件，\n请更新相关认证信息后重新申请\n"
                // The button is made visible only in the two handled cases; for other statuses it
                // keeps whatever visibility the layout declares.
                binding.applyCompleteBtn.visibility = View.VISIBLE
                binding.applyCompleteBtn.setOnClickListener {
                    // The click handler does not finish this screen, so pressing back from the
                    // reapply screen returns here.
                    val intent = Intent(mContext,NewApplyMainPartActivity::class.java)
                    intent.putExtra("card status", mCardStatus)
                    intent.putExtra("subject status", mSubjectStatus)
                    startActivity(intent)
                }
            }
            3 -> {
                // Apart from the title and message texts, this branch repeats status 2: same
                // image, same button and same forwarded extras.
                binding.applyCompleteTitle.setTitleText("流通点被取消")
                binding.applyCompleteImg.setImageResource(R.mipmap.ma_img_nopass)
                binding.applyCompleteTitleTxt.text = "流通点被取消"
                binding.applyCompleteContentTxt.text = "很抱歉，您的资格被取消，\n请更新相关认证信息后重新申请\n"
                binding.applyCompleteBtn.visibility = View.VISIBLE
                binding.applyCompleteBtn.setOnClickListener {
                    val intent = Intent(mContext,NewApplyMainPartActivity::class.java)
                    intent.putExtra("card status", mCardStatus)
                    intent.putExtra("subject status", mSubjectStatus)
                    startActivity(intent)
                }
            }
        }
    }

}
