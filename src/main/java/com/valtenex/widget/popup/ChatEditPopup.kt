/*
 * A bottom popup with a text field and a send button: clicking the button hands the field's
 * current text to sendMsgCallBack, and the other methods read, clear or set that text once
 * onCreate has bound the field.
 */
package com.valtenex.widget.popup

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import com.base.util.AnimationUtil
import com.valtenex.R
import com.lxj.xpopup.core.BottomPopupView

class ChatEditPopup(context: Context) :  BottomPopupView(context) {
    private lateinit var textV: EditText

    var sendMsgCallBack:((str:String)->Unit)?=null

    override fun getImplLayoutId(): Int = R.layout.popup_chat_release

    override fun onCreate() {
        super.onCreate()
        // textV is lateinit, so getTestMsg, clearMsg and setTestMsg throw if called before this
        // runs.
        textV=findViewById<EditText>(R.id.chat_send_txt)!!

        val btn=findViewById<Button>(R.id.chat_send_btn)!!
        btn.setOnClickListener{it->
            AnimationUtil.alphaAnimation(it,0.95f)
            // Empty text is still sent, and the field is not cleared here.
            sendMsgCallBack?.invoke(textV.text.toString())
        }
    }
    fun setSendCallBack(callBack:(str:String)->Unit){
        sendMsgCallBack=callBack
    }
    fun getTestMsg():String{
        return textV.text.toString()
    }
    fun clearMsg(){
        textV.text.clear()
    }
    fun setTestMsg(str: String){
        val handler= Handler(Looper.getMainLooper())
        // The text is set on the main thread 12 ms later, so an immediate getTestMsg still returns
        // the old text.
        handler.postDelayed({
            textV.setText(str)
            // Puts the cursor after the last character.
            textV.setSelection(str.length)
        },12)

    }
}
