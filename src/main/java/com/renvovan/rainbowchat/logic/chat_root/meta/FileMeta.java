/*
 * Describes a transferred file by name, MD5, length and path. A message's JSON text is turned back
 * into an instance through fromJSON. The setters change the object in place, and only setFilePath
 * returns the object so that a call can be chained.
 */
package com.renvovan.rainbowchat.logic.chat_root.meta;

import com.google.gson.Gson;

public class FileMeta {

    /** 文件名 */
    private String fileName;
    /** 文件MD5 */
    private String fileMd5;
    /** 文件长度 */
    private long fileLength = 0;
    /** 文件路径 */
    private String filePath;

    /**
     * Gson fills fields by matching JSON keys to field names, so a missing fileLength key leaves
     * the value at 0. Gson also gives back null for null input.
     */
    public static FileMeta fromJSON(String jsonOfFileMeta) {
        return (new Gson()).fromJson(jsonOfFileMeta, FileMeta.class);
    }

    public FileMeta(String fileName, String fileMd5, long fileLength, String filePath) {
        this.fileName = fileName;
        this.fileMd5 = fileMd5;
        this.fileLength = fileLength;
        this.filePath = filePath;
    }

    public long getFileLength() {
        return fileLength;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Unlike the other setters, this returns this, so a path can be attached in a chain such as
     * FileMeta.fromJSON(json).setFilePath(localPath).
     */
    public FileMeta setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }
}
