/*
 * Screen showing a vertical list: initView gives applyUserRec a LinearLayoutManager and an
 * ApplyUserAdapter over the list returned by getTestList(10). initView needs getContentView to
 * have already set the lateinit binding.
 */
package org.quavirix.free.ui

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorrefen.common.util.getTestList
import org.quavirix.free.adapter.ApplyUserAdapter
import org.quavirix.free.databinding.MaActivityApplyListBinding
import org.quavirix.free.ui.base.BaActivity

class ApplyUserListActivity : BaActivity() {

    private lateinit var binding: MaActivityApplyListBinding

    override fun getContentView(): View = MaActivityApplyListBinding.inflate(layoutInflater).also { binding = it }.root

    override fun initView() {
        super.initView()
        binding.applyUserRec.layoutManager = LinearLayoutManager(this)
        binding.applyUserRec.adapter = ApplyUserAdapter(getTestList(10))
    }
}
