package com.renvovan.rainbowchat.logic.chat_friend;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.chat.avatar.AvatarLoadTask;
import app.chat.avatar.HeadIconUrls;
import app.chat.cache.ChatRequestObservers;
import app.chat.cache.RosterCache;
import app.chat.gift.popup.GiftPopupWindow;
import app.roster.task.FindFriendByUidTask;
import app.service.FileUploadApi;
import app.ui.ActivityIntents;
import app.ui.CommonUtils;
import app.ui.LocalBroadcasts;
import app.popup.menu.FloatMenu;
import app.popup.menu.FloatMenuItem;
import app.ui.widget.AsyncImageLoader;
import app.ui.widget.ImageLoader;
import app.ui.widget.ListDataAdapter;
import app.ui.dialog.CustomAlertDialog;
import app.util.StringUtils;

import com.selsatec.android.ArrayListObservable;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.android.widget.base.DataLoadableFragment;
import com.selsatec.framework.dto.DataFromServer;
import com.makeramen.roundedimageview.RoundedImageView;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.sns_group.GroupsActivity;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * 好友列表界面Fragment。
 */
public class FriendsListFragment extends DataLoadableFragment
{
	private final static String TAG = FriendsListFragment.class.getSimpleName();
	private final int ITEM_INVITE = 1;
	private final int ITEM_SEARCH = 2;
    /** 菜单对象 */
	private FloatMenu popupMenu = null;
	/** 好友列表内容区域的布局容器 */
	private ViewGroup contentFrame = null;
	/** 一个添加好友的简单按钮布局（好友列表为空时显示） */
	private ViewGroup emptyLayout = null;
	/** 好友列表数量显示view */
	private TextView countView = null;
	/** 右边的显示好友邀请和搜索朋友菜单的按钮 */
	private Button rightButton = null;
	/** 标题栏左边的按钮 */
	private Button leftButton = null;
	private GiftPopupWindow pendingTask = null;

	/** 通信录适配器对象 */
	private FriendsListAdapter adapter = null;

	/** 好友列表容器 */
	private ArrayListObservable<RosterElementEntity> friendsList = null;

	private Observer friendsObserver = new ChatRequestObservers.ChatOpenObserver(getActivity());

	/** 是否是首次onResume */
	private boolean firstResume = true;

	/** 好友资料变化的观察者 */
	private Observer rosterObserver = new Observer() {
		@Override
		public void update(Observable o, Object arg) {
			adapter.notifyDataSetChanged();
		}
	};

	/** 好友在线状态变化的观察者 */
	private Observer liveStatusObserver = new ChatRequestObservers.FriendResponseObserver() {
		@Override
		public void onFriendDeclined(String nickName, String friendUid) {
			refreshAdapter();
		}

		@Override
		public void onFriendAccepted(String nickName, String friendUid) {
			refreshAdapter();
		}

		private void refreshAdapter() {
			adapter.notifyDataSetChanged();
		}
	};

	/** 我的头像view */
	private ImageView avatarView;
	
	/** 通信录显示主界面总布局文件的根view */
	private View rootView;
	private Observer dataObserver = null;
	private ListView listView;
	/** 添加好友入口 */
	private RelativeLayout addFriendLayout;
	/** 群聊入口 */
	private RelativeLayout groupLayout;

	private BroadcastReceiver friendRemarkReceiver = null;

	public static String getLogTag() {
		return TAG;
	}
	public static ArrayListObservable getFriendsList(FriendsListFragment friendsListFragment) {
		return friendsListFragment.friendsList;
	}
	public static ViewGroup getEmptyLayout(FriendsListFragment friendsListFragment) {
		return friendsListFragment.emptyLayout;
	}
	public static ListView getListView(FriendsListFragment friendsListFragment) {
		return friendsListFragment.listView;
	}
	public static TextView getCountView(FriendsListFragment friendsListFragment) {
		return friendsListFragment.countView;
	}

	/**
	 * 初始化菜单
	 */
	private void initPopupMenu() {
		// 创建头部菜单
		final ArrayList<FloatMenuItem> menuItems = new ArrayList<>();
		FloatMenuItem inviteItem = new FloatMenuItem();
		inviteItem.setText(resolveString(R.string.roster_list_view_invite)).setIconResId(R.drawable.roster_more_ivnvite_ico).setItemId(ITEM_INVITE);
		menuItems.add(inviteItem);
		FloatMenuItem searchItem = new FloatMenuItem();
		searchItem.setText(resolveString(R.string.roster_list_view_search)).setIconResId(R.drawable.roster_more_adduser_ico).setItemId(ITEM_SEARCH);
		menuItems.add(searchItem);

		popupMenu = new FloatMenu(getContext(), rightButton, 130);
		popupMenu.setItems(menuItems);
		popupMenu.setOnItemClickListener(new FloatMenu.FloatMenuItemListener() {
			@Override
			public void onItemClick(View view, int position) {
				FloatMenuItem item = menuItems.get(position);
				if(item != null){
					switch (item.getItemId()){
						case ITEM_INVITE:
							startActivity(ActivityIntents.buildInviteFriendIntent(getActivity()));
							break;
						case ITEM_SEARCH:
							startActivity(ActivityIntents.buildSearchFriendIntent(getActivity()));
							break;
						default:
							break;
					}
				}
			}
		});
	}

	/**
	 * 更新“我的资料”信息。
	 * 
	 * @param rootView
	 */
	private void updateMyInfo(View rootView)
	{
		RosterElementEntity myself = MyApplication.from(rootView.getContext()).getUserManager().getLocalUserInfo();
		if(myself != null)
		{
			((TextView)rootView.findViewById(R.id.chatting_list_myinfo_myNickNameView)).setText(myself.getNickname());
			((TextView)rootView.findViewById(R.id.chatting_list_myinfo_myMailView)).setText(!StringUtils.isEmpty(myself.getWhatsUp())?myself.getWhatsUp():myself.getUser_mail());

			ImageLoader.load(avatarView, myself.getUserAvatarFileName(), R.drawable.default_avatar_yuan_70_3x, R.drawable.default_avatar_yuan_70_3x);
		}
	}
    private void openSearchFriend(View v){
		startActivity(ActivityIntents.buildSearchFriendIntent(requireActivity()));
	}
	private void openGroups(View v){
		Intent intent = new Intent(getContext(), GroupsActivity.class);
		startActivity(intent);
	}

	/**
	 * 刷新本界面显示。
	 */
	private void refresh(final View v)
	{
		adapter.notifyDataSetChanged();
		rightButton.setBackgroundResource(R.drawable.roster_list_view_more_btn_nomal);
		if(getContext()!= null) {
			RosterElementEntity.setLiveStatusChangeObs(rosterObserver);
		}
		RosterElementEntity.setLiveStatusChangeObs(liveStatusObserver);
		//加载刷新自己的个人信息
		updateMyInfo(v);

		RosterElementEntity myself = MyApplication.from(getContext()).getUserManager().getLocalUserInfo();
		if(myself != null)
		{
			new AvatarLoadTask(getActivity(), myself.getUser_uid(), avatarView, true,120,120)
			{
				@Override
				public void onAvatarLoaded(Bitmap bitmap)
				{
					if (imageView != null) {
						imageView.setImageBitmap(CommonUtils.makeRoundAvatar(FriendsListFragment.this.getContext(), bitmap));
					}
				}
			}.load();

		}

	}

	/**
     * 通信录适配器：用于把好友列表数据按自定义的格式显示到界面上.
     */
    public class FriendsListAdapter extends ListDataAdapter<RosterElementEntity>
	{
		private AsyncImageLoader imageLoader = null;

		public FriendsListAdapter(Activity context)
        {
            super(context, R.layout.friends_list_item);

			imageLoader = new AsyncImageLoader(HeadIconUrls.getAvatarSavedDir(context)+"/");
        }

        @Override
        public ArrayList<RosterElementEntity> createList()
		{
        	return getFriendsList(FriendsListFragment.this).getDataList();
        }

		/**
		 * type: 1 新创建的item view，需要注册各监听器
		 * type: 0 复用的item view
		 */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
			int type = convertView==null?1:0;

            final RosterElementEntity entity = items.get(position);
            View view = null;

	        if(type != 0)
	        {
	        	view = inflater.inflate(itemResId, null);
	        }
	        else
	        {
	        	view = convertView;
	        }
			ViewGroup gotoChatLayout = (ViewGroup)view.findViewById(R.id.roster_list_gotochatFL);
			ViewGroup deleteLayout = (ViewGroup)view.findViewById(R.id.roster_list_deleteLL);

			TextView nicknameView = (TextView)view.findViewById(R.id.roster_list_nicknameView);
			RoundedImageView avatarView = (RoundedImageView)view.findViewById(R.id.roster_list_avatarView);
			TextView mailView = (TextView)view.findViewById(R.id.roster_list_mailView);

			TextView flagNumView = (TextView)view.findViewById(R.id.roster_list_flagNumView);


			TextView statusOnlineView = (TextView)view.findViewById(R.id.roster_list_statusOnlineFlagView);
			TextView statusOfflineView = (TextView)view.findViewById(R.id.roster_list_statusOfflineFlagView);

	        if(type != 0)
	        {
	        	//点击进入聊天界面时的监听器注册和数据填充
	        	ChatClickListener cl = new ChatClickListener();
				gotoChatLayout.setOnClickListener(cl);
				gotoChatLayout.setTag(cl);

				// 点击删除时的监听器注册和数据填充
				DeleteClickListener cl2 = new DeleteClickListener();
				deleteLayout.setOnClickListener(cl2);
				deleteLayout.setTag(cl2);

				// 点击头像时的监听器注册和数据填充
				AvatarClickListener cl4 = new AvatarClickListener();
				avatarView.setOnClickListener(cl4);
				avatarView.setTag(cl4);
			}

			nicknameView.setText(entity.getNickNameWithRemark());
			mailView.setText(!StringUtils.isEmpty(entity.getWhatsUp(), true) ? entity.getWhatsUp() : "Chat ID: "+entity.getUser_uid());

			if(entity.getLiveStatus() == 0)
			{
				statusOnlineView.setVisibility(View.GONE);
				statusOfflineView.setVisibility(View.VISIBLE);
			}
			else if(1 == entity.getLiveStatus())
			{
				statusOnlineView.setVisibility(View.VISIBLE);
                statusOfflineView.setVisibility(View.GONE);
			}

			int unreadCount = MyApplication.from(getContext()).getUserManager().getAlarmsProvider().getFlagNum(entity.getUser_uid());
			if(unreadCount > 0)
			{
				flagNumView.setVisibility(View.VISIBLE);
				flagNumView.setText(unreadCount+"");
			}
			else
				flagNumView.setVisibility(View.GONE);
			avatarView.setImageResource(R.drawable.default_avatar_yuan_50_3x);
			if(!StringUtils.isEmpty(entity.getUserAvatarFileName(), true))
			{
				// 通过异步图片加载工具类尝试加载图片
				Bitmap bitmap = imageLoader.loadImage(avatarView, HeadIconUrls.getAvatarDownloadUrl(context, entity.getUser_uid()), entity.getUserAvatarFileName(), new AsyncImageLoader.ImageLoadCallback() {
					@Override
					public void onLoaded(ImageView imageView, Bitmap bitmapLoaded) {
						imageView.setImageBitmap(bitmapLoaded);
						notifyDataSetChanged();
					}
				}, 197, 197);
				if(bitmap != null)
					avatarView.setImageBitmap(bitmap);
			}

			((ChatClickListener)gotoChatLayout.getTag()).setEntity(entity);
			((DeleteClickListener)deleteLayout.getTag()).setEntity(entity);
			((AvatarClickListener)avatarView.getTag()).setEntity(entity);

	        return view;
        }

		/**
		 * 点击进入聊天界面的OnClickListener监听器实现。
		 */
		public class ChatClickListener implements View.OnClickListener
		{
			private RosterElementEntity entity = null;
			private ChatClickListener(){}
			public void setEntity(RosterElementEntity entity)
			{
				this.entity = entity;
			}
			@Override
			public void onClick(View v)
			{
				if(entity != null)
				{
					startActivity(ActivityIntents.buildFriendChatIntent(requireActivity(),entity.getUser_uid()));
				}
			}
		}

		/**
		 * 点击删除按钮的OnClickListener监听器实现。
		 */
		public class DeleteClickListener implements View.OnClickListener
		{
			private RosterElementEntity entity = null;
			private DeleteClickListener(){}
			public void setEntity(RosterElementEntity entity)
			{
				this.entity = entity;
			}
			
			@Override
			public void onClick(View v) 
			{
				if(this.entity != null)
				{
					final RosterElementEntity target = this.entity;
					CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(FriendsListAdapter.this.getContext2());
					builder.setTitleId(R.string.roster_list_delete_title).setMessage(
							MessageFormat.format(resolveString(R.string.roster_list_delete_confirm_message), entity.getNickNameWithRemark())
							).setNeutralButtonId(R.string.general_yes, new DialogInterface.OnClickListener(){
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									// 后台提交删除请求并异步监听服务端应答
									FriendsListFragment.this.new DeleteFriendTask(FriendsListAdapter.this.getContext2()).execute(target);
								}
							}
							).setPositiveButtonId(R.string.general_no, null)
							.show2();
				}
			}
		}

		/**
		 * 点击头像的OnClickListener监听器实现。
		 */
		public class AvatarClickListener implements View.OnClickListener
		{
			private RosterElementEntity entity = null;
			private AvatarClickListener(){}
			public void setEntity(RosterElementEntity entity)
			{
				this.entity = entity;
			}
			@Override
			public void onClick(View v)
			{
				if(entity != null && entity.getUser_uid() != null)
				{
					new FindFriendByUidTask((Activity) FriendsListAdapter.this.context).execute(Boolean.FALSE, null, entity.getUser_uid());
				}
			}
		}

		/**
         * 重写了notifyDataSetChanged()，以控制当列表数据为空时“暂无好友信息”提示信息的显示. 
         */
        @Override
        public void notifyDataSetChanged()
        {
       	 	super.notifyDataSetChanged();

       	 	if(getItems().size() > 0)
			{
				getEmptyLayout(FriendsListFragment.this).setVisibility(View.GONE);
				getListView(FriendsListFragment.this).setVisibility(View.VISIBLE);
			}
       	 	else
			{
				getEmptyLayout(FriendsListFragment.this).setVisibility(View.VISIBLE);
				getListView(FriendsListFragment.this).setVisibility(View.GONE);
			}

       	 	if(MyApplication.from(getContext()).getUserManager().getRosterCache()!= null)
			{
				getCountView(FriendsListFragment.this)
						.setText(MessageFormat.format(resolveString(R.string.roster_list_view_myfriend_count), MyApplication.from(getContext()).getUserManager().getRosterCache().countOnline()+"/"+this.getItems().size()));
			}
			else
			{
				getCountView(FriendsListFragment.this)
						.setText(MessageFormat.format(resolveString(R.string.roster_list_view_myfriend_count), 0+"/"+0));
			}
        }
    }
	
	/**
	 * 从服务端删除好友的异步任务实现。
	 */
	public class DeleteFriendTask extends AsyncTask<RosterElementEntity, Integer, DataFromServer> 
	{
		private Context context = null;
		private RosterElementEntity friend = null;
		
		public DeleteFriendTask(Context context)
		{
			this.context = context;
		}
		private DataFromServer requestDeleteFriend(RosterElementEntity friend)
		{
			if(friend == null) {
				return null;
			}
			Context context = getContext();
			if (context == null) {
				return null;
			}
			return FileUploadApi.deleteFriend(
				MyApplication.from(context).getUserManager().getLocalUserInfo().getUser_uid(),
				friend.getUser_uid());
		}

		@Override
		public DataFromServer doInBackground(RosterElementEntity... params) 
		{
			DataFromServer dfs = null;
			if(params != null && params.length > 0)
				dfs = requestDeleteFriend(this.friend = params[0]);
			
			return dfs;
		}

	    @Override
	    public void onPostExecute(DataFromServer dfs)
	    {
			// 删除好友成功
	    	if(dfs != null && dfs.isSuccess())
			{
				// 先删除与该好友的会话记录
				int sessionIndex = MyApplication.from(context).getUserManager().getAlarmsProvider().getAlarmIndex(4, friend.getUser_uid());
				MyApplication.from(context).getUserManager().getAlarmsProvider().removeAlarm(context, sessionIndex, true, true, true);

				// 再把本地缓存中该好友对应的记录清除
				RosterCache userCache = MyApplication.from(context).getUserManager().getRosterCache();
				if(userCache != null)
				{
					int index = userCache.indexOfUid(friend.getUser_uid());
					if(index == -1)
					{
						Log.w(TAG, "删除好友没有继续，原因是要删除的好友在列表的index=-1!");
					}
					else
					{
						if(userCache.removeRosterEntity(index, friend.getUser_uid()))
						{
							WidgetUtils.showToast(context,
									MessageFormat.format(context.getString(R.string.roster_list_delete_return_success), friend.getNickNameWithRemark()),
									WidgetUtils.ToastType.OK);
						}
					}
				}
			}
			// 删除好友不成功的简单提示
			else
			{
				WidgetUtils.showToast(context,
						MessageFormat.format(context.getString(R.string.roster_list_delete_return_failure), friend.getNickNameWithRemark(), dfs != null ? dfs.getReturnValue() : null),
						WidgetUtils.ToastType.WARN);
			}
	    }
	}

	@Override
	public int getLayoutId() {
		return R.layout.friends_list_view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 1003) {
			if(this.pendingTask != null) {
				pendingTask.loadData();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if(!firstResume){
			refresh(rootView);
		}
		firstResume = false;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// 界面销毁时释放initViews和onDataLoaded中注册的接收器与观察者
		LocalBroadcasts.unregisterFriendRemarkReceiver(getContext(), this.friendRemarkReceiver);
		if(this.friendsList != null && this.dataObserver != null)
			this.friendsList.removeDataObserver(this.dataObserver);
	}

	@Override
	public void onVisibleChange(boolean visible) {
		super.onVisibleChange(visible);
		if(visible && rootView!=null){
			refresh(rootView);
		}
	}

	@Override
	public void initListeners() {
		super.initListeners();
		addFriendLayout.setOnClickListener(this::openSearchFriend);
		groupLayout.setOnClickListener(this::openGroups);
	}

	@Override
	public void initViews(View mView, Bundle savedInstanceState) {
		super.initViews(mView, savedInstanceState);
		this.rootView = mView;
		titleBarId = R.id.roster_list_view_titleBar;
		bindTitleBar();
		setTitle("通讯录");
		getTitleBar().setLeftBackButtonVisible(false);
		getTitleBar().getLeftBackButton().setVisibility(View.VISIBLE);
		getTitleBar().getLeftBackButton().setBackgroundResource(R.drawable.icon_back_black);

		rightButton = getTitleBar().getRightGeneralButton();
		leftButton = getTitleBar().getLeftGeneralButton();

    	this.emptyLayout = mView.findViewById(R.id.roster_list_view_addFriendLL);
		addFriendLayout = mView.findViewById(R.id.t_add_lay);
		groupLayout = mView.findViewById(R.id.t_group_lay);

    	// 我的头像view
    	this.avatarView = mView.findViewById(R.id.roster_list_view_myInfoLL_headIconView);
    	// 主内容区域框架view
    	this.contentFrame = mView.findViewById(R.id.roster_list_listView_contentMainFL);
    	//好友数量显示view
    	this.countView = mView.findViewById(R.id.roster_list_localinfo_loversCountView);
        // 好友列表控件对应的view相关属性设置
        this.listView = mView.findViewById(R.id.roster_list_listView);
		if(this.friendsList == null)
			this.friendsList = new ArrayListObservable<RosterElementEntity>();
		this.adapter = new FriendsListAdapter(getActivity());
		this.listView.setAdapter(adapter);
        // 浮出菜单对象实例化
        initPopupMenu();

		registerFriendRemarkReceiver();
		
		leftButton.setVisibility(View.GONE);
		leftButton.setText("");
		leftButton.setBackgroundResource(R.drawable.roster_list_view_package_btn);

		rightButton.setVisibility(View.GONE);
		rightButton.setText("");
		rightButton.setBackgroundResource(R.drawable.roster_list_view_more_btn_nomal);
		View viewById = mView.findViewById(R.id.roster_list_view_myInfoLL);
		viewById.setVisibility(View.GONE);
	}

	@Override
	public DataFromServer fetchData(String... extra) {
		DataFromServer dfs = new DataFromServer();
		dfs.setSuccess(true);
		dfs.setReturnValue(MyApplication.from(getContext()).getUserManager().getRosterCache().getRosterList(getActivity(), false));
		return dfs;
	}

	@Override
	public void onDataLoaded(Object dataToView) {
		// 每次加载都会重新添加观察者，先移除上次添加的
		if(this.friendsList != null && this.dataObserver != null)
			this.friendsList.removeDataObserver(this.dataObserver);
		this.friendsList = (ArrayListObservable<RosterElementEntity>)dataToView;

		this.dataObserver = new Observer(){
			@Override
			public void update(Observable o, Object arg) {
				getAdapter(FriendsListFragment.this).notifyDataSetChanged();
			}
		};
		this.friendsList.addDataObserver(this.dataObserver);
		// 通信录好友列表数据第一次刷新显示
		adapter.setItems(friendsList.getDataList());
		adapter.notifyDataSetChanged();
	}

	public static FriendsListAdapter getAdapter(FriendsListFragment friendsListFragment) {
		return friendsListFragment.adapter;
	}
	public void registerFriendRemarkReceiver()
	{
		this.friendRemarkReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// 好友user_uid
				String friendUid = intent.getStringExtra("friend_uid");
				// 新的昵称（带备注）
				String friendNicknameWithRemark = intent.getStringExtra("friend_nickname_with_remark");
				String content = "【好友备注更新】收到 (friendUid="+friendUid
						+"，friendNicknameWithRemark="+friendNicknameWithRemark+") 已修改完成的广播通知！";
				Log.i(getLogTag(), content);

				// 立即刷新界面
				getAdapter(FriendsListFragment.this).notifyDataSetChanged();
			}
		};

		LocalBroadcasts.registerFriendRemarkReceiver(getContext(), this.friendRemarkReceiver);
	}
}
