/*
 * Holds one carousel entry, made up of an id, an image value and a target url, all Strings. It is
 * Serializable so that a HomeMenuBean holding these can serialize its carousel list.
 */
package com.lorrefen.common.net.json;

import java.io.Serializable;

public class BannerBean implements Serializable {

    private String id;
    private String product_img;
    private String url;

    public String getId() {
        return id;
    }

    public String getProduct_img() {
        return product_img;
    }

    public String getUrl() {
        return url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setProduct_img(String product_img) {
        this.product_img = product_img;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
