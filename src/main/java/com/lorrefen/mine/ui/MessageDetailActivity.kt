/*
 * Shows one message: the title comes from the intent, and the body is fetched by id through
 * DaoHelper.queryMessageDetail while a loading dialog is up. MessageDetailHandler parses the reply
 * into a Message and, on success, renders its tvMessage in the WebView. Every outcome closes the
 * dialog, and each failure shows a short toast.
 */
package com.lorrefen.mine.ui

import android.view.View
import com.base.util.ToastUtil
import com.valtenex.net.dao.DaoHelper
import com.valtenex.net.dao.Message
import com.loopj.android.http.BaseJsonHttpResponseHandler
import com.lorrefen.common.ui.base.BaseUIActivity
import com.lorrefen.mine.databinding.MineActivityMessageDetailBinding
import cz.msebera.android.httpclient.Header
import org.json.JSONObject

/**
 * 消息详情: the message whose id MyMsgActivity passes ("msg id"), under the title it passes
 * ("msg title"); the text may carry HTML, so it is shown in a WebView.
 */
class MessageDetailActivity : BaseUIActivity() {

    private lateinit var binding: MineActivityMessageDetailBinding

    override fun getContentView(): View {
        binding = MineActivityMessageDetailBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initView() {
        super.initView()
        // A missing title extra falls back to the default text.
        binding.msgBar.setTitleText(intent.getStringExtra("msg title") ?: "消息详情")
    }

    override fun initData() {
        super.initData()
        dialog.show()
        // A missing id extra is sent as an empty string; the request still goes out.
        DaoHelper.queryMessageDetail(intent.getStringExtra("msg id") ?: "", MessageDetailHandler())
    }

    /**
     * {"code":200,"data":{..}} gives the Message; any other code gives null. A parse error ends in
     * onFailure.
     */
    inner class MessageDetailHandler : BaseJsonHttpResponseHandler<Message>() {
        override fun parseResponse(rawJsonData: String?, isFailure: Boolean): Message? {
            // A null body returns null, which onSuccess then reports with the failure toast.
            val json = JSONObject(rawJsonData ?: return null)
            if (json.getInt("code") != 200) return null
            return Message().apply { fromJson(json.getJSONObject("data")) }
        }

        override fun onSuccess(statusCode: Int, headers: Array<Header>?, rawJsonResponse: String?, response: Message?) {
            dialog.cancel()
            if (response == null) {
                ToastUtil.showShort(mContext, "获取消息详情失败")
                return
            }
            // A null base URL with text/html in utf-8 renders the text as given.
            binding.wvMessage.loadDataWithBaseURL(null, response.tvMessage, "text/html", "utf-8", null)
        }

        override fun onFailure(statusCode: Int, headers: Array<Header>?, throwable: Throwable?, rawJsonData: String?, errorResponse: Message?) {
            dialog.cancel()
            ToastUtil.showShort(mContext, "获取消息详情失败")
        }
    }
}
