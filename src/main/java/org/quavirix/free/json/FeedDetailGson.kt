/*
 * Holds one feedback record. Its ratings, yes-or-no flags, creation time and ids are all nullable
 * Ints, so any value that is never set stays null. remarks is the only text field, and it is also
 * nullable.
 */
package org.quavirix.free.json

class FeedDetailGson {
    var createBy: Int? = null
    var createTime: Int? = null
    var goodsQualityLevel: Int? = null
    var id: Int? = null
    var isCharge: Int? = null
    var isConvenient: Int? = null
    var isDamage: Int? = null
    var isFit: Int? = null
    var isSendDoor: Int? = null
    var logisticsServiceLevel: Int? = null
    var remarks: String? = null
    var serviceAttitudeLevel: Int? = null
    var templeId: Int? = null

}
