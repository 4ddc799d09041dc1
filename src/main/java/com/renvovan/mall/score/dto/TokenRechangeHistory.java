/*
 * Holds one recharge record as six strings, all null until set. The accessors store and return
 * values unchanged, so the amount and the time arrive unparsed and unchecked. Serializable lets
 * the record be written with Java serialization.
 */
package com.renvovan.mall.score.dto;

import java.io.Serializable;

/**
 * 用户“分”（token）的一条充值记录实体对象.
 */
public class TokenRechangeHistory implements Serializable
{
	private String history_token = null;
	/**
	 * The amount is text; any arithmetic means parsing it first and handling null or non-numeric
	 * values.
	 */
	private String history_amount = null;
	private String user_uid = null;
	private String create_time = null;
	private String appender = null;
	private String pay_key = null;

	public String getHistory_token()
	{
		return history_token;
	}

	public void setHistory_token(String history_token)
	{
		this.history_token = history_token;
	}

	public String getHistory_amount()
	{
		return history_amount;
	}

	public void setHistory_amount(String history_amount)
	{
		this.history_amount = history_amount;
	}

	public String getUser_uid()
	{
		return user_uid;
	}

	public void setUser_uid(String user_uid)
	{
		this.user_uid = user_uid;
	}

	public String getCreate_time()
	{
		return create_time;
	}

	public void setCreate_time(String create_time)
	{
		this.create_time = create_time;
	}

	public String getAppender()
	{
		return appender;
	}

	public void setAppender(String appender)
	{
		this.appender = appender;
	}

	public String getPay_key()
	{
		return pay_key;
	}

	public void setPay_key(String pay_key)
	{
		this.pay_key = pay_key;
	}
}
