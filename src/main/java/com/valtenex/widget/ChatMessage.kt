/*
 * A chat panel that shows sent and received messages as ChatListItem rows in a scroll view and
 * lets the local user send new ones. Tapping the input field opens a ChatEditPopup; its text is
 * copied back into the field on send or dismiss, and sendMineMessage posts the field's text with
 * courseId through DaoHelper, then appends the row locally. enableTalk gates both opening the
 * popup and sending. The hosting screen can call addSoftKeyListener so that hiding the keyboard
 * closes the popup, and setPopupNull to destroy it.
 */
package com.valtenex.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.ScrollView

import com.blankj.utilcode.util.StringUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.SimpleCallback

import com.base.util.ToastUtil
import com.valtenex.R
import com.valtenex.databinding.ChatMessageBinding
import com.valtenex.net.HxApi
import com.valtenex.net.cache.CacheRepository
import com.valtenex.net.dao.DaoHelper
import com.valtenex.utils.SoftKeyBoardListener
import com.valtenex.widget.popup.ChatEditPopup
import com.loopj.android.http.TextHttpResponseHandler
import com.lxj.xpopup.core.BasePopupView

import cz.msebera.android.httpclient.Header

class ChatMessage(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    /**
     * init sets this to true, so sending is allowed until enableSendMessage(false) is called.
     */
    private var enableTalk = false
    lateinit var binding: ChatMessageBinding
    private lateinit var chatEditPopup: ChatEditPopup
    var courseId = 0

    init {
        binding = ChatMessageBinding.bind(LayoutInflater.from(context).inflate(R.layout.chat_message, this))
        enableTalk = true
        binding.sendOk.setOnClickListener {
            sendMineMessage()
        }
        binding.tvTalkTxt.setOnClickListener {
            if (!enableTalk) {
                return@setOnClickListener
            }
            showEditPopup()
        }
    }

    /**
     * The row is already added before the reply arrives, so only a failure has a visible effect, a
     * toast.
     */
    inner class SendMsgResponse : TextHttpResponseHandler() {
        override fun onFailure(
            statusCode: Int,
            headers: Array<Header>?,
            responseString: String?,
            throwable: Throwable?
        ) {
            ToastUtil.showShort(context, "请求失败")
        }

        override fun onSuccess(statusCode: Int, headers: Array<out Header>?, responseString: String?) {
        }
    }

    private fun addChatItem(isMe: Boolean, msg: String, name: String?, face: String?) {
        val chatListItem = ChatListItem(context, null)
        // A row built with null attrs has no params yet, so it gets full-width, content-height
        // params before being added.
        if (chatListItem.layoutParams == null) chatListItem.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        chatListItem.showMessage(isMe, msg, face, name)
        binding.chatItem.addView(chatListItem)
        // Posting runs the scroll after layout, so chatItem's bottom already includes the new row.
        binding.msgScroll.post {
            binding.msgScroll.scrollY = binding.chatItem.bottom
            binding.msgScroll.fullScroll(ScrollView.FOCUS_DOWN)
        }
    }

    private fun sendMineMessage() {
        if (!enableTalk) {
            ToastUtil.showShort(context, R.string.not_allow_question)
            return
        }
        // isSpace treats blank or whitespace-only text as empty, so "   " is rejected.
        if (StringUtils.isSpace(binding.tvTalkTxt.text.toString())) {
            ToastUtil.showShort(context, R.string.str_input_not_empty)
            return
        }
        // The first non-null of nickname, account, phone and email is used, else the numeric id; a
        // user with only an email is shown by that email.
        val user = CacheRepository.getCacheBaseUser()
        val name = user.userNickName
            ?: user.userAccount
            ?: user.userTel
            ?: user.userEmail
            ?: user.userId.toString()
        DaoHelper.sendMsg(user.userId, name, binding.tvTalkTxt.text.toString(), courseId, SendMsgResponse())
        // The row is added without waiting for the server, so it appears even if the request later
        // fails.
        addChatItem(true, binding.tvTalkTxt.text.toString(), name, HxApi.IMG_URL + user.userHeadImg)
        binding.tvTalkTxt.text = ""
        chatEditPopup.clearMsg()
    }

    private fun showEditPopup() {
        // A new popup is built on each tap and destroyed on dismiss, so the field always refers to
        // the latest one.
        chatEditPopup = XPopup.Builder(context).autoFocusEditText(true)
            .hasShadowBg(false)
            .isDestroyOnDismiss(true).setPopupCallback(object : SimpleCallback() {
                override fun onCreated(popupView: BasePopupView?) {
                    super.onCreated(popupView)
                    // The bottom input bar is hidden while the popup stands in for it.
                    binding.llBottom.visibility = View.GONE
                }

                override fun onDismiss(popupView: BasePopupView?) {
                    super.onDismiss(popupView)
                    if (popupView != null) {
                        binding.llBottom.visibility = View.VISIBLE
                        // Copying the popup's text back keeps a draft that was typed but not sent.
                        binding.tvTalkTxt.text = (popupView as ChatEditPopup).getTestMsg()
                    }
                }
            }).asCustom(ChatEditPopup(context)) as ChatEditPopup
        chatEditPopup.setSendCallBack {
            if (it.isEmpty()) {
                ToastUtil.showShort(context, R.string.str_input_not_empty)
                return@setSendCallBack
            }
            binding.tvTalkTxt.text = it
            // The field is filled first because sendMineMessage reads the text from the field, not
            // from the popup.
            chatEditPopup.dismiss()
            sendMineMessage()
        }
        chatEditPopup.show()
        // The current field text is put into the popup after show() as the starting draft.
        chatEditPopup.setTestMsg(binding.tvTalkTxt.text.toString())
    }

    fun addSoftKeyListener(activity: Activity) {
        SoftKeyBoardListener(activity).setListener(object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardShow(height: Int) {
            }

            override fun keyBoardHide(height: Int) {
                // This guards the case where the keyboard hides before any popup was opened.
                if (this@ChatMessage::chatEditPopup.isInitialized) {
                    chatEditPopup.dismiss()
                    binding.llBottom.visibility = View.VISIBLE
                }
            }
        })
    }

    /**
     * Besides the flag, the button label and hint change so the user sees that input is refused.
     */
    fun enableSendMessage(enable: Boolean) {
        enableTalk = enable
        binding.sendOk.isEnabled = enable
        binding.sendOk.text = resources.getString(
            if (enable) R.string.ok else R.string.not_allow
        )
        binding.tvTalkTxt.hint = resources.getString(
            if (enable) R.string.ask_question else R.string.not_allow_question
        )
    }

    fun setPopupNull() {
        if (this::chatEditPopup.isInitialized) chatEditPopup.destroy()
    }

    /**
     * Rows from other users always go on the left with the other-name label.
     */
    fun showOtherMessage(msg: String, name: String?, face: String?) {
        addChatItem(false, msg, name, face)
    }
}
