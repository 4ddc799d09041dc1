/*
 * Serializable sale-detail row whose fields are all held as Strings, including quantity and price.
 * getPurchase_amount derives the line total from those two strings, and isEvaludated reads the
 * evaluated flag.
 */
package com.renvovan.mall.shop.dto;

import app.shop.ShopDefaults;

import java.io.Serializable;

/**
 * 商品出售信息明细实体对象.
 */
public class SODetail implements Serializable
{
	/**
	 * Must stay unchanged for objects serialized earlier to deserialize into this class.
	 */
	private static final long serialVersionUID = -7338600822713798025L;

	private String so_detail_id = null;
	private String order_id = null;
	private String device_id = null;
	private String color_id = null;
	private String color_desc = null;
	private String appender = null;
	private String purchase_quantity = null;
	private String purchase_price = null;
	/**
	 * Evaluated flag, read by isEvaludated.
	 */
	private String is_evaluate = null;// 是否已经被评论了，1表示已经评论过了
	
	public String getAppender()
	{
		return appender;
	}
	public String getColor_desc()
	{
		return color_desc;
	}
	public String getColor_id()
	{
		return color_id;
	}
	public String getDevice_id()
	{
		return device_id;
	}
	public String getIs_evaluate()
	{
		return is_evaluate;
	}
	public String getOrder_id()
	{
		return order_id;
	}

	/**
	 * Multiplies price by quantity and hands the product to ShopDefaults.round with 2 places
	 * before turning it into text. Example: price "12.5", quantity "3" gives 37.5, returned as
	 * "37.5".
	 */
	public String getPurchase_amount()
	{
		double price = ShopDefaults.toDouble(getPurchase_price());
		double quantity = ShopDefaults.toDouble(getPurchase_quantity());

		// 乘法运算
		return String.valueOf(ShopDefaults.round(quantity * price, 2, false));
	}
	public String getPurchase_price()
	{
		return purchase_price;
	}
	public String getPurchase_quantity()
	{
		return purchase_quantity;
	}
	public String getSo_detail_id()
	{
		return so_detail_id;
	}

	/**
	 * True only when is_evaluate is exactly "1"; null or any other value gives false.
	 */
	public boolean isEvaludated()
	{
		return "1".equals(getIs_evaluate());
	}

	public void setAppender(String appender)
	{
		this.appender = appender;
	}
	public void setColor_desc(String color_desc)
	{
		this.color_desc = color_desc;
	}
	public void setColor_id(String color_id)
	{
		this.color_id = color_id;
	}
	public void setDevice_id(String device_id)
	{
		this.device_id = device_id;
	}
	public void setIs_evaluate(String is_evaluate)
	{
		this.is_evaluate = is_evaluate;
	}
	public void setOrder_id(String order_id)
	{
		this.order_id = order_id;
	}
	public void setPurchase_price(String purchase_price)
	{
		this.purchase_price = purchase_price;
	}
	public void setPurchase_quantity(String purchase_quantity)
	{
		this.purchase_quantity = purchase_quantity;
	}
	public void setSo_detail_id(String so_detail_id)
	{
		this.so_detail_id = so_detail_id;
	}
}
