/*
 * Serializes a command's user, course and message fields into a JSON string.
 */
package com.valtenex.net.dao

import org.json.JSONObject
import java.util.UUID

class MQCmd {
    var sn = ""
    var userId: String = ""
    var courseId: String = ""
    var nickName: String = ""
    var face: String = ""
    var isOpen = false
    var totalNum = 0
    var message = ""
    var videoSeq = ""

    fun toJson(): String {
        val jsonObj = JSONObject()
        // Each call overwrites sn with a fresh random UUID, so two serializations of one object
        // carry different sn values; sendTime is taken at the moment of serialization.
        sn = UUID.randomUUID().toString()
        jsonObj.put("sn", sn)
        jsonObj.put("userId", userId)
        jsonObj.put("courseId", courseId)
        jsonObj.put("nickName", nickName)
        jsonObj.put("face", face)
        jsonObj.put("isOpen", isOpen)
        jsonObj.put("totalNum", totalNum)
        jsonObj.put("message", message)
        jsonObj.put("videoSeq", videoSeq)
        jsonObj.put("sendTime", System.currentTimeMillis())
        return jsonObj.toString()
    }
}
