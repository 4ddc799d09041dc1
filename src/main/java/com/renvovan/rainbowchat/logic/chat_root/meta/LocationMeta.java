/*
 * Carries a shared location as a title, a content text, latitude and longitude coordinates, and a
 * preview image file name. Instances are built empty and filled by setters, or decoded from a
 * message's JSON text through Gson in fromJSON.
 */
package com.renvovan.rainbowchat.logic.chat_root.meta;

import com.google.gson.Gson;

import java.io.Serializable;

public class LocationMeta implements Serializable {

    // 位置标题
    private String locationTitle;

    private String locationContent;
    /**
     * Coordinates are primitive doubles, so a location whose JSON lacks them decodes as 0.0, 0.0
     * with no separate "absent" marker.
     */
    private double latitude;
    private double longitude;

    // 预览图片文件名
    private String prewviewImgFileName;

    public LocationMeta(){

    }
    /**
     * Gson matches JSON keys to field names exactly, so the preview key must be spelled
     * prewviewImgFileName, as the field is. A null argument yields null.
     */
    public static LocationMeta fromJSON(String jsonOfLocationMeta) {
        return (new Gson()).fromJson(jsonOfLocationMeta, LocationMeta.class);
    }

    public double getLatitude() {
        return latitude;
    }

    public String getLocationContent() {
        return locationContent;
    }

    public String getLocationTitle() {
        return locationTitle;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getPrewviewImgFileName() {
        return prewviewImgFileName;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLocationContent(String locationContent) {
        this.locationContent = locationContent;
    }

    public void setLocationTitle(String locationTitle) {
        this.locationTitle = locationTitle;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setPrewviewImgFileName(String prewviewImgFileName) {
        this.prewviewImgFileName = prewviewImgFileName;
    }
}
