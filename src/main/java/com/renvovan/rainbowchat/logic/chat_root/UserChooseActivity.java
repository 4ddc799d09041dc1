/*
 * Lets the user pick one contact from the cached roster and hands it back to the calling screen as
 * a result. initDataFromIntent reads the choose type, chat type and an excluded uid from the
 * intent. queryData turns roster entries into UserEntity copies, skipping the excluded uid for
 * friend and guest chats, and refreshToView gives that list to the adapter. Each row tap changes a
 * selected flag on its UserEntity; onDataChanged recounts the selected rows to style the OK
 * button, and the OK button returns the first selected user as a ContactMeta with RESULT_OK.
 * Tapping an avatar starts a friend lookup by uid instead of selecting the row.
 */
package com.renvovan.rainbowchat.logic.chat_root;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selsatec.android.ArrayListObservable;
import com.selsatec.android.DataLoadableActivity;
import com.selsatec.android.widget.ARecyclerViewAdapter;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.google.gson.Gson;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.chat_root.meta.ContactMeta;
import com.renvovan.rainbowchat.logic.sns_group.GroupMemberActivity;
import app.ui.widget.AsyncImageLoader;
import app.util.StringUtils;
import app.roster.task.FindFriendByUidTask;
import app.ui.ActivityIntents;
import app.AppConstants;
import app.chat.avatar.HeadIconUrls;

import java.util.ArrayList;

/**
 * 用户选择页面。
 */
public class UserChooseActivity extends DataLoadableActivity {
	private final static String TAG = UserChooseActivity.class.getSimpleName();

	/**
	 * queryData, refreshToView and the OK button act only when chooseType equals this value, so
	 * with the default of -1 nothing is loaded and OK does nothing.
	 */
	public final static int CHOOSE_TYPE_FRIEND = 0;		// 结果处理方式：（选择好友）返回被按中的好友

	private RecyclerView recyclerView;

	private ViewGroup emptyHintLayout = null;
	private Button okButton = null;

	private UserListAdapter adapter;

	/**
	 * The adapter's createItemList returns this list, and refreshToView replaces it with each
	 * newly loaded list.
	 */
	private ArrayList<UserEntity> userList = new ArrayList<UserEntity>();

	private int chooseType = -1;
	private String chatType = null;

	/**
	 * Applied only when chatType is the friend or guest chat type; for any other chat type this
	 * uid still appears in the list.
	 */
	private String excludedUid = null;

	private boolean showCheckBox = true;

	/**
	 * When true, a row tap clears every other selection first, so at most one user is selected at
	 * a time.
	 */
	private boolean singleSelect = false;

	@Override
	public void initDataFromIntent() {
		// The arguments are read by position: index 0 is the Integer choose type, 1 the chat type
		// and 2 the excluded uid. A different order would fail at these casts.
		ArrayList<?> impParams = ActivityIntents.extractChatArgs(getIntent());
		chooseType = (Integer) impParams.get(0);

		chatType = (String) impParams.get(1);
		excludedUid = (String) impParams.get(2);
	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		titleBarResId = R.id.user_choose_list_view_titleBar;

		setContentView(R.layout.user_choose_list);

		emptyHintLayout = (ViewGroup)findViewById(R.id.user_choose_list_view_addGroupLL);

		// The title bar's right button serves as OK. It starts disabled until some row is
		// selected.
		okButton = this.getTitleBar().getRightGeneralButton();
		GroupMemberActivity.layoutActionButton(this, okButton);
		setOkButtonEnabled(false);

		recyclerView = (RecyclerView)findViewById(R.id.user_choose_list_listView);

		initRecyclerView();

		// Friend mode forces single selection. Rows read showCheckBox and singleSelect when they
		// are bound or clicked, so setting them after initRecyclerView still takes effect.
		if(this.chooseType == CHOOSE_TYPE_FRIEND){
			this.setTitle("选择好友");

			okButton.setVisibility(View.VISIBLE);

			this.showCheckBox = true;
			this.singleSelect = true;
		}
	}

	@Override
	public void initListeners() {
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(UserChooseActivity.this.chooseType == UserChooseActivity.CHOOSE_TYPE_FRIEND){
					// Under single selection at most one row is selected, so the first selected
					// user is the chosen one. A null result leads to the alert below.
					UserEntity u = getFirstSelectedUser();
					if(u != null){
						Log.i(TAG, "【好友选择】选择完成，uid="+u.getUser_uid()
								+", uname="+u.getNickname());
						// Only the uid and nickname are returned, wrapped in a ContactMeta under
						// the extra "selected_user".
						ContactMeta contactMeta = new ContactMeta(u.getUser_uid(), u.getNickname());

						Intent data =  new Intent();
						data.putExtra("selected_user", contactMeta);
						UserChooseActivity.this.setResult(Activity.RESULT_OK, data);
						UserChooseActivity.this.finish();
					}else{
						WidgetUtils.showAlertDialog(UserChooseActivity.this
								, UserChooseActivity.this.getResString(R.string.general_prompt)
								, "选择结果是空的！");
					}
				}
			}
		});
	}

	@Override
	public DataFromServer queryData(String... params) {
		DataFromServer retValue = new DataFromServer();

		// Success is set even when the roster is empty, so an empty roster gives an empty list,
		// which shows the empty hint.
		if(chooseType == CHOOSE_TYPE_FRIEND){
			retValue.setSuccess(true);

			ArrayList<UserEntity> datas = new ArrayList<>();
			UserEntity u = null;

			ArrayListObservable<RosterElementEntity> rosterDataList = MyApplication.from(this).getUserManager().getRosterCache().getRosterList(this, false);
			if(rosterDataList != null && rosterDataList.getDataList().size() > 0) {
				for (RosterElementEntity r : rosterDataList.getDataList()) {
					// 这两种聊天类型下，列表中不显示被排除的那个用户
					if((chatType.equals(AppConstants.CHAT_TYPE_FRIEND) || chatType.equals(AppConstants.CHAT_TYPE_GUEST))
							&& excludedUid != null && excludedUid.equals(r.getUser_uid()))
						continue;

					// Entries that convert to null are skipped.
					u = toUserEntity(r);
					if(u != null){
						datas.add(u);
					}
				}
			}
			retValue.setReturnValue(datas);
		}
		return retValue;
	}

	@Override
	public void refreshToView(Object dataToView) {
		if(chooseType == CHOOSE_TYPE_FRIEND){
			// A null result becomes an empty list, so the adapter always gets a list to bind.
			userList = (dataToView==null?new ArrayList<UserEntity>():(ArrayList<UserEntity>)dataToView);
		}

		adapter.setItems(userList);
		adapter.notifyDataSetChanged();
	}

	private void initRecyclerView(){
		// 此行代码有利于RecyclerView对自己做优化。
		recyclerView.setHasFixedSize(true);

		DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
		dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.user_choose_recycleview_divider));
		recyclerView.addItemDecoration(dividerItemDecoration);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));

		// No item click listener is passed; row and avatar clicks are wired in onBindViewHolder
		// instead.
		adapter = new UserListAdapter(this, null);
		recyclerView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	private void disableOkButton(){
		GroupMemberActivity.applyActionButtonStyle(this, okButton, false);
		okButton.setText("确定");
	}

	/**
	 * Enabling only restyles the button and keeps its text. Disabling also resets the text to
	 * plain "确定", which removes any count shown.
	 */
	private void setOkButtonEnabled(boolean enable){
		if (enable){
			GroupMemberActivity.applyActionButtonStyle(this, okButton, true);
		}else{
			disableOkButton();
		}
	}

	private UserEntity toUserEntity(RosterElementEntity r){
		if(r != null){
			// A Gson round trip copies the roster fields into a new UserEntity, so selection flags
			// are never stored on the cached roster objects. Gson skips the transient selected
			// field, so the flag is reset explicitly.
			String rJSONString = new Gson().toJson(r);
			UserEntity u = new Gson().fromJson(rJSONString, UserEntity.class);
			u.setSelected(false);

			return u;
		}
		return null;
	}

	/**
	 * Collects every selected row in adapter order.
	 */
	private ArrayList<UserEntity>getSelectedUsers(){
		ArrayList<UserEntity> ret = new ArrayList<>();
		for(UserEntity u : this.adapter.getItems()){
			if(u.isSelected()){
				ret.add(u);
			}
		}
		return ret;
	}

	private UserEntity getFirstSelectedUser(){
		for(UserEntity u : this.adapter.getItems()){
			if(u.isSelected()){
				return u;
			}
		}
		return null;
	}

	/**
	 * With three rows selected in a mode other than friend, the text becomes "确定(3)". Friend mode
	 * always shows "确定" because only one row can be selected. With zero rows selected the button
	 * is disabled.
	 */
	private void refreshOkButton(int selSize){
		if(selSize > 0){
			setOkButtonEnabled(true);

			if(this.chooseType == UserChooseActivity.CHOOSE_TYPE_FRIEND){
				okButton.setText("确定");
			}else{
				okButton.setText("确定"+"("+selSize+")");
			}
		}else{
			setOkButtonEnabled(false);
		}
	}

	/**
	 * Scans every adapter item on each call. onDataChanged calls this to decide whether OK is
	 * enabled.
	 */
	public int getSelectedCount(){
		int ret = 0;
		for(UserEntity u : this.adapter.getItems()){
			if(u.isSelected()){
				ret++;
			}
		}
		return ret;
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// Rebinding on resume makes the checkboxes and avatars match the current item state.
		adapter .notifyDataSetChanged();
	}

	/**
	 * 在 RosterElementEntity 基础之上增减了个{@link #selected} 元素.
	 */
	public class UserEntity extends RosterElementEntity{
		/**
		 * Because the field is transient, Gson neither writes nor reads it, so the flag is never
		 * taken from copied roster JSON.
		 */
		private transient boolean selected = false;

		public boolean isSelected() {
			return selected;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}
	}

	public class UserListAdapter extends ARecyclerViewAdapter<UserEntity> {
		private AsyncImageLoader imageLoader;
		private SelectClickListener selectClickListener = new SelectClickListener();
		private AvatarClickListener avatarClickListener = new AvatarClickListener();

		public UserListAdapter(Activity act, ARecyclerViewAdapter.OnItemClickListener onItemClickListener) {
			super(act, R.layout.user_choose_list_item, onItemClickListener);

			// Avatar files are looked up under the avatar save directory; the trailing slash is
			// added here.
			imageLoader = new AsyncImageLoader(HeadIconUrls.getAvatarSavedDir(act) + "/");
		}

		/** 业务逻辑，此方法会给onBindView提供渲染数据. */
		@Override
		public ArrayList<UserEntity> createItemList() {
			return userList;
		}

		/** 根据列表是否为空切换空提示与列表的显示，并刷新确定按钮状态. */
		@Override
		public void onDataChanged() {
			// The empty hint and the list are shown one at a time, depending on whether the
			// adapter has any items.
			if(getItemCount() > 0)
			{
				emptyHintLayout.setVisibility(View.GONE);
				recyclerView.setVisibility(View.VISIBLE);
			}
			else
			{
				emptyHintLayout.setVisibility(View.VISIBLE);
				recyclerView.setVisibility(View.GONE);
			}

			refreshOkButton(getSelectedCount());
		}

		/**
		 * 数据item的ViewHolder.
		 */
		public class UserViewHolder extends RecyclerView.ViewHolder {
			private ViewGroup contentLayout = null;
			private TextView nameView = null;
			private TextView idView = null;
			private CheckBox checkBox = null;
			private ImageView avatarView = null;
			private Drawable defaultAvatar = null;

			public UserViewHolder(View itemView){
				super(itemView);

				contentLayout = (ViewGroup)itemView.findViewById(R.id.user_choose_list_item_contentLL);
				nameView = (TextView)itemView.findViewById(R.id.user_choose_list_item_nameView);
				idView = (TextView)itemView.findViewById(R.id.user_choose_list_item_idView);
				checkBox = (CheckBox)itemView.findViewById(R.id.user_choose_list_item_selectCb);
				avatarView = (ImageView)itemView.findViewById(R.id.user_choose_list_item_imageView);
				// The layout's own image is kept as a placeholder so that every bind can reset to
				// it.
				defaultAvatar = avatarView.getDrawable();
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new UserViewHolder(inflater.inflate(itemResId, parent, false));
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder vh, final int position) {
			super.onBindViewHolder(vh, position);

			final UserViewHolder viewHolder = (UserViewHolder)vh;
			final UserEntity entity = items.get(position);

			if(showCheckBox){
				viewHolder.checkBox.setVisibility(View.VISIBLE);
			}else{
				viewHolder.checkBox.setVisibility(View.GONE);
			}

			viewHolder.nameView.setText(entity.getNickname());
			viewHolder.idView.setText("ID："+entity.getUser_uid());
			viewHolder.checkBox.setChecked(entity.isSelected());

			// Holders are recycled, so the placeholder is set first; without it a row could keep
			// the previous user's avatar until its own avatar loads.
			viewHolder.avatarView.setImageDrawable(viewHolder.defaultAvatar);
			if(!StringUtils.isEmpty(entity.getUserAvatarFileName(), true)) {
				// A non-null return is shown at once. Otherwise the callback sets the bitmap later
				// and rebinds all rows.
				Bitmap photo = imageLoader
						.loadImage(viewHolder.avatarView
								, HeadIconUrls.getAvatarDownloadUrl(this.context, entity.getUser_uid())
								, entity.getUserAvatarFileName(), new AsyncImageLoader.ImageLoadCallback() {
									@Override
									public void onLoaded(ImageView imageView, Bitmap imageBitmap) {
										imageView.setImageBitmap(imageBitmap);
										notifyDataSetChanged();
									}
								}, 135, 135);
				if (photo != null) {
					viewHolder.avatarView.setImageBitmap(photo);
				}
			}

			viewHolder.contentLayout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v){
					// A single listener instance is shared by all rows. The entity must be set
					// immediately before onClick so that the click applies to this row's user.
					UserListAdapter.this.selectClickListener.setContentData(entity);
					UserListAdapter.this.selectClickListener.onClick(v);
				}
			});

			viewHolder.avatarView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v){
					UserListAdapter.this.avatarClickListener.setContentData(entity);
					UserListAdapter.this.avatarClickListener.onClick(v);
				}
			});
		}

		/**
		 * 好友列表点击监听器.
		 */
		public class SelectClickListener implements View.OnClickListener
		{
			private UserEntity userEntity = null;

			private SelectClickListener(){
				super();
			}

			public void setContentData(UserEntity userEntity){
				this.userEntity = userEntity;
			}

			@Override
			public void onClick(View v)
			{
				if(userEntity != null){
					// Multi-select toggles the tapped row. Single-select clears all rows and then
					// selects the tapped one: with A selected, tapping B leaves only B selected,
					// and tapping A again keeps A selected.
					if(!singleSelect){
						userEntity.setSelected(!userEntity.isSelected());
					}else{
						clearAllSelection();
						userEntity.setSelected(true);
					}

					// The rebind refreshes every checkbox, and onDataChanged then updates the OK
					// button.
					notifyDataSetChanged();
				}
			}
		}

		public class AvatarClickListener implements View.OnClickListener {
			private UserEntity userEntity = null;

			private AvatarClickListener() {
				super();
			}

			public void setContentData(UserEntity userEntity) {
				this.userEntity = userEntity;
			}

			@Override
			public void onClick(View v) {
				// A user without a uid is ignored. Otherwise the lookup task runs with that uid.
				if (userEntity != null && userEntity.getUser_uid() != null) {
					new FindFriendByUidTask((Activity) UserChooseActivity.UserListAdapter.this.context).execute(Boolean.FALSE, null, userEntity.getUser_uid());
				}
			}
		}

		/**
		 * Resets the flag on every item, which is what makes single selection work.
		 */
		private void clearAllSelection(){
			for(UserEntity u : this.getItems()){
				u.setSelected(false);
			}
		}
	}
}
