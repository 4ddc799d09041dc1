/*
 * Loads the received applications through RecommendViewModel into a list and lets the user set
 * each one's audit status. initData registers two observers, then shows the shared dialog and asks
 * for the list. The list observer fills the adapter, or puts up an empty view whose retry asks
 * again. A click stores the chosen auditStatus on the item and submits it. The result observer
 * reloads the list on success, or closes the dialog and shows a toast on failure.
 */
package org.quavirix.free.ui.recommend

import android.view.View

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.base.util.ToastUtil
import com.base.widget.emptyview.EmptyViewUtil

import org.quavirix.free.R
import org.quavirix.free.adapter.LowerPersonAdapter
import org.quavirix.free.databinding.MaActivityReceivedApplyBinding
import org.quavirix.free.json.RecommendGson
import org.quavirix.free.listener.OnAdapterClickCallback
import org.quavirix.free.ui.base.BaActivity
import org.quavirix.free.viewmodel.RecommendViewModel

//收到的申请 MaActivityReceivedApplyBinding

class ReceivedApplyActivity : BaActivity(), OnAdapterClickCallback {

    private val viewModel by lazy { ViewModelProvider(this).get(RecommendViewModel::class.java) }
    private lateinit var binding: MaActivityReceivedApplyBinding
    private lateinit var lowerPersonAdapter: LowerPersonAdapter

    override fun getContentView(): View {
        binding = MaActivityReceivedApplyBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData() {
        super.initData()

        viewModel.recommendApplyLiveData.observe(this) {
            // The dialog is closed before the result is checked, so empty and non-empty loads both
            // end it.
            dialog.cancel()
            // Clears any earlier empty view so that a later non-empty result is not hidden behind
            // it.
            lowerPersonAdapter.removeEmptyView()
            if (it == null || it.isEmpty()) {
                setEmptyView("暂无申请列表")
                return@observe
            }
            lowerPersonAdapter.setList(it)
        }

        viewModel.recommendApplyBooleanLiveData.observe(this) {
            if (it?.data == true) {
                ToastUtil.showShort(mContext, it.msg ?: "操作成功")
                // On success the dialog stays open, and the list observer closes it when the
                // reloaded data arrives.
                viewModel.recommendApply()
            } else {
                dialog.cancel()
                ToastUtil.showShort(mContext, it?.msg ?: "操作失败，请重试...")
            }
        }

        dialog.show()
        viewModel.recommendApply()
    }

    override fun initView() {
        super.initView()
        lowerPersonAdapter = LowerPersonAdapter(mutableListOf(), this)
        binding.receivedRec.layoutManager = LinearLayoutManager(mContext)
        binding.receivedRec.adapter = lowerPersonAdapter
    }

    override fun onClick(auditStatus: Int, position: Int, view: View) {
        val item = lowerPersonAdapter.data[position] as RecommendGson
        // The new status is written into the displayed item before submitting, so after a failed
        // call it stays there until the next reload.
        item.auditStatus = auditStatus
        dialog.show()
        viewModel.recommendApply(item)
    }

    fun setEmptyView(msg: String) {
        val emptyView = EmptyViewUtil.setEmptyView(this, R.mipmap.ma_img_noreference, msg) {
            dialog.show()
            viewModel.recommendApply()
        }
        // The rows are cleared first so the empty view replaces stale entries; its retry shows the
        // dialog and reloads.
        lowerPersonAdapter.setList(mutableListOf())
        lowerPersonAdapter.setEmptyView(emptyView)
    }
}
