/*
 * Yes button of the not-enough-score dialog shown by SendGiftTask.onGiftRetry: it opens
 * RechargeActivity from the pager's activity.
 */
package com.renvovan.rainbowchat.logic.chat_friend.gift;

import android.content.DialogInterface;
import android.content.Intent;

import com.renvovan.mall.logic.score.RechargeActivity;

public class RechargeClickListener implements DialogInterface.OnClickListener {
	public final SendGiftTask sendGiftTask;

	public RechargeClickListener(SendGiftTask sendGiftTask) {
		this.sendGiftTask = sendGiftTask;
	}

	/**
	 * Started for a result with request code 1003, which is the code the hosting activity's
	 * onActivityResult receives back.
	 */
	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		// 打开充值页面
		sendGiftTask.listener.pager.activity.startActivityForResult(new Intent(sendGiftTask.listener.pager.activity, RechargeActivity.class), 1003);
	}
}
