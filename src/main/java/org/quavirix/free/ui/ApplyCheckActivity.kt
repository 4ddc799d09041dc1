/*
 * Shows the review result screen. It inflates its binding layout and, during view setup, sets the
 * defeat icon as the background of the result image.
 */
package org.quavirix.free.ui

import android.view.View
import org.quavirix.free.R
import org.quavirix.free.databinding.MaActivityApplyCheckBinding
import org.quavirix.free.ui.base.BaActivity

/**
 * 审核结果
 */
class ApplyCheckActivity : BaActivity() {
    private lateinit var binding: MaActivityApplyCheckBinding
    override fun getContentView(): View {
        binding = MaActivityApplyCheckBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initView() {
        super.initView()
        binding.checkedImg.setBackgroundResource(R.mipmap.ma_icon_apply_defeat)
    }
}
