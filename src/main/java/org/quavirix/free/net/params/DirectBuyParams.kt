/*
 * Direct-purchase fields: address, goods, quantity, spec, remarks and an image list, each null
 * until set.
 */
package org.quavirix.free.net.params

/**
 * 直接购买
 */
class DirectBuyParams {
    var addressId: Int? = null
    var goodsId: Int? = null
    var pleaseNum: Int? = null
    var attrDetail: String? = null
    var remarks: String? = null
    var imgList: List<ImgUrlParam>? = null
}
