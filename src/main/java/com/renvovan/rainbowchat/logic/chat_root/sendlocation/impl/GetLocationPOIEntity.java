/*
 * A PoiItem that also carries an optional display text, which the location list adapter shows and
 * sends instead of the address it would otherwise join from province, city, ad name and snippet.
 */
package com.renvovan.rainbowchat.logic.chat_root.sendlocation.impl;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

/**
 * 地点地址列表显示用的实体bean.
 */
public class GetLocationPOIEntity extends PoiItem {

    /**
     * 需要在列表上显示的文字.
     */
    private String content = null;

    public GetLocationPOIEntity(String id, LatLonPoint point, String title, String snippet) {
        super(id, point, title, snippet);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
