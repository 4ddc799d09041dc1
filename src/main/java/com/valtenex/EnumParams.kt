/*
 * Maps a numeric sex code to display text: getSex(0) gives GIRL's text, and any unmatched code,
 * such as 7, falls back to BOY's.
 */
package com.valtenex

object EnumParams {

    enum class UserSex(val type: Int, val desc: String) {
        GIRL(0, "女"), BOY(1, "男");

        companion object {
            fun getSex(type: Int): String {
                values().forEach {
                    if (it.type == type) return it.desc
                }
                return BOY.desc
            }
        }
    }
}
