/*
 * Pairs an int result code with a String result value for the outcome of a gift operation.
 */
package com.renvovan.rainbowchat.http.logic.dto;

import java.io.Serializable;

/** 礼物相关操作（送出、兑换积分）的处理结果：结果码 + 结果值. */
public class GiftProcessResult implements Serializable
{
	private int resultCode;
	private String resultValue;

	public int getResultCode() { return resultCode; }
	public void setResultCode(int v) { this.resultCode = v; }
	public String getResultValue() { return resultValue; }
	public void setResultValue(String v) { this.resultValue = v; }
}
