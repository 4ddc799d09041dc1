/*
 * Mutable holder for a subject's authorization data, including ids, status and description,
 * attached images, and subject details such as name, address, legal person and image fields.
 * Unlike the other params classes here, it does not implement Serializable.
 */
package com.lorrefen.common.net.params

class SubjectParams {
    /**
     * These ids default to zero rather than null, unlike the nullable ids in the other params
     * classes.
     */
    var id: Int = 0
    var userId: Int = 0
    var templeId: Int = 0
    var authStatus: Int? = null
    var authDesc = ""
    var userAuthImgs: MutableList<ImageParams>? = mutableListOf()

    /**
     * 主体参数
     */
    var authType: Int? = null
    var subjectNo: String? = null
    var subjectName: String? = null
    var subjectType: String? = null
    var subjectArea: String? = null
    var areaId: Int? =null
    var subjectAddr: String? = null
    var subjectTel: String? = null
    var legalPerson: String? = null

    var legalPersonNo: String? = null
    var legalPersonTel: String? = null
    var subjectTraffic: String? = null
    var subjectSpread: String? = null
    var subjectMeditation: String? = null
    var subjectMember: String? = null
    var cardImgZ: String? = null
    var cardImgF: String? = null
    var licenseImg: String? = null
    var businessImg: String? = null
    var haveAddrFlag: Int? = null
}
