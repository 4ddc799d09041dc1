/*
 * Inflates its layout into itself and wires the buttons to the listener the screen sets. It keeps
 * the local chat list by appending rows for both sides. Your own messages are posted to the server
 * in the background; a failed post only shows a toast, and the row stays. Typing happens in a
 * ChatEditPopup that hides the bottom row while it is open and copies its text back when it
 * closes. setPopupNull lets the screen release the popup, and addSoftKeyListener closes the popup
 * when the keyboard goes away.
 */
package com.valtenex.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.ScrollView

import com.base.util.ToastUtil
import com.blankj.utilcode.util.StringUtils
import com.loopj.android.http.TextHttpResponseHandler
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import com.valtenex.R
import com.valtenex.databinding.CoChatMessageBinding
import com.valtenex.net.HxApi
import com.valtenex.net.cache.CacheRepository
import com.valtenex.net.dao.DaoHelper
import com.valtenex.utils.SoftKeyBoardListener
import com.valtenex.widget.popup.ChatEditPopup

import cz.msebera.android.httpclient.Header

/**
 * Chat panel of the co-practice room: the message list and input row of ChatMessage plus the
 * mic request button (users), the request list with its red dot and screen sharing (admin).
 */
class MedChatMessage(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    interface OnBarClickListener {
        fun onCallActive()
        fun onCallPerson()
        fun onScreenShare()
    }

    private var enableTalk = true
    /**
     * Property initializers and init blocks run in declaration order, so binding must stay above
     * the init block that uses it. Inflating with this as root adds the layout as children of this
     * view.
     */
    private val binding = CoChatMessageBinding.bind(LayoutInflater.from(context).inflate(R.layout.co_chat_message, this))
    private var chatEditPopup: ChatEditPopup? = null
    private var onBarClickListener: OnBarClickListener? = null
    /**
     * Sent with every message, and left at 0 unless the screen sets it.
     */
    var courseId = 0

    init {
        binding.sendOk.setOnClickListener { sendMineMessage() }
        // While talking is disabled a tap does nothing, so no popup opens.
        binding.tvTalkTxt.setOnClickListener { if (enableTalk) showEditPopup() }
        binding.callActive.setOnClickListener { onBarClickListener?.onCallActive() }
        binding.callPerson.setOnClickListener { onBarClickListener?.onCallPerson() }
        binding.screenShare.setOnClickListener { onBarClickListener?.onScreenShare() }
    }

    fun setOnBarClickListener(listener: OnBarClickListener) {
        onBarClickListener = listener
    }

    /** The admin gets the request list and screen sharing, the others the mic request button. */
    fun setEnableAdmin(admin: Boolean) {
        binding.callActive.visibility = if (admin) GONE else VISIBLE
        binding.callPerson.visibility = if (admin) VISIBLE else GONE
        binding.screenShare.visibility = if (admin) VISIBLE else GONE
    }

    /** true while a mic request is pending or the user is on the mic. */
    fun changeCallStatus(inCall: Boolean) {
        binding.callActive.setImageResource(if (inCall) R.mipmap.microphone_open else R.mipmap.microphone_close)
    }

    fun showPersonTip(show: Boolean) {
        binding.callPerson.showTip = show
    }

    fun enableSendMessage(enable: Boolean) {
        enableTalk = enable
        binding.sendOk.isEnabled = enable
        binding.sendOk.text = resources.getString(if (enable) R.string.ok else R.string.not_allow)
        binding.tvTalkTxt.hint = resources.getString(if (enable) R.string.ask_question else R.string.not_allow_question)
    }

    fun showOtherMessage(msg: String, name: String?, face: String?) {
        addChatItem(false, msg, name, face)
    }

    fun setPopupNull() {
        chatEditPopup?.destroy()
        chatEditPopup = null
    }

    fun addSoftKeyListener(activity: Activity) {
        // Every call registers another layout listener on the window, so it should be called once
        // per screen to avoid duplicate callbacks.
        SoftKeyBoardListener(activity).setListener(object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardShow(height: Int) {}

            override fun keyBoardHide(height: Int) {
                chatEditPopup?.dismiss()
                binding.llBottom.visibility = View.VISIBLE
            }
        })
    }

    private fun addChatItem(isMe: Boolean, msg: String, name: String?, face: String?) {
        val chatListItem = ChatListItem(context, null)
        chatListItem.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        chatListItem.showMessage(isMe, msg, face, name)
        binding.chatItem.addView(chatListItem)
        // post defers the scroll until the new row has been laid out; scrolling at once would stop
        // short of that row.
        binding.msgScroll.post { binding.msgScroll.fullScroll(ScrollView.FOCUS_DOWN) }
    }

    private fun sendMineMessage() {
        if (!enableTalk) {
            ToastUtil.showShort(context, R.string.not_allow_question)
            return
        }
        val text = binding.tvTalkTxt.text.toString()
        // Blank means empty or whitespace only; for example, "   " is rejected with a toast.
        if (StringUtils.isSpace(text)) {
            ToastUtil.showShort(context, R.string.str_input_not_empty)
            return
        }
        val user = CacheRepository.getCacheBaseUser()
        // Elvis skips only nulls, so an empty nickname is used as is. The uid string is the last
        // resort.
        val name = user.userNickName ?: user.userAccount ?: user.userTel ?: user.userEmail ?: user.userId.toString()
        DaoHelper.sendMsg(user.userId, name, text, courseId, object : TextHttpResponseHandler() {
            override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseString: String?, throwable: Throwable?) {
                ToastUtil.showShort(context, "请求失败")
            }

            override fun onSuccess(statusCode: Int, headers: Array<out Header>?, responseString: String?) {}
        })
        // The row is added without waiting for the reply, so it appears even if the request later
        // fails.
        addChatItem(true, text, name, HxApi.IMG_URL + user.userHeadImg)
        binding.tvTalkTxt.text = ""
        // Clears the popup as well, because onDismiss copies the popup's text back into the row.
        chatEditPopup?.clearMsg()
    }

    private fun showEditPopup() {
        val popup = XPopup.Builder(context).autoFocusEditText(true).hasShadowBg(false).isDestroyOnDismiss(true)
            .setPopupCallback(object : SimpleCallback() {
                override fun onCreated(popupView: BasePopupView?) {
                    // The bottom row stays hidden while the popup is open, so only the popup's
                    // input shows.
                    binding.llBottom.visibility = View.GONE
                }

                override fun onDismiss(popupView: BasePopupView?) {
                    binding.llBottom.visibility = View.VISIBLE
                    if (popupView != null) binding.tvTalkTxt.text = (popupView as ChatEditPopup).getTestMsg()
                }
            }).asCustom(ChatEditPopup(context)) as ChatEditPopup
        chatEditPopup = popup
        // Dismisses before sending so the row is visible again. sendMineMessage then reads the
        // text just placed in tvTalkTxt.
        popup.setSendCallBack {
            if (it.isEmpty()) {
                ToastUtil.showShort(context, R.string.str_input_not_empty)
                return@setSendCallBack
            }
            binding.tvTalkTxt.text = it
            popup.dismiss()
            sendMineMessage()
        }
        popup.show()
        // Prefilled after show with the row's current text, so a draft survives reopening the
        // popup.
        popup.setTestMsg(binding.tvTalkTxt.text.toString())
    }
}
