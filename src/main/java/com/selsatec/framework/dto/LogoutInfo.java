/*
 * Plain holder of the logout request: the uid plus the same device and OS strings as the login
 * request, each null until set.
 */
package com.selsatec.framework.dto;

import java.io.Serializable;

/** 注销登录时提交给服务端的信息. */
public class LogoutInfo implements Serializable
{
	private String uid;
	private String deviceInfo;
	private String osType;

	public String getUid() { return uid; }
	public void setUid(String uid) { this.uid = uid; }
	public String getDeviceInfo() { return deviceInfo; }
	public void setDeviceInfo(String deviceInfo) { this.deviceInfo = deviceInfo; }
	public String getOsType() { return osType; }
	public void setOsType(String osType) { this.osType = osType; }
}
