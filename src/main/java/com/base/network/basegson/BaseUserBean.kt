/*
 * Holds one user's profile and account fields, almost all nullable, and is Serializable so the
 * whole object, including the nested login data, can be written to a stream or passed between
 * components; getNickname derives a display name from these fields.
 */
package com.base.network.basegson

import java.io.Serializable

class BaseUserBean : Serializable {
    var id: Int? = null
    var areaId: Int? = null
    var userAccount: String? = null

    /**
     * 邮箱
     */
    var userEmail: String? = null
    /**
     * Unlike the other numeric fields this is non-null and reads 0 until set.
     */
    var userType: Int = 0

    /**
     * 用户ID
     */
    var userId: Int? = null

    /**
     * 性别
     */
    var userSex: Int? = null

    /**
     * 用户昵称
     */
    var userNickName: String? = null

    /**
     * 用户头像
     */
    var userHeadImg: String? = null
    var userTel: String? = null

    /**
     * 出生日期
     */
    var userBirthTime: Long? = null
    /**
     * ＱＱ
     */
    var userQq: String? = null

    /**
     * 微信
     */
    var userWechat: String? = null
    var userNative: String? = null
    var userNation: String? = null
    var userLevel: Int? = null
    var userOccupation: String? = null
    var userEdu: String? = null

    var circulatePointStatus: Int? = null

    var userIdentity: Int? = null
    var userIdentityName: String? = null

    var userIdentityType: Int? = null

    var userStudengType: Int? = null

    var userRecommend: Int? = null

    var userPrecepts: Int? = null
    var userPreceptsName: String? = null
    var userTemple: Int? = null

    var userEndLogin: Long? = null
    var userLock: Int? = null

    /**
     * Java serialization walks into this field, so its type must also be Serializable whenever it
     * holds a value.
     */
    var loginBean: BaseLoginBean? = null

    /**
     * Falls through nickname, account, phone, email, then user id; for example a null nickname
     * with account "abc" returns "abc", and if every field including userId is null the string
     * template yields the text "null".
     */
    fun getNickname(): String {
        return userNickName ?: (userAccount ?: (userTel ?: (userEmail ?: "$userId")))
    }
}
