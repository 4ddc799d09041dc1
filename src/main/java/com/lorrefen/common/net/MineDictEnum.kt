/*
 * Maps a dictionary type key to its Chinese label. getCode walks the values in declaration order
 * and returns the first matching label, or an empty string when none matches.
 */
package com.lorrefen.common.net

enum class MineDictEnum(val type: String, val dictCode: String) {

    GENDER("gender", "性别"),
    IDENTIFY("identity", "身份"),
    CERTIFY_TYPE("certificateType", "证件类型"),
    QUITLEVEL("quitLevel", "戒品情况")
    ;


    companion object {
        fun getCode(type: String): String {
            val mdes = values()
            for (mde in mdes) {
                if (mde.type == type) {
                    return mde.dictCode
                }
            }

            return ""
        }
    }
}
