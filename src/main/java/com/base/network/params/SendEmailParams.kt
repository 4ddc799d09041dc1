/*
 * Holds the email address and business type for a send-email request.
 */
package com.base.network.params

import java.io.Serializable

class SendEmailParams(
    var email: String, //邮箱
    var type: String = "7" //业务类型
) : Serializable
