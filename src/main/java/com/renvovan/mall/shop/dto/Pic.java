/*
 * Holds the path of one product picture for a given colour, as a serializable bean.
 */
package com.renvovan.mall.shop.dto;

import java.io.Serializable;

/**
 * 商品某颜色下的一张图片实体对象.
 */
public class Pic implements Serializable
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
