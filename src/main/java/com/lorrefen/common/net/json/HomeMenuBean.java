/*
 * Models the home-menu data as two lists: carousel entries of type BannerBean and menu entries of
 * type MenuBean. The setters store the given list reference itself, so later changes the caller
 * makes to that list show through the getters. Both getters return null until set. For the whole
 * object to serialize, the list implementations passed in must be serializable as well.
 */
package com.lorrefen.common.net.json;

import java.io.Serializable;
import java.util.List;

public class HomeMenuBean implements Serializable {

    private List<BannerBean> carousel;
    private List<MenuBean> list;

    public List<BannerBean> getCarousel() {
        return carousel;
    }

    public List<MenuBean> getList() {
        return list;
    }

    public void setCarousel(List<BannerBean> carousel) {
        this.carousel = carousel;
    }

    public void setList(List<MenuBean> list) {
        this.list = list;
    }

    /**
     * One menu entry whose five fields are all Strings, including id. This matches the String id
     * that MenuSortBean.Bean carries. Every field stays null until its setter is called.
     */
    public static class MenuBean implements Serializable {
        private String id;
        private String product_code;
        private String product_icon;
        private String product_name;
        private String product_url;

        public String getId() {
            return id;
        }

        public String getProduct_code() {
            return product_code;
        }

        public String getProduct_icon() {
            return product_icon;
        }

        public String getProduct_name() {
            return product_name;
        }

        public String getProduct_url() {
            return product_url;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setProduct_code(String product_code) {
            this.product_code = product_code;
        }

        public void setProduct_icon(String product_icon) {
            this.product_icon = product_icon;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public void setProduct_url(String product_url) {
            this.product_url = product_url;
        }
    }
}
