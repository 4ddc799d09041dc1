/*
 * Lets the user edit three notes kept for one roster contact: the remark, a mobile number and a
 * longer description. initDataFromIntent reads the friend's uid. initViews uses it to fetch the
 * entity from the roster cache and fill the form. initListeners links typing to the save button's
 * style and links a click on it to UpdateRemarkTask. The task posts the trimmed values. On a "1"
 * result it copies them back into the cached entity, updates the alarm title, broadcasts the
 * change, sets RESULT_OK and finishes. friendInfo is shared by the form check, the task and the
 * view refresh.
 */
package com.renvovan.rainbowchat.logic.sns_friend;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.ui.widget.ProgressTask;
import app.util.StringUtils;
import app.service.FileUploadApi;
import app.alarm.AlarmsProvider;
import app.ui.ActivityIntents;
import app.ui.CommonUtils;
import app.ui.LocalBroadcasts;

import com.selsatec.android.DataLoadableActivity;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.sns_group.GroupMemberActivity;

/**
 * 编辑好友备注信息的界面.
 * 
 */
public class FriendRemarkEditActivity extends DataLoadableActivity
{
	private final static String TAG = FriendReqProcessActivity.class.getSimpleName();
	
	/** 编辑框：备注 */
	private EditText remarkEdit = null;
	/** 编辑框：手机号码 */
	private EditText mobileNumEdit = null;
	/** 编辑框：更多描述 */
	private EditText moreDescEdit = null;
	
	/**
	 * Live character counters, one per edit box, bound to their edit boxes in initListeners.
	 */
	private TextView remarkLengthView = null;
	private TextView mobileNumLengthView = null;
	private TextView moreDescLengthView = null;
	
	/**
	 * This is the title bar's right general button rather than a view from the layout, and it gets
	 * the action-button look from GroupMemberActivity.
	 */
	private Button saveButton = null;
	
	/** 本界面内的数据来源于intent方式传递，此字段为好友的uid */
	private String friendUid = null;
	/** 好友详情对象 */
	private RosterElementEntity friendInfo = null;
	
	@Override
	public void initViews(Bundle savedInstanceState)
	{
		this.titleBarResId = R.id.sns_friend_remark_edit_form_titleBar;
		setContentView(R.layout.sns_friend_remark_edit_form);
		
		this.remarkEdit =   (EditText)findViewById(R.id.sns_friend_remark_edit_form_remarkView);
		this.mobileNumEdit =   (EditText)findViewById(R.id.sns_friend_remark_edit_form_mobileNumView);
		this.moreDescEdit =   (EditText)findViewById(R.id.sns_friend_remark_edit_form_moreDescView);
		
		this.remarkLengthView =   (TextView)findViewById(R.id.sns_friend_remark_edit_form_remarkLengthCountView);
		this.mobileNumLengthView =   (TextView)findViewById(R.id.sns_friend_remark_edit_form_mobileNumLengthCountView);
		this.moreDescLengthView =   (TextView)findViewById(R.id.sns_friend_remark_edit_form_moreDescLengthCountView);
		
		this.saveButton = getTitleBar().getRightGeneralButton();
		GroupMemberActivity.layoutActionButton(this, this.saveButton);
		// The form starts out equal to the stored data, so the button starts with the inactive
		// style. The click listener is attached whatever the style is.
		setSaveButtonEnabled(false);
		
		setTitle(R.string.sns_friend_remark_edit_title);
		// The form is filled from the roster cache instead of a server query, which is why
		// queryData returns null.
		setLoadDataOnCreate(false);
		
		// 释入参数中的用户对象必须有效哦
		if(friendUid != null)
			this.friendInfo = MyApplication.getInstance().getUserManager().getRosterCache().getRosterEntityByUid(this.friendUid);
		
		// finish() does not return here. refreshToView() below still runs and takes its null branch,
		// which shows a warning toast.
		if(this.friendInfo == null)
		{
			Log.w(TAG, "this.friendInfo == null！");
			
			WidgetUtils.showAlertDialog(FriendRemarkEditActivity.this 
					, getResString(R.string.general_prompt)
					, getResString(R.string.sns_friend_remark_edit_hint_for_invalide_data));
			finish();
		}
		
		//** [show data] start: 显示初始数据 */
		refreshToView(this.friendInfo);
		//** [show data] end. */
	}
	
	/**
	 * Any argument that is not a RosterElementEntity, null included, is only logged and shown in a
	 * warning toast. The cursor and focus steps below run in both cases.
	 */
	@Override
	public void refreshToView(Object dateToView)
	{
		// 显示从实体数据对象中获得的内容
		if(dateToView != null && (dateToView instanceof RosterElementEntity))
		{
			RosterElementEntity friendInfo = (RosterElementEntity)dateToView;
			this.remarkEdit.setText(friendInfo.getFriendRemark());
			this.mobileNumEdit.setText(friendInfo.getFriendMobileNum());
			this.moreDescEdit.setText(friendInfo.getFriendMoreDesc());
		}
		else
		{
			Log.w(TAG, "dateToView="+dateToView);
			WidgetUtils.showToast(FriendRemarkEditActivity.this , "dateToView="+dateToView, WidgetUtils.ToastType.WARN);
		}
		
		//** 以下代码：1.是保证form界面初始化时有输入焦点;2.是让光标相对于输入框置尾 */
		// 让光标相对于输入框置尾（否则光标可能在输入框内的开头）
		if(this.remarkEdit.getText() != null)
			this.remarkEdit.setSelection(this.remarkEdit.getText().length());
		// 让备注输入框此时就获得输入焦点
		this.remarkEdit.requestFocus();
	}
	
	/**
	 * The uid is the first element of the extracted intent arguments. initViews looks up
	 * friendInfo only when friendUid is already set, so this must run before it.
	 */
	@Override
	public void initDataFromIntent()
	{
		// 释入参数中的用户对象必须有效哦
		this.friendUid = ((String)ActivityIntents.extractFriendRemarkArgs(getIntent()).get(0));
	}
	
	@Override
	public DataFromServer queryData(String... args)
	{
		// 本界面有独立的数据加载逻辑，本方法不使用哦
		return null;
	}

	/**
	 * Puts back the inactive style and the plain save label, so the button looks the same as when
	 * the form first opened.
	 */
	private void resetSaveButton() {
        GroupMemberActivity.applyActionButtonStyle(this, this.saveButton, false);
        this.saveButton.setText(getResString(R.string.general_save));
    }
	
	/**
	 * Here "enabled" only picks a style through applyActionButtonStyle. The view's own enabled
	 * flag is not changed.
	 */
	private void setSaveButtonEnabled(boolean enabled)
	{
		if(enabled)
			GroupMemberActivity.applyActionButtonStyle(this, this.saveButton, true);
		else
			resetSaveButton();
	}
	
	/**
	 * Runs on every text change and recomputes the style from a full comparison of all three
	 * fields, rather than tracking which field changed.
	 */
	private void refreshSaveState()
	{
		setSaveButtonEnabled(isFormChanged());
	}
	
	@Override
	public void initListeners()
	{
        // 定义保存按钮的点击事件
        View.OnClickListener saveButtonClickListener = new View.OnClickListener()
        {
			@Override
            public void onClick(View v)
            {
            	onSaveClicked(v);
            }
        };
        
        this.saveButton.setOnClickListener(saveButtonClickListener);
		
		//** 为各EditText添加监听器，在用户对其内容进行改变后刷新保存按钮的状态 */
		TextWatcher textWatcher = new TextWatcher()
        {
            // This one watcher is shared by all three edit boxes, so a keystroke in any of them
            // re-checks the whole form.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                refreshSaveState();
            }
			@Override
			public void afterTextChanged(Editable s){}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after){}
        };
		this.remarkEdit.addTextChangedListener(textWatcher);
		this.mobileNumEdit.addTextChangedListener(textWatcher);
		this.moreDescEdit.addTextChangedListener(textWatcher);
		
		/** 下面这一堆代码会让输入编辑框即时显示输入字出字符的个数 */
        WidgetUtils.bindTextLengthCounter(this.remarkEdit, this.remarkLengthView);
        // bindTextLengthCounter keeps each counter view showing the current length of its edit
        // box.
        WidgetUtils.bindTextLengthCounter(this.mobileNumEdit, this.mobileNumLengthView);
        WidgetUtils.bindTextLengthCounter(this.moreDescEdit, this.moreDescLengthView);
	}
	
	/**
	 * Compares each trimmed input with the stored value. A field counts as unchanged if it equals
	 * a non-null stored value, or if it is empty while the stored value is null. With no
	 * friendInfo it reports no change.
	 */
	private boolean isFormChanged()
	{
		if(this.friendInfo == null) return false;
		
		final String newRemark = this.remarkEdit.getText().toString().trim();
		final String newMobileNum = this.mobileNumEdit.getText().toString().trim();
		final String newMoreDesc = this.moreDescEdit.getText().toString().trim();
		
		final String oldRemark = this.friendInfo.getFriendRemark();
		final String oldMobileNum = this.friendInfo.getFriendMobileNum();
		final String oldMoreDesc = this.friendInfo.getFriendMoreDesc();
		
		boolean changed = false;
		
		// Worked cases: stored "Tom" and input " Tom " trim to equal values, so unchanged. Stored
		// null and an empty input give unchanged. Stored null and input "x" give changed. One
		// changed field among the three is enough.
		if (!((oldRemark != null && oldRemark.equals(newRemark)) || (oldRemark == null && StringUtils.isEmpty(newRemark)))
				|| !((oldMobileNum != null && oldMobileNum.equals(newMobileNum)) || (oldMobileNum == null && StringUtils.isEmpty(newMobileNum)))
				|| !((oldMoreDesc != null && oldMoreDesc.equals(newMoreDesc)) || (oldMoreDesc == null && StringUtils.isEmpty(newMoreDesc)))) {
			changed = true;
		}
		return changed;
	}
	
	/**
	 * 确定保存修改的按钮点击后执行的事件.
	 * <p>
	 * 注意：本方法不是View的OnClickListener，整个View的click均在initListeners()方法中定义.
	 */
	private void onSaveClicked(View v)
	{
		// A fresh UpdateRemarkTask is built for each click, and no field keeps a reference to it.
		UpdateRemarkTask updateRemarkTask = new UpdateRemarkTask();
		// 执行异步任务
		updateRemarkTask.execute();
	}
	
	/**
	 * 提交好友备注信息到服务器的异步线程.
	 */
	public class UpdateRemarkTask extends ProgressTask<Object, Integer, DataFromServer> 
	{
		/**
		 * The progress UI shows the "submitting" text while the request runs.
		 */
		public UpdateRemarkTask()
		{
			super(FriendRemarkEditActivity.this, FriendRemarkEditActivity.this.getResString(R.string.general_submitting));
		}
		
		@Override
		public void onPostExecuteImpl(Object re)
		{
			// Only the exact result "1" counts as success. Any other value, including null, takes
			// the failure toast and leaves the activity open.
			if("1".equals((String)re)) {
				WidgetUtils.showToast(FriendRemarkEditActivity.this, FriendRemarkEditActivity.this.getResString(R.string.general_update_successfully) , WidgetUtils.ToastType.OK);
				
				// The values are trimmed again, the same way as when they were sent. They are
				// written into the entity taken from the roster cache, so later form checks
				// compare against the new data.
				friendInfo.setFriendRemark(remarkEdit.getText().toString().trim());
				friendInfo.setFriendMobileNum(mobileNumEdit.getText().toString().trim());
				friendInfo.setFriendMoreDesc(moreDescEdit.getText().toString().trim());
				
				// The alarm provider may be absent, in which case the title update is skipped. The
				// broadcast below is sent either way.
				AlarmsProvider ap = MyApplication.getInstance().getUserManager().getAlarmsProvider();
				if(ap != null)
					ap.updateAlarmTitleById(4, friendInfo.getUser_uid()
							, friendInfo.getNickNameWithRemark(), true);

				LocalBroadcasts.sendFriendRemarkChanged(MyApplication.getInstance()
						, friendInfo.getUser_uid()
						, friendInfo.getNickNameWithRemark());
				
				// 设置回传结果哦
				FriendRemarkEditActivity.this.setResult(RESULT_OK);
				// ** 本次UI交互结束，退出此Activity界面 */
				FriendRemarkEditActivity.this.finish();
			}
			else {
				WidgetUtils.showToast(FriendRemarkEditActivity.this, FriendRemarkEditActivity.this.getResString(R.string.general_update_fail) , WidgetUtils.ToastType.ERROR);
			}
		}
		
		@Override
		public DataFromServer doInBackground(Object... params) 
		{
			// The three edit texts are read here in the background step. Without a local user
			// nothing is sent, and the default failed result is returned.
			RosterElementEntity currentUserInfo = MyApplication.getInstance().getUserManager().getLocalUserInfo();
			
			// 数据有效就提交请求
			if(currentUserInfo != null)
				return FileUploadApi.updateFriendRemark(remarkEdit.getText().toString().trim()
						, mobileNumEdit.getText().toString().trim()
						, moreDescEdit.getText().toString().trim()
						, currentUserInfo.getUser_uid()
						, friendUid);
			// 数据无效就只能告诉用户数据无法提交
			else
			{
				//** 本地用户信息不存在，无法继续 */
				CommonUtils.showUnrecoverableErrorDialog(context);

				// 返回默认失败哦
				return DataFromServer.createDefaultFailed();
			}
		}
	}
}
