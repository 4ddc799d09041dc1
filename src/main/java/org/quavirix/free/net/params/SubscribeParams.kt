/*
 * Every field is nullable and unset by default, and subAddService posts an instance as its request
 * body.
 */
package org.quavirix.free.net.params

class SubscribeParams {

    var goodsSubjectId: Int? = null

    var addrId: Int? = null
    var receiverMan: String? = null
    var receiverTel: String? = null
    var provinceCityArea: String? = null
    var receiverAddr: String? = null

    var id: Int? = null
    var delFlag: Int? = null

    var subjectCount: String? = null

}
