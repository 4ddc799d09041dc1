/*
 * Lets the user pick one precept option from a cached dictionary list and saves the choice through
 * UserViewModel. loadPrecepts fills the list from the cache and highlights the user's current
 * value. Tapping an item records its dicCode and name, and the confirm button calls submitPrecept,
 * which either closes at once or sends the updated baseUser. The observer on reviceUserInfoData
 * then caches the chosen name and closes with result code 603.
 */
package com.lorrefen.mine.ui

import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.base.network.BaseGson
import com.base.util.AnimationUtil
import com.base.util.ToastUtil
import com.base.widget.RoundTextView
import com.valtenex.net.gson.DisciplinedGson
import com.lorrefen.common.cache.DLCacheUtil
import com.lorrefen.common.ui.base.BaseUIActivity
import com.lorrefen.common.viewmodel.UserViewModel
import com.lorrefen.mine.R
import com.lorrefen.mine.adpter.PreceptAdapter

class PreceptsActivity : BaseUIActivity() {

    private lateinit var rec: RecyclerView

    private lateinit var mAdapter: PreceptAdapter

    private lateinit var preceptTxt: RoundTextView

    /**
     * Read once when the activity is created. submitPrecept sets userPrecepts on this object and
     * the observer adds the name before caching it, so both values are stored together.
     */
    val baseUser = DLCacheUtil.getCacheBaseUser()

    //选择项的dicCode
    private var selectedPrecept = -1

    //选择项的名称
    private var selectedName = ""

    private val viewModel by lazy {
        ViewModelProvider(this)[UserViewModel::class.java]
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_precepts
    }

    override fun initData() {
        super.initData()
        mAdapter = PreceptAdapter(java.util.ArrayList())
        rec.adapter = mAdapter
        //选择项目
        mAdapter.setOnItemClickListener { adapter, view, position ->
            mAdapter.setSelected(position)
            // Only taps update these fields. The row highlighted by loadPrecepts leaves
            // selectedPrecept at -1, so confirming without a tap just closes.
            selectedPrecept = mAdapter.data[position].dicCode
            selectedName = mAdapter.data[position].name
        }

        /*****************observer回调*****************
         * 编辑userBase
         */
        viewModel.reviceUserInfoData.observe(this) { value: BaseGson<Boolean>? ->
            dialog.cancel()

            // Success needs a non-null reply with non-null data. The server's generic success
            // message is swapped for a modify-success text before the toast.
            if (value != null && value.data != null) {
                if ("操作成功" == value.msg) {
                    value.msg = "修改成功"
                }
                ToastUtil.showShort(mContext, value.msg)
                //修改成功，更新缓存
                baseUser.userPreceptsName = selectedName
                DLCacheUtil.cacheBaseUser(baseUser)
                // setResult with code 603 and an empty Intent, followed by finish, runs only while
                // the activity is not already finishing.
                if (!isFinishing) {
                    setResult(603, Intent())
                    finish()
                }
            } else {
                // A null reply or null data shows the server message when there is one, else a
                // default retry text.
                ToastUtil.showShort(
                    mContext,
                    value?.msg ?: "修改失败，请重试"
                )
            }
        }
        //读取本地
        loadPrecepts()
    }

    override fun initView() {
        super.initView()
        rec = findViewById(R.id.precept_rec)
        preceptTxt = findViewById(R.id.precept_txt)
        rec.layoutManager = LinearLayoutManager(this)
        preceptTxt.setOnClickListener(this)
        preceptTxt.visibility = View.INVISIBLE
    }

    override fun onMultiClick(v: View) {
        super.onMultiClick(v)
        AnimationUtil.scaleAnimation(v)
        when (v) {
            preceptTxt -> {
                //确定修改
                submitPrecept()
            }
        }
    }

    /**
     * 加载本地缓存的选项
     */
    private fun loadPrecepts() {
        val quiltLevel = DLCacheUtil.getCacheQuiltLevel()
        //暂未获取到缓存
        if (quiltLevel.size == 0) {
            if (isFinishing) {
                return
            }
        }
        //读取本地
        val treeList = java.util.ArrayList<DisciplinedGson>()
        // Each cached entry maps dictName to name and dictValue to dicCode, the code later sent as
        // userPrecepts.
        for (bean in quiltLevel) {
            val age = DisciplinedGson()
            age.name = bean.dictName
            age.dicCode = bean.dictValue
            treeList.add(age)
        }
        preceptTxt.visibility = View.VISIBLE
        mAdapter.setList(treeList)
        //选中用户当前的设置
        val userPrecepts = DLCacheUtil.getCacheBaseUser().userPrecepts
        // Example: a cached userPrecepts of 2 with rows coded 1, 2, 3 highlights index 1; a null
        // userPrecepts highlights none.
        for ((i, gson) in treeList.withIndex()) {
            val dicCode = gson.dicCode
            if (userPrecepts != null && userPrecepts == dicCode) {
                mAdapter.setSelected(i)
            }
        }
    }

    /**
     * 获取选中的值，提交
     */
    private fun submitPrecept() {
        // Closes without a request when nothing was tapped or the tapped code equals the cached
        // value, as when the user taps the option already set.
        if (selectedPrecept == -1 || DLCacheUtil.getCacheBaseUser().userPrecepts.let { it != null && it == selectedPrecept }) {
            finish()
            return
        }
        //上报到服务器
        dialog.show()
        // The dialog shown here is cancelled by the observer when the reply arrives.
        baseUser.userPrecepts = selectedPrecept
        viewModel.reviceUserInfo(baseUser)
    }
}
