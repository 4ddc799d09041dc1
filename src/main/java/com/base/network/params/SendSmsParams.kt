/*
 * Holds the phone number, area code and business type for an SMS request.
 */
package com.base.network.params

import java.io.Serializable

class SendSmsParams(
    var tel: String = "", //电话号码
    var type: String = "1", //业务类型
    var userTel: String = "", //修改绑定手机号手机号
    var telCode: String = "", //区号

) : Serializable
