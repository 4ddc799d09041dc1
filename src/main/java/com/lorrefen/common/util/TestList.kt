package com.lorrefen.common.util

/**
 * Placeholder rows for lists that have no data source yet: "0" .. "size-1".
 */
fun getTestList(size: Int): MutableList<String> = MutableList(size) { it.toString() }
