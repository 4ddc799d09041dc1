/*
 * Carries one sales order as a serializable bean that the caller fills through setters and reads
 * back through getters. Every scalar value, including amounts, fare and times, is held as a
 * String, so this class does no parsing, arithmetic or format checks. The order's line items sit
 * in a list of SODetail and its delivery data in one SOConsigneeInfo. No field is set on
 * construction: each stays null until its setter is called.
 */
package com.renvovan.mall.shop.dto;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商品出售订单实体对象：状态、币种、金额、支付信息、运费、商品明细及收货信息.
 */
public class SO implements Serializable
{
	/**
	 * All fields start as null, so callers must handle a missing value for any order attribute
	 * they read.
	 */
	private String order_id = null;
	private String order_status = null;
	private String order_currency = null;
	private String order_total = null;
	private String order_amount = null;
	private String order_type = null;
	private String pay_type = null;
	private String pay_time = null;
	private String pay_key = null;
	private String sign = null;
	private String for_user_uid = null;
	private String transfer_id = null;
	private String fare_amount = null;
	private String create_time = null;
	/**
	 * The getter hands back this same list reference, so adding to or removing from the returned
	 * list changes the order itself.
	 */
	private ArrayList<SODetail> soDetails = null;
	/**
	 * Delivery data is a separate bean, so a null here means no consignee was attached, not an
	 * empty address.
	 */
	private SOConsigneeInfo soConsigneeInfo = null;

	public String getOrder_id()
	{
		return order_id;
	}

	public void setOrder_id(String order_id)
	{
		this.order_id = order_id;
	}

	public String getOrder_status()
	{
		return order_status;
	}

	public void setOrder_status(String order_status)
	{
		this.order_status = order_status;
	}

	public String getOrder_currency()
	{
		return order_currency;
	}

	public void setOrder_currency(String order_currency)
	{
		this.order_currency = order_currency;
	}

	public String getOrder_total()
	{
		return order_total;
	}

	public void setOrder_total(String order_total)
	{
		this.order_total = order_total;
	}

	public String getOrder_amount()
	{
		return order_amount;
	}

	public void setOrder_amount(String order_amount)
	{
		this.order_amount = order_amount;
	}

	public String getOrder_type()
	{
		return order_type;
	}

	public void setOrder_type(String order_type)
	{
		this.order_type = order_type;
	}

	public String getPay_type()
	{
		return pay_type;
	}

	public void setPay_type(String pay_type)
	{
		this.pay_type = pay_type;
	}

	public String getPay_time()
	{
		return pay_time;
	}

	public void setPay_time(String pay_time)
	{
		this.pay_time = pay_time;
	}

	public String getPay_key()
	{
		return pay_key;
	}

	public void setPay_key(String pay_key)
	{
		this.pay_key = pay_key;
	}

	public String getSign()
	{
		return sign;
	}

	public void setSign(String sign)
	{
		this.sign = sign;
	}

	public String getFor_user_uid()
	{
		return for_user_uid;
	}

	public void setFor_user_uid(String for_user_uid)
	{
		this.for_user_uid = for_user_uid;
	}

	public String getTransfer_id()
	{
		return transfer_id;
	}

	public void setTransfer_id(String transfer_id)
	{
		this.transfer_id = transfer_id;
	}

	public String getFare_amount()
	{
		return fare_amount;
	}

	public void setFare_amount(String fare_amount)
	{
		this.fare_amount = fare_amount;
	}

	public String getCreate_time()
	{
		return create_time;
	}

	public void setCreate_time(String create_time)
	{
		this.create_time = create_time;
	}

	public ArrayList<SODetail> getSoDetails()
	{
		return soDetails;
	}

	/**
	 * Stores the given list as is, without copying, so later changes the caller makes to that list
	 * show up in this order.
	 */
	public void setSoDetails(ArrayList<SODetail> soDetails)
	{
		this.soDetails = soDetails;
	}

	public SOConsigneeInfo getSoConsigneeInfo()
	{
		return soConsigneeInfo;
	}

	public void setSoConsigneeInfo(SOConsigneeInfo soConsigneeInfo)
	{
		this.soConsigneeInfo = soConsigneeInfo;
	}
}
