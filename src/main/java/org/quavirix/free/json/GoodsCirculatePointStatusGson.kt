/*
 * Holds audit, creation and status fields. Each is nullable and starts as null, so any value that
 * is never assigned stays null.
 */
package org.quavirix.free.json

class GoodsCirculatePointStatusGson {
    var auditBy: Int? = null
    var auditDesc: String? = null
    var auditStatus: Int? = null
    var auditTime: Long? = null
    var createBy: Int? = null
    var createTime: Long? = null
    var delFlag: Int? = null
    var recommendBy: Int? = null
    var subjectStatus: Int? = null
    var templeId: Int? = null
}
