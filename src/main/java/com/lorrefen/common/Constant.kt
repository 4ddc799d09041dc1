/*
 * Holds fixed lookup data for the account screens and the web view as plain lists read by index.
 */
package com.lorrefen.common

import com.base.network.ServerConfig

/**
 * Constants shared by the account screens and the web view.
 */
object Constant {
    /**
     * Code login types: row 0 holds the loginType keys, row 1 their labels, matched by index.
     */
    val LOGIN_TYPE: List<List<String>> = listOf(listOf("2", "7"), listOf("手机", "邮箱"))

    /**
     * The site addresses pass through ServerConfig.url once, when WebUrl is first accessed,
     * because the list is a plain val.
     */
    object WebUrl {
        /**
         * Cookies kept across runs: pairs of [cache key, site URL].
         */
        val WEB_COOKIE_KEY: List<Array<String>> = listOf(
            arrayOf("cookie news portal", ServerConfig.url("https://www.news-portal.example")),
            arrayOf("cookie member portal", ServerConfig.url("https://www.member-portal.example"))
        )
    }
}
