/*
 * Holds one product's details as nine strings plus a Feature, all null until set. The accessors
 * store and return values unchanged, and prices stay text. The Feature is returned by reference,
 * so edits made through the getter change this object. Serializing a Device also serializes its
 * Feature, which must be Serializable for that to succeed.
 */
package com.renvovan.mall.shop.dto;

import java.io.Serializable;

/**
 * 在售商品（设备）信息实体对象：名称、简介、售价及币种、参考价、适用性别、销售与基本信息（用“|”隔开的多条）、推荐图片.
 */
public class Device implements Serializable
{
	private String device_id = null;
	private String device_short_name = null;
	private String device_desc = null;
	/**
	 * The price is text and its currency is kept apart in sale_currency_type; parsing and
	 * formatting fall to the caller.
	 */
	private String sale_price = null;
	private String sale_currency_type = null;
	private String reference_price = null;
	private String for_sex = null;
	/**
	 * Both info strings keep their separators; splitting them into entries is left to the reader.
	 */
	private String device_sale_info = null;
	private String device_basic_info = null;
	private Feature feature = null;

	public String getDevice_id()
	{
		return device_id;
	}

	public void setDevice_id(String device_id)
	{
		this.device_id = device_id;
	}

	public String getDevice_short_name()
	{
		return device_short_name;
	}

	public void setDevice_short_name(String device_short_name)
	{
		this.device_short_name = device_short_name;
	}

	public String getDevice_desc()
	{
		return device_desc;
	}

	public void setDevice_desc(String device_desc)
	{
		this.device_desc = device_desc;
	}

	public String getSale_price()
	{
		return sale_price;
	}

	public void setSale_price(String sale_price)
	{
		this.sale_price = sale_price;
	}

	public String getSale_currency_type()
	{
		return sale_currency_type;
	}

	public void setSale_currency_type(String sale_currency_type)
	{
		this.sale_currency_type = sale_currency_type;
	}

	public String getReference_price()
	{
		return reference_price;
	}

	public void setReference_price(String reference_price)
	{
		this.reference_price = reference_price;
	}

	public String getFor_sex()
	{
		return for_sex;
	}

	public void setFor_sex(String for_sex)
	{
		this.for_sex = for_sex;
	}

	public String getDevice_sale_info()
	{
		return device_sale_info;
	}

	public void setDevice_sale_info(String device_sale_info)
	{
		this.device_sale_info = device_sale_info;
	}

	public String getDevice_basic_info()
	{
		return device_basic_info;
	}

	public void setDevice_basic_info(String device_basic_info)
	{
		this.device_basic_info = device_basic_info;
	}

	public Feature getFeature()
	{
		return feature;
	}

	public void setFeature(Feature feature)
	{
		this.feature = feature;
	}
}
