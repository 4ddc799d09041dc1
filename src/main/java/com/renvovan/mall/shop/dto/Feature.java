/*
 * Holds the path of one featured picture for the shop's rotating home-page display, as a
 * serializable bean.
 */
package com.renvovan.mall.shop.dto;

import java.io.Serializable;

/**
 * 商品的推荐图片（商城首页轮换显示）实体对象.
 */
public class Feature implements Serializable
{
	private String pic_path = null;

	public String getPic_path()
	{
		return pic_path;
	}

	public void setPic_path(String pic_path)
	{
		this.pic_path = pic_path;
	}
}
