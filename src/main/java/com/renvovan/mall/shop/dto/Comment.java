/*
 * Holds one review as five strings: device_id, so_detail_id, eva_score, eva_content and
 * for_user_uid, all null until set. The accessors pass values through without any check.
 */
package com.renvovan.mall.shop.dto;

import java.io.Serializable;

/**
 * 用户对订单中一件商品的评论实体对象.
 */
public class Comment implements Serializable
{
	private String device_id = null;
	private String so_detail_id = null;
	/**
	 * The score is text with no range or number check here; callers parse it and handle null.
	 */
	private String eva_score = null;
	private String eva_content = null;
	private String for_user_uid = null;

	public String getDevice_id()
	{
		return device_id;
	}

	public void setDevice_id(String device_id)
	{
		this.device_id = device_id;
	}

	public String getSo_detail_id()
	{
		return so_detail_id;
	}

	public void setSo_detail_id(String so_detail_id)
	{
		this.so_detail_id = so_detail_id;
	}

	public String getEva_score()
	{
		return eva_score;
	}

	public void setEva_score(String eva_score)
	{
		this.eva_score = eva_score;
	}

	public String getEva_content()
	{
		return eva_content;
	}

	public void setEva_content(String eva_content)
	{
		this.eva_content = eva_content;
	}

	public String getFor_user_uid()
	{
		return for_user_uid;
	}

	public void setFor_user_uid(String for_user_uid)
	{
		this.for_user_uid = for_user_uid;
	}
}
