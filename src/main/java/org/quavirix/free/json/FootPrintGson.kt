/*
 * Serializable record of one viewed goods item with a Long creation time. id is read-only, and
 * every other field can be changed.
 */
package org.quavirix.free.json

import java.io.Serializable

class FootPrintGson(
    val id:Int = 0,
    var goodsId:Int = 0,
    var goodsName:String = "",
    var goodsCover:String = "",
    var createTime:Long = 0) : Serializable {


}
