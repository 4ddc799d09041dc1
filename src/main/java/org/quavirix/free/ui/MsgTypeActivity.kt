/*
 * Shows a message-type screen: a three-column grid of message categories, and below it a vertical
 * list filled from getTestList(10). Each grid entry pairs an icon with a label from tags. Tapping
 * a grid entry starts MsgActivity with a bundle that holds the label and a type string from
 * ParamsEnum.MsgEnum at the same position.
 */
package org.quavirix.free.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorrefen.common.util.getTestList
import org.quavirix.free.ParamsEnum
import org.quavirix.free.R
import org.quavirix.free.adapter.MsgAdapter
import org.quavirix.free.adapter.SysAdapter
import org.quavirix.free.databinding.MaActivityMsgTypeBinding
import org.quavirix.free.json.SysMsgBean
import org.quavirix.free.ui.base.BaActivity

class MsgTypeActivity : BaActivity() {

    /**
     * Grid positions, the icons added in initView and ParamsEnum.MsgEnum.values() are all read by
     * the same index, so reordering this list means reordering those too.
     */
    private val tags = listOf("系统消息","客服消息","订单物流")
    private lateinit var binding: MaActivityMsgTypeBinding
    override fun getContentView(): View {
        binding = MaActivityMsgTypeBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initView() {
        super.initView()

        binding.systemRec.layoutManager = GridLayoutManager(this, 3)
        var list = ArrayList<SysMsgBean>()
        list.add(SysMsgBean(R.mipmap.ma_icon_sys_msg, tags[0]))
        list.add(SysMsgBean(R.mipmap.ma_icon_customer, tags[1]))
        list.add(SysMsgBean(R.mipmap.ma_icon_order, tags[2]))
        val adapter = SysAdapter(list)
        binding.systemRec.adapter = adapter
        // Only system messages and order logistics open a message list
        adapter.setOnItemClickListener { _, _, position ->
            if (position == 0 || position == 2) {
                var tString = tags[position]
                val bundle = Bundle()
                bundle.putString("msg type", tString)
                // This needs MsgEnum to declare its constants in the same order as tags; tapping
                // position 2 reads the third constant, so fewer than three constants would throw
                // ArrayIndexOutOfBoundsException.
                bundle.putString("msg tag", ParamsEnum.MsgEnum.values()[position].type)
                val intent = Intent(this, MsgActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        }

        // The lower list has no click listener and does not depend on which grid entry is chosen.
        binding.msgRec.layoutManager = LinearLayoutManager(this)
        binding.msgRec.adapter = MsgAdapter(getTestList(10))


    }

}
