/*
 * Parsed update-check answer. The fields keep their defaults, 0 and an empty url, when the reply
 * leaves them out.
 */
package com.valtenex.net.gson

import java.io.Serializable

/**
 * Answer of the update check: v is the server's version code, isUpdate 1 means the update is
 * required, url the package to download.
 */
class AppUpdateGson : Serializable {
    var v: Int = 0
    var msg: String? = null
    var isUpdate: Int = 0
    var url: String = ""
}
