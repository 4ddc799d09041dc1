/*
 * Shows a selectable list of users for one group and submits the chosen action: creating a group
 * from friends, removing members, inviting friends, or passing ownership to another member. The
 * mode, group id and owner flag come from the Intent, and initViews uses them to set the title,
 * the title-bar action button and whether rows get checkboxes. queryData builds rows from the
 * local roster cache or fetches the member list from the server. refreshToView filters that result
 * for the current mode into members, which backs GroupMemberAdapter. Each row click flips a
 * selected flag on the shared entity, and every adapter refresh recounts the selections to restyle
 * and relabel the button. Pressing the button starts CreateGroupTask or SubmitTask, which read the
 * same selections again when the reply arrives, update the local group store, notify members and
 * close the page.
 */
package com.renvovan.rainbowchat.logic.sns_group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.ui.widget.AsyncImageLoader;
import app.ui.widget.ListDataAdapter;
import app.ui.widget.ProgressTask;
import app.ui.dialog.CustomAlertDialog;
import app.util.StringUtils;
import app.ui.ActivityIntents;
import app.ui.CommonUtils;
import app.ui.LocalBroadcasts;
import app.service.FileUploadApi;
import app.roster.task.FindFriendByUidTask;
import app.chat.group.GroupListStore;
import app.group.send.GroupMessageNotifier;
import app.chat.avatar.HeadIconUrls;

import com.selsatec.android.ArrayListObservable;
import com.selsatec.android.DataLoadableActivity;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.cache.dto.GroupMember4Cache;
import com.renvovan.rainbowchat.http.logic.dto.GroupEntity;
import com.renvovan.rainbowchat.http.logic.dto.GroupMemberEntity;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;

import java.util.ArrayList;

/**
 * 群成员列表页面，按模式分别用于：
 * <ul>
 *     <li>{@link #MODE_CREATE}：创建群聊，展示好友列表，勾选成员后提交建群。</li>
 *     <li>{@link #MODE_VIEW}：查看群成员；群主（{@link #isGroupOwner} 为 true）可勾选成员并批量删除。</li>
 *     <li>{@link #MODE_INVITE}：邀请尚未入群的好友入群。</li>
 *     <li>{@link #MODE_TRANSFER}：从群成员中选择新群主。</li>
 * </ul>
 */
public class GroupMemberActivity extends DataLoadableActivity
{
	/** 模式常量：创建群聊（从好友列表中选择成员）。 */
	public static final int MODE_CREATE = 0;
	/** 模式常量：查看 / 管理群成员（从服务器拉取群成员列表）。 */
	public static final int MODE_VIEW = 1;
	/** 模式常量：邀请好友入群（从好友列表中选择成员）。 */
	public static final int MODE_INVITE = 2;
	/** 模式常量：选择新群主（从群成员列表中选择）。 */
	public static final int MODE_TRANSFER = 3;
    /** 用于调试和追踪的日志标签。 */
	private final static String TAG = GroupMemberActivity.class.getSimpleName();
	
	/** 列表数据适配器，承载成员数据与 item 渲染/交互逻辑。 */
	private GroupMemberAdapter adapter;
	/** 展示成员列表的 ListView 控件。 */
	private ListView memberListView;
	/** 列表无数据时显示的布局区域。 */
	private ViewGroup addGroupLayout = null;
	/**
	 * 标题栏右侧的按钮：没有项目被勾选时为半透明禁用样式，勾选后恢复为红色可用样式。
	 * 通过 {@link #updateActionButton()} / {@link #setActionButtonEnabled(boolean)}
	 * 控制背景、文字、可点击状态。
	 */
	private Button actionButton = null;
	
	/** 当前展示的数据列表，来源于好友列表（创建模式）或服务器拉取结果。 */
	private ArrayList<GroupMemberEntity> members = null;
	
	/** 当前页面的工作模式，值来自 Intent 参数。 */
	private int mode = -1;
	/** 当前操作所针对的群组 gid。 */
	private String groupId = null;
	/** 当前用户是否为该群的群主。 */
	private boolean isGroupOwner = false;
	/** 是否展示成员条目左侧的多选 checkbox。 */
	private boolean checkboxVisible = true;
	/** 是否处于"选择新群主"模式（单选行为）。 */
	private boolean selectingNewOwner = false;
	
	/**
	 * 将标题栏右侧按钮置为禁用样式并刷新其文字：
	 * 查看群成员且当前用户为群主时显示"删除"，其他场景显示"确定"。
	 */
	private void updateActionButton()
	{
		// This always resets to the disabled style first, so callers use it both to relabel and to
		// disable. The text set below is the bare label without a count; updateSelectionCount adds
		// the count once something is selected.
		applyActionButtonStyle(this, actionButton, false);

		if(mode == MODE_VIEW && isGroupOwner)
		{
			actionButton.setText("删除");
		} else {
			actionButton.setText("确定");
		}
	}
	
	/**
	 * 设置标题栏按钮的可用/禁用样式。
	 *
	 * @param enabled true -> 红色高亮可用态；false -> 半透明禁用态。
	 */
	private void setActionButtonEnabled(boolean enabled)
	{
		// Disabling goes through updateActionButton rather than the style alone, so the label also
		// drops its selection count, e.g. '删除(2)' goes back to '删除'.
		if(enabled)
		{
			applyActionButtonStyle(this, actionButton, true);
		} else {
			updateActionButton();
		}
	}
	
	/**
	 * 对标题栏按钮应用可用/禁用样式（背景 drawable、文字颜色、可点击状态）。
	 *
	 * @param ctx     Context，用于获取颜色资源
	 * @param btn     要设置样式的按钮，允许为 null
	 * @param enabled true -> 红色高亮可用态；false -> 半透明禁用态。
	 */
	public static void applyActionButtonStyle(Context ctx, Button btn, boolean enabled)
	{
		// A null button makes this a no-op.
		if(btn == null)
		{
			return;
		}

		if(enabled)
		{
			// The enabled and disabled states change background, text colour and the enabled flag
			// together. setEnabled(false) is what stops clicks while nothing is selected.
			btn.setBackgroundResource(R.drawable.common_btn_red_2018);
			btn.setTextColor(ctx.getResources().getColor(R.color.white));
			btn.setEnabled(true);
		} else {
			btn.setBackgroundResource(R.drawable.common_btn_red_2018_transparent);
			btn.setTextColor(ctx.getResources().getColor(R.color.white_50transparent));
			btn.setEnabled(false);
		}
	}
	
	/**
	 * 显示标题栏右侧按钮，并设置其右外边距（15dp）与高度（32dp）。
	 *
	 * @param ctx Context，用于 dp 换算
	 * @param btn 要设置的按钮，允许为 null
	 */
	public static void layoutActionButton(Context ctx, Button btn)
	{
		if(btn == null)
		{
			return;
		}
		// Visibility is forced on here; initViews may hide the button again afterwards for a
		// non-owner viewing members.
		btn.setVisibility(View.VISIBLE);
		// Both sizes are given in dp and converted to pixels for the current screen density before
		// they are applied.
		int rightPaddingPx = CommonUtils.dpToPx(ctx, 15.0F);
		WidgetUtils.setMargins(btn, 0, 0, rightPaddingPx, 0);

		int btnHeightPx = CommonUtils.dpToPx(ctx, 32.0F);
		WidgetUtils.setHeight(btn, btnHeightPx);
	}
	
	@Override
	public void initViews(Bundle savedInstanceState)
	{
		this.titleBarResId = R.id.groupchat_groupmember_list_view_titleBar;

	  	setContentView(R.layout.groupchat_groupmember_list);

	  	addGroupLayout = (ViewGroup)findViewById(R.id.groupchat_groupmember_list_view_addGroupLL);

		// 标题栏右侧按钮：初始为禁用样式
		actionButton = this.getTitleBar().getRightGeneralButton();
		actionButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		layoutActionButton(this, actionButton);
		// The button starts disabled because no row is selected yet. It only becomes enabled
		// through updateSelectionCount, once countSelected is above zero.
		setActionButtonEnabled(false);
		
		// 创建成员list列表
		memberListView = (ListView)this.findViewById(R.id.groupchat_groupmember_list_listView);
		
		// 数据源
		if(members == null)
		{
			// An existing list is kept. Otherwise an empty one is created, so the adapter, whose
			// createList hands back this field, starts from an empty list rather than null.
			members = new ArrayList<GroupMemberEntity>();
		}
		
		// 列表数据绑定
		adapter = new GroupMemberAdapter(this);
		memberListView.setAdapter(adapter);

		// Everything below reads mode and isGroupOwner, so initDataFromIntent must already have
		// filled them. With the default mode of -1 no branch matches and the title is left
		// unchanged.
		if(mode == MODE_CREATE)
		{
            setTitle("创建群聊");
			// 创建群时控件始终可见
			actionButton.setVisibility(View.VISIBLE);
			checkboxVisible = true;
		} else if(mode == MODE_VIEW)
			{
			if(!isGroupOwner)
			{
                setTitle("查看群员");
				// 非群主隐藏按钮与复选框，仅保留"查看"能力
				actionButton.setVisibility(View.GONE);
				checkboxVisible = false;
			} else {
                setTitle("管理群员");
				actionButton.setVisibility(View.VISIBLE);
				checkboxVisible = true;
			}
		} else if(mode == MODE_INVITE)
		{
            // Invite and transfer modes keep the checkboxes from the field default and the button
            // made visible by layoutActionButton.
            setTitle("邀请入群");
		} else if(mode == MODE_TRANSFER)
		{
            setTitle("选择新群主");
			// Row clicks become single selection; see SelectionClickListener.
			selectingNewOwner = true;
		}
    }
	
	@Override
	public void initListeners()
	{
		// 标题栏右侧按钮：
		//   - 创建模式：提交建群；
		//   - 管理模式且当前用户是群主：删除所选成员；
		//   - 邀请模式：邀请所选好友；
		//   - 选择新群主模式：转让群主。
		actionButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 执行数据添加/删除
				if(mode == MODE_CREATE)
				{
					// Selections are read from the adapter rows at click time, so they match the
					// rows currently ticked.
					ArrayList selectedMembers = getSelectedMembers();
					if(selectedMembers == null || selectedMembers.size() <= 0)
					{
						WidgetUtils.showToast(GroupMemberActivity.this, "请选择要加入群聊的好友！", WidgetUtils.ToastType.WARN);
					}
					else
					{
						// The task collects the selection itself in the background, so nothing is
						// passed to execute.
						new CreateGroupTask().execute(new String[]{});
					}
				}
				else if(mode == MODE_VIEW)
					{
					// 执行成员删除
					if(isGroupOwner)
					{
						ArrayList markedMembers = getSelectedMemberInfos();
						// With nothing selected the button is already disabled, so this check and
						// the disabled style agree.
						if(markedMembers != null && markedMembers.size() > 0)
						{
							// The first execute parameter picks the action inside
							// SubmitTask.doInBackground, and the second carries the selected rows
							// as gid, uid and nickname lists.
							new SubmitTask().execute(SubmitTask.ACTION_CODE_REMOVE_MEMBERS, markedMembers);
						}
					}
				}
				else if(mode == MODE_INVITE)
				{
					// This path has no emptiness check; with nothing selected the button is
					// disabled, so this click cannot happen.
					new SubmitTask().execute(SubmitTask.ACTION_CODE_INVITE_MEMBERS, getSelectedMemberInfos());
					
				}
				else if(mode == MODE_TRANSFER)
				{
					// No list is passed for a transfer. The task reads the single selected
					// candidate itself through getSelectedOwnerCandidate.
					new SubmitTask().execute(SubmitTask.ACTION_CODE_TRANSFER_GROUP_OWNER);
				}
			}

		});
	}
	
	@Override
	public DataFromServer queryData(String ... args)
	{
		DataFromServer dfs = new DataFromServer();

		// Create mode makes no network call: rows come from the cached friend list, and success is
		// set directly.
		if(mode == MODE_CREATE)
		{
			dfs.setSuccess(true);

			ArrayList<GroupMemberEntity> list = new ArrayList<GroupMemberEntity>();

			// 自己的好友列表
			ArrayListObservable<RosterElementEntity> myTempFriendsOld = null;
			myTempFriendsOld = MyApplication.from(this).getUserManager().getRosterCache().getRosterList(this, false);
			if(myTempFriendsOld != null && myTempFriendsOld.getDataList().size() > 0)
			{
				for(RosterElementEntity re : myTempFriendsOld.getDataList())
				{
					// Each friend becomes an unselected member row that carries this page's
					// groupId.
					GroupMemberEntity gme = toGroupMember(re);
					if(gme != null)
					{
						list.add(gme);
					}
				}
			}

			dfs.setReturnValue(list);
		}
		else if(mode == MODE_VIEW)
		{
			// View, invite and transfer modes all fetch the same member list; they differ only in
			// how refreshToView filters it.
			dfs = FileUploadApi.fetchGroupMembers(this.groupId);
		}
		else if(mode == MODE_INVITE)
		{
			dfs = FileUploadApi.fetchGroupMembers(this.groupId);
		}
		else if(mode == MODE_TRANSFER)
		{
			dfs = FileUploadApi.fetchGroupMembers(this.groupId);
		}

		// If mode matched no branch, a freshly constructed DataFromServer is returned unchanged.
		return dfs;
	}
	
	@Override
	public void refreshToView(Object dataOfObtained)
	{
		if(mode == MODE_CREATE)
		{
			// In create mode the value is expected to be the list built in queryData, so it is
			// cast back without parsing.
			members=(ArrayList<GroupMemberEntity>)dataOfObtained;
		}
		else if(mode == MODE_VIEW)
		{
			if(dataOfObtained != null)
			{
				// The server reply is parsed as member JSON text. A null value leaves the previous
				// members list in place.
				members = FileUploadApi.parseGroupMembers((String)dataOfObtained);
			}
		}
		else if(mode == MODE_INVITE)
		{
			ArrayList<GroupMemberEntity> result = new ArrayList<GroupMemberEntity>();

			if(dataOfObtained != null)
			{
				// armo holds the current group members; each friend is checked against it below.
				ArrayList<GroupMemberEntity> armo = FileUploadApi.parseGroupMembers((String)dataOfObtained);

				// 只保留尚未在群内的好友
				ArrayListObservable<RosterElementEntity> myTempFriendsOld = MyApplication.from(this).getUserManager().getRosterCache().getRosterList(this, false);
				// Only friends whose uid matches no member are kept. The inner loop breaks on the
				// first match and adds the friend only when it reaches the last index without a
				// match. For members [B, A], friend A matches at index 1 and is skipped, while
				// friend C misses at indexes 0 and 1 and is added at index 1. If armo is empty the
				// inner loop never runs, so no friend is added.
				for(RosterElementEntity re : myTempFriendsOld.getDataList())
				{
					for(int index=0; index < armo.size(); index++)
					{
						GroupMember4Cache member = armo.get(index);
						boolean matched = re.getUser_uid().equals(member.getUser_uid());
						if(matched)
							Log.i(TAG, "[i="+index+"]A正在匹配"+"friend.getUser_uid()="+re.getUser_uid()+"，member.getUser_uid()="+member.getUser_uid()+"， 匹配了吗？"+matched);
						else
							Log.i(TAG, "[i="+index+"]B正在匹配"+"friend.getUser_uid()="+re.getUser_uid()+"，member.getUser_uid()="+member.getUser_uid()+"， 匹配了吗？"+matched);

						if(matched)
						{
							break;
						}
						else if(index == armo.size()-1)
						{
							GroupMemberEntity gme = toGroupMember(re);
							if(gme != null)
							{
								result.add(gme);
							}
						}
					}
				}
			}
				
			members = result;
		}
		else if(mode == MODE_TRANSFER)
		{
			// Without a logged-in user, members is left unchanged.
			RosterElementEntity currentUser = MyApplication.from(this).getUserManager().getLocalUserInfo();
			if(currentUser != null)
			{
				ArrayList<GroupMemberEntity> armo = FileUploadApi.parseGroupMembers((String)dataOfObtained);
				// An empty member list also leaves members as it was.
				if(armo.size() > 0)
				{
					// 从候选列表中去掉自己
					int lastIndex = -1;
					// Only the first row with the current user's uid is removed, so the owner
					// cannot pick themselves. If they are absent, lastIndex stays -1 and nothing
					// is removed.
					for(int i = 0; i < armo.size(); i++)
					{
						GroupMemberEntity member = armo.get(i);
						if(currentUser.getUser_uid().equals(member.getUser_uid()))
						{
							lastIndex = i;
							break;
						}
					}
					
					if(lastIndex != -1)
					{
						armo.remove(lastIndex);
					}
					
					members = armo;
				}
			}
		}
		
		// Every mode ends by handing members to the adapter. The overridden notifyDataSetChanged
		// then also toggles the empty layout and recomputes the action button.
		adapter.setItems(members);
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();

    	// Refreshing on resume recomputes the empty-state layout and the button state from the
    	// current selections.
    	adapter.notifyDataSetChanged();
	}

	@Override
	public void initDataFromIntent()
	{
		ArrayList kvs = ActivityIntents.extractGroupMemberArgs(this.getIntent());
		// The extracted list is positional: index 0 is the mode, 1 the gid and 2 the owner flag.
		// These casts fail if the list holds other types at those positions.
		mode = ((Integer)kvs.get(0)).intValue();
		// 获取gid
		groupId = (String)kvs.get(1);
		// 是否是本群的群主
		isGroupOwner = ((Boolean)kvs.get(2)).booleanValue();
		
		Log.w(TAG, "【群成员查看】Intent传进来的参数：usedForForInit="+mode
				+", gidForInit="+groupId
				+", isGroupOwnerForInit="+isGroupOwner);
	}
	
	private GroupMemberEntity toGroupMember(RosterElementEntity re)
	{
		// A null roster entry yields null, and every caller skips it instead of adding it.
		if(re != null)
		{
			GroupMemberEntity gm = new GroupMemberEntity();
			// The gid comes from this page, not from the friend entry, so getSelectedMemberInfos
			// reports it for friend rows too.
			gm.setG_id(this.groupId);
			gm.setUser_uid(re.getUser_uid());
			gm.setNickname(re.getNickname());
			gm.setSelected(false);
			gm.setUserAvatarFileName(re.getUserAvatarFileName());
			
			return gm;
		}
		
		return null;
	}
	
	public int countSelected()
	{
		// Counts over the adapter's items rather than the members field, so it reflects whatever
		// list setItems last installed.
		int count = 0;
		for(GroupMemberEntity n : adapter.getItems())
		{
			if(n.isSelected())
				count++;
		}
		return count;
	}
	

	/**
	 * Renders each member row and keeps selection on the GroupMemberEntity objects themselves. The
	 * state therefore survives view recycling, and the activity's selection helpers read it back
	 * from the same objects.
	 */
	public class GroupMemberAdapter extends ListDataAdapter<GroupMemberEntity>
	{
		private AsyncImageLoader avatarLoader = null;
		
		public GroupMemberAdapter(Activity context)
		{
			// 数据列表载入
			super(context, R.layout.groupchat_groupmember_list_item);
			
			// 异步小头像加载及缓存机制
			this.avatarLoader = new AsyncImageLoader(HeadIconUrls.getAvatarSavedDir(context)+"/");
		}

		/**
		 * Used only for the transfer mode's single selection, just before the clicked row is set.
		 */
		private void deselectAll()
		{
			// 清除所有成员选中状态
			for (GroupMemberEntity item : getItems())
			{
				item.setSelected(false);
			}
		}

		/**
		 * 判断某一行是否为「管理群成员」模式下群主自己所在的行（该行不显示 checkbox、不可勾选）。
		 * <ul>
		 *     <li>必须处于「管理群成员」模式（{@link #MODE_VIEW}）</li>
		 *     <li>{@link #isGroupOwner} 为 true</li>
		 *     <li>且当前行为当前登录用户自己</li>
		 * </ul>
		 *
		 * @param obj 某一行的数据实体
		 * @return true 表示该行是群主管理模式下的自己
		 */
		private boolean isCheckboxEnabled(GroupMemberEntity obj)
		{
			// True means the row gets no checkbox and ignores selection: the viewer is the owner
			// managing members in MODE_VIEW, and the row is their own. In MODE_TRANSFER the same
			// row gives false.
			return mode == MODE_VIEW && isGroupOwner && isCurrentUser(obj);
		}

		/**
		 * 判断当前行对应的群成员是否为当前登录用户本人。
		 *
		 * @param obj 某一行的数据实体
		 * @return true 表示当前行是自己
		 */
		private boolean isCurrentUser(GroupMemberEntity obj)
		{
			RosterElementEntity currentUser = MyApplication.from(GroupMemberActivity.this).getUserManager().getLocalUserInfo();
			// The local user is looked up on every call. A null user or a null row counts as not
			// the current user, while the row's uid itself must be non-null because equals is
			// called on it.
			return currentUser != null && obj != null && obj.getUser_uid().equals(currentUser.getUser_uid());
		}

		@Override
		public ArrayList<GroupMemberEntity> createList()
		{
			// The base adapter's list is the activity's members field.
			return members;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
		    // A null convertView means a fresh row, and only fresh rows get listeners attached;
		    // recycled rows reuse theirs.
		    final boolean createNew = convertView==null;
			final GroupMemberEntity obj = items.get(position);
			
			View cvrtView = createNew?inflater.inflate(this.itemResId, null):convertView;
			
			final ViewGroup contentLL = (ViewGroup)cvrtView.findViewById(R.id.groupchat_groupmember_list_item_contentLL);
			
			final TextView nameTextView = (TextView)cvrtView.findViewById(R.id.groupchat_groupmember_list_item_nameView);
			final TextView idTextView = (TextView)cvrtView.findViewById(R.id.groupchat_groupmember_list_item_idView);
			
			final CheckBox cb = (CheckBox)cvrtView.findViewById(R.id.groupchat_groupmember_list_item_selectCb);
			final ImageView imgView = (ImageView)cvrtView.findViewById(R.id.groupchat_groupmember_list_item_imageView);
			
			final TextView ownerFlagView = (TextView)cvrtView.findViewById(R.id.groupchat_groupmember_list_item_ownerFlagView);
			final TextView myselfFlagView = (TextView)cvrtView.findViewById(R.id.groupchat_groupmember_list_item_myselfFlagView);

			// -----
			// checkbox的可见性控制：
			//   - checkboxVisible 为 false 时一律隐藏 checkbox；
			//   - 否则除群主管理模式下自己所在的行外，都显示 checkbox。
			if(checkboxVisible)
			{
				// Rows hidden here are also ignored by SelectionClickListener, so tapping the row
				// cannot select it either.
				if(isCheckboxEnabled(obj))
				{
					// 群主管理模式下自己所在的行不可勾选
					cb.setVisibility(View.GONE);
				} else {
					cb.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				// 不显示复选框
				cb.setVisibility(View.GONE);
			}
			// -----
			// 通过gid查群信息，从而知道当前条目是否是这个群的群主（非群主时隐藏标识）
			GroupEntity ge = MyApplication.from(context).getUserManager().getGroupListStore().findGroup(groupId);
			// 群主显示标识控制
			if(ge != null && obj.getUser_uid().equals(ge.getG_owner_user_uid()))
			{
				// The flag marks the row whose uid equals the owner uid in the local group store.
				// If the group is not stored locally, no row is flagged.
				ownerFlagView.setVisibility(View.VISIBLE);
			} else {
				ownerFlagView.setVisibility(View.GONE);
			}
			// -----
			// 当行属于自己时，显示"我"标识
			myselfFlagView.setVisibility(isCurrentUser(obj) ? View.VISIBLE : View.GONE);

			// item中用到的各个组件的单击事件注入代码
			if(createNew)
			{
				// 当checkbox可见时，点击整个item就相当于点了checkbox组件一样
				if(checkboxVisible)
				{
					// checkboxVisible is assigned only in initViews, before any data reaches the
					// list. The listener type stored in the tag here is therefore the same type
					// that the casts further down expect when a view is recycled.
					SelectionClickListener scl = new SelectionClickListener();

					contentLL.setOnClickListener(scl);
					contentLL.setTag(scl);
				}
				// 否则，点击item与点击头像一样：打开对方个人信息界面
				else
					{
					AvatarClickListener acl = new AvatarClickListener();

					contentLL.setOnClickListener(acl);
					// item的界面对象会被复用，因此把侦听器存入tag，以便每次getView时重新绑定当前行的数据
					contentLL.setTag(acl);
				}
				
				//--- 小头像单击
				AvatarClickListener acl2 = new AvatarClickListener();
				// The avatar always opens the profile, whether or not checkboxes are shown.
				imgView.setOnClickListener(acl2);
				imgView.setTag(acl2);
			}
			
			// -----
			// 更新cell上各控件的内容为当前数据内容
			nameTextView.setText(GroupListStore.chooseDisplayName(obj.getNickname(), obj.getNickname_ingroup()));
			idTextView.setText("ID："+obj.getUser_uid());
			
			// The checkbox is set from the entity flag on every bind, so a recycled row never
			// keeps the previous row's tick.
			cb.setChecked(obj.isSelected());
			
			// Rows without an avatar file name skip image loading entirely.
			if(StringUtils.isEmpty(obj.getUserAvatarFileName(), true) == false)
			{
				// A non-null return is applied immediately below. Otherwise the callback sets the
				// image once loading finishes and refreshes the list.
				Bitmap bitmap = avatarLoader.loadImage(
	            		imgView
	            		, HeadIconUrls.getAvatarDownloadUrl(context, obj.getUser_uid())
	            		, obj.getUserAvatarFileName()
	            		, new AsyncImageLoader.ImageLoadCallback()
	            		{
	    					@Override
	    					public void onLoaded(ImageView view, Bitmap loadedImage)
	    					{
	    						view.setImageBitmap(loadedImage);
	    						// Refreshing the adapter also re-runs the empty-layout and button
	    						// logic in the overridden notifyDataSetChanged.
	    						GroupMemberActivity.GroupMemberAdapter.this.notifyDataSetChanged();
	    					}
	    					
	            		}
	            		, 90
	            		, 90);
				if(bitmap != null)
				{
					imgView.setImageBitmap(bitmap);
				}
			}

	        // 每次getView时都须重新绑定当前行的数据，否则复用的界面对象会对应到错误的行
			if(checkboxVisible)
			{
				((SelectionClickListener)contentLL.getTag()).bind(obj);
			}
			else
			{
				((AvatarClickListener)contentLL.getTag()).bind(obj);
			}

			((AvatarClickListener)imgView.getTag()).bind(obj);
			
			return cvrtView;
		}
		
		/**
		 * 当数据源发生变化时，通过重写此方法，来自动完成相关的UI刷新工作
		 */
		@Override
		public void notifyDataSetChanged()
		{
			// Both selection click handlers end in this method, which keeps the button label and
			// enabled state in step with the ticked rows.
			super.notifyDataSetChanged();
			
			// 有数据时显示列表，否则显示无数据时的布局
			if(this.getItems().size() > 0)
			{
				addGroupLayout.setVisibility(View.GONE);
       		 	memberListView.setVisibility(View.VISIBLE);
			}
			else
			{
				addGroupLayout.setVisibility(View.VISIBLE);
				memberListView.setVisibility(View.GONE);
			}
			
			// checkbox已勾选计数提示文本
			updateSelectionCount(countSelected());
		}
		
		/**
		 * 群成员头像（或不可勾选时的整个item）被单击时的动作：查询并打开对方的个人信息
		 */
		public class AvatarClickListener implements View.OnClickListener
    	{
			/**
			 * Rebound on every getView, because one listener instance serves whichever row its
			 * recycled view currently shows.
			 */
			private GroupMemberEntity rowData = null;
			
    		public void bind(GroupMemberEntity d)
    		{
    			rowData = d;
    		}

			@Override
			public void onClick(View v)
			{
				// Rows without a uid do nothing, since the profile lookup is keyed by uid.
				if(rowData == null || rowData.getUser_uid() == null)
					return;

				FindFriendByUidTask u = new FindFriendByUidTask((Activity)context);
				// The lookup runs as a task keyed by the row's uid; the other two arguments are
				// passed as given.
				u.execute(false, null, rowData.getUser_uid());
			}
    	}

		/**
		 * 群成员的checkbox被单击时的动作
		 */
		public class SelectionClickListener implements View.OnClickListener
    	{
			private GroupMemberEntity rowData = null;
			
    		public void bind(GroupMemberEntity d)
    		{
    			rowData = d;
    		}

			@Override
			public void onClick(View v)
			{
				// An unbound listener ignores clicks.
				if(rowData == null)
					return;
				
				// 群主管理模式下自己所在的条目不能被勾选
				if(isCheckboxEnabled(rowData))
				{
					return;
				}

				// 选择新群主模式：单选（清除其他所有已选中，只勾选当前条目）
				if(selectingNewOwner)
				{
					deselectAll();
					rowData.setSelected(true);
				}
				else
				{
					// Other modes toggle, so tapping the same row twice leaves it unselected.
					rowData.setSelected(!rowData.isSelected());
				}

				// Refreshes the checkboxes and recomputes the action button from the new count.
				notifyDataSetChanged();
			}
    	}
	}
	

	//x ----------------------------------------------------------------------------创建群-Begin
	/**
	 * 创建群时，提交一个新的群聊到服务端。
	 */
	public class CreateGroupTask extends ProgressTask<String, Integer, DataFromServer>
	{
		/**
		 * Captured when the task is constructed and read later in doInBackground and
		 * collectMembers.
		 */
		private RosterElementEntity currentUser = null;
		
        public CreateGroupTask()
        {
        	super(GroupMemberActivity.this, GroupMemberActivity.this.getResString(R.string.general_submitting));
			currentUser = MyApplication.from(GroupMemberActivity.this).getUserManager().getLocalUserInfo();
        }

		/**
		 * Builds the submit list from the current selections. With addSelfAsMember, the current
		 * user is appended, but only when a local user exists and at least one friend is selected.
		 * Example: two selected friends give three entries, the last one the creator.
		 */
		private ArrayList<GroupMemberEntity> collectMembers(boolean addSelfAsMember)
		{
			ArrayList<GroupMemberEntity> members = getSelectedMembers();
			// 把自己也加进群成员中去
			if(addSelfAsMember && currentUser != null && members.size() > 0)
			{
				GroupMemberEntity me = new GroupMemberEntity();
				me.setNickname(GroupListStore.getGroupDisplayName(this.context, groupId));
				me.setUser_uid(currentUser.getUser_uid());
				me.setUserAvatarFileName(currentUser.getUserAvatarFileName());
				
				members.add(me);
			}
			
			return members;
		}
		
		@Override
		public DataFromServer doInBackground(String ... parems)
		{
			// currentUser must be non-null here, since its uid is read directly.
			return FileUploadApi.createGroup(currentUser.getUser_uid(), GroupListStore.getGroupDisplayName(context, groupId), collectMembers(true));
		}

		@Override
		public void onPostExecuteImpl(Object jsonOfResult)
		{
			// A null result shows nothing and leaves the page open.
			if(jsonOfResult != null)
			{
				// A null parse result shows an error dialog and returns, leaving the page open
				// with its selections.
				GroupEntity ge = FileUploadApi.parseGroupEntity((String)jsonOfResult);
				if(ge == null)
				{
					new CustomAlertDialog.Builder((Activity)GroupMemberActivity.this)
					  .setTitleId(R.string.general_error)
					  .setMessage("建群失败，请稍后再试！")
					  .setNeutralButtonId(R.string.general_ok, null)
					  .setPositiveButtonId(R.string.general_cancel, null)
					  .show();
					return;
				}
				{
					MyApplication.from(GroupMemberActivity.this).getUserManager().getGroupListStore().addGroup(ge);
					// The invitation notice below reuses the current selections, this time without
					// the creator entry.
					WidgetUtils.showToast(GroupMemberActivity.this, "建群成功了！", WidgetUtils.ToastType.OK);
					
					// 发出群聊公告
					GroupMessageNotifier.notifyMembersInvited(GroupMemberActivity.this, collectMembers(false), ge.getG_id(), ge.getG_name());

					// 建群成功后，打开群聊天界面
					Intent toIntent = ActivityIntents.buildGroupChatIntent(GroupMemberActivity.this, ge.getG_id(), ge.getG_name());
					// The chat page is addressed by the id and name from the server's reply, not
					// by this page's groupId.
					startActivity(toIntent);

					// 通知上一界面建群成功
					setResult(Activity.RESULT_OK);
					// 关闭当前界面
					GroupMemberActivity.this.finish();
				}
			}
		}
    }
	//x ----------------------------------------------------------------------------创建群-End

	
	//x ----------------------------------------------------------------------------成员List操作操作核心执行任务-Begin
	public class SubmitTask extends ProgressTask<Object, Integer, DataFromServer>
	{
		private RosterElementEntity currentUser = null;
		/**
		 * Set in doInBackground from params[0] and read again in onPostExecuteImpl, so the result
		 * handling knows which request ran.
		 */
		private int action = ACTION_CODE_UNKNOWN;
		private Object[] params = null;
		
		// 本任务什么操作
		private final static int ACTION_CODE_UNKNOWN = 0x00;
		/** 本任务执行的动作是“删除成员” */
		private final static int ACTION_CODE_REMOVE_MEMBERS = 0x01;
		/** 本任务执行的动作是“邀请入群” */
		private final static int ACTION_CODE_INVITE_MEMBERS = 0x02;
		/** 本任务执行的动作是“转让群主” */
		private final static int ACTION_CODE_TRANSFER_GROUP_OWNER = 0x03;
		
		
        public SubmitTask()
        {
        	super(GroupMemberActivity.this, GroupMemberActivity.this.getResString(R.string.general_submitting));
        	
			currentUser = MyApplication.from(GroupMemberActivity.this).getUserManager().getLocalUserInfo();
        }
        
		@Override
		public DataFromServer doInBackground(Object ... params)
		{
			// 本任务执行哪个动作
			this.params = params;
			// params[0] must be one of the ACTION_CODE values as an Integer. For remove and
			// invite, params[1] is the list from getSelectedMemberInfos.
			this.action = ((Integer)params[0]).intValue();
			
			if(action == ACTION_CODE_REMOVE_MEMBERS)
			{
				// Without a local user, remove and invite fall through to the failure result
				// below.
				if(currentUser != null)
				{
					return FileUploadApi.removeMembers(currentUser.getUser_uid(), GroupListStore.getGroupDisplayName(this.context, groupId), groupId, (ArrayList)params[1]);
				}
			}
			else if(action == ACTION_CODE_INVITE_MEMBERS)
			{
				if(currentUser != null)
				{
					return FileUploadApi.inviteMembers(currentUser.getUser_uid(), GroupListStore.getGroupDisplayName(this.context, groupId), groupId, (ArrayList)params[1]);
				}
			}
			else if(action == ACTION_CODE_TRANSFER_GROUP_OWNER)
			{
				// The transfer target is read from the current selection, not from params.
				GroupMemberEntity gme = getSelectedOwnerCandidate();
				GroupEntity ge = MyApplication.from(this.context).getUserManager().getGroupListStore().findGroup(groupId);
				
				Log.i(TAG, "【转让群主-DEBUG-A】gme="+gme+", ge="+ge+", GroupsProvider.sie="+MyApplication.from(this.context).getUserManager().getGroupListStore().getCount());
				// A missing candidate, or a group absent from the local store, also falls through
				// to the failure result.
				if(gme != null && ge != null)
				{
					Log.e(TAG, "【转让群主-DEBUG-B】HTTP请求已经提交了！！！");

					String blindToOwnerDisplayName = GroupListStore.chooseDisplayName(gme.getNickname(), gme.getNickname_ingroup());
					
					return FileUploadApi.transferGroupOwner(
							this.currentUser.getUser_uid()
							, gme.getUser_uid()
							, blindToOwnerDisplayName
							, groupId);
				}
			}
			
			// Every path that sent no request returns this unsuccessful DataFromServer.
			DataFromServer result = new DataFromServer();
			result.setSuccess(false);
			return result;
		}
		
		/**
		 * 关闭当前界面。
		 */
		private void finishActivity()
		{
			GroupMemberActivity.this.finish();
		}

		/**
		 * 更新本地群信息中的成员人数（新增成员则群人数 + N，删除成员反之，最少为1），
		 * 并将最新群成员数返回给上一界面。
		 */
		private void updateGroupMemberCount(String gid, int aboutChangedMemberCount)
		{
			GroupEntity ge = MyApplication.from(GroupMemberActivity.this).getUserManager().getGroupListStore().findGroup(gid);
			if(ge != null)
			{
				// The stored count string is parsed with 1 given as the default value. Example:
				// "5" after removing 2 gives 3, while removing 3 from "2" gives -1, which is
				// clamped to 1.
				int count = StringUtils.toInt(ge.getG_member_count(), 1);
				count = count + aboutChangedMemberCount;
				if(count < 1) count = 1;
				final String countStr = count+"";
				
				// 更新群数据
				ge.setG_member_count(countStr);
				
				// The caller receives the new count as a string under this key, together with
				// RESULT_OK.
				Intent result = new Intent();
				result.putExtra("__currentGroupMemberCount__", countStr);
				GroupMemberActivity.this.setResult(Activity.RESULT_OK, result);
			}
		}

		@Override
		public void onPostExecuteImpl(Object returnValue)
		{
			String result = (String)returnValue;
			// Only the exact string "1" counts as success; any other text or null is treated as
			// failure.
			boolean updateSucess = "1".equals(result);
			
			// 执行成功？
			String sysResultText = null;
			if(updateSucess)
			{
				sysResultText = getResString(R.string.user_info_update_success);
			}
			else
			{
				sysResultText = getResString(R.string.general_faild);
			}
			
			Log.e(TAG, "【转让群主-DEBUG-C】进onPostExecuteImpl里了，updateSucess="+updateSucess+"， result="+returnValue);
			
			if(updateSucess)
			{	
				// 更新本地数据
				if(action == ACTION_CODE_REMOVE_MEMBERS)
				{
					// The removed rows are recomputed from the current selections, so three ticked
					// rows subtract 3 from the stored count.
					ArrayList<GroupMemberEntity> removedMembers = GroupMemberActivity.this.getSelectedMembers();
					this.updateGroupMemberCount(groupId, -removedMembers.size());
					GroupEntity ge2 = MyApplication.from(GroupMemberActivity.this).getUserManager().getGroupListStore().findGroup(groupId);
					if(ge2 != null)
					{
						GroupMessageNotifier.notifyMembersRemoved(GroupMemberActivity.this, removedMembers, groupId, ge2.getG_name());
						// Membership changed, so a local broadcast asks for this group's avatar
						// cache to be reset.
						LocalBroadcasts.sendResetGroupAvatarCache(GroupMemberActivity.this, groupId);
					}
				}
				else if(action == ACTION_CODE_TRANSFER_GROUP_OWNER)
				{
					// The same single selection used for the request is read again here.
					GroupMemberEntity transferTo = getSelectedOwnerCandidate();
					
					Log.e(TAG, "【转让群主-DEBUG-D】transferTo="+transferTo);
					
					if(transferTo != null)
					{
						GroupEntity ge = MyApplication.from(GroupMemberActivity.this).getUserManager().getGroupListStore().findGroup(groupId);
						
						Log.e(TAG, "【转让群主-DEBUG-E】ge="+ge);
						
						if(ge != null)
						{
							// 更新本地群信息
							ge.setG_owner_user_uid(transferTo.getUser_uid());
							ge.setG_owner_name(GroupListStore.chooseDisplayName(transferTo.getNickname(), transferTo.getNickname_ingroup()));
							// 当前用户已不再是群主
							isGroupOwner = false;
							// 发出群主转让通知
							GroupMessageNotifier.notifyOwnerTransferred(GroupMemberActivity.this, ge.getG_owner_name(), groupId, ge.getG_name());
							
							// 返回更新后的群信息并关闭界面
							Intent backData = new Intent();
							// The updated group entity goes back to the caller under this key with
							// RESULT_OK.
							backData.putExtra("__updatedGroupInfo__", ge);
							GroupMemberActivity.this.setResult(Activity.RESULT_OK, backData);
							
							finishActivity();
							
							Log.e(TAG, "【转让群主-DEBUG-F】activityFinish了！");
						}
					}
				}
				else if(action == ACTION_CODE_INVITE_MEMBERS)
				{
					ArrayList<GroupMemberEntity> invitedMembers = GroupMemberActivity.this.getSelectedMembers();
					this.updateGroupMemberCount(groupId, invitedMembers.size());
					
					GroupEntity ge2 = MyApplication.from(GroupMemberActivity.this).getUserManager().getGroupListStore().findGroup(groupId);
					if(ge2 != null)
					{
						GroupMessageNotifier.notifyMembersInvited(GroupMemberActivity.this, invitedMembers, groupId, ge2.getG_name());
						LocalBroadcasts.sendResetGroupAvatarCache(GroupMemberActivity.this, groupId);
					}
					
					// An invite success replaces the generic success text with a specific message.
					sysResultText = "邀请成功！";
				}
			}
			else
			{
				// Failure text stays generic except for the transfer reply codes 2 and 3.
				if(this.action == ACTION_CODE_TRANSFER_GROUP_OWNER)
				{
					// 转让群主：1成功、2当前用户已不是群主、3新群主已不在群内
					if("2".equals(result))
					{
						sysResultText = "您已不是群主，本次转让失败！";
					}
					else if("3".equals(result))
					{
						// For code 3 the message names the chosen candidate. If no row is
						// selected, the generic text stays.
						GroupMemberEntity transferTo = getSelectedOwnerCandidate();
						if(transferTo != null)
						{
							String blindToOwnerDisplayName = GroupListStore.chooseDisplayName(transferTo.getNickname(), transferTo.getNickname_ingroup());
							
							sysResultText = blindToOwnerDisplayName+"不在群内，本次转让失败！";
						}
					}
				}
			}
			
			// Any success closes the page after the toast; a failure keeps it open with the
			// selections still on screen.
			if(updateSucess)
			{
				WidgetUtils.showToast(GroupMemberActivity.this, sysResultText, WidgetUtils.ToastType.OK);
				finishActivity();
			}
			else
			{
				WidgetUtils.showToast(GroupMemberActivity.this, sysResultText, WidgetUtils.ToastType.WARN);
			}
		}
    }
	//x ----------------------------------------------------------------------------成员List操作操作核心执行任务-End

	/**
	 * 返回所有被勾选的成员。
	 */
	private ArrayList<GroupMemberEntity> getSelectedMembers()
	{
		// A new list is built on each call, but the entities are shared with the adapter, so
		// changing them changes the rows.
		ArrayList<GroupMemberEntity> selectedMembers = new ArrayList<GroupMemberEntity>();
		
		ArrayList<GroupMemberEntity> list = adapter.getItems();
		for(GroupMemberEntity n : list)
		{
			if(n.isSelected())
				selectedMembers.add(n);
		}
		
		return selectedMembers;
	}
	
	/**
	 * 返回所有被勾选成员的信息，每项依次为 gid、uid、昵称。
	 */
	private ArrayList<ArrayList> getSelectedMemberInfos()
	{
		// Returns an empty list, not null, when nothing is selected.
		ArrayList<ArrayList> result = new ArrayList<ArrayList>();
		
		ArrayList<GroupMemberEntity> list = adapter.getItems();
		for(GroupMemberEntity n : list)
		{
			if(n.isSelected())
			{
				ArrayList infos = new ArrayList();
				infos.add(n.getG_id());
				infos.add(n.getUser_uid());
				infos.add(n.getNickname());
				
				result.add(infos);
			}
		}
		
		return result;
	}

	/**
	 * 返回第一个被勾选的成员（选择新群主时为单选）。
	 *
	 * @return 选中的候选新群主；无选中项时返回 null
	 */
	private GroupMemberEntity getSelectedOwnerCandidate()
	{
		// Returns the first selected row in list order. In transfer mode, SelectionClickListener
		// keeps at most one row selected.
		for(GroupMemberEntity n : adapter.getItems())
		{
			if(n.isSelected())
				return n;
		}
		return null;
	}

	/**
	 * 当checkbox勾选状态改变时更新titlebar上按钮的文字
	 */
	private void updateSelectionCount(int selectedCount)
	{
		// Example: with two ticked rows, an owner in MODE_VIEW sees '删除(2)' and create or invite
		// mode shows '确定(2)'. Transfer shows plain '确定', since only one row can be chosen.
		if(selectedCount > 0)
		{
			// 至少有一项被勾选后，按钮从禁用样式切换为可用样式
			setActionButtonEnabled(true);
			
			if(mode == MODE_VIEW && isGroupOwner)
			{
				actionButton.setText("删除("+selectedCount+")");
			}
			else if(mode == MODE_TRANSFER)
			{
				actionButton.setText("确定");
			}
			else
			{
				actionButton.setText("确定("+selectedCount+")");
			}
		}
		else
		{
			// Zero selected disables the button and restores the plain label through
			// updateActionButton.
			setActionButtonEnabled(false);
		}
	}
}
