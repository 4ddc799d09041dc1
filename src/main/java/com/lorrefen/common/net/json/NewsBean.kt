/*
 * Serializable so that DLCacheUtil can keep lists of these in ACache; every field defaults to
 * null, so readers must handle missing values.
 */
package com.lorrefen.common.net.json

import java.io.Serializable

/**
 * A news or notice item of the api.php lists: inputtime is in seconds.
 */
class NewsBean : Serializable {
    var id: String? = null
    var title: String? = null
    var url: String? = null
    var thumb: String? = null
    var catname: String? = null
    var inputtime: Long? = null
}
