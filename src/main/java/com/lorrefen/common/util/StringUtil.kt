/*
 * Cuts or splits strings by a separator, treating null input as empty.
 */
package com.lorrefen.common.util

/**
 * String helpers.
 */
object StringUtil {

    /** The part after the last separator, e.g. ("a/b.jpg", ".") gives "jpg"; "" if absent. */
    fun substringEndS(str: String?, separator: String): String {
        if (str == null) return ""
        val index = str.lastIndexOf(separator)
        return if (index < 0) "" else str.substring(index + separator.length)
    }

    /**
     * Null or empty input gives an empty list rather than one empty item; for example, "a,,b" with
     * "," gives a, "", b.
     */
    fun splitStr(str: String?, separator: String): List<String> =
        if (str.isNullOrEmpty()) ArrayList() else str.split(separator)
}
