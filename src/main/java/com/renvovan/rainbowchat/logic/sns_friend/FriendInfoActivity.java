/*
 * Shows the profile of one user, taken from a RosterElementEntity passed in the intent, and offers
 * actions that depend on whether that user's uid is in the local roster cache. initDataFromIntent
 * stores the entity, and initViews binds the widgets, fills them through refreshToView and starts
 * three background loads: the avatar, the album thumbnails via PhotoPreviewLoader, and the photo
 * and voice counts via a ResCountTask. Friends get a chat button and editable remark, mobile and
 * description fields; the editor's result returns through onActivityResult, which redraws only
 * those friend fields. Strangers get an add-friend button that opens a greeting dialog and, after
 * local checks, sends the request off the UI thread.
 */
package com.renvovan.rainbowchat.logic.sns_friend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.util.StringUtils;
import app.ui.ActivityIntents;
import app.ui.CommonUtils;
import app.ui.dialog.CustomAlertDialog;
import app.ui.style.RoundedImageHelper;
import app.ui.widget.AsyncImageLoader;
import app.chat.incoming.ChatMessageSender;
import app.photo.path.PhotoPaths;
import app.server.fetch.ProfileDataLoader;
import app.service.FileUploadApi;
import app.chat.avatar.AvatarLoadTask;
import app.chat.avatar.HeadIconUrls;
import app.chat.client.logic.friend.FriendRequestDialog;

import com.selsatec.android.DataLoadableActivity;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.http.logic.dto.TimeToolKit;

import java.text.MessageFormat;
import java.util.Vector;

/**
 * The overridden hooks share rosterEntity and the widget fields bound in initViews; initListeners
 * dereferences those widgets, so it only works after initViews has assigned them.
 */
public class FriendInfoActivity extends DataLoadableActivity
{	
    // 此常量定义为"Log输出标识"
    private static String TAG = FriendInfoActivity.class.getSimpleName();

	/***** 页面上各个控件等业务数据变量声明 --- BEGIN *****/
	/** (view组件) 相册业务的入口布局容器 */
	private ViewGroup photosLayout = null;
	/** (view组件) 语音业务的入口布局容器 */
	private ViewGroup voicesLayout = null;
	/** (view组件) 相册个数显示显示漂浮气泡的View组件 */
	private TextView photosCountView = null;
	/** (view组件) 语音个数显示显示漂浮气泡的View组件 */
	private TextView voicesCountView = null;
	/** (view组件) 昵称显示组件 */
	private TextView nickNameView = null;
	/** (view组件) 原始昵称显示组件（设置备注后将显示在此） */
	private TextView originalNickNameView = null;
	/** (view组件) ID显示组件 */
	private TextView uidView = null;
	/** (view组件) 注册用户时间显示组件 */
	private TextView registerTimeView = null;
	/** (view组件) 用户状态显示组件 */
	private TextView statusView = null;
	/** (view组件) 最近1次登陆时间显示显示组件 */
	private TextView latestLoginTimeView = null;
	/** (view组件)访客标识显示组件 */
	private TextView guestFlagView = null;
	/** (view组件) 用户"whats up"显示组件 */
	private TextView whatsUpView = null;
	/** (view组件) 用户"其它描述"显示组件 */
	private TextView otherCaptionView = null;
	/** (view组件) 用户头像显示组件 */
	private ImageView avatarView = null;
	/** (view组件) 添加好友按钮组件 */
	private Button addFriendBtn = null;
	/** (view组件) 临时聊天按钮 */
	private Button tempChatBtn = null;	
	/** (view组件) "昵称备注"容器面板 */
	private ViewGroup remarkLayout = null;
	/** (view组件) "手机号码"容器面板 */
	private ViewGroup mobileNumLayout = null;
	/** (view组件) "更多描述"容器面板 */
	private ViewGroup moreDescLayout = null;
	/** (view组件) "手机号码"分割线 */
	private View mobileNumSeparator = null;
	/** (view组件) "更多描述"分割线 */
	private View moreDescSeparator = null;
	/** (view组件) "设置备注"按钮 */
	private Button setRemarkBtn = null;
	/** (view组件) "修改手机号码"按钮 */
	private Button mobileNumBtn = null;
	/** (view组件) "修改更多描述"按钮 */
	private Button moreDescBtn = null;
	/** (view组件) "手机号码"文本 */
	private TextView mobileNumText = null;
	/** (view组件) "更多描述"文本 */
	private TextView moreDescText = null;
	
	/** 启动"好友昵称备注编辑"界面时使用的请求码（固定为此值） */
	public final int defaultRequestCode = 1;
	
	/** 上一个界面传递过来的好友基本信息对象 */
	private RosterElementEntity rosterEntity = null;
	/***** 页面上各个控件等业务数据变量声明 --- END *****/
	
	// ------------------------------------------------------------ 自定义方法 BEGIN
	/**
	 * PhotoPreviewLoader线程.
	 */
	public class PhotoPreviewLoader extends AsyncTask<Object, Integer, DataFromServer> 
	{
		/**
		 * Kept so the image callbacks and the rounding helpers can resolve dp sizes and drawables
		 * against the activity.
		 */
		private Context context = null;
	    private AsyncImageLoader imageLoader = null;
		
	    /**
	     * Built on the UI thread in initViews; the loader it creates is tied to the photo
	     * directory of this activity.
	     */
	    public PhotoPreviewLoader(Context parentActivity)
	    {
	    	this.context = parentActivity;
	    	// 异步加载图片对象
	    	imageLoader = new AsyncImageLoader(PhotoPaths.getPhotoDirPath(parentActivity), 1024);
	    }
	    
		/**
		 * Runs on a worker thread, so it only makes the network call and leaves every view update
		 * to onPostExecute; it reads the uid through getRosterEntity, so rosterEntity must already
		 * be set.
		 */
		@Override
		public DataFromServer doInBackground(Object... arg0)
		{
			// 调用好友相册列表接口
			return FileUploadApi.fetchPhotoList(getRosterEntity(FriendInfoActivity.this).getUser_uid());
		}

		/**
		 * Runs on the UI thread; a null or unsuccessful result leaves the preview row untouched,
		 * and any parsing or view error is caught and logged below.
		 */
		@SuppressWarnings("unchecked")
		@Override
		public void onPostExecute(DataFromServer result)
		{		
			// 网络接口调用成功了
			if(result != null && result.isSuccess())
			{
				try
				{
					Gson gson = new Gson();
					// The return value is JSON for a list of string lists; only element 0 of each
					// inner list is used, as the photo's local file name.
					Vector<Vector<String>> returnObj = (Vector<Vector<String>>)gson.fromJson((String)result.getReturnValue(), new TypeToken<Vector<Vector>>(){}.getType());
					// 真的有数据返回时，
					if(returnObj.size() > 0)
					{
						// （相册固定只显示4张图）
						int maxPhotosPreviewCount = 4;

						// 显示相册缩略图预览布局容器
						ViewGroup photosPreviewLayout = findViewById(R.id.sns_friend_list_form_item_photos_previewLL);
						
						// 相册缩略图对象
						ImageView[] previewImgView = new ImageView[maxPhotosPreviewCount];
						// The four slots are filled in list order by the loop below; a slot only
						// becomes visible once a photo is assigned to it, so with two photos slots
						// 3 and 4 keep their layout visibility.
						previewImgView[0] = findViewById(R.id.sns_friend_list_form_item_photos_preview1View);
						previewImgView[1] = findViewById(R.id.sns_friend_list_form_item_photos_preview2View);
						previewImgView[2] = findViewById(R.id.sns_friend_list_form_item_photos_preview3View);
						previewImgView[3] = findViewById(R.id.sns_friend_list_form_item_photos_preview4View);

						// 显示相册缩略图预览布局容器
						photosPreviewLayout.setVisibility(View.VISIBLE);
						
						// Position of the next free preview slot, advanced once per returned
						// photo.
						int index = 0;
						for(Vector<String> i : returnObj)
						{
							// 放到相册缩略图对象里显示
							String local_file_name = i.get(0);
							
							ImageView fImg = previewImgView[index++];
							fImg.setVisibility(View.VISIBLE);
							
							// Converts 6 dp to pixels for the current screen density; the same
							// radius is used for the placeholder and the real bitmap so they line
							// up.
							int globalCornerRadius = CommonUtils.dpToPx(context, 6.0f);// 圆角的弧度
							
							// Thumbnails are requested under a "th_" prefix for both the URL and
							// the cache key, so "abc.jpg" is fetched and cached as "th_abc.jpg". A
							// non-null return means the bitmap was already available and is drawn
							// at once below; a null return means the callback will draw it later.
							Bitmap bitmap = imageLoader.loadImage(fImg, PhotoPaths.getPhotoUrl(context, "th_" + local_file_name), "th_" + local_file_name, new AsyncImageLoader.ImageLoadCallback()
							{
								// Called when an asynchronous load finishes; the bitmap replaces
								// the placeholder drawn below.
								@Override
								public void onLoaded(ImageView imageView, Bitmap bitmap) 
								{
									// 圆角处理
									RoundedImageHelper.setRoundedBitmap(PhotoPreviewLoader.this.context, bitmap, imageView, globalCornerRadius, 0, Color.WHITE);
								}
								
								// On a failed load the rounded default image stays in the slot,
								// drawn the same way as the placeholder.
								@Override
								public void onFailed(ImageView imageView) 
								{
									// 圆角处理
									RoundedImageHelper.loadRounded(PhotoPreviewLoader.this.context, R.drawable.common_default_img_no_border_50dp_3x, imageView, globalCornerRadius, 0, Color.WHITE);
								}
								
							}, 100, 100);
							// bitmap对象为null，表示这个图显示不成功，即将侦听异步加载以后再显示它
							if(bitmap == null)
							{
								// 侦听异步加载、先显示默认图
								RoundedImageHelper.loadRounded(this.context, R.drawable.common_default_img_no_border_50dp_3x, fImg, globalCornerRadius, 0, Color.WHITE);
							}
							// 成功了，就直接显示
							else
							{									
								// Immediate hit, so no placeholder is drawn and the bitmap is
								// rounded directly.
								RoundedImageHelper.setRoundedBitmap(this.context, bitmap, fImg, globalCornerRadius, 0, Color.WHITE);
							}
						}
					}
				}
				// 可能是解析过程中Json数据格式对不上时出现
				catch(Exception e)
				{
					// Only logged; the preview row stays as far as it was filled when the
					// exception occurred.
					Log.w(PhotoPreviewLoader.class.getSimpleName(), e.getMessage(), e);
				}
			}
		}
	}
	// ------------------------------------------------------------ 自定义方法 END

	// ------------------------------------------------------------ get/set START
	public static ViewGroup getPhotosLayout(FriendInfoActivity instance)
	{
		// These static accessors are what the count callbacks in refreshToView call to reach the
		// instance's widgets.
		return instance.photosLayout;
	}

	public static TextView getPhotosCountView(FriendInfoActivity instance)
	{
		return instance.photosCountView;
	}

	public static ViewGroup getVoicesLayout(FriendInfoActivity instance)
	{
		return instance.voicesLayout;
	}

	public static TextView getVoicesCountView(FriendInfoActivity instance)
	{
		return instance.voicesCountView;
	}

	/**
	 * Also read by PhotoPreviewLoader's worker thread to get the uid.
	 */
	public static RosterElementEntity getRosterEntity(FriendInfoActivity instance)
	{
		return instance.rosterEntity;
	}
	// ------------------------------------------------------------ get/set END

	/**
	 * 进执行临时聊天前的完整性校验，校验不成功toast提示用户并阻止后续操作.
	 * 
	 * @param checkIfMeself true表示将校验用户ID以确保非要与自己聊天，否则false将忽略此判断
	 * @param checkIsFriend true表示将校验用户ID以确保没有加对方为好友，否则false将忽略此判断
	 * @return true表示校验通过，否则校验不通过
	 */
	private boolean validateTempChat(boolean checkIfMeself, boolean checkIsFriend)
	{
		// 校验之一：判断非要跟自己聊天
		if(checkIfMeself && rosterEntity.getUser_uid().equals(MyApplication.from(this).getUserManager().getLocalUserInfo().getUser_uid()))
		{
			// Self-chat check wins first; when it fails the friend check is not reached, so only
			// one toast is shown.
			WidgetUtils.showToast(this
					, getString(R.string.sns_friend_info_form_tempchat_self_tip)
					, WidgetUtils.ToastType.WARN);
			return false;
		}
		// 校验之二：判断本来就已经是好友
		else if(checkIsFriend && isFriend())
		{
			// The friend's nickname is filled into the resource pattern by MessageFormat.
			WidgetUtils.showToast(this,MessageFormat.format(getResString(R.string.sns_friend_info_form_tempchat_hasadd_tip)
					, rosterEntity.getNickname())
					, WidgetUtils.ToastType.WARN);
			return false;
		}
		// Passing false for both flags always returns true.
		return true;
	}
	
	/**
	 * 格式化字符串时间戳.
	 * 
	 * @param timstampWithGMT
	 */
	private static String formatTimestamp(String timstampWithGMT)
	{
		// 给定的timstampWithGMT是采用UTC时间，一般来自于服务器
		// 用于本地显示时，就的将其时区切换为由安卓设备提供的默认时区了
		return TimeToolKit.convertTimstampToDefaultTimeZone(timstampWithGMT, "yyyy-MM-dd HH:mm");
	}
		
	/**
	 * 判断当前好友关系，即给定的对方是否是自己的好友.
	 */
	private boolean isFriend()
	{
		// Null-safe on both the entity and the cache, so a missing entity or an unloaded cache
		// counts as "not a friend" rather than throwing.
		return rosterEntity != null
				&& MyApplication.from(this).getUserManager().getRosterCache() != null
				&& MyApplication.from(this).getUserManager().getRosterCache().containsUid(rosterEntity.getUser_uid());
	}

	private void onAddFriendClick(View v)
	{
		// The local user may be absent; the limit then falls back to the string "1", giving
		// maxFriend 1.
		RosterElementEntity me = MyApplication.from(this).getUserManager().getLocalUserInfo();
		
		int maxFriend = StringUtils.toInt(me== null?"1":me.getMaxFriend());
		// The limit only travels to the dialog here; it is enforced later in sendFriendRequest
		// once the user confirms.
		FriendInfoActivity.showRequestDialog(this, rosterEntity.getUser_uid(), rosterEntity.getNickname(), maxFriend);
	}
	
	/**
	 * Only the self-chat check is run; the friend check is switched off because friends are routed
	 * to the friend chat instead of being blocked.
	 */
	private void onTempChatClick(View v)
	{
		// 1.0如果临时聊天条件不不足的校验
		if(!validateTempChat(true, false))
			return;
		// 2.0好吧，条件是足够了，那就开聊吧
		else
		{
			// 本来就是好友，那就跳到好友聊天界面
			if(isFriend())
			{
				// Already in the roster cache, so the regular chat screen is opened by uid alone.
				startActivity(ActivityIntents.buildFriendChatIntent(this, rosterEntity.getUser_uid()));
			}
			// 不是好友，那就跳去临时聊天
			else
			{
				// The nickname is passed along because the temp chat target is not in the roster
				// cache.
				startActivity(ActivityIntents.buildTempChatIntent(this, rosterEntity.getUser_uid(), rosterEntity.getNickname()));
			}	
		}
	}
	

	private void onAvatarClick(View v)
	{
		// Opens the avatar view for this user. It assumes rosterEntity was set by initDataFromIntent.
		HeadIconUrls.showAvatar(this, rosterEntity.getUser_uid(), null);
	}

	private void onPhotosClick(View v)
	{
		// 跳到好友相册界面
		if(rosterEntity != null)
			startActivity(ActivityIntents.buildPhotosViewIntent(this, rosterEntity.getUser_uid(), false));
	}
	
	private void onVoicesClick(View v)
	{
		// 跳到好友语音界面
		if(rosterEntity != null)
			startActivity(ActivityIntents.buildPVoiceViewIntent(this, rosterEntity.getUser_uid(), false));
	}
	
	/**
	 * Shared by the remark, mobile and description buttons; all three open the same editor, and
	 * defaultRequestCode is how onActivityResult recognizes the reply.
	 */
	private void onEditClick(View v)
	{
		// 跳到“好友昵称备注编辑”界面
		startActivityForResult(ActivityIntents.buildFriendRemarkIntent(this, rosterEntity.getUser_uid()), defaultRequestCode);
	}
	
	/**
	 * 处理界面上与好友关系相关的字段显示.
	 */
	private void refreshFriendFields(RosterElementEntity friendInfo)
	{
		// 更新显示组件的显示
		this.nickNameView.setText(friendInfo.getNickNameWithRemark());
		
		// 是好友关系时显示好友关系相关的字段
		if(this.isFriend())
		{
			// 已设置有"昵称备注"时，才需要显示对方的原始昵称
			if(!StringUtils.isEmpty(friendInfo.getFriendRemark()))
				this.originalNickNameView.setVisibility(View.VISIBLE);
			else
				this.originalNickNameView.setVisibility(View.GONE);

			// 从好友信息对象中取出数据并显示
			this.mobileNumText.setText(friendInfo.getFriendMobileNum());
			// Texts are set even when empty; the visibility checks below decide whether their
			// panels show.
			this.moreDescText.setText(friendInfo.getFriendMoreDesc());
			
			// 内容不为空时，显示这些组件并添加分隔线效果以获得视觉隔离效果
			if(!StringUtils.isEmpty(friendInfo.getFriendMobileNum(), true))
			{
				// The panel and its separator are always toggled together, so no stray divider is
				// left when a field is empty.
				this.mobileNumLayout.setVisibility(View.VISIBLE);
				this.mobileNumSeparator.setVisibility(View.VISIBLE);
			}
			else
			{
				this.mobileNumLayout.setVisibility(View.GONE);
				this.mobileNumSeparator.setVisibility(View.GONE);
			}

			if(!StringUtils.isEmpty(friendInfo.getFriendMoreDesc(), true))
			{
				this.moreDescLayout.setVisibility(View.VISIBLE);
				this.moreDescSeparator.setVisibility(View.VISIBLE);
			}
			else
			{
				this.moreDescLayout.setVisibility(View.GONE);
				this.moreDescSeparator.setVisibility(View.GONE);
			}
		}
	}

	
	// ------------------------------------------------------------ 静态方法 START	
	/**
	 * 好友加好处理逻辑：校验通过后调用网络加好友接口。
	 */
	public static void sendFriendRequest(final Activity activity, final String uid, final String friendUserNickName, int maxFriend, final String sayHello)
	{
		// 调用好友页面中加好友协议的服务器接口
		if(uid != null)
		{
			// The checks below run on the calling thread before any network work; each failing
			// check shows feedback and returns, and a null uid does nothing at all.
			RosterElementEntity me = MyApplication.from(activity).getUserManager().getLocalUserInfo();
			if(me == null)
			{
				CommonUtils.showToastRes(activity, false, R.string.sns_friend_info_form_request_fialure, Toast.LENGTH_SHORT);
				return;
			}
			// 非要加自己，那么不让加
			if(uid.equals(me.getUser_uid()))
			{
				// Compares against the local user's own uid, so requesting oneself is refused here
				// rather than sent.
				WidgetUtils.showToast(activity,activity.getString(R.string.sns_friend_info_form_add_self_tip)
						,WidgetUtils.ToastType.WARN);
				return;
			}
			// 已经是好友了，那么不让加
			else if(MyApplication.from(activity).getUserManager().getRosterCache().containsUid(uid))
			{
				// Unlike isFriend, this reads getRosterCache() without a null check, so the cache
				// is expected to be loaded here.
				WidgetUtils.showToast(activity,MessageFormat
						.format(activity.getString(R.string.sns_friend_info_form_has_friend_tip), friendUserNickName)
						,WidgetUtils.ToastType.WARN);
				return;
			}
			// 好友数超限
			else if(maxFriend > 0 && 
					MyApplication.from(activity).getUserManager().getRosterCache().getRosterCount() >= maxFriend)
			{
				// A maxFriend of 0 or less disables this check. With maxFriend 3 and 3 entries in
				// the roster cache, 3 >= 3 shows this dialog and nothing is sent.
				new CustomAlertDialog.Builder(activity)
					.setTitle2(MessageFormat.format(activity.getString(R.string.sns_friend_info_form_info_more_than_one_hint_title)
							, maxFriend))
					.setMessage(MessageFormat.format(activity.getString(R.string.sns_friend_info_form_info_more_than_one_hint_msg)
							, maxFriend))
					.setNeutralButtonId(R.string.general_ok, null)
					.show2();
				return;
			}
			
			// ^^^^^^^^^^^^^^ 真的开始加好友了 START
			new AsyncTask<Object, Integer, Integer>()
			{
				// Runs off the UI thread because requestAddFriend does the send; sayHello is the
				// text typed in the dialog.
				@Override
				public Integer doInBackground(Object... params)
				{
					//--------------------向服务器发起加好友请求
					int code = ChatMessageSender.requestAddFriend(activity, uid, sayHello);
					return code;
				}

				// Back on the UI thread; only code 0 counts as success, and any other value shows
				// the failure toast.
				@Override
				public void onPostExecute(Integer code)
				{				
					// 服务器成功处理请求
					if(code == 0)
					{
						CommonUtils.showToastRes(activity, true, R.string.sns_friend_info_form_request_success, Toast.LENGTH_SHORT);	
					}
					// 请求失败
					else
					{
						CommonUtils.showToastRes(activity, false, R.string.sns_friend_info_form_request_fialure, Toast.LENGTH_SHORT);
					}
				}
			}.execute();
			// ^^^^^^^^^^^^^^ 真的开始加好友了 END
		}
	}
	
	/**
	 * 加好友前的友好交互提示框。展示给用户的是：一个加好友前输入验证文字信息的对话框。
	 */
	public static void showRequestDialog(final Activity activity, final String uid, final String nickName, final int maxFriend)
	{
		// 加好友前的友好交互提示框（输入好友验证文字）
		new FriendRequestDialog(activity, nickName)
		{
			// Runs only when the user confirms the dialog; cancelling sends nothing.
			@Override
			public void onConfirm(String saySomethingToHim)
			{
				// nickName is reused for the "already a friend" message inside sendFriendRequest.
				sendFriendRequest(activity, uid, nickName, maxFriend, saySomethingToHim);
			}
		}.show();
	}
	// ------------------------------------------------------------ 静态方法 END	
	
	@Override
	public void initListeners()
	{
		// 设置"添加朋友"按钮的侦听器
		this.addFriendBtn.setOnClickListener((view)-> {
			onAddFriendClick(view);});
		// 设置"临时聊天"按钮的侦听器
		this.tempChatBtn.setOnClickListener((view)-> {
			onTempChatClick(view);});
		// 设置"头像"的侦听器
		findViewById(R.id.sns_friend_info_form_friendAdavarImageView).setOnClickListener((view)-> {
			onAvatarClick(view);
		});
		// 设置"相册"浮动层按钮的侦听器
		this.photosLayout.setOnClickListener((view)-> {
			onPhotosClick(view);
		});
		// 设置"语音"浮动层按钮的侦听器
		this.voicesLayout.setOnClickListener((view)-> {
			onVoicesClick(view);
		});
		
		// Friendship is checked again at this moment, so the edit buttons stay without listeners
		// for strangers even if their panels are shown.
		if(this.isFriend())
		{
			// 设置"设置备注"、"修改手机号码"、"修改更多描述"这些按钮的侦听器
			View.OnClickListener onClickListener = (view)-> {
				onEditClick(view);
			};
			this.setRemarkBtn.setOnClickListener(onClickListener);
			this.mobileNumBtn.setOnClickListener(onClickListener);
			this.moreDescBtn.setOnClickListener(onClickListener);
		}
	}
	
	@Override
	public void initViews(Bundle savedInstanceState)
	{
		// The title bar id is assigned before setContentView.
		titleBarResId = R.id.sns_friend_info_form_titleBar;
		setContentView(R.layout.sns_friend_info);
		//隐藏"pic_auto_lay"布局
		findViewById(R.id.pic_auto_lay).setVisibility(View.GONE);
		//初始化控件对象
		this.nickNameView = (TextView)findViewById(R.id.sns_friend_info_form_nickNameView);
		// The views are looked up after setContentView, since before it findViewById has no layout
		// to search.
		this.originalNickNameView = (TextView)findViewById(R.id.sns_friend_list_form_item_originalNickNameView);
		this.uidView = (TextView)findViewById(R.id.sns_friend_info_form_uidView);	
		this.registerTimeView = (TextView)findViewById(R.id.sns_friend_info_form_registerTimeView);
		this.latestLoginTimeView = (TextView)findViewById(R.id.sns_friend_info_form_latestLoginTimeView);
		
		this.guestFlagView = (TextView)findViewById(R.id.sns_friend_info_form_guestFlagView);
		this.addFriendBtn = (Button)findViewById(R.id.sns_friend_info_form_addFriendBtn);
		this.tempChatBtn = (Button)findViewById(R.id.sns_friend_info_form_temporay_chat_ex_btn);
		
		this.avatarView = (ImageView)findViewById(R.id.sns_friend_info_form_friendAdavarImageView);
		this.statusView = (TextView)findViewById(R.id.sns_friend_list_form_item_status);
		this.whatsUpView = (TextView)findViewById(R.id.sns_friend_list_form_item_whatsupView);
		this.otherCaptionView = (TextView)findViewById(R.id.sns_friend_list_form_item_othercaptionView);
		
		this.photosLayout = (ViewGroup)findViewById(R.id.sns_friend_list_form_item_photos_LL);
		this.voicesLayout = (ViewGroup)findViewById(R.id.sns_friend_list_form_item_profilevoices_LL);
		
		this.photosCountView = (TextView)findViewById(R.id.sns_friend_list_form_item_photos_count);
		this.voicesCountView = (TextView)findViewById(R.id.sns_friend_list_form_item_pvoices_count);
		
		this.remarkLayout = (ViewGroup)findViewById(R.id.sns_friend_list_form_layout_remark);
		this.mobileNumLayout = (ViewGroup)findViewById(R.id.sns_friend_list_form_item_mobileNumLayout);
		this.moreDescLayout = (ViewGroup)findViewById(R.id.sns_friend_list_form_item_moreDescLayout);
		
		this.mobileNumSeparator = (View)findViewById(R.id.sns_friend_list_form_item_mobileNumHSeperator);
		this.moreDescSeparator = (View)findViewById(R.id.sns_friend_list_form_item_moreDescHSeperator);
		
		this.setRemarkBtn = (Button)findViewById(R.id.sns_friend_list_form_item_setRemarkBtn);
		this.mobileNumBtn = (Button)findViewById(R.id.sns_friend_list_form_item_mobileNumBtn);
		this.moreDescBtn = (Button)findViewById(R.id.sns_friend_list_form_item_moreDescBtn);
		
		// These two are assigned without casts; the generic findViewById infers the field type.
		this.mobileNumText = findViewById(R.id.sns_friend_list_form_item_mobileNum_text);
		this.moreDescText = findViewById(R.id.sns_friend_list_form_item_update_moreDesc_text);	
		
		//如果本界面朋友时陌生人，则显示“添加好友”按钮
		if(this.isFriend())
		{
			// For friends the add button and its separator are hidden and the temp chat button
			// becomes the entry to the regular chat.
			this.addFriendBtn.setVisibility(View.GONE);
			findViewById(R.id.sns_friend_info_form_btns_seperator).setVisibility(View.GONE);
			// 改按钮文字
			this.tempChatBtn.setText("进入聊天界面");
			// 是好友时，就不显示了
			this.guestFlagView.setVisibility(View.GONE);
			
			// 显示昵称备注的内容
			this.remarkLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			// 陌生人时不显示好友关系相关的字段
			this.remarkLayout.setVisibility(View.GONE);
		}

		// 设置界面标题
		setTitle(R.string.sns_friend_info_form_title);
		
		// Nothing is fetched from the server here: queryData returns null, and the screen is
		// filled straight from the entity passed in by the previous screen.
		this.setLoadDataOnCreate(false);
		
		//---------------------- 此处开始从上一个界面传过来的{@link RosterElementEntity}对象上把数据显示出来！
		refreshToView(rosterEntity);
		
		//---------------------- 头像单独加载 START
		// 头像异步加载
        new AvatarLoadTask(this, rosterEntity.getUser_uid(), this.avatarView, true, 197, 197){}.load();
		//---------------------- 头像单独加载 END
		
		//---------------------- 相册缩略图异步加载 START
		new PhotoPreviewLoader(this).execute();
		//---------------------- 相册缩略图异步加载 END
	}
	
	/**
	 * Never consulted for this screen since loading on create is turned off in initViews.
	 */
	@Override
	public DataFromServer queryData(String... params)
	{
		return null;
	}

	@Override
	public void refreshToView(Object dateToView)
	{
		// The instanceof test also rejects null; anything else is logged and shown as a warning
		// toast.
		if(dateToView != null && dateToView instanceof RosterElementEntity)
		{
			RosterElementEntity r = (RosterElementEntity) dateToView;
			//----------------------- 界面显示初始数据（第1部分数据）
			// 昵称是可以做备注的，故优先显示备注
			// 1) 在此业务代码里显示前，先转换为"昵称（昵称备注）"的字符串
			this.nickNameView.setText(r.getNickNameWithRemark());
            // 2) 在这里再把原始昵称显示出来（如果有设置备注的话，只有备注信息市不够的，得让用户知道它真实昵称是啥）
			this.originalNickNameView.setText("昵称：" + r.getNickname());
			// The registration time is shown as received, while the login time goes through
			// formatTimestamp.
			this.uidView.setText(r.getUser_uid());		
			this.registerTimeView.setText(r.getRegister_time());
			// An empty login time shows the "never logged in" text instead of a converted
			// timestamp.
			this.latestLoginTimeView.setText(StringUtils.isEmpty(r.getLatest_login_time()) 
					? "从未登陆" 
					: formatTimestamp(r.getLatest_login_time()));

			// Online state drives both the text and its color from the same flag, so they always
			// agree.
			this.statusView.setText(r.isOnline()?getResString(R.string.sns_friend_list_form_item_status_online)
					:getResString(R.string.sns_friend_list_form_item_status_offline));
			this.statusView.setTextColor(r.isOnline()?getResources().getColor(R.color.sns_friend_list_form_item_status_txt_color_online)
					:getResources().getColor(R.color.sns_friend_list_form_item_status_txt_color_offline));
						
			// An empty whatsUp leaves the view's current text, while an empty description is
			// replaced by "-".
			if(!StringUtils.isEmpty(r.getWhatsUp(), true))
				this.whatsUpView.setText(r.getWhatsUp());
			if(!StringUtils.isEmpty(r.getUserDesc(), true))
				this.otherCaptionView.setText(r.getUserDesc());
			else
				this.otherCaptionView.setText("-");
		
			//根据性别来动态显示不同的性别图标
			int resourceID = r.isMan()?R.drawable.sns_friend_list_form_item_male_img:R.drawable.sns_friend_list_form_item_female_img;			
			// setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
			// set to its intrinsic minimum size first.
			Drawable drawable = getResources().getDrawable(resourceID);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight()); //设置边界
			// Only the right-hand slot is filled; the other three are cleared.
			this.statusView.setCompoundDrawables(null, null, drawable, null);//画在右边
			// 刷新好友相关字段的显示
			refreshFriendFields(r);
		}
		else
		{
			Log.w(TAG, "dateToView=" + dateToView);
			WidgetUtils.showToast(this, "dateToView=" + dateToView, WidgetUtils.ToastType.WARN);
		}
		
		// Checks the field rather than the argument: the error dialog and the early return happen
		// whenever the screen has no entity, whatever was passed in.
		if(this.rosterEntity == null)
		{
			new CustomAlertDialog.Builder(this)
					.setTitle2("提示").
					setMessage("APP出现了未知异常，请退出后再重新启动应用！")
					.setNeutralButton(getResString(R.string.general_ok), null).show();
			return;
		}
		
		//----------------------- 界面显示初始数据（第2部分数据。'相册/语音'个数气泡）
		new ProfileDataLoader.ResCountTask(this, this.rosterEntity.getUser_uid())
		{
			// This callback fills the voice bubble: a positive count shows the voice entry and its
			// number, otherwise only the bubble is hidden.
			@Override
			public void onOneCount(int count)
			{
				// 如果语音有数量时，就显示出来吧
				if(count > 0)
				{
					FriendInfoActivity.getVoicesLayout(FriendInfoActivity.this).setVisibility(View.VISIBLE);
					FriendInfoActivity.getVoicesCountView(FriendInfoActivity.this).setVisibility(View.VISIBLE);
					FriendInfoActivity.getVoicesCountView(FriendInfoActivity.this).setText(String.valueOf(count));
				}
				// 否则，就不显示了
				else
					FriendInfoActivity.getVoicesCountView(FriendInfoActivity.this).setVisibility(View.GONE);
			}

			// This callback fills the photo bubble in the same way as the voice one above.
			@Override
			public void onZeroCount(int count)
			{
				// 如果相册有数量时，就显示出来吧
				if(count > 0)
				{
					FriendInfoActivity.getPhotosLayout(FriendInfoActivity.this).setVisibility(View.VISIBLE);
					FriendInfoActivity.getPhotosCountView(FriendInfoActivity.this).setVisibility(View.VISIBLE);
					FriendInfoActivity.getPhotosCountView(FriendInfoActivity.this).setText(String.valueOf(count));
				}
				// 否则，就不显示了
				else
					FriendInfoActivity.getPhotosCountView(FriendInfoActivity.this).setVisibility(View.GONE);
			}
		}.execute();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Non-OK results return before the super call, so the base class only sees successful
		// results.
		if (resultCode != RESULT_OK)
			return;
		
		// 从好友昵称备注编辑界面返回后：刷新界面上相应的内容部分
		if(requestCode == defaultRequestCode)
		{
			// Reads the cached entry for the same uid rather than the entity passed in, and
			// updates only the friend fields; rosterEntity itself stays unchanged.
			if(rosterEntity != null)
			{
                //通过user_uid从内存缓存中获得最新的RosterElementEntity对象
                RosterElementEntity _rosterEntity = MyApplication.from(this).getUserManager().getRosterCache().getRosterEntityByUid(rosterEntity.getUser_uid());
                if(_rosterEntity != null)
                {
                    // 刷新好友昵称备注编辑的内容
                    this.refreshFriendFields(_rosterEntity);
                }
			}
		}
		
		// Reached for every OK result, including request codes this screen does not handle.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void initDataFromIntent()
	{
		// Takes the first element of the intent arguments as the entity for this screen.
		// initViews, refreshToView and the click handlers all read rosterEntity, so this must run
		// before them, and the intent must carry that element.
		this.rosterEntity = (RosterElementEntity)ActivityIntents.extractFriendInfoArgs(this.getIntent()).get(0); 
	}
}
