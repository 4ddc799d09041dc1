/*
 * Serializable shipping-address record. Ids default to 0, text fields to null, and defaultFlag 1
 * marks the default address.
 */
package org.quavirix.free.json

import java.io.Serializable

/**
 * 收货地址
 */
class AddressBean : Serializable {
    var id = 0
    var name: String? = null
    var tel: String? = null
    var areaId = 0
    var areaName: String? = null
    var addr: String? = null
    // 1:默认地址
    var defaultFlag = 0
}
