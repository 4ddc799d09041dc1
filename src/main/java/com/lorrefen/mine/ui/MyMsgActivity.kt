/*
 * Shows the user's messages in a pull-to-refresh list and opens a detail screen for a tapped
 * message. initData needs msgRec and refreshLay already assigned by initView, since both are
 * lateinit. Each query, the first one and every pull-to-refresh, uses a new MessageListHandler,
 * which parses the JSON reply into Message objects and fills the adapter. The refreshing flag
 * tells that handler whether to end the refresh animation or turn off load-more.
 */
package com.lorrefen.mine.ui

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.base.util.LogUtil
import com.valtenex.net.dao.DaoHelper
import com.valtenex.net.dao.Message
import com.loopj.android.http.BaseJsonHttpResponseHandler
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.lorrefen.common.ui.base.BaseUIActivity
import com.lorrefen.mine.R
import com.lorrefen.mine.adpter.MsgAdapter
import cz.msebera.android.httpclient.Header
import org.json.JSONObject

/**
 * 我的消息
 */
@Route(path = "/mine/MyMsgActivity")
class MyMsgActivity : BaseUIActivity(), OnRefreshListener {

    private lateinit var msgRec: RecyclerView
    
    private lateinit var mAdapter: MsgAdapter

    private lateinit var refreshLay: SmartRefreshLayout

    /**
     * True only from onRefresh until the handler handles that reply; the handler reads it to
     * choose between finishing the refresh and marking no more data.
     */
    private var refreshing = false

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_my_msg
    }

    override fun initData() {
        super.initData()
        mAdapter = MsgAdapter(ArrayList())
        msgRec.adapter = mAdapter
        //刷新数据
        refreshLay.setOnRefreshListener(this)
        refreshLay.setEnableRefresh(true)
        refreshLay.setEnableLoadMore(true)
        refreshLay.setOnClickListener(this)
        refreshLay.setNoMoreData(false)
        //消息列表点击事件
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val message = mAdapter.getItem(position) as Message
            val msgId = message.id
            // The detail screen gets the title and id under the exact keys "msg title" and "msg
            // id", so any reader must use the same strings.
            val intent = Intent(this, MessageDetailActivity::class.java)
            intent.putExtra("msg title", message.tvTitle)
            intent.putExtra("msg id", msgId)
            startActivity(intent)
        }
        dialog.show()
        // The handler cancels the dialog shown just above when the reply arrives, in both the
        // success and the failure path.
        DaoHelper.queryMessageList(MessageListHandler())
    }

    override fun initView() {
        super.initView()
        msgRec = findViewById(R.id.msg_rec)
        msgRec.layoutManager = LinearLayoutManager(this)
        refreshLay = findViewById(R.id.refresh_lay)
    }

    /**
     * 消息列表请求回调
     */
    inner class MessageListHandler : BaseJsonHttpResponseHandler<ArrayList<Message>>() {

        override fun parseResponse(
            rawJsonData: String?,
            isFailure: Boolean
        ): ArrayList<Message> {
            // View calls are wrapped in runOnUiThread so they run on the main thread whatever
            // thread parses; after a non-refresh load, load-more is switched off.
            runOnUiThread {
            if (refreshing) {
                refreshLay.finishRefresh()
                refreshing = false
            } else {
                refreshLay.setNoMoreData(true)
            }
            dialog.cancel()
            }
            val messages = ArrayList<Message>()
            // Example: {"code":200,"data":[{...},{...}]} yields two Messages; any other code, or
            // text that is not valid JSON, is logged and yields an empty list, which onSuccess
            // then sets, emptying the adapter.
            try {
                val jsonObject = JSONObject(rawJsonData)
                val code = jsonObject.getInt("code")
                if (code == 200) {
                    val array = jsonObject.getJSONArray("data")
                    for (i in 0 until array.length()) {
                        val message = Message()
                        message.fromJson(array.get(i) as JSONObject)
                        messages.add(message)
                    }
                } else {
                    LogUtil.d("tagRefresh--------------请求失败-code=$code")
                }
            } catch (e: Exception) {
                LogUtil.d("tagRefresh--------------$e")
            }
            return messages
        }

        override fun onSuccess(
            statusCode: Int,
            headers: Array<Header>?,
            rawJsonResponse: String?,
            response: ArrayList<Message>?
        ) {
            dialog.cancel()
            // A null response leaves the adapter's current list untouched.
            if (response != null) {
                mAdapter.setList(response.toList())
            }
        }

        override fun onFailure(
            statusCode: Int,
            headers: Array<Header>?,
            throwable: Throwable?,
            rawJsonData: String?,
            errorResponse: ArrayList<Message>?
        ) {
            dialog.cancel()
            // On failure the old list stays; only a running refresh animation is stopped.
            if (refreshing) {
                refreshLay.finishRefresh()
                refreshing = false
            }
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Set before the query so the reply ends this refresh instead of switching off load-more.
        refreshing = true
        //刷新消息
        DaoHelper.queryMessageList(MessageListHandler())
    }

}
