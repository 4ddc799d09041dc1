/*
 * Formats epoch times as text in the device's default locale and compares calendar days; the
 * overloads all lead to the Date version.
 */
package com.lorrefen.common.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Date formatting.
 */
object TimeUtil {

    /**
     * A new formatter is made on each call, so no SimpleDateFormat instance is shared between
     * threads.
     */
    fun getStringByFormat(date: Date, format: String): String =
        SimpleDateFormat(format, Locale.getDefault()).format(date)

    /** millis since the epoch. */
    fun getStringByFormat(millis: Long, format: String): String = getStringByFormat(Date(millis), format)

    /** seconds since the epoch. */
    fun formatData(format: String, seconds: Long): String = getStringByFormat(seconds * 1000, format)

    /**
     * Compares year and day of year in the default time zone; for example, 23:30 and 00:30 the
     * next morning give false.
     */
    fun isSameDay(millis1: Long, millis2: Long): Boolean {
        val a = Calendar.getInstance().apply { timeInMillis = millis1 }
        val b = Calendar.getInstance().apply { timeInMillis = millis2 }
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR)
    }
}
