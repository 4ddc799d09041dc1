/*
 * Ties an activity to MQService for its whole lifetime: it registers as a message listener when
 * initRoot runs, unregisters in onDestroy, and sends messages through sendMQMessage.
 */
package com.lorrefen.common.ui.base

import com.valtenex.service.MQService

/**
 * MQTT基类：initRoot 时注册消息监听，onDestroy 时移除监听
 * 可以直接使用 sendMQMessage 发送消息
 */
abstract class BaseMqttActivity : BaseUIActivity(), MQService.OnMessageListener {
    override fun initRoot(): Boolean {
        // Registration happens before the parent's initRoot, so the listener is in place before
        // the base setup continues.
        MQService.get(this)!!.addMessageListener(this)
        return super.initRoot()
    }

    override fun onDestroy() {
        MQService.get(this)?.removeMessageListener(this)
        super.onDestroy()
    }

    /**
     * 发送消息
     */
    fun sendMQMessage(topicID: MQService.TopicID, msg: String) {
        MQService.get(this)?.sendMessage(topicID, msg)
    }

}
