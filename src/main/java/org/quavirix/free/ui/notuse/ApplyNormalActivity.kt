/*
 * Builds a form step as a vertical RecyclerView that shows ten labelled rows through
 * UserInfoAdapter, with a LinearItemDecoration added between items. The activity itself listens to
 * the next button, and onMultiClick matches that button, animates it and opens ApplyCardActivity.
 */
package org.quavirix.free.ui.notuse

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.base.util.AnimationUtil
import org.quavirix.free.adapter.UserInfoAdapter
import org.quavirix.free.databinding.MaActivityPointApplyBinding
import org.quavirix.free.ui.base.BaActivity
import org.quavirix.free.widget.LinearItemDecoration

class ApplyNormalActivity : BaActivity() {
    private lateinit var binding: MaActivityPointApplyBinding

    override fun getContentView(): View {
        binding = MaActivityPointApplyBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initView() {
        super.initView()
        // LinearLayoutManager defaults to vertical orientation, so the rows stack top to bottom in
        // list order.
        binding.pointApplyRec.layoutManager = LinearLayoutManager(this)
        // The order of the adds below is the display order, so adding, removing or reordering
        // entries changes the form directly.
        val list = mutableListOf<UserInfoAdapter.UserInfoType>()
        list.add(UserInfoAdapter.UserInfoType("性别", ""))
        list.add(UserInfoAdapter.UserInfoType("民族", ""))
        list.add(UserInfoAdapter.UserInfoType("学历", ""))
        list.add(UserInfoAdapter.UserInfoType("籍贯", ""))
        list.add(UserInfoAdapter.UserInfoType("职业", ""))
        list.add(UserInfoAdapter.UserInfoType("手机", ""))
        list.add(UserInfoAdapter.UserInfoType("Email", ""))
        list.add(UserInfoAdapter.UserInfoType("QQ", ""))
        list.add(UserInfoAdapter.UserInfoType("微信", ""))
        list.add(UserInfoAdapter.UserInfoType("邮编", ""))
        val decoration = LinearItemDecoration(2, false)
        binding.pointApplyRec.addItemDecoration(decoration)
        binding.pointApplyRec.adapter = UserInfoAdapter(list)
        binding.applyNextTxt.setOnClickListener(this)
    }

    override fun onMultiClick(v: View) {
        super.onMultiClick(v)
        // The check compares view identity, so only the bound next button triggers navigation, and
        // any other view passed here gets only the base handling.
        if (v == binding.applyNextTxt) {
            AnimationUtil.scaleAnimation(v)
            startActivity(Intent(this, ApplyCardActivity::class.java))
        }
    }
}
