/*
 * Shows the person who sent a friend request and lets the local user accept or reject it.
 * initDataFromIntent takes the sender's entity from the intent. initViews shows the sender's
 * nickname, uid and ex1 text, then starts the avatar load. Accept and reject both build the same
 * CMDBody4ProcessFriendRequest from the local user and the sender and send it on a background
 * AsyncTask. On a 0 return each one puts the sender's uid under EXTRA_FRIEND_INFO with RESULT_OK
 * and finishes. Accept first checks whether the sender is already in the roster and whether the
 * roster has reached the local user's friend limit.
 */
package com.renvovan.rainbowchat.logic.sns_friend;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.dialog.CustomAlertDialog;
import app.util.StringUtils;
import app.roster.task.FindFriendByUidTask;
import app.chat.avatar.AvatarLoadTask;
import app.chat.incoming.ChatMessageSender;
import app.ui.ActivityIntents;

import com.selsatec.android.DataLoadableActivity;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.im.dto.CMDBody4ProcessFriendRequest;

import java.text.MessageFormat;

/**
 * 处理好友添加请求的界面.
 * <p>
 * 此界面常量<code>EXTRA_FRIEND_INFO</code>用于在回传结果中标识被处理的好友user_uid.
 * 
 */
public class FriendReqProcessActivity extends DataLoadableActivity
{
	private static String TAG = FriendReqProcessActivity.class.getSimpleName();

	/**
	 * Key of the result-intent extra. setFriendResult stores the handled sender's uid string under
	 * it, not the whole entity.
	 */
	public final static String EXTRA_FRIEND_INFO = "__friendInfoForInit__";

	private TextView nicknameView =null;
	/** 用户ID和邮箱显示共用 */
	private TextView uidAndMailView =null;
	private TextView descView =null;
	private ImageView faceImage = null;
	private Button agreeButton =null;
	private Button rejectButton =null;
	/**
	 * Tapping this area looks the sender up by uid through FindFriendByUidTask.
	 */
	private LinearLayout personInfoLayout = null;
	
	/**
	 * This field is set from the intent in initDataFromIntent(). initViews() dereferences it for the
	 * avatar load, so it must be non-null.
	 */
	private RosterElementEntity friendInfo = null;
	
	@Override
	public void initViews(Bundle savedInstanceState)
	{
		this.titleBarResId = R.id.sns_friend_request_process_form_titleBar;
		setContentView(R.layout.sns_friend_request_process_form);
		
		this.nicknameView = (TextView)findViewById(R.id.sns_friend_request_process_form_nicknameView);
		this.uidAndMailView = (TextView)findViewById(R.id.sns_friend_request_process_form_uidAndMailView);
		this.descView = (TextView)findViewById(R.id.sns_friend_request_process_form_bzView);
		this.agreeButton = (Button) findViewById(R.id.sns_friend_request_process_form_agreeBtn);
		this.rejectButton = (Button) findViewById(R.id.sns_friend_request_process_form_rejectBtn);
		this.faceImage = (ImageView) findViewById(R.id.sns_friend_request_process_form_faceView);
		this.personInfoLayout = (LinearLayout) findViewById(R.id.sns_friend_request_person_info_LL);
		
		setTitle(R.string.sns_friend_request_process_form_title);
		// After the fields are filled, an AvatarLoadTask loads the sender's avatar into faceImage
		// at 100 by 100.
		setLoadDataOnCreate(false);
		
		/** [show data] start: 显示初始数据 */
		this.refreshToView(this.friendInfo);
		/** [show data] end. */
		new AvatarLoadTask(this, this.friendInfo.getUser_uid(), this.faceImage, true, 100, 100) {}.load();
	}
	
	/**
	 * The uid is shown in uidAndMailView. descView gets the string form of ex1 only when that
	 * string is not empty, and otherwise keeps its layout text.
	 */
	@Override
	public void refreshToView(Object dataToView)
	{
		if(dataToView != null && (dataToView instanceof RosterElementEntity))
		{
			RosterElementEntity friendInfo = (RosterElementEntity)dataToView;
			this.nicknameView.setText(friendInfo.getNickname());
			this.uidAndMailView .setText((friendInfo.getUser_uid()));
			if(!StringUtils.isEmpty(String.valueOf(this.friendInfo.getEx1()))){
				this.descView.setText(String.valueOf(this.friendInfo.getEx1()));
			}
		}
		else
		{
			Log.w(TAG, "dateToView="+dataToView);
			WidgetUtils.showToast(FriendReqProcessActivity.this , "dateToView="+dataToView, WidgetUtils.ToastType.WARN);
		}
	}
	
	/**
	 * Reads the local user again on each call and copies only uids and the local nickname into the
	 * command body. Both click handlers call it from doInBackground, so it runs off the UI thread.
	 */
	private CMDBody4ProcessFriendRequest buildProcessRequest()
	{
		// 获得本地用户自已的数据实体
		RosterElementEntity currentUserInfo = MyApplication.from(this).getUserManager().getLocalUserInfo();

		CMDBody4ProcessFriendRequest pfr =new CMDBody4ProcessFriendRequest();
		pfr.setLocalUserUid(currentUserInfo.getUser_uid());
		pfr.setSrcUserUid(this.friendInfo.getUser_uid());
		pfr.setLocalUserNickName(currentUserInfo.getNickname());
		
		return pfr;
	}
	
	/**
	 * Reports which request was handled, so the caller can tell which sender's entry to update.
	 */
	private void setFriendResult()
	{
		Intent data = new Intent();
		data.putExtra(EXTRA_FRIEND_INFO, this.friendInfo.getUser_uid());
		setResult(RESULT_OK, data);
	}
	
	@Override
	public void initListeners()
	{
        agreeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				RosterElementEntity currentUserInfo = MyApplication.from(FriendReqProcessActivity.this).getUserManager().getLocalUserInfo();

				// Without a local user the limit falls back to "1". StringUtils.toInt also falls
				// back to 1 for a value it cannot parse, so for example a null limit string allows
				// one friend.
				String maxUserFriend = currentUserInfo == null ? "1" : currentUserInfo.getMaxFriend();
				int maxFriendCount = StringUtils.toInt(maxUserFriend, 1);

				// An existing friend only gets an informational toast. This branch does not
				// return, so the accept result is still sent.
				if(MyApplication.from(FriendReqProcessActivity.this).getUserManager().getRosterCache().containsUid(friendInfo.getUser_uid()))
				{
					WidgetUtils.showToastLong(FriendReqProcessActivity.this,
							MessageFormat.format(getResString(R.string.sns_friend_request_process_form_tip),friendInfo.getNickname()),
							WidgetUtils.ToastType.INFO);
				}// 好友数已达上限时给出提示
				else if(MyApplication.from(FriendReqProcessActivity.this).getUserManager().getRosterCache().getRosterCount() >= maxFriendCount)
				{
					// Example: with a limit of 5 and 5 entries already in the roster, the dialog
					// shows the limit in its title and message, and nothing is sent.
					new CustomAlertDialog.Builder(FriendReqProcessActivity.this)
							.setTitle2( MessageFormat.format(getResString(R.string.sns_friend_request_process_form_only_one_friend_tip),maxFriendCount))
							//设置提示信息
							.setMessage(MessageFormat.format(getResString(R.string.sns_friend_request_process_form_only_one_friend_message),maxFriendCount))
							//设置确定按钮以及点击事件
							.setNeutralButtonId(R.string.general_ok, null)
							//显示对话框
							.show2();
					return;
				}

				new AsyncTask<Object, Integer, Integer>(){
                    @Override
                    public Integer doInBackground(Object... params) {
                        // Sending happens off the UI thread. The returned int is compared with 0
                        // in onPostExecute, and 0 is the only success value.
                        int re = ChatMessageSender.sendProcessFriendResult(FriendReqProcessActivity.this , buildProcessRequest());
                        return re;
                    }
                    @Override
                    public void onPostExecute(Integer re) {
                    	if(re == 0){
							// 发送成功后，设置回传结果哦
							setFriendResult();
							// ** 本次UI交互结束，退出此Activity界面 */
							finish();
						}
						else{
							WidgetUtils.showToast(FriendReqProcessActivity.this, getResString(R.string.sns_friend_request_process_form_send_request_failure_tip) , WidgetUtils.ToastType.WARN);
						}
					}
                }.execute();
			}
        });
        
		// As with accept, an existing friend only triggers a toast before the reject is sent
		// anyway. There is no friend-limit check on this path.
		rejectButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(MyApplication.from(FriendReqProcessActivity.this).getUserManager().getRosterCache().containsUid(friendInfo.getUser_uid()))
				{
					WidgetUtils.showToastLong(FriendReqProcessActivity.this,
							MessageFormat.format(getResString(R.string.sns_friend_request_process_form_tip),friendInfo.getNickname())
							,WidgetUtils.ToastType.INFO);
				}
				
				new AsyncTask<Object, Integer, Integer>(){
                    @Override
                    public Integer doInBackground(Object... params) {
                        int re = ChatMessageSender.sendProcessFriendRequest(FriendReqProcessActivity.this , buildProcessRequest());
                        return re;
                    }
                    @Override
                    public void onPostExecute(Integer re) {
						// The success toast formats both the nickname and the uid into the refusal
						// text before the result is set and the screen closes.
						if(re == 0)
						{
							//** 好友拒绝后，UI反馈上给用户提示 */
							WidgetUtils.showToast(FriendReqProcessActivity.this,
									MessageFormat.format(getResString(R.string.sns_friend_request_process_form_refuse_friend_request),friendInfo.getNickname(),friendInfo.getUser_uid())
									,WidgetUtils.ToastType.OK);
							
							// 发送成功后，设置回传结果哦
							setFriendResult();
							// ** 本次UI交互结束，退出此Activity界面 */
							finish();
						}
						else {
							WidgetUtils.showToast(FriendReqProcessActivity.this,
									MessageFormat.format(getResString(R.string.sns_friend_request_process_form_refuse_friend_request_failure),friendInfo.getNickname(),friendInfo.getUser_uid())
									,WidgetUtils.ToastType.WARN);
						}
					}
                }.execute();
			}
		});

		personInfoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FindFriendByUidTask findFriendByUidTask = new FindFriendByUidTask(FriendReqProcessActivity.this);
				// Passes false, null and the sender's uid as the three task arguments.
				findFriendByUidTask.execute(false,null, friendInfo.getUser_uid());
			}
		});
	}
	
	/**
	 * The first extracted intent argument is cast to RosterElementEntity. This has to run before
	 * initViews, which reads the entity for display and for the avatar load.
	 */
	@Override
	public void initDataFromIntent()
	{
		// 释入参数中的用户对象必须有效哦
		this.friendInfo = (RosterElementEntity)ActivityIntents.extractFriendReqProcessArgs(getIntent()).get(0);
	}

	@Override
	public DataFromServer queryData(String... args)
	{
		// 本界面有独立的数据加载逻辑，本方法不使用哦
		return null;
	}

}
