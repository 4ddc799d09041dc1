/*
 * Course entry mapped field by field from the list reply. Numeric fields default to 0 and text
 * fields to null when absent. The times arrive as strings and must be parsed before any
 * arithmetic.
 */
package com.valtenex.net.gson

import java.io.Serializable

/**
 * One course of course/getCourseList. type 1 is a live room, 2 a co-practice room; state "1"-"3";
 * startTime/endTime are seconds as strings.
 */
class CourseGson : Serializable {
    var courseid: Int = 0
    var coursename: String? = null
    var title: String? = null
    var image: String? = null
    var type: Int = 0
    var state: String? = null
    var startTime: String? = null
    var endTime: String? = null
    var start_live: Int = 0
    var isOpenPassword: Int = 0
    var password: String? = null
}
