package org.quavirix.free.json

/**
 * 问答编码
 */
class QuestionsCode(
    var id: Int?,
    var templeId: Int?,
    var createBy: Int?,
    var createTime: Long?,
    var parentId: Int?,
    var questionTitle: String?,
    var questionCode: String?,
    var questionValue: String?,
    var enableFlag: Int?,
    var questionSort: Int?
)
