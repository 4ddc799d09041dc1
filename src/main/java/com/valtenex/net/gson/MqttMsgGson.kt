/*
 * Payload mapped from the message. userid is nullable, so a notice without it stays null rather
 * than becoming 0.
 */
package com.valtenex.net.gson

import java.io.Serializable

/**
 * MQTT notice that a user logged in on another device (topic CheckUserState); loginTime in ms.
 */
class MqttMsgGson : Serializable {
    var appname: String? = null
    var userid: Int? = null
    var loginTime: Long = 0
}
