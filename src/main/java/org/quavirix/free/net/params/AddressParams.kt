/*
 * Fields for adding, editing or defaulting an address. Every one is nullable and starts null.
 */
package org.quavirix.free.net.params

/**
 * 地址添加/编辑/设为默认
 */
class AddressParams {
    var id: Int? = null
    var name: String? = null
    var tel: String? = null
    var areaId: Int? = null
    var addr: String? = null
    var defaultFlag: Int? = null
}
