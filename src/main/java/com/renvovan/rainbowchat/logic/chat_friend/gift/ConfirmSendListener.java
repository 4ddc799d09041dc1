/*
 * Handles the Yes button of the confirmation dialog that GiftsPagerForSend shows before sending a
 * gift. If a local user is logged in, it starts a SendGiftTask from that user to the pager's
 * friend. The task keeps this listener so it can reach the pager and the gift later.
 */
package com.renvovan.rainbowchat.logic.chat_friend.gift;

import android.content.DialogInterface;

import com.selsatec.android.widget.WidgetUtils;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.chat_friend.gift.meta.Gift;

/**
 * 发送礼品按钮点击后的确认对话执行类。
 *
 */
public class ConfirmSendListener implements DialogInterface.OnClickListener {
	/** 所属的发送礼品页面 */
	public final GiftsPagerForSend pager;
	/** 当前被发送的礼品信息对象引用 */
	public final Gift gift;
	
	public ConfirmSendListener(final GiftsPagerForSend poster, final Gift gift){
		this.pager = poster;
		this.gift = gift;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		RosterElementEntity localUserInfo = MyApplication.from(pager.activity).getUserManager().getLocalUserInfo();
		// Without a local user there is no sender id, so only a warning toast is shown and nothing
		// is sent.
		if(localUserInfo != null) {
			// 异步方式向服务器发起礼品发送请求
			new SendGiftTask(this
					, pager.activity
					, localUserInfo.getUser_uid()
					, pager.friendUID
					, gift.getGift_ident()).execute();
		}
		else {
			WidgetUtils.showToast(pager.activity, pager.activity.getString(R.string.chatting_gift_send_for_faild2), WidgetUtils.ToastType.WARN);
		}
	}

}
