/*
 * Defines the states an empty-state layout can show, each pairing an integer code with a text
 * description, and maps codes back to states.
 */
package com.base.widget.emptyview;

public enum EnumStatus {
    HIDE(200, "隐藏空布局"),
    REMOVE(-1, "移除空布局"),
    LOADING(-2, "加载"),
    NO_DATA(-3, "无数据"),
    NET_ERROR(-7, "网络错误"),
    UNKNOWN_ERROR(-8, "未知错误"),
    SERVICE_ERROR(-9, "服务器错误"),
    DATA_ERROR(-10,"数据出错了");


    private final int status;
    private final String desc;

    EnumStatus(int status, String desc) {
        this.status = status;
        this.desc = desc;
    }

    /**
     * Scans every constant in order; an unmatched code, such as 0, yields UNKNOWN_ERROR instead of
     * null.
     */
    public static EnumStatus getByValue(int value) {
        EnumStatus[] allModule = EnumStatus.values();
        for (EnumStatus val : allModule)
            if (val.getStatus() == value)
                return val;

        return EnumStatus.UNKNOWN_ERROR;
    }

    public String getDesc() {
        return desc;
    }

    public int getStatus() {
        return status;
    }
}
