/*
 * Plain data holder for one sent or received gift record: the record id, consumption id, user ids,
 * gift ident and two time strings. Every field is a String with a getter and a setter, and no
 * parsing or checks are done here.
 */
package com.renvovan.rainbowchat.logic.chat_friend.gift.meta;

/**
 * 送收礼物历史记录数据对象。
 *
 */
public class GiftHistory {
	private String my_gift_rec_id;
	private String src_consume_id;
	private String user_uid;
	private String from_user_uid;
	private String gift_ident;
	private String get_time;
	private String get_time2;

	/**
	 * Starts null, and nothing in this class fills it, so it stays null until setFriendNickName is
	 * called.
	 */
	private String friendNickName = null;
	/**
	 * Also a null-by-default String, unlike Gift.getPrice which returns an int, so callers must
	 * parse it themselves and handle null.
	 */
	private String price = null;
	private String res_drawable_id;
	
	public String getFriendNickName() {
		return friendNickName;
	}
	public String getFrom_user_uid() {
		return from_user_uid;
	}
	public String getGet_time() {
		return get_time;
	}
	public String getGet_time2() {
		return get_time2;
	}
	public String getGift_ident() {
		return gift_ident;
	}
	public String getMy_gift_rec_id() {
		return my_gift_rec_id;
	}
	public String getPrice() {
		return price;
	}
	public String getRes_drawable_id() {
		return res_drawable_id;
	}
	public String getSrc_consume_id() {
		return src_consume_id;
	}
	public String getUser_uid() {
		return user_uid;
	}
	public void setFriendNickName(String friendNickName) {
		this.friendNickName = friendNickName;
	}
	public void setFrom_user_uid(String from_user_uid) {
		this.from_user_uid = from_user_uid;
	}
	public void setGet_time(String get_time) {
		this.get_time = get_time;
	}
	public void setGet_time2(String get_time2) {
		this.get_time2 = get_time2;
	}
	public void setGift_ident(String gift_ident) {
		this.gift_ident = gift_ident;
	}
	public void setMy_gift_rec_id(String my_gift_rec_id) {
		this.my_gift_rec_id = my_gift_rec_id;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setRes_drawable_id(String res_drawable_id) {
		this.res_drawable_id = res_drawable_id;
	}
	public void setSrc_consume_id(String src_consume_id) {
		this.src_consume_id = src_consume_id;
	}
	public void setUser_uid(String user_uid) {
		this.user_uid = user_uid;
	}
}
