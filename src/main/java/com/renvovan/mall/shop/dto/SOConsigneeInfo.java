/*
 * Carries the delivery details of one order as a serializable bean of plain String fields. Surname
 * and given name are kept apart, and country, city, street address, mail, code and phone each have
 * their own field. Nothing is checked or formatted here, and every field stays null until its
 * setter is called.
 */
package com.renvovan.mall.shop.dto;

import java.io.Serializable;

/**
 * 订单的收货人信息实体对象.
 */
public class SOConsigneeInfo implements Serializable
{
	/**
	 * Surname and given name are separate fields, so any display that needs the full name must
	 * join the two itself.
	 */
	private String consignee_surname = null;
	private String consignee_name = null;
	private String country_of_consignee = null;
	private String city_of_consignee = null;
	private String addr_of_consignee = null;
	/**
	 * Held as free text, with no format check on the mail or on the phone field below.
	 */
	private String mail_of_consignee = null;
	private String code_of_consignee = null;
	private String phone_of_consignee = null;
	/**
	 * Set and read only through its own accessor pair, with no link to the other fields.
	 */
	private String appender = null;

	public String getConsignee_surname()
	{
		return consignee_surname;
	}

	public void setConsignee_surname(String consignee_surname)
	{
		this.consignee_surname = consignee_surname;
	}

	public String getConsignee_name()
	{
		return consignee_name;
	}

	public void setConsignee_name(String consignee_name)
	{
		this.consignee_name = consignee_name;
	}

	public String getCountry_of_consignee()
	{
		return country_of_consignee;
	}

	public void setCountry_of_consignee(String country_of_consignee)
	{
		this.country_of_consignee = country_of_consignee;
	}

	public String getCity_of_consignee()
	{
		return city_of_consignee;
	}

	public void setCity_of_consignee(String city_of_consignee)
	{
		this.city_of_consignee = city_of_consignee;
	}

	public String getAddr_of_consignee()
	{
		return addr_of_consignee;
	}

	public void setAddr_of_consignee(String addr_of_consignee)
	{
		this.addr_of_consignee = addr_of_consignee;
	}

	public String getMail_of_consignee()
	{
		return mail_of_consignee;
	}

	public void setMail_of_consignee(String mail_of_consignee)
	{
		this.mail_of_consignee = mail_of_consignee;
	}

	public String getCode_of_consignee()
	{
		return code_of_consignee;
	}

	public void setCode_of_consignee(String code_of_consignee)
	{
		this.code_of_consignee = code_of_consignee;
	}

	public String getPhone_of_consignee()
	{
		return phone_of_consignee;
	}

	public void setPhone_of_consignee(String phone_of_consignee)
	{
		this.phone_of_consignee = phone_of_consignee;
	}

	public String getAppender()
	{
		return appender;
	}

	public void setAppender(String appender)
	{
		this.appender = appender;
	}
}
