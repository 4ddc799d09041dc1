/*
 * Holds one subscription record: goods name, description and images, receiver name, phone and
 * address, plus status flags; every field starts null.
 */
package org.quavirix.free.json

class SubscribeDetailGson {
    //对应用户地址ID
    var addrId: Int? = null

    var auditStatus: Int? = null

    var delFlag: Int? = null

    //描述
    var goodsDesc: String? = null

    //图片
    var goodsImgs: String? = null

    //名称
    var goodsName: String? = null

    var goodsSubjectId: Int? = null

    var id: Int? = null

    var receiverAddr: String? = null

    var receiverMan: String? = null

    var receiverTel: String? = null

    //count
    var subjectCount: String? = null
}
