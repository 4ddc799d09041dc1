/*
 * Holds one emoticon entry: a drawable to display, a caption text and a file name. It is a mutable
 * bean, filled either through the three-argument constructor or through the setters.
 */
package com.renvovan.rainbowchat.logic.chat_root.meta;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class FaceEntity implements Serializable {

    /**
     * 详述：含实际展示用的图片对象.
     */
    private Drawable image;

    /**
     * 详述：每个表情注释文字.
     */
    private String desc;

    /**
     * 文件名.
     */
    private String fileName;

    public FaceEntity() {

    }

    public String getDesc() {
        return desc;
    }

    public String getFileName() {
        return fileName;
    }

    public Drawable getImage() {
        return image;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setImage(Drawable image) {
        this.image = image;
    }

    /**
     * The arguments come in the order desc, fileName, image, which differs from the order the
     * fields are declared in; because both strings share a type, swapping them still compiles.
     */
    public FaceEntity(String desc, String fileName, Drawable image) {
        this.desc = desc;
        this.fileName = fileName;
        this.image = image;
    }


}
