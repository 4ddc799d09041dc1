/*
 * Serializable holder of a user's id, nickname and face, all defaulting to empty strings.
 */
package com.valtenex.net.dao

import java.io.Serializable

class User : Serializable {
    var userId: String = ""
    var nickName: String = ""
    var face: String = ""
}
