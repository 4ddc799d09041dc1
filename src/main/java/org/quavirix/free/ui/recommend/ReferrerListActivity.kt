/*
 * Shows the user's own referrer in a header and a list of other entries, with two buttons that
 * open ReceivedApplyActivity and ReferrerPersonActivity. mineRecommend runs on every onResume, so
 * returning from those screens refreshes the data. The mineRecommendLiveData observer fills the
 * header and then, separately, either the adapter or an empty view. Clicking a row sends its id
 * through goodsMineRecommend. The boolean-result observer reloads on success, or closes the dialog
 * and shows a toast otherwise.
 */
package org.quavirix.free.ui.recommend

import android.content.Intent
import android.view.View

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.base.util.ToastUtil
import com.base.widget.emptyview.EmptyViewUtil
import com.lorrefen.common.util.glide.MaGlideUtil

import org.quavirix.free.R
import org.quavirix.free.adapter.ReferrerAdapter
import org.quavirix.free.databinding.MaActivityReferrerListBinding
import org.quavirix.free.json.RecommendGson
import org.quavirix.free.listener.OnAdapterClickCallback
import org.quavirix.free.ui.base.BaActivity
import org.quavirix.free.viewmodel.RecommendViewModel

//我的推荐人 MaActivityReferrerListBinding

class ReferrerListActivity : BaActivity(), OnAdapterClickCallback {

    private val viewModel by lazy { ViewModelProvider(this).get(RecommendViewModel::class.java) }
    private lateinit var binding: MaActivityReferrerListBinding
    private lateinit var referrerAdapter: ReferrerAdapter

    override fun getContentView(): View {
        binding = MaActivityReferrerListBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initView() {
        super.initView()
        referrerAdapter = ReferrerAdapter(mutableListOf(), this)
        binding.referrerRec.layoutManager = LinearLayoutManager(this)
        binding.referrerRec.adapter = referrerAdapter
        // The activity itself is the listener for both text views, and onMultiClick matches these
        // two views to pick the screen to open.
        binding.applyReceiveTxt.setOnClickListener(this)
        binding.recoUserTxt.setOnClickListener(this)

        viewModel.mineRecommendLiveData.observe(this) {
            dialog.cancel()
            referrerAdapter.removeEmptyView()
            // A null result means there is no referrer: the header shows a placeholder, and
            // INVISIBLE hides the phone and avatar while keeping their layout space.
            if (it == null) {
                binding.reUserAvatarTxt.text = "暂无推荐人"
                binding.reUserAvatarTelTxt.visibility = View.INVISIBLE
                binding.reUserAvatarImg.visibility = View.INVISIBLE
            } else {
                binding.reUserAvatarTelTxt.visibility = View.VISIBLE
                binding.reUserAvatarImg.visibility = View.VISIBLE
                if (!it.userHeadImg.isNullOrEmpty()) {
                    // The avatar loads only for a non-empty URL; otherwise the image view keeps
                    // whatever it showed before.
                    MaGlideUtil.glide(mContext, binding.reUserAvatarImg, it.userHeadImg)
                }
                binding.reUserAvatarTxt.text = it.userNickName ?: "无信息"
                // Falls back from phone to email to a placeholder text.
                binding.reUserAvatarTelTxt.text = it.userTel ?: it.userEmail ?: "无信息"
            }
            // The list is decided apart from the header, so a null result and an empty otherList
            // both lead to the empty view.
            val list = it?.otherList
            if (list.isNullOrEmpty()) {
                setEmptyView("您还没有申请推荐人哦～")
            } else {
                referrerAdapter.setList(list)
            }
        }

        viewModel.recommendApplyBooleanLiveData.observe(this) {
            // Only a Boolean true counts as success; a null result or any other data value goes to
            // the failure branch.
            if (it != null && it.data is Boolean && it.data == true) {
                ToastUtil.showShort(mContext, it.msg ?: "操作成功")
                viewModel.mineRecommend()
            } else {
                dialog.cancel()
                ToastUtil.showShort(mContext, it?.msg ?: "操作失败")
            }
        }
    }

    override fun onClick(auditStatus: Int, position: Int, view: View) {
        val item = referrerAdapter.data[position] as RecommendGson
        dialog.show()
        // A null id is sent as 0.
        viewModel.goodsMineRecommend(item?.id ?: 0)
    }

    override fun onMultiClick(v: View) {
        super.onMultiClick(v)
        when (v) {
            binding.applyReceiveTxt -> startActivity(
                Intent(
                    this,
                    ReceivedApplyActivity::class.java
                )
            )
            binding.recoUserTxt -> startActivity(
                Intent(
                    this,
                    ReferrerPersonActivity::class.java
                )
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // No dialog is shown for this load, but the observer still cancels it, which also closes
        // one left open by an earlier action.
        viewModel.mineRecommend()
    }

    fun setEmptyView(msg: String) {
        val emptyView = EmptyViewUtil.setEmptyView(this, R.mipmap.ma_img_noreference, msg) {
            dialog.show()
            viewModel.mineRecommend()
        }
        // The rows are cleared so the empty view replaces stale entries; its retry shows the
        // dialog and calls mineRecommend again.
        referrerAdapter.setList(mutableListOf())
        referrerAdapter.setEmptyView(emptyView)
    }
}
