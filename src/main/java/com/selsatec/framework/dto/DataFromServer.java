/*
 * Carries a server reply as a success flag plus one untyped value that callers must cast by
 * context. Setters return the same object, so a reply can be built in one chained expression.
 */
package com.selsatec.framework.dto;

import java.io.Serializable;

/**
 * 服务端返回给客户端的数据封装：是否成功 + 返回值（成功时为业务数据，失败时为错误描述或异常）.
 */
public class DataFromServer implements Serializable
{
	/**
	 * Starts false, so an object whose flag was never set reads as a failure.
	 */
	private boolean success = false;
	private Object returnValue = null;

	public boolean isSuccess()
	{
		return success;
	}

	public DataFromServer setSuccess(boolean success)
	{
		this.success = success;
		return this;
	}

	public Object getReturnValue()
	{
		return returnValue;
	}

	public DataFromServer setReturnValue(Object returnValue)
	{
		this.returnValue = returnValue;
		return this;
	}

	/** 一个默认的失败结果（无返回值）. */
	public static DataFromServer createDefaultFailed()
	{
		return new DataFromServer().setSuccess(false);
	}
}
