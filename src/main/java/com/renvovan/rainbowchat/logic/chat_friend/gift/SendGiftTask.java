/*
 * Subclass of GiftManager.GiftSendTask that turns the three send outcomes into UI: refused, retry
 * because of too few points, and sent. Each outcome pushes the score it is given to the popup
 * through updateScore. The task holds the ConfirmSendListener that started it, to reach the pager,
 * its activity and the gift being sent.
 */
package com.renvovan.rainbowchat.logic.chat_friend.gift;

import android.content.Context;

import app.chat.gift.popup.GiftManager;
import app.chat.incoming.ChatMessageSender;
import app.ui.dialog.CustomAlertDialog;

import com.selsatec.android.widget.WidgetUtils;
import com.renvovan.rainbowchat.R;

import java.text.MessageFormat;

/**
 * 送礼物请求处理的异步任务类。
 */
public class SendGiftTask extends GiftManager.GiftSendTask {

	/** 确认按钮点击后被执行的实现类在这里引用是为了获得当前要被发送的礼品对象引用信息 */
	public final ConfirmSendListener listener;
	
	public SendGiftTask(final ConfirmSendListener listener, Context parentActivity, String srcUid, String destUid, String giftIdent) {
		super(parentActivity, srcUid, destUid, giftIdent);
		this.listener = listener;
	}

	/**
	 * Writes the score passed to a callback straight to the popup wrapper, with no local
	 * arithmetic.
	 */
	private void updateScore(int currentScore){
		GiftsPagerForSend.getToolsUIWrapper(this.listener.pager).onScoreLoaded(currentScore);
	}

	/**
	 * Refusal: shows the score, then a dialog naming the gift with a single acknowledgement
	 * button.
	 */
	@Override
	public void onGiftRefused(int currentScore) {
		updateScore(currentScore);

		// 给用户弹出明确的提示
		new CustomAlertDialog.Builder(listener.pager.activity)
				.setTitleId(R.string.general_prompt)
				.setMessage(MessageFormat.format(listener.pager.activity.getString(R.string.chatting_gift_send_for_faild)
						, listener.gift.getGift_name()))
				.setNeutralButtonId(R.string.general_got_it, null)
				.show2();
	}

	/**
	 * Not enough points: offers to recharge, and the Yes button opens RechargeActivity through
	 * RechargeClickListener.
	 */
	@Override
	public void onGiftRetry(int currentScore) {
		updateScore(currentScore);

		// 给用户弹出明确的提示
		new CustomAlertDialog.Builder(listener.pager.activity)
				.setTitleId(R.string.general_prompt).setMessage(listener.pager.activity.getString(R.string.chatting_gift_send_for_score_not_enough))
				.setNeutralButtonId(R.string.general_yes, new RechargeClickListener(this))
				.setPositiveButton(listener.pager.activity.getString(R.string.general_no), null)
				.show2();
	}

	/**
	 * The toast and the pager callback come before the score update. The chat message announcing
	 * the gift is sent last, with a BalanceRefreshObserver that refreshes the balance again when
	 * it is notified.
	 */
	@Override
	public void onGiftSent(int currentScore) {
		// 给用户弹出明确的提示
		WidgetUtils.showToast(listener.pager.activity, MessageFormat.format(listener.pager.activity.getString(R.string.chatting_gift_after_send_hint)
				, listener.gift.getGift_name()) , WidgetUtils.ToastType.OK);

		// 通知页面礼品已发送成功
		this.listener.pager.onGiftSent();

		// 更新积分数
		updateScore(currentScore);

		// 发送赠送礼品的即时消息
		ChatMessageSender.sendGiftForSendMessage(listener.pager.activity, listener.pager.friendUID, listener.gift.getGift_ident(), new BalanceRefreshObserver(this));
	}

}
