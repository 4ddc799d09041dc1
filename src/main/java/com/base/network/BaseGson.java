/*
 * Generic Gson response envelope carrying a status code, a message, a typed payload and paging
 * fields.
 */
package com.base.network;

import com.google.gson.annotations.SerializedName;

public class BaseGson<T> {
    /**
     * Read from the JSON key "code", with "status" accepted as an alternate key.
     */
    @SerializedName(alternate = "status", value = "code")
    private int code;

    /**
     * Stays empty when the JSON has no msg key.
     */
    private String msg = "";//默认值为空串
    private T data;
    /**
     * Kept as a string, not a number.
     */
    private String count;
    private int pageIndex;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

}
