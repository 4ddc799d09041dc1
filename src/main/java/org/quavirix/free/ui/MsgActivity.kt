/*
 * Lists messages of one type under a title passed in the intent, using getTestList(10) as the
 * adapter data. A "msg tag" extra decides what a click does: only the order tag opens
 * OrderActivity, and any other tag or a missing one makes clicks do nothing.
 */
package org.quavirix.free.ui

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorrefen.common.util.getTestList
import org.quavirix.free.ParamsEnum
import org.quavirix.free.adapter.MsgAdapter
import org.quavirix.free.databinding.MaActivityMsgBinding
import org.quavirix.free.ui.base.BaActivity
import org.quavirix.free.ui.order.OrderActivity

class MsgActivity : BaActivity() {
    private lateinit var binding : MaActivityMsgBinding

    override fun getContentView(): View {
        binding = MaActivityMsgBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initView() {
        super.initView()
        // Both extras are optional; without them the bar shows the default message-list title and
        // the tag is empty, which matches no case below.
        val title = intent?.extras?.getString("msg type") ?: "消息列表"
        val tag = intent?.extras?.getString("msg tag") ?: ""
        binding.msgTypeBar.setTitleText(title)
        binding.msRec.layoutManager = LinearLayoutManager(this)
        val adapter = MsgAdapter(getTestList(10))
        binding.msRec.adapter = adapter
        adapter.setOnItemClickListener { _, _, _ ->
            when{
                tag == ParamsEnum.MsgEnum.ORDER.type -> {
                    startActivity(Intent(this , OrderActivity::class.java))
                }
            }
        }
    }
}
