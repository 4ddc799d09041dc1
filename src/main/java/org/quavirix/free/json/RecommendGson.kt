package org.quavirix.free.json

/**
 * 推荐
 * @param id 列表Id
 * @param recommendBy 推荐人Id
 * @param createBy 申请人Id
 * @param userNickName 推荐人昵称
 * @param otherList 对应列表
 */
class RecommendGson(
    var id: Int?,
    var recommendBy: Int?,
    var createBy: Int?,
    var userTel: String?,
    var userEmail: String?,
    var userNickName: String?,
    var userHeadImg: String?,
    var otherList: MutableList<RecommendGson>?,
    var auditStatus: Int?
)
