/*
 * Holds the current and new password sent when changing a password.
 */
package com.base.network.params

import java.io.Serializable

class PwdParams(
    var userPwd: String = "", //密码
    var newUserPwd: String = "" //新密码
) : Serializable
