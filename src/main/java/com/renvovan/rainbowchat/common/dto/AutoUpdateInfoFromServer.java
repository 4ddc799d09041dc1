/*
 * Carries the server's answer about a client update: whether one is needed, plus the latest
 * version code, file size and download URL.
 */
package com.renvovan.rainbowchat.common.dto;

import java.io.Serializable;

/** 服务端返回的客户端版本更新信息. */
public class AutoUpdateInfoFromServer implements Serializable
{
	private boolean needUpdate = false;
	/**
	 * Only needUpdate has a setter. The other three keep their defaults (0 or null) unless
	 * something outside this class fills them.
	 */
	private int latestClientAPKVercionCode;
	private String latestClientAPKFileSize;
	private String latestClientAPKURL;

	public boolean isNeedUpdate() { return needUpdate; }
	public void setNeedUpdate(boolean v) { this.needUpdate = v; }
	public int getLatestClientAPKVercionCode() { return latestClientAPKVercionCode; }
	public String getLatestClientAPKFileSize() { return latestClientAPKFileSize; }
	public String getLatestClientAPKURL() { return latestClientAPKURL; }
}
