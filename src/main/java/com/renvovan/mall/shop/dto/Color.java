/*
 * Pairs a colour id and description with that colour's Pic list. The getter returns the stored
 * list itself, so a caller's edits change this object.
 */
package com.renvovan.mall.shop.dto;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商品的一种颜色（色号）及该颜色下的商品图片.
 */
public class Color implements Serializable
{
	private String color_id = null;
	private String color_desc = null;
	/**
	 * Serializing a Color also serializes each Pic, so Pic must be Serializable too.
	 */
	private ArrayList<Pic> picsOfColor = null;

	public String getColor_id()
	{
		return color_id;
	}

	public void setColor_id(String color_id)
	{
		this.color_id = color_id;
	}

	public String getColor_desc()
	{
		return color_desc;
	}

	public void setColor_desc(String color_desc)
	{
		this.color_desc = color_desc;
	}

	public ArrayList<Pic> getPicsOfColor()
	{
		return picsOfColor;
	}

	public void setPicsOfColor(ArrayList<Pic> picsOfColor)
	{
		this.picsOfColor = picsOfColor;
	}
}
