/*
 * Screen whose only behavior is opening ApplyUserListActivity when applyUserTxt is tapped; the
 * binding is set in getContentView and read in initView.
 */
package org.quavirix.free.ui

import android.content.Intent
import android.view.View
import org.quavirix.free.databinding.MaActivityApplySearchBinding
import org.quavirix.free.ui.base.BaActivity

class ApplySearchActivity : BaActivity() {

    private lateinit var binding: MaActivityApplySearchBinding

    override fun getContentView(): View = MaActivityApplySearchBinding.inflate(layoutInflater).also { binding = it }.root

    override fun initView() {
        super.initView()
        binding.applyUserTxt.setOnClickListener {
            startActivity(Intent(this, ApplyUserListActivity::class.java))
        }
    }
}
