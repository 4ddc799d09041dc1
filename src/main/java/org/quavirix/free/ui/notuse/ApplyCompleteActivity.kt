/*
 * Completion screen with two buttons, each of which opens another activity through startActivity
 * without finishing this one.
 */
package org.quavirix.free.ui.notuse

import android.content.Intent
import android.view.View
import org.quavirix.free.databinding.MaActivityApplyCompleteBinding
import org.quavirix.free.ui.ApplyCheckActivity
import org.quavirix.free.ui.ApplySearchActivity
import org.quavirix.free.ui.base.BaActivity

class ApplyCompleteActivity : BaActivity() {
    private lateinit var binding: MaActivityApplyCompleteBinding

    override fun getContentView(): View {
        binding = MaActivityApplyCompleteBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initView() {
        super.initView()
        // These lambda listeners take the place of the activity as listener, so these taps skip
        // onMultiClick and get no scale animation, unlike the other steps.
        binding.recommendTxt.setOnClickListener {
            startActivity(Intent(this, ApplyCheckActivity::class.java))
        }
        binding.sureBackTxt.setOnClickListener {
            startActivity(Intent(this, ApplySearchActivity::class.java))
        }
    }
}
