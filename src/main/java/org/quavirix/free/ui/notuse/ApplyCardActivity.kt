/*
 * Card step of an application flow: tapping the next button scales it and opens
 * ApplyUserInfoActivity, leaving this screen on the back stack.
 */
package org.quavirix.free.ui.notuse

import android.content.Intent
import android.view.View
import com.base.util.AnimationUtil
import org.quavirix.free.databinding.MaActivityApplyUsercardBinding
import org.quavirix.free.ui.base.BaActivity

class ApplyCardActivity : BaActivity() {
    /**
     * Assigned only in getContentView; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: MaActivityApplyUsercardBinding

    override fun getContentView(): View {
        binding = MaActivityApplyUsercardBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData() {
        super.initData()
        binding.cardNextTxt.setOnClickListener(this)
    }

    override fun onMultiClick(v: View) {
        super.onMultiClick(v)
        if (v == binding.cardNextTxt) {
            AnimationUtil.scaleAnimation(v)
            startActivity(Intent(this, ApplyUserInfoActivity::class.java))
        }
    }
}
