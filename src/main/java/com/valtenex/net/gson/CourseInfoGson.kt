/*
 * Course detail mapped from the info reply. flvPlayUrl and anchorId stay null when missing, and
 * each Int field falls back to 0, which matches neither room model.
 */
package com.valtenex.net.gson

import java.io.Serializable

/**
 * Course details of course/getCourseInfo. roomModel 1 plays flvPlayUrl, 2 is interactive;
 * isOpenTiWen 1 allows questions; countdown is the speaking time in seconds.
 */
class CourseInfoGson : Serializable {
    var roomModel: Int = 0
    var anchorId: String? = null
    var flvPlayUrl: String? = null
    var isOpenTiWen: Int = 0
    var count: Int = 0
    var uniqid: String? = null
    var countdown: Int = 0
}
