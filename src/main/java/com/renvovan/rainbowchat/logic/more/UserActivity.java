/*
 * Shows the signed-in user's own profile and lets them edit nickname, sex, status text,
 * description and password, and open their photo and voice lists. initViews reads the local user
 * from the user manager into the shared field `user`, shows it, starts the media-count query and
 * loads the avatar. Each edit dialog's save button starts a new UpdateUserTask with a type code
 * plus arguments. The task calls the matching FileUploadApi method, then on success writes the new
 * values into that same `user` object and redraws the screen. Results from the photo and voice
 * screens update the count badges; every other activity result is passed to MainLayoutHelper.
 */
package com.renvovan.rainbowchat.logic.more;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.widget.ProgressTask;
import app.chat.avatar.HeadIconUrls;
import app.chat.avatar.AvatarLoadTask;
import app.chat.client.logic.profile.avatar.MainLayoutHelper;
import app.ui.ActivityIntents;
import app.ui.NotifySettings;
import app.util.StringUtils;
import app.ui.CommonUtils;
import app.service.FileUploadApi;
import app.ui.dialog.CustomAlertDialog;
import app.server.fetch.ProfileDataLoader;

import com.selsatec.android.DataLoadableActivity;
import com.selsatec.framework.dto.DataFromServer;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;

import java.lang.reflect.Field;

/**
 * 用户属性页面.
 */
public class UserActivity extends DataLoadableActivity {
	/** TAG */
	private static final String TAG = UserActivity.class.getSimpleName();

	/** 更新标识：昵称 */
	private static final int TYPE_NICKNAME = 0;
	/** 更新标识：密码 */
	private static final int TYPE_PASSWORD = 1;
	/** 更新标识：我在是什么 */
	private static final int TYPE_WHATS_UP = 2;
	/** 更新标识：其他信息 */
	private static final int TYPE_OTHER_CAPTION = 3;
	/** 个人相册首次新内容的Flag标识，true表示启用new的显示 */
	public static final String PHOTO_NEW_FLAG_KEY = "__my_profile_photo_new__";
	/** 个人录音首次新内容的Flag标识，true表示启用new的显示 */
	public static final String VOICE_NEW_FLAG_KEY = "__my_profile_voice_new__";
	/** 个人相册跳转请求码 */
	public static final int REQUEST_PHOTOS = 1;
	/** 个人相音跳转请求码 */
	public static final int REQUEST_VOICES = 2;
	

	/** 姓名（昵称）显示控件 */
	private TextView nameView;
	/** UID显示控件 */
	private TextView uidView;
	/** Email显示控件 */
	private TextView emailView;
	/** 性别显示控件 */
	private TextView sexView;
	/** 更新密码控件 */
	private Button changePswButton;
	/** 我在显示控件 */
	private TextView whatsUpView;
	/** 个人说明显示控件 */
	private TextView descView;
	/** 个人相册张数显示控件 */
	private TextView photosCountView;
	/** 个人录音数显示控件 */
	private TextView voicesCountView;
	
	private ImageView avatarView  = null;
	/**
	 * Created in initViews after showUserInfo; onActivityResult relies on it being non-null for
	 * every request code other than REQUEST_PHOTOS and REQUEST_VOICES.
	 */
	private MainLayoutHelper mainLayoutHelper = null;

	private Button changeNickButton;
	private Button changeSexButton;
	private Button changeWhatsUpButton;
	private Button changeDescButton;
	private Button photosButton;
	private Button voicesButton;
	
	/** 用户属性实体对象 */
	private RosterElementEntity user;

	/**
	 * Returns null, and refreshToView does nothing; the profile shown here comes from the user
	 * manager in initViews, which also turns off loading on create.
	 */
	@Override
	public DataFromServer queryData(String... params) {
		return null;
	}

	@Override
	public void refreshToView(Object parentEntity) {
	}

	@Override
	public void finish() {
		// Reports RESULT_OK to the caller on every finish, whether or not anything was saved.
		setResult(RESULT_OK);
		super.finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Both child screens return their current item count under the extra "__current_count_";
		// for example, a count of 3 shows the badge as "3", while 0 hides it through
		// showPhotosCount or showVoicesCount.
		if(requestCode == REQUEST_PHOTOS || requestCode == REQUEST_VOICES) {
			if (resultCode == RESULT_OK) {
				Bundle rs = data.getExtras();
				if (rs != null) {
					int countFromPhotos = rs.getInt("__current_count_");
					if(requestCode == REQUEST_PHOTOS) {
						this.photosCountView.setText(String.valueOf(countFromPhotos));
						showPhotosCount(countFromPhotos);
					}
					else if (requestCode == REQUEST_VOICES) {
						this.voicesCountView.setText(String.valueOf(countFromPhotos));
						showVoicesCount(countFromPhotos);
					}
				}
			}
		}
		else 
		{
			// Any other request code is handed to the helper, so this activity does not interpret
			// it itself.
			mainLayoutHelper.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		titleBarResId = R.id.user_info_title_bar;
		
		setContentView(R.layout.user_info);

		// 各控件引用
		this.nameView = (TextView) findViewById(R.id.user_info_name_text);
		this.uidView = (TextView) findViewById(R.id.user_info_uid_text);
		this.emailView = (TextView) findViewById(R.id.user_info_email_text);
		this.sexView = (TextView) findViewById(R.id.user_info_sex_text);
		this.changePswButton = (Button) findViewById(R.id.user_info_update_psw_btn);
		this.whatsUpView = (TextView) findViewById(R.id.user_info_update_whatsup_text);
		this.descView = (TextView) findViewById(R.id.user_info_update_othercaption_text);
		this.photosCountView = (TextView) findViewById(R.id.user_info_photos_count);
		this.voicesCountView = (TextView) findViewById(R.id.user_info_voices_count);
		
		this.avatarView = (ImageView)findViewById(R.id.main_more_settings_avatarView);
		
		this.changeNickButton = (Button)findViewById(R.id.user_info_nick_nameBtn);
		this.changeSexButton = (Button)findViewById(R.id.user_info_sexBtn);
		this.changeWhatsUpButton = (Button)findViewById(R.id.user_info_what_s_up_btn);
		this.changeDescButton = (Button)findViewById(R.id.user_info_other_captionBtn);
		this.photosButton = (Button)findViewById(R.id.user_info_photosBtn);
		this.voicesButton = (Button)findViewById(R.id.user_info_profilevoicesBtn);

		this.setTitle(R.string.user_info_title);
		this.setLoadDataOnCreate(false);
		
		// Read once and shared by all dialogs and by UpdateUserTask, which changes it in place
		// after a successful save; if it is null, showUserInfo and loadAvatar do nothing.
		user = MyApplication.from(this).getUserManager().getLocalUserInfo();
		// Each badge shows until its button has been pressed once, because the stored flag
		// defaults to true and the button click writes false.
		updateNewFlags();
		showUserInfo();
		
		mainLayoutHelper = new MainLayoutHelper(this, findViewById(R.id.user_info_MainLL));
		
		// Runs after mainLayoutHelper is created, and only when a local user exists.
		loadAvatar();
	}
	
	private void loadAvatar() {
		
		if(user != null) {
			// Requests the avatar of the local user's uid at 120 by 120 into the same image view
			// held in avatarView.
			new AvatarLoadTask(this, user.getUser_uid(), 
					(ImageView)findViewById(R.id.main_more_settings_avatarView), false
					, 120, 120).load();
		}
	}

	@Override
	public void initListeners() {
		
		this.avatarView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the local user again at click time rather than using the field, so it sees
				// the user manager's current entry.
				final RosterElementEntity user = MyApplication.from(UserActivity.this).getUserManager().getLocalUserInfo();
				if(user != null)
					HeadIconUrls.showAvatar(UserActivity.this, user.getUser_uid(), null);
			}
		});
		
		// 点击修改昵称
		this.changeNickButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				View updateNickView = getLayoutInflater().inflate(R.layout.user_info_update_user_nickname, 
						(LinearLayout) findViewById(R.id.user_info_update_user_nickname_LL));
				
				final EditText nicknameEdit = (EditText) updateNickView.findViewById(R.id.user_info_update_user_nicknameView);
				// Pre-fills the current nickname, or an empty box when there is no user.
				nicknameEdit.setText(user == null?"":user.getNickname());
				
				new CustomAlertDialog.Builder(UserActivity.this)
						.setTitle2(getResString(R.string.user_info_update_nick_name_title))
				        .setIconId(R.drawable.user_info_edit_icon_nick)
				        .setView(updateNickView)
						.setNeutralButton(getResString(R.string.general_save),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface arg0, int arg1) {
										
										if(!StringUtils.isEmpty(nicknameEdit.getText().toString()))
										{
											// Compares against the trimmed input, but the
											// untrimmed text is what gets sent. Typing "Ann " over
											// "Ann" sends nothing. The task arguments are type,
											// nickname, current sex, uid.
											if(! user.getNickname().equals(nicknameEdit.getText().toString().trim()))
											{
												new UpdateUserTask().execute(
												        TYPE_NICKNAME, nicknameEdit.getText().toString(), user.getUser_sex(), user.getUser_uid());
											}
										}
										else {
											Toast.makeText(UserActivity.this, R.string.user_info_update_nick_name_validate
													, Toast.LENGTH_LONG).show();
										}
									}
								}).setPositiveButton(getResString(R.string.general_cancel),
								null).show2();
				
			}
			
		});
		
		// 点击修改"我在"
		this.changeWhatsUpButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				View updateWhatsupView = getLayoutInflater().inflate(R.layout.user_info_update_whatsup, 
						(LinearLayout) findViewById(R.id.user_info_update_what_s_up_LL));
				
				final EditText whatsupEdit = (EditText) updateWhatsupView.findViewById(R.id.user_info_update_whatsupView);
				whatsupEdit.setText(user == null?"":user.getWhatsUp());
				
				new CustomAlertDialog.Builder(UserActivity.this)
						.setTitle2(getResString(R.string.user_info_what_s_up))
				        .setView(updateWhatsupView)
				        .setIconId(R.drawable.user_info_edit_icon_whatsup)
						.setNeutralButton(getResString(R.string.general_save),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface arg0, int arg1) {
										
										// If the current "what's up" value is null, saving does
										// nothing unless something was typed.
										if(user.getWhatsUp() != null || !StringUtils.isEmpty(whatsupEdit.getText().toString().trim())) {
											// A save runs when the stored value is null and
											// something was typed, or when the trimmed text
											// differs from the stored value. For example, stored
											// "hi" and typed " hi " gives no request.
											if(user.getWhatsUp() == null || ! user.getWhatsUp().equals(whatsupEdit.getText().toString().trim()))
											{
												// Arguments are type, text, uid; the untrimmed text
												// is also what onPostExecuteImpl stores on success.
												new UpdateUserTask().execute(
												        TYPE_WHATS_UP, whatsupEdit.getText().toString(), user.getUser_uid());
											}
										}
									}
								}).setPositiveButton(getResString(R.string.general_cancel),
								null).show2();
			}
			
		});
		
		// 点击"其他说明"
		this.changeDescButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				View updateOtherCaptionView = getLayoutInflater().inflate(R.layout.user_info_update_othercaption, 
						(LinearLayout) findViewById(R.id.user_info_update_othercaption_LL));
				
				final EditText otherDescEdit = (EditText) updateOtherCaptionView.findViewById(R.id.user_info_update_othercaptionView);
				otherDescEdit.setText(user == null?"":user.getUserDesc());
				
				new CustomAlertDialog.Builder(UserActivity.this)
						.setTitle2(getResString(R.string.user_info_other_caption))
				        .setIconId(R.drawable.user_info_edit_icon_othercaption)
				        .setView(updateOtherCaptionView)
						.setNeutralButton(getResString(R.string.general_save),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface arg0, int arg1) {
										
										// If the current description is null, saving does nothing
										// unless something was typed.
										if(user.getUserDesc() != null || !StringUtils.isEmpty(otherDescEdit.getText().toString().trim())) {
											// Same rule as the status text: a null stored
											// description with empty input sends nothing, and an
											// equal trimmed value sends nothing.
											if(user.getUserDesc() == null || ! user.getUserDesc().equals(otherDescEdit.getText().toString().trim()))
											{
												new UpdateUserTask().execute(
												        TYPE_OTHER_CAPTION, otherDescEdit.getText().toString(), user.getUser_uid());
											}
										}
									}
								}).setPositiveButton(getResString(R.string.general_cancel),
								null).show2();
				
			}
			
		});
		
		// 点击"性别"
		this.changeSexButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				View updateSexView = getLayoutInflater().inflate(R.layout.user_info_update_gender, 
						(RadioGroup) findViewById(R.id.user_info_update_gender_radio_group));
				
				final RadioButton radioButtonM = (RadioButton) updateSexView.findViewById(R.id.user_info_update_gender_male);
				final RadioButton radioButtonW = (RadioButton) updateSexView.findViewById(R.id.user_info_update_gender_female);
				
				// Female is preselected whenever the user is null or not male.
				if(user != null && user.isMan())
					radioButtonM.setChecked(true);
				else
					radioButtonW.setChecked(true);
				
				new CustomAlertDialog.Builder(UserActivity.this)
						.setTitle2(getResString(R.string.user_info_update_gender_title))
				        .setIconId(R.drawable.user_info_edit_icon_sex)
				        .setView(updateSexView)
						.setNeutralButton(getResString(R.string.general_save),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface arg0, int arg1) {
										// A request is skipped only when the user is already male
										// and male stays checked. The change reuses TYPE_NICKNAME
										// with the unchanged nickname and "1" for male or "0" for
										// female, so onPostExecuteImpl stores both values.
										if(!user.isMan() || !radioButtonM.isChecked()) {
											new UpdateUserTask().execute(
											        TYPE_NICKNAME, user.getNickname(), radioButtonM.isChecked()?"1":"0", user.getUser_uid());
										}
									}
								}).setPositiveButton(getResString(R.string.general_cancel),
								null).show2();
				
			}
			
		});
		
		
		// 点击修改密码
		this.changePswButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				View updatePswView = getLayoutInflater().inflate(R.layout.user_info_update_user_psw, 
						(LinearLayout) findViewById(R.id.user_info_update_user_psw_LL));
				final EditText oldPswEdit = (EditText) updatePswView.findViewById(R.id.user_info_update_user_psw_old_psw);
				final EditText newPswEdit = (EditText) updatePswView.findViewById(R.id.user_info_update_user_psw_new_psw);
				final EditText reNewPswEdit = (EditText) updatePswView.findViewById(R.id.user_info_update_user_psw_repeat_new_psw);
				
				oldPswEdit.setText("");
				newPswEdit.setText("");
				reNewPswEdit.setText("");

				new CustomAlertDialog.Builder(UserActivity.this)
						.setTitle2(getResString(R.string.user_info_update_psw_title))
				        .setIconId(R.drawable.user_info_edit_icon_changepsw)
				        .setView(updatePswView)
						.setNeutralButton(getResString(R.string.general_save),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int arg1) {
										
										// On failure the field errors set by
										// validatePasswordFields stay on screen, because the
										// dialog's showing flag is set to false and the click does
										// not close it.
										if(validatePasswordStatic(UserActivity.this, oldPswEdit, newPswEdit, reNewPswEdit))
										{
											String newPsw = String.valueOf(newPswEdit.getText());
											String oldPsw = String.valueOf(oldPswEdit.getText());

											new UpdateUserTask().execute(
											        TYPE_PASSWORD, oldPsw, newPsw, user.getUser_uid());
											
											// Restores the flag to true so that this click closes
											// the dialog as usual.
											setDialogShowingStatic(UserActivity.this, dialog, true);
										}
										else{
											// 校验未通过时让对话框保持显示
											setDialogShowingStatic(UserActivity.this, dialog, false);
										}
									}
								})
						.setPositiveButton(getResString(R.string.general_cancel),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int arg1) {
										// Cancel must set the flag back to true, since an earlier
										// failed save may have left it false and the dialog would
										// not close.
										setDialogShowingStatic(UserActivity.this, dialog, true);
									}
								}).show2();
			}
			
		});
		
		//  点击"相册"
		this.photosButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (user != null) {
					startActivityForResult(ActivityIntents.buildPhotosViewIntent(UserActivity.this, user.getUser_uid(), true), REQUEST_PHOTOS);
				}
				
				// The "new" badge flag is cleared even when there is no user and no screen was
				// opened.
				NotifySettings.putBoolean(UserActivity.this, PHOTO_NEW_FLAG_KEY, false);
				updateNewFlagsStatic(UserActivity.this);
			}
			
		});
		
		//  点击"录音"
		this.voicesButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (user != null) {
					startActivityForResult(ActivityIntents.buildPVoiceViewIntent(UserActivity.this, user.getUser_uid(), true), REQUEST_VOICES);
				}
				
				// Same as photos: the voice badge flag is cleared and both badges are redrawn from
				// the stored flags.
				NotifySettings.putBoolean(UserActivity.this, VOICE_NEW_FLAG_KEY, false);
				updateNewFlagsStatic(UserActivity.this);
			}
			
		});

		super.initListeners();
	}
	
	// 检查输入的密码输入框内容是否合理
	public static boolean validatePasswordStatic(UserActivity userActivity, TextView oldPswEdit, TextView newPswEdit, TextView reNewPswEdit)
	{
		return userActivity.validatePasswordFields(oldPswEdit, newPswEdit, reNewPswEdit);
	}
	// 检查输入的密码输入框内容是否合理
	private boolean validatePasswordFields(TextView oldPswEdit, TextView newPswEdit, TextView reNewPswEdit)
	{
		// Checks run in a fixed order: old empty, new empty, repeat empty, new differs from
		// repeat, new shorter than 6, old equals new. Only the first failing check sets an error,
		// and the method returns false.
		String np = String.valueOf(newPswEdit.getText());
		String op = String.valueOf(oldPswEdit.getText());
		String rnp = String.valueOf(reNewPswEdit.getText());
		if(StringUtils.isEmpty(op)){
			oldPswEdit.setError(getResString(R.string.user_info_update_user_psw_invalid_hint1));
			return false;
		}
		if(StringUtils.isEmpty(np)){
			newPswEdit.setError(getResString(R.string.user_info_update_user_psw_invalid_hint2));
			return false;
		}
		if(StringUtils.isEmpty(rnp)){
			reNewPswEdit.setError(getResString(R.string.user_info_update_user_psw_invalid_hint3));
			return false;
		}
		
		if(!np.equals(rnp)){
			newPswEdit.setError(getResString(R.string.user_info_update_user_psw_new_psw_not_equal));
			reNewPswEdit.setError(getResString(R.string.user_info_update_user_psw_new_psw_not_equal));
			return false;
		}
		
		// For example, new and repeat both "abc12" pass the match check but fail here at 5
		// characters.
		if(np.length() < 6)
		{
			newPswEdit.setError(getResString(R.string.user_info_update_user_psw_length));
			return false;
		}
		
		if(op.equals(np))
		{
			newPswEdit.setError(getResString(R.string.user_info_update_user_psw_old_equal_new));
			return false;
		}
		
		return true;
	}
	
	/**
	 * Gives UpdateUserTask the same entity that showUserInfo reads, so changes made there show on
	 * the next redraw.
	 */
	static public RosterElementEntity getUser(UserActivity userActivity) {
		return userActivity.user;
	}
	
	public static void showUserInfoStatic(UserActivity userActivity) {
		userActivity.showUserInfo();
	}
	private void showUserInfo() {
		Log.e(TAG, "----> u="+user);
		if(user != null){
			Log.e(TAG, "----> u is not null");
			// 姓名（昵称）
			nameView.setText(user.getNickname());
			// uid
			uidView.setText(user.getUser_uid());
			// email
			emailView.setText(user.getUser_mail());
			// 性别
			sexView.setText(getResString((user.isMan()?R.string.user_info_sex_male:R.string.user_info_sex_female)));
			// "我在"
			if(StringUtils.isEmpty(user.getWhatsUp(), true))
				whatsUpView.setText(getResString(R.string.user_info_what_s_up_enter_hint));
			else
				whatsUpView.setText(user.getWhatsUp());
			// "其他说明"
			if(StringUtils.isEmpty(user.getUserDesc(), true))
				descView.setText(getResString(R.string.user_info_other_caption_hint));
			else
				descView.setText(user.getUserDesc());

			Log.e(TAG, "----> u.getUserAvatarFileName="+user.getUserAvatarFileName()+", isNull?"+(user.getUserAvatarFileName() == null)
					);
			// Only logs; nothing on screen depends on the avatar file name here.
			if(StringUtils.isEmpty(user.getUserAvatarFileName()))
				Log.e(TAG, "----> u.isMan?"+user.isMan());

			// Every redraw, including those after a successful update, sends a new count request.
			loadMediaCounts();
		}
	}
	
	/**
	 * Called only from inside showUserInfo's null check, so `user` is non-null here.
	 */
	private void loadMediaCounts() {
		// Count 0 feeds the photos badge and count 1 feeds the voices badge.
		new ProfileDataLoader.ResCountTask(UserActivity.this, user.getUser_uid()){
			@Override
			public void onZeroCount(int gotCount) {
				updatePhotosCount(UserActivity.this, gotCount);
			}
			@Override
			public void onOneCount(int gotCount) {
				updateVoicesCount(UserActivity.this, gotCount);
			}
		}.execute();
	}
	
	public static void updatePhotosCount(UserActivity userActivity, int count) {
		userActivity.showPhotosCount(count);
	}

	public static void updateVoicesCount(UserActivity userActivity, int count) {
		userActivity.showVoicesCount(count);
	}
	
	private void showPhotosCount(int count) {
		// Zero or a negative count hides the badge instead of showing "0".
		if(count > 0) {
			photosCountView.setVisibility(View.VISIBLE);
			photosCountView.setText(String.valueOf(count));
		}
		else
			photosCountView.setVisibility(View.GONE);
	}

	private void showVoicesCount(int count) {
		if(count > 0) {
			voicesCountView.setVisibility(View.VISIBLE);
			voicesCountView.setText(String.valueOf(count));
		}
		else
			voicesCountView.setVisibility(View.GONE);
	}
	
	private void updateNewFlags() {
		View photosNewView = findViewById(R.id.user_info_photos_viewNewFlag);
		View voicesNewView = findViewById(R.id.user_info_voices_viewNewFlag);

		// A missing setting counts as true, so both badges show on first use.
		boolean photsNewFlag = NotifySettings.getBoolean(this, PHOTO_NEW_FLAG_KEY, true);
		if(photsNewFlag) {
			photosNewView.setVisibility(View.VISIBLE);
		}
		else {
			photosNewView.setVisibility(View.GONE);
		}
		boolean voiceNewFlag = NotifySettings.getBoolean(this, VOICE_NEW_FLAG_KEY, true);
		if(voiceNewFlag) {
			voicesNewView.setVisibility(View.VISIBLE);
		}
		else {
			voicesNewView.setVisibility(View.GONE);
		}
	}
	
	public static void updateNewFlagsStatic(UserActivity userActivity) {
		userActivity.updateNewFlags();
	}
	
	/**
	 * 显示正在提交信息提示框，开启任务提交用户信息的修改.
	 * 
	 **/
	public class UpdateUserTask extends ProgressTask<Object, Integer, DataFromServer> {
		
		/**
		 * Written in doInBackground and read in onPostExecuteImpl, so each instance serves exactly
		 * one request; every listener creates a new task.
		 */
		private int taskType = 0;
		private Object taskParams[] = null;

		public UpdateUserTask() {
			super(UserActivity.this, getResString(R.string.general_submitting));
		}

		@Override
		public void onPostExecuteImpl(Object result) {
			String sucessStr = (String)result;
			// Treats the result as a string code, where "1" is success. For a password change, "2"
			// selects the wrong-old-password message instead of the general error.
			boolean rb = "1".equals(sucessStr);
			
			int msgResId = rb?R.string.user_info_update_success:R.string.general_error;;
			
			if(taskType == TYPE_PASSWORD) // 修改密码
			{
				if("2".equals(sucessStr)) {
					msgResId = R.string.user_info_update_user_psw_old_psw_false;
				}
			}
			else if(taskType == TYPE_NICKNAME) // 修改昵称
			{
				// TYPE_NICKNAME also carries sex changes, so the nickname from taskParams[1] and
				// the sex from taskParams[2] are both written back.
				if(rb) { 
					getUser(UserActivity.this).setNickname((String)taskParams[1]);
					getUser(UserActivity.this).setUser_sex((String)taskParams[2]);
					showUserInfoStatic(UserActivity.this);
					msgResId = R.string.user_info_update_success;
				}
				else {
					msgResId = R.string.user_info_update_failure;
				}
			}
			else if(taskType == TYPE_WHATS_UP) // 修改"我在"
			{
				// Stores taskParams[1], the untrimmed text the user typed.
				if(rb) { 
					getUser(UserActivity.this).setWhatsUp((String)taskParams[1]);
					showUserInfoStatic(UserActivity.this);
				}
			}
			else if(taskType == TYPE_OTHER_CAPTION) // 修改"其他说明"
			{
				if(rb) { 
					getUser(UserActivity.this).setUserDesc((String)taskParams[1]);
					showUserInfoStatic(UserActivity.this);
				}
			}
			
			// The message is chosen above and depends on both the type and the returned code.
			CommonUtils.showToastRes(UserActivity.this, rb, msgResId, 0);
		}

		@Override
		public DataFromServer doInBackground(Object... params) {
			taskParams = params;
			// params[0] must be an Integer type code; the remaining arguments follow the order
			// listed for each type, ending with the uid.
			taskType = (Integer)params[0];
			
			if(taskType == TYPE_PASSWORD) // 修改密码
			{
				// 获取请求结果
				DataFromServer backMsg = FileUploadApi.updatePassword((String) params[1], (String) params[2], (String) params[3]);
				return backMsg;
			}
			else if(taskType == TYPE_NICKNAME) // 修改昵称
			{
				// 获取请求结果
				DataFromServer backMsg = FileUploadApi.updateNicknameAndSex((String) params[1], (String) params[2], (String) params[3]);
				return backMsg;
			}
			else if(taskType == TYPE_WHATS_UP) // 修改"我在"
			{
				// Arguments are the new text and the uid.
				DataFromServer rm = FileUploadApi.updateWhatsUp((String) params[1], (String) params[2]);
				return rm;
			}
			else if(taskType == TYPE_OTHER_CAPTION) // 修改"其他说明"
			{
				DataFromServer rm = FileUploadApi.updateUserDesc((String) params[1], (String) params[2]);
				return rm;
			}
			else if(taskType == TYPE_NICKNAME) // 修改昵称
			{
				DataFromServer rm = new DataFromServer();
				rm.setSuccess(false);
				return rm;
			}
			
			// A type code not handled above gets null as its result.
			return null;
		}
	}
	
	// 通过反射设置对话框的mShowing标志，以控制点击按钮后对话框是否关闭
	public static void setDialogShowingStatic(UserActivity userActivity, DialogInterface dialog, boolean isShowing)
	{
		// Called from the password dialog's click handlers to keep the dialog open or let it
		// close.
		userActivity.setDialogShowing(dialog, isShowing);
	}
	
	// 通过反射设置对话框的mShowing标志，以控制点击按钮后对话框是否关闭
	private void setDialogShowing(DialogInterface dialog, boolean isShowing)
	{
        try {
            // Looks up "mShowing" one level above the dialog's runtime class. If that field is not
            // there, the exception is only logged, and the dialog closes on every button click as
            // usual.
            Field field = dialog.getClass().getSuperclass().getDeclaredField(
                    "mShowing" );
            field.setAccessible(true);
            field.set(dialog, isShowing );
        } 
        catch (Exception e) {
        	Log.w(TAG, e.getMessage(),e);
		}
	}
	
}
