/*
 * Ties a screen to the shared MQService for as long as it lives. Root setup connects if needed,
 * registers the activity as a message listener and starts listening for system-dialog-close
 * broadcasts, and onDestroy undoes both registrations. Subclasses override onReceiveMessage to
 * handle topics and call sendMQMessage to publish. The receiver sets homeKeyPressed or
 * appKeyPressed, and nothing shown here resets them.
 */
package com.valtenex.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import com.valtenex.service.MQService

abstract class MQActivity : BaseUIActivity(), MQService.OnMessageListener{
    private val Tag = "MQActivity"
    var homeKeyPressed:Boolean = false
    var appKeyPressed:Boolean = false

    /**
     * Connection and listener setup run before the base initRoot, so messages can reach this
     * screen as soon as its root is built.
     */
    override fun initRoot(): Boolean {
        if (!MQService.get(applicationContext).isMqConnected()){
            MQService.get(applicationContext).connectToServer()
        }
        MQService.get(applicationContext).addMessageListener(this)
        val filter = IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
        registerReceiver(homeKeyReceiver,filter)
        return super.initRoot()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        MQService.get(applicationContext).removeMessageListener(this)
        // Pairs with the registration in initRoot; unregistering a receiver that was never
        // registered throws an IllegalArgumentException.
        unregisterReceiver(homeKeyReceiver)
        super.onDestroy()
    }

    open fun sendMQMessage(topicID: MQService.TopicID, msg:String, retained:Boolean = false): Boolean {
        return MQService.get(applicationContext).sendMessage(topicID, msg,retained)
    }

    override fun onReceiveMessage(topicID: MQService.TopicID, msg: String?, retained: Boolean) {
    }

    private val homeKeyReceiver = HomeKeyReceiver()

    inner class HomeKeyReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action
            // Kotlin's nullable equals returns false for a null action, so a missing intent or
            // action is ignored.
            if (action.equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")){
                val reason = intent?.getStringExtra("reason")
                // The reason extra is compared ignoring case: "homekey" sets homeKeyPressed and
                // "recentapps" sets appKeyPressed.
                if (reason.equals("homekey",true)){
                    homeKeyPressed = true
                }else if (reason.equals("recentapps",true)){
                    appKeyPressed = true
                }
            }
        }
    }
}
