package com.base.network.params

import java.io.Serializable

/**
 * Login, register and forgotten-password body. loginType: 1 account+password, 2 phone+code,
 * 7 email+code; registerFlag "1" registers.
 */
class LoginParams(
    var loginType: Int = 1,
    var userTel: String? = null,
    var userEmail: String? = null,
    var userAccount: String? = null,
    var userPwd: String? = null,
    var code: String? = null,
    var registerFlag: String? = null
) : Serializable
