package com.lorrefen.mine

object MineEnum {
    enum class DictReason(val type: String, val dictCode: String) {
        BODYTYPE("主体类型", "bodyType");

        companion object {
            /** Returns the dict code for the given type, or "" when none matches. */
            fun getDictCodeByType(type: String): String {
                // Linear scan over all constants; if two share a type, the first declared one
                // wins.
                for (reason in values()) {
                    if (reason.type == type) {
                        return reason.dictCode
                    }
                }
                return ""
            }
        }
    }

    /**
     * NO uses -1 as the status before anything is submitted. Both lookups below return "" for an
     * unknown status, so callers must handle an empty label.
     */
    enum class IdentifyStatus(val status: Int, val desc: String, val btnDesc: String) {
        NO(-1, "提交", "提交"),
        WAITING(0, "审核中", "审核中"),
        SUCCESS(1, "审核通过", "申请修改"),
        REFUSE(2, "被驳回", "重新提交");

        companion object {
            /** Returns the button text for the given status, or "" when none matches. */
            fun getBtnDescByStatus(status: Int): String {
                for (item in values()) {
                    if (item.status == status) {
                        return item.btnDesc
                    }
                }
                return ""
            }

            /** Returns the description for the given status, or "" when none matches. */
            fun getDescByStatus(status: Int): String {
                for (item in values()) {
                    if (item.status == status) {
                        return item.desc
                    }
                }
                return ""
            }
        }
    }

    /**
     * Types run 0 to 2, one per constant.
     */
    enum class IdentifyFragment(val type: Int, val desc: String) {
        ZERO(0, "皈依"),
        ONE(1, "受戒"),
        TWO(2, "出家")

    }

}
