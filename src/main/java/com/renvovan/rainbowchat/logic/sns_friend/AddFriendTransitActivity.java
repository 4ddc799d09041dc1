/*
 * Shows a found user's profile and lets the current user open full details or send a friend
 * request. initDataFromIntent takes the first entry of the intent's friend-info list, and
 * initViews reads that entity to fill the name, phone, e-mail and avatar, so it must be set first.
 * The add button asks for a greeting through requestFriendWithMessage, whose confirm callback
 * calls sendFriendRequest. That method stops in these cases: silently for a null uid, and with a
 * toast or dialog for missing local user info, the user's own uid, an existing friend or a full
 * roster. Otherwise it sends the request on a background AsyncTask and toasts the outcome.
 */
package com.renvovan.rainbowchat.logic.sns_friend;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import app.chat.incoming.ChatMessageSender;
import app.chat.client.logic.friend.FriendRequestDialog;
import app.ui.ActivityIntents;
import app.ui.CommonUtils;
import app.ui.dialog.CustomAlertDialog;
import app.ui.widget.ImageLoader;
import app.util.StringUtils;

import com.selsatec.android.DataLoadableActivity;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.makeramen.roundedimageview.RoundedImageView;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;

import java.text.MessageFormat;

public class AddFriendTransitActivity extends DataLoadableActivity
{

	/**
	 * 要加为好友的用户信息.
	 */
	private RosterElementEntity friendEntity = null;
    private RelativeLayout addMoreLayout;
    private AppCompatTextView addFriendText;

    @Override
	public void initListeners()
	{
		// Both handlers use views found in initViews, so that must have run before this.
		super.initListeners();
				addMoreLayout.setOnClickListener(view -> openFriendInfo(view));
				addFriendText.setOnClickListener(view -> startAddFriend(view));
	}


	@Override
	public DataFromServer queryData(String... parems)
	{
		return null;
	}

	@Override
	public void refreshToView(Object dateToView)
	{


	}
    private void openFriendInfo(View view){
       startActivity(ActivityIntents.buildFriendInfoIntent(this, friendEntity));
    }


    private void startAddFriend(View view){

        RosterElementEntity currentLogInUserInfo = MyApplication.from(this).getUserManager().getLocalUserInfo();
        // The limit comes from the local user's stored maxFriend, or "1" when no local user info
        // is available; in sendFriendRequest a limit of zero or less turns the roster-size check
        // off.
        int maxFriend = StringUtils.toInt(currentLogInUserInfo == null ? "1" : currentLogInUserInfo.getMaxFriend());
        requestFriendWithMessage(this,friendEntity.getUser_uid(),friendEntity.getNickname(),maxFriend);
    }



    @Override
	public void initViews(Bundle savedInstanceState)
	{


        titleBarResId = R.id.add_transit_bar;
		setContentView(R.layout.activity_add_friend_transit);

		setTitle("");

        //设置 ToolBar的回退内容
        this.getTitleBar().getLeftBackButton().setVisibility(View.VISIBLE);

        //设置联系人信息
        AppCompatTextView transitNameTx = findViewById(R.id.transit_name_tx);
       // Every field here reads friendEntity, so initDataFromIntent must already have set it.
       transitNameTx.setText(friendEntity.getNickname());
        AppCompatTextView transitPhoneTx = findViewById(R.id.transit_phone_tx);
        transitPhoneTx.setText("手机："+friendEntity.getFriendMobileNum());
        AppCompatTextView transitEmailTx = findViewById(R.id.transit_email_tx);
        transitEmailTx.setText("邮箱："+friendEntity.getUser_mail());
        RoundedImageView transitAvatarIm = findViewById(R.id.transit_avatar_im);
        ImageLoader.load(transitAvatarIm,friendEntity.getUserAvatarFileName(), R.drawable.default_avatar_yuan_70_3x,R.drawable.default_avatar_yuan_70_3x);

        addFriendText = findViewById(R.id.add_friend_tx);

        addMoreLayout = findViewById(R.id.add_more_lay);
	}

    @Override public void initDataFromIntent()
    {
        // 获得要加为好友的用户信息
        this.friendEntity=(RosterElementEntity) ActivityIntents.extractFriendInfoArgs(getIntent()).get(0);
    }


	/**
	 * 执行请求加对方为好友的提交操作.
	 */
	public static void sendFriendRequest(final Activity context, final String friendUid, final String friendUserNickName, int maxFriend, final String requestMessage)
	{
		// A null uid returns without any message, unlike the other early exits below.
		if(friendUid == null)
			return;
		
		// 不能加自己为好友
		RosterElementEntity localUserInfo = MyApplication.from(context).getUserManager().getLocalUserInfo();
		// Without local user info there is no own uid to compare against, so the request is
		// refused with the failure toast.
		if(localUserInfo == null)
		{
			CommonUtils.showToastRes(context, false, R.string.sns_friend_info_form_request_fialure, 0);
			return;
		}
		if(friendUid.equals(localUserInfo.getUser_uid()))
		{
			WidgetUtils.showToast(context, context.getString(R.string.sns_friend_info_form_add_self_tip), WidgetUtils.ToastType.WARN);
			return;
		}
		// 好友判断（如果对方已经是你的好友，则弹出toast，不进行任何其它了）
		else if(MyApplication.from(context).getUserManager().getRosterCache().containsUid(friendUid))
		{
			WidgetUtils.showToast(context, MessageFormat.format(context.getString(R.string.sns_friend_info_form_has_friend_tip), friendUserNickName), WidgetUtils.ToastType.WARN);
			return;
		}
		// 好友已达上限的判断
		else if(maxFriend > 0 && MyApplication.from(context).getUserManager().getRosterCache().getRosterCount() >= maxFriend)
		{
			// Reached only when maxFriend is positive and the cached roster already holds that
			// many entries; for example, a limit of 200 with 200 cached friends blocks the
			// request. The limit is formatted into both the title and the message.
			new CustomAlertDialog.Builder(context).setTitle2(MessageFormat.format(context.getString(R.string.sns_friend_info_form_info_more_than_one_hint_title), maxFriend))
			.setMessage(MessageFormat.format(context.getString(R.string.sns_friend_info_form_info_more_than_one_hint_msg), maxFriend))
			.setNeutralButtonId(R.string.general_ok, null).show2();
			return;
		}
		
		// 提交请求添加好友的信息到IM服务器
		new AsyncTask<Object, Integer, Integer>()
		{
			@Override
			public Integer doInBackground(Object... params)
			{
				// Runs off the UI thread; the returned code is then handled in onPostExecute on
				// the UI thread.
				return ChatMessageSender.requestAddFriend(context, friendUid, requestMessage);
			}

			@Override
			public void onPostExecute(Integer s)
			{
				// 处理结果（0 表示发送成功）
				if(s.intValue() == 0)
				{
					CommonUtils.showToastRes(context, true, R.string.sns_friend_info_form_request_success, 0);
				}
				else
				{
					// Every nonzero code gets the same failure toast.
					CommonUtils.showToastRes(context, false, R.string.sns_friend_info_form_request_fialure, 0);
				}
			}
		}.execute();
	}
			
	/**
	 * 显示一个请求好友消息的dialog.
	 */
	public static void requestFriendWithMessage(final Activity a, final String friendUid, final String friendUserNickName, final int maxFriend)
	{
		// The dialog collects a message for the other user, and onConfirm passes that text to
		// sendFriendRequest, where all the checks run.
		new FriendRequestDialog(a, friendUserNickName)
		{
			@Override
			public void onConfirm(String saySomethingToHim)
			{
				sendFriendRequest(a, friendUid,friendUserNickName, maxFriend, saySomethingToHim);
			}
		}.show();
	}
	
}
