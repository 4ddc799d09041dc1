/*
 * Carries public fields pairing a nullable user id with a list of menu item ids.
 */
package com.lorrefen.common.net.json;

import java.util.List;

public class MenuSortBean {

    public Integer userId;
    public List<Bean> data;

    public static class Bean {
        public String id;
    }
}
