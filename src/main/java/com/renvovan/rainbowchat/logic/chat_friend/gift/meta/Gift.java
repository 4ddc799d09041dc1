/*
 * Gift definition filled from the server's gift list: an ident that keys the lookup maps in
 * GiftsMeta and GiftInPackageMeta, a name, a price kept as a string, and drawable and dialogue
 * resource names.
 */
package com.renvovan.rainbowchat.logic.chat_friend.gift.meta;

import app.util.StringUtils;

/**
 * 礼品信息对象。
 *
 */
public class Gift {
	// {"gift_ident", "gift_name", "price", "res_drawable_id", "res_dialogue" }
	private String gift_ident;
	private String gift_name;
	/**
	 * Defaults to "1". Neither loader here sets it, so loaded gifts keep the default, and
	 * cloneFromGift copies it.
	 */
	private String is_valid = "1";
	private String price;
	private String res_dialogue;
	/**
	 * Resource name that GiftsMeta.getGiftDrawableId turns into a drawable id.
	 */
	private String res_drawable_id;
	
	public String getGift_ident() {
		return gift_ident;
	}
	public String getGift_name() {
		return gift_name;
	}
	public String getIs_valid() {
		return is_valid;
	}
	/**
	 * Parsed by StringUtils.toInt on each call, so the raw string is never exposed.
	 */
	public int getPrice() {
		return StringUtils.toInt(price);
	}
	public String getRes_dialogue() {
		return res_dialogue;
	}
	public String getRes_drawable_id() {
		return res_drawable_id;
	}
	public void setGift_ident(String gift_ident) {
		this.gift_ident = gift_ident;
	}
	public void setGift_name(String gift_name) {
		this.gift_name = gift_name;
	}
	public void setIs_valid(String is_valid) {
		this.is_valid = is_valid;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setRes_dialogue(String res_dialogue) {
		this.res_dialogue = res_dialogue;
	}
	public void setRes_drawable_id(String res_drawable_id) {
		this.res_drawable_id = res_drawable_id;
	}
}
