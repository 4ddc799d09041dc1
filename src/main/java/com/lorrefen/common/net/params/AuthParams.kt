/*
 * Mutable, serializable holder for a user's identity details and authorization status. It carries
 * a list of nested convert records that is prefilled with empty entries.
 */
package com.lorrefen.common.net.params

import java.io.Serializable

class AuthParams : Serializable {
    var id: Int? = null
    var userId: Int? = null
    var templeId: Int? = null
    var identityBuddha = ""
    //佛学院
    var identityStudy = ""
    //常住
    var identityUsualClass = ""
    var identityLawNo = ""
    var identityKnowPractice = ""
    //周边常去寺院
    var identityOftenTemple = ""
    var identityQuitLevel: String? = null
    //来寺前常住级别
    var identityCameTemple: Int? = null
    var authStatus: Int? = null
    var authDesc = ""

    /**
     * Starts with three blank ConvertParams, so all three entries exist before any field is set.
     */
    var userConverts: MutableList<ConvertParams> = mutableListOf(ConvertParams(),ConvertParams(),ConvertParams())
}
