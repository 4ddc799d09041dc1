/*
 * Hosts the feedback list screen: it inflates its view-binding layout as the content view and
 * gives the feedback list a vertical linear layout manager.
 */
package org.quavirix.free.ui.order

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import org.quavirix.free.databinding.MaActivityMyFeedListBinding
import org.quavirix.free.ui.base.BaActivity
import org.quavirix.free.viewmodel.FeedListViewModel

/**
 *   反馈列表
 */
class FeedListActivity : BaActivity() {

    private lateinit var binding: MaActivityMyFeedListBinding

    private val viewModel: FeedListViewModel by lazy {
        ViewModelProvider(this).get(FeedListViewModel::class.java)
    }

    override fun getContentView(): View {
        // binding is lateinit, so reading it before this assignment throws.
        binding = MaActivityMyFeedListBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData() {
        super.initData()
        binding.feedRec.layoutManager = LinearLayoutManager(this@FeedListActivity)
    }
}
