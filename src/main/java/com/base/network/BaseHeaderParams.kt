/*
 * Plain mutable globals; until a caller assigns them they hold android and two empty strings.
 */
package com.base.network

/**
 * Header values that HeaderInterceptor sends with every request; set them once known.
 */
object BaseHeaderParams {
    var requestRmd: String = "android"
    var appversionCode: String = ""
    var deviceType: String = ""
}
