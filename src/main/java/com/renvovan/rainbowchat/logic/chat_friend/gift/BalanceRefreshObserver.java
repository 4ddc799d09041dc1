/*
 * Refreshes the send-gift popup after a gift message goes out: when notified, it shows the
 * GiftManager score minus the sent gift's price and passes that gift to the pager's onGiftSent.
 */
package com.renvovan.rainbowchat.logic.chat_friend.gift;

import app.chat.gift.popup.GiftManager;

import java.util.Observable;
import java.util.Observer;

public class BalanceRefreshObserver implements Observer {
	public final SendGiftTask sendGiftTask;

	public BalanceRefreshObserver(SendGiftTask sendGiftTask) {
		this.sendGiftTask = sendGiftTask;
	}

	@Override
	public void update(Observable obs, Object info) {
		// 刷新余额显示（本地计算：当前积分减去已赠送礼品的价格）
		GiftsPagerForSend.getToolsUIWrapper(sendGiftTask.listener.pager).onScoreLoaded(GiftManager.getInstance().getScore()-sendGiftTask.listener.gift.getPrice());
		sendGiftTask.listener.pager.onGiftSent(sendGiftTask.listener.gift);
	}
}
