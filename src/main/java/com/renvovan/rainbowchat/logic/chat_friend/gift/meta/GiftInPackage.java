/*
 * Gift with a count, used as the values of GiftInPackageMeta's map.
 */
package com.renvovan.rainbowchat.logic.chat_friend.gift.meta;

/**
 * 礼包中的礼品信息对象。
 *
 */
public class GiftInPackage extends Gift {
	// 礼包中该礼品的数量
	private int quantity = 0;
	
	/**
	 * 通过一个Gift克隆一个GiftInPackage对应本礼品包中的礼品对象。
	 *
	 * @param g 被克隆的礼品对象
	 * @return GiftInPackage新的克隆对象
	 */
	public static GiftInPackage cloneFromGift(Gift g) {
		GiftInPackage result = new GiftInPackage();
		result.setGift_ident(g.getGift_ident());
		result.setGift_name(g.getGift_name());
		result.setIs_valid(g.getIs_valid());
		// The price goes through getPrice and back to text, so the copy holds the parsed integer's
		// decimal form. res_dialogue is not copied and stays null.
		result.setPrice(String.valueOf(g.getPrice()));
		result.setQuantity(0);
		result.setRes_drawable_id(g.getRes_drawable_id());

		return result;
	}
	
	public int getQuantity() {
		return quantity;
	}
	
	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
}
