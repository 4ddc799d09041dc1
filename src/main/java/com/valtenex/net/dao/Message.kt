/*
 * Holds one announcement read from the JSON keys id, title, desc and create_time.
 */
package com.valtenex.net.dao

import org.json.JSONObject

class Message {
    var id = ""
    var tvTitle = ""
    var tvMessage = ""
    var tvTime = ""
    fun fromJson(jsonObj: JSONObject) {
        // A missing key stops parsing there: fields already read keep their new values, and the
        // rest keep their old ones.
        try {
            id = jsonObj.getString("id")
            tvTitle = jsonObj.getString("title")
            tvMessage = jsonObj.getString("desc")
            tvTime = jsonObj.getString("create_time")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
