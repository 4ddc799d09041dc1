/*
 * Lets the user pick an identity type from a cached dictionary list and save it to their profile.
 * loadIdentifyList fills PreceptAdapter from the cache and marks the user's current identity, and
 * tapping a row records selectedIdentity and selectedName. The confirm button submits only a real
 * change through UserViewModel. The reply observed in initData either caches the updated user and
 * closes with result 604, or rolls the identity back.
 */
package com.lorrefen.mine.ui

import android.content.Intent
import android.view.View

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.base.network.BaseGson
import com.base.network.basegson.BaseUserBean
import com.base.util.ToastUtil
import com.valtenex.net.gson.DisciplinedGson
import com.lorrefen.common.cache.DLCacheUtil
import com.lorrefen.common.ui.base.BaseUIActivity
import com.lorrefen.common.viewmodel.UserViewModel
import com.lorrefen.mine.adpter.PreceptAdapter
import com.lorrefen.mine.databinding.MineActivityIdentifyBinding

class IdentifyActivity : BaseUIActivity() {

    private lateinit var binding: MineActivityIdentifyBinding
    /**
     * Cached user read once when the activity is built; submitIdentity edits this same object
     * before sending it.
     */
    private val userBean: BaseUserBean = DLCacheUtil.getCacheBaseUser()
    private lateinit var mAdapter: PreceptAdapter
    /**
     * Stays -1 until the user taps a row; marking the current identity on load does not set it.
     */
    private var selectedIdentity = -1
    private var selectedName: String = ""
    /**
     * Identity held before a submit, restored if the request fails.
     */
    private var previousIdentity: Int? = null
    private val viewModel: UserViewModel by lazy {
        ViewModelProvider(this).get(UserViewModel::class.java)
    }

    override fun getContentView(): View {
        binding = MineActivityIdentifyBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData() {
        super.initData()
        mAdapter = PreceptAdapter(mutableListOf())
        binding.identifyRec.adapter = mAdapter
        loadIdentifyList()
        mAdapter.setOnItemClickListener { adapter, view, i ->
            mAdapter.setSelected(i)
            selectedIdentity = (mAdapter.data[i]).dicCode
            selectedName = (mAdapter.data[i]).name
        }
        viewModel.reviceUserInfoData.observe(this) {
            onUserInfoUpdated(it)

        }

    }

    override fun initView() {
        super.initView()
        binding.identifyRec.layoutManager = LinearLayoutManager(this)
        binding.identifyTxt.setOnClickListener(this)
    }

    override fun onMultiClick(v: View) {
        super.onMultiClick(v)
        if (v == binding.identifyTxt) {
            val id: Int? = userBean.userIdentity
            // Example: if the user's identity is 1 and they tap the row with value 1, the screen
            // just closes, as it also does when no row was ever tapped.
            if (selectedIdentity != -1 && id != selectedIdentity)
                submitIdentity()
            else
                finish()
        }
    }

    private fun loadIdentifyList() {
        val item = DLCacheUtil.getCacheIdentify()
        val list = mutableListOf<DisciplinedGson>()
        if (item.isEmpty()){
            // With no cached entries, the confirm button is hidden but keeps its space.
            binding.identifyTxt.visibility = View.INVISIBLE
            return
        }
        item.forEach {
            val disciplinedGson = DisciplinedGson()
            disciplinedGson.name = it.dictName
            disciplinedGson.dicCode = it.dictValue
            list.add(disciplinedGson)
        }
        mAdapter.setList(list)
        // 设置已选中的身份类型
        val userPrecepts =userBean.userIdentity
        // Marks only the row whose value equals the user's current identity; with no match, every
        // row stays unmarked.
        list.forEachIndexed { index, disciplinedGson ->
            if (userPrecepts != null) {
                if(userPrecepts== disciplinedGson.dicCode){
                    mAdapter.setSelected(index)
                }
            }
        }
    }

    private fun submitIdentity() {
        dialog.show()
        previousIdentity = userBean.userIdentity
        // Writes the new value into the cached bean before the request, which is why
        // previousIdentity is kept.
        userBean.userIdentity = selectedIdentity
        viewModel.reviceUserInfo(userBean)
    }

    private fun onUserInfoUpdated(it: BaseGson<Boolean>?) {
        dialog.cancel()
        // Non-null data counts as success, and the generic success message is replaced with a
        // change-specific wording.
        if (it != null && it.data != null) {
            if (it.msg == "操作成功") {
                it.msg = "修改成功"
            }
            ToastUtil.showShort(mContext, it.msg)
            userBean.userIdentityName = selectedName
            DLCacheUtil.cacheBaseUser(userBean)
            if (!isFinishing) {
                setResult(604, Intent())
                finish()
            }
        } else {
            userBean.userIdentity = previousIdentity
            ToastUtil.showShort(mContext, it?.msg ?: "修改失败，请重试")
        }
    }


}
