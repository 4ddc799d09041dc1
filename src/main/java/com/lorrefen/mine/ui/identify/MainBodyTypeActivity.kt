/*
 * Lets the user pick a subject type from a dictionary list and returns the choice to the caller.
 * initData shows a dialog and requests the BODYTYPE dictionary. The observer converts each
 * DictBean into a DisciplinedGson holding its name and code, and fills PreceptAdapter. Tapping an
 * item records its code and name. The confirm text stays invisible until the list loads. On
 * confirm, the code and name are returned as extras, and the result code is 100.
 */
package com.lorrefen.mine.ui.identify

import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.base.util.AnimationUtil
import com.base.util.ToastUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.valtenex.net.gson.DisciplinedGson
import com.lorrefen.common.ui.base.BaseUIActivity
import com.lorrefen.mine.MineEnum
import com.lorrefen.mine.adpter.PreceptAdapter
import com.lorrefen.mine.databinding.MineActivityPreceptsBinding
import com.lorrefen.mine.net.json.DictBean
import com.lorrefen.mine.viewmodel.MineDictDetailViewModel

/**
 * @class: 主体选择页
 */
class MainBodyTypeActivity : BaseUIActivity() {

    /**
     * Used both as the result code and as the prefix of the extra keys. With 100, the keys become
     * "100tagPreceptId" and "100tagPreceptName".
     */
    private val resultCode = 100
    private val viewModel: MineDictDetailViewModel by lazy { ViewModelProvider(this).get(MineDictDetailViewModel::class.java) }

    private lateinit var binding: MineActivityPreceptsBinding
    private lateinit var mAdapter: PreceptAdapter
    /**
     * -1 means nothing has been picked, and confirm refuses to return while it holds.
     */
    private var selectedCode: Int = -1
    private var selectedName: String = ""

    fun getResultCode(): Int {
        return resultCode
    }

    override fun getContentView(): View {
        binding = MineActivityPreceptsBinding.inflate(layoutInflater)

        return binding.root
    }

    override fun initData() {
        super.initData()
        mAdapter = PreceptAdapter(ArrayList())
        binding.preceptRec.adapter = mAdapter
        mAdapter.setOnItemClickListener { _: BaseQuickAdapter<*, *>, _: View, i: Int ->
            mAdapter.setSelected(i)
            selectedCode = (mAdapter.data[i] as DisciplinedGson).dicCode
            selectedName = (mAdapter.data[i] as DisciplinedGson).name
        }

        viewModel.bodyTypeLiveData.observe(this, Observer {
            dialog.cancel()
            // A null or empty list shows a toast and leaves the confirm text invisible, so nothing
            // can be returned.
            if (null != it && it.isNotEmpty()) {
                val userGsonList: MutableList<DisciplinedGson> = ArrayList()
                for (bean: DictBean in it) {
                    val userGson = DisciplinedGson()
                    userGson.name = bean.dictName
                    userGson.dicCode = bean.dictValue
                    userGsonList.add(userGson)
                }
                // Confirm becomes visible only once a non-empty list has arrived.
                binding.preceptTxt.visibility = View.VISIBLE
                mAdapter.setList(userGsonList)
            } else {
                ToastUtil.showShort(mContext, "获取列表失败，请重试")
            }
        })

        // Shown before the request and cancelled by the observer whatever the outcome.
        dialog.show()
        viewModel.loadDictDetail(MineEnum.DictReason.BODYTYPE.dictCode)
    }

    override fun initView() {
        super.initView()
        binding.preceptBar.setTitleText("主体类型")
        binding.preceptRec.layoutManager = LinearLayoutManager(this)
        binding.preceptTxt.setOnClickListener(this)
        // INVISIBLE keeps the view's layout space while hiding it until data loads.
        binding.preceptTxt.visibility = View.INVISIBLE
    }

    override fun onMultiClick(v: View) {
        super.onMultiClick(v)
        AnimationUtil.scaleAnimation(v)
        if (v == binding.preceptTxt) {
            if (selectedCode == -1) {
                ToastUtil.showShort(mContext, "请选择您的主体类型")
                return
            }
            val intent = Intent()
            intent.putExtra(resultCode.toString() + "tagPreceptId", selectedCode)
            intent.putExtra(resultCode.toString() + "tagPreceptName", selectedName)
            // The caller receives resultCode (100), not RESULT_OK, along with the extras.
            setResult(resultCode, intent)
            finish()
        }
    }
}
