/*
 * Shows users passed in the launching intent and reports which one was accepted or declined. The
 * caller supplies userList and, optionally, title and showButtons, which defaults to true. Tapping
 * agree or close on a row writes result 1 or 2 and the userId into the intent and finishes with
 * RESULT_OK. The back arrow finishes with RESULT_CANCELED and no extras.
 */
package com.valtenex.ui

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.base.util.StatusBarUtil
import com.valtenex.R
import com.valtenex.adapter.RequestUserAdapter
import com.valtenex.databinding.RequestUserActivityBinding
import com.valtenex.net.dao.User

/**
 * 申请列表
 */
class RequestUserActivity : BaseUIActivity() {
    private lateinit var binding: RequestUserActivityBinding

    override fun getContentView(): View {
        binding = RequestUserActivityBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initView() {
        super.initView()
        StatusBarUtil.setColor(this, ContextCompat.getColor(this,R.color.color_D3))
        binding.title.tvTitle.text = "申请列表"
        binding.title.ivReturn.setOnClickListener {
            setResult(RESULT_CANCELED)
            finish()
        }
        // A title extra overrides the default heading set just above.
        val title = intent.getStringExtra("title")
        if (title != null){
            binding.title.tvTitle.text = title
        }
        val showButtons = intent.getBooleanExtra("showButtons",true)
        // Without a userList, the recycler gets no layout manager or adapter and stays empty.
        val userList = intent.getSerializableExtra("userList") as MutableList<User>?
        if (userList != null){
            binding.userRec.layoutManager = LinearLayoutManager(mContext)
            val adapter = RequestUserAdapter(showButtons,userList)
            binding.userRec.adapter = adapter
            adapter.setOnItemChildClickListener { _, view, position ->
                when(view.id){
                    R.id.request_user_agree->onAgreeClick((adapter.data[position] as User).userId)
                    R.id.request_user_close->onCloseClick((adapter.data[position] as User).userId)
                }
            }
        }
    }

    private fun onAgreeClick(userId:String){
        // The launching intent is reused as the result, so its original extras, including
        // userList, go back to the caller as well.
        intent.putExtra("result",1)
        intent.putExtra("userId",userId)
        setResult(RESULT_OK,intent)
        finish()
    }

    private fun onCloseClick(userId:String){
        intent.putExtra("result",2)
        intent.putExtra("userId",userId)
        setResult(RESULT_OK,intent)
        finish()
    }
}
