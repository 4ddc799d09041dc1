package org.quavirix.free.net.params

/**
 * The four Int fields are required at construction. The three situation texts may stay null.
 */
class AddCirculatePointParams(
    var cardStatus: Int,
    var status: Int,
    var knowMethod: Int,
    var publicTread: Int,

    // 共修情况
    var circulationPointsStatus: String? = null,

    // 交通情况
    var trafficStatus: String? = null,

    // 当地佛教圈子及佛法传播现状
    var localBuddhistCircleStatus: String? = null
)
