/*
 * Describes one notice for a templeId by its title, brief, status and Long time, all of them
 * nullable.
 */
package org.quavirix.free.json

class NoticeGson(var id: Int?,
                 var templeId: Int?,
                 var noticeTitle: String?,
                 var noticeBrief: String?,
                 var noticeStatus: Int?,
                 var noticeTime:Long?)
