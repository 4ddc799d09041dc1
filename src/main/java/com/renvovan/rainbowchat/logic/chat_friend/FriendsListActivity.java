/*
 * Shows the local user's friend list from the roster cache and keeps it up to date. Through the
 * base class hooks, initViews builds the views, adapter and menu, and initListeners wires the
 * clicks. queryData hands back the cached roster, and refreshToView subscribes to it so additions
 * and removals redraw the list. Remark broadcasts, live-status callbacks and onResume also call
 * notifyDataSetChanged, whose override toggles the empty-state panel and the online/total count.
 * Row taps open chat or look a friend up by uid; the delete button confirms and runs
 * DeleteFriendTask, which deletes on the server, then drops the friend's alarm and roster entry.
 */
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
import android.view.Gravity;
import android.view.Menu;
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
import app.service.FileUploadApi;
import app.roster.task.FindFriendByUidTask;
import app.ui.ActivityIntents;
import app.ui.CommonUtils;
import app.ui.LocalBroadcasts;
import app.ui.widget.AsyncImageLoader;
import app.ui.widget.ImageLoader;
import app.ui.widget.ListDataAdapter;
import app.ui.dialog.CustomAlertDialog;
import app.util.StringUtils;
import app.popup.menu.FloatMenu;
import app.popup.menu.FloatMenuItem;

import com.selsatec.android.ArrayListObservable;
import com.selsatec.android.DataLoadableActivity;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.more.UserActivity;
import com.renvovan.rainbowchat.logic.sns_group.GroupsActivity;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 好友列表页面。
 */
public class FriendsListActivity extends DataLoadableActivity
{
    /**
     * Log tag for the remark receiver and the delete task.
     */
    private static final String TAG = FriendsListActivity.class.getSimpleName();

    /** 好友列表相关的数据适配器 */
    private FriendsListAdapter adapter;
    /** 好友列表显示所用的ListView组件 */
    private ListView listView;

    /** 菜单__邀请好友Id */
    private final int inviteMenuId = 1;
    /** 菜单__搜索好友Id */
    private final int searchMenuId = 2;
    /** 自定制菜单__更多按钮的菜单 */
    private FloatMenu popupMenu = null;

    /**
     * Anchor view for the gift popup, which showMenuPopup shows at its bottom centre.
     */
    private ViewGroup contentLayout = null;
    /**
     * Empty-state panel: notifyDataSetChanged shows it in place of the list when there are no
     * items, and tapping it opens friend search.
     */
    private ViewGroup addFriendContainer = null;
    /**
     * Shows online/total friend counts and is rewritten on every notifyDataSetChanged.
     */
    private TextView friendCountView = null;
    /**
     * Title-bar buttons cached by initViews, which leaves both hidden (GONE) even though
     * initListeners gives them click handlers.
     */
    private Button rightButton = null;
    private Button leftButton = null;

    /**
     * Entries above the list: one opens friend search, the other the groups screen.
     */
    private RelativeLayout addFriendLayout;
    private RelativeLayout groupLayout;

    /** 我的头像 */
    private ImageView myAvatarView = null;
    /**
     * Created lazily by showMenuPopup and null until the left title button is first pressed, which
     * is why onCreate, onDestroy and onActivityResult check it.
     */
    private GiftPopupWindow friendsPopupWindow = null;
    /**
     * Gift observer bound to this activity; onCreate installs it for common UI and onDestroy
     * clears it.
     */
    private Observer rosterListener = new ChatRequestObservers.GiftReceivedObserver(this);

    /** 好友列表数据 */
    private ArrayListObservable<RosterElementEntity> friendsObservable = null;

    /** 好友列表数据有变化时的观察者 */
    private Observer friendsObserver = null;

    /** 观察者：数据有变化时刷新列表 */
    private Observer dataChangeObserver = new Observer() {
        // Redraws every row on any notification; onResume passes this observer to the live-status
        // setter just before liveStatusObserver.
        @Override
        public void update(Observable observable, Object data)
        {
            // 界面刷新
            adapter.notifyDataSetChanged();
        }
    };

    /** 观察者：好友在线离线状态变化的观察者 */
    private Observer liveStatusObserver = new ChatRequestObservers.FriendResponseObserver() {
        /**
         * 刷新。
         */
        private void refreshList() {
            // 界面刷新
            adapter.notifyDataSetChanged();
        }

        // Accept and decline both only redraw the list; the message and fromUid arguments are
        // unused.
        @Override
        public void onFriendAccepted(String message, String fromUid)
        {
            refreshList();
        }

        @Override
        public void onFriendDeclined(String message, String fromUid)
        {
            refreshList();
        }
    };

    /** 好友备注更新广播接收器 */
    private BroadcastReceiver remarkUpdateReceiver = null;

    /**
     * Every view used here is assigned in initViews, and popupMenu by setupPopupMenu there, so
     * initViews must run first or these calls dereference null.
     */
    @Override
    public void initListeners()
    {
        // 跳转到添加好友UI
        this.addFriendLayout.setOnClickListener((v) -> {
            onAddFriendClick(v);
        });

        this.groupLayout.setOnClickListener((v) -> {
            onGroupsClick(v);
        });


        // 标题栏的“更多”菜单按钮
        this.rightButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                // popupMenu was anchored to rightButton in setupPopupMenu.
                FriendsListActivity.this.popupMenu.show();
            }
        });

        this.leftButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                // Opens the gift popup, creating it on first use.
                showMenuPopup();
            }
        });

        // 添加好友容器上的添加按钮
        findViewById(R.id.roster_list_view_addFriendLL).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                // Goes to the same search screen as the add-friend entry above.
                FriendsListActivity.this.startActivity(ActivityIntents.buildSearchFriendIntent(FriendsListActivity.this));
            }
        });

        // 我的头像
        this.myAvatarView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                startActivity(new Intent(FriendsListActivity.this, UserActivity.class));
            }
        });
    }

    /**
     * Title-bar lookups depend on titleBarResId, so it is assigned before the first getTitleBar
     * call. The friends observable and the adapter must exist before setupPopupMenu and the remark
     * receiver, which both reach back into them.
     */
    @Override
    public void initViews(Bundle savedInstanceState)
    {
        this.titleBarResId = R.id.roster_list_view_titleBar;

        setContentView(R.layout.friends_list_view);
        getTitleBar().setLeftBackButtonVisible(false);

        getTitleBar().getRightGeneralButton().setVisibility(View.VISIBLE);
        getTitleBar().getRightGeneralButton().setText("");
        getTitleBar().getRightGeneralButton().setBackgroundResource(R.drawable.roster_list_view_more_btn_nomal);

        getTitleBar().getLeftGeneralButton().setVisibility(View.VISIBLE);
        getTitleBar().getLeftGeneralButton().setText("");
        getTitleBar().getLeftGeneralButton().setBackgroundResource(R.drawable.roster_list_view_package_btn);

        getTitleBar().getLeftBackButton().setVisibility(View.VISIBLE);
        getTitleBar().getLeftBackButton().setBackgroundResource(R.drawable.icon_back_black);

        // Cached so initListeners, setupPopupMenu and onResume can reach the title-bar buttons
        // directly.
        this.rightButton = getTitleBar().getRightGeneralButton();
        this.leftButton = getTitleBar().getLeftGeneralButton();

        this.addFriendContainer = ((ViewGroup) findViewById(R.id.roster_list_view_addFriendLL));
        this.addFriendLayout = findViewById(R.id.t_add_lay);
        this.groupLayout = findViewById(R.id.t_group_lay);

        this.myAvatarView = ((ImageView) findViewById(R.id.roster_list_view_myInfoLL_headIconView));
        this.contentLayout = ((ViewGroup) findViewById(R.id.roster_list_listView_contentMainFL));
        this.friendCountView = ((TextView) findViewById(R.id.roster_list_localinfo_loversCountView));

        this.listView = ((ListView) findViewById(R.id.roster_list_listView));
        // Created empty before the adapter because the adapter's createList reads it;
        // refreshToView later replaces it with the roster's observable.
        if (this.friendsObservable == null) {
            this.friendsObservable = new ArrayListObservable<>();
        }

        this.adapter = new FriendsListAdapter(this);
        this.listView.setAdapter(this.adapter);

        // Needs rightButton already assigned, since the float menu anchors to it.
        setupPopupMenu();

        // Register broadcast to receive remark update.
        registerRemarkReceiver();
        this.setTitle(R.string.portal_activity_partner);

        // These re-apply the same backgrounds as above but hide both buttons, so their final state
        // is GONE.
        this.leftButton.setVisibility(View.GONE);
        this.leftButton.setText("");
        this.leftButton.setBackgroundResource(R.drawable.roster_list_view_package_btn);

        this.rightButton.setVisibility(View.GONE);
        this.rightButton.setText("");
        this.rightButton.setBackgroundResource(R.drawable.roster_list_view_more_btn_nomal);

        // 我的信息栏也隐藏
        findViewById(R.id.roster_list_view_myInfoLL).setVisibility(View.GONE);
    }

    /**
     * Does no network work: wraps the roster cache's current list in a result that is always
     * marked successful, and refreshToView casts that list back into an observable.
     */
    @Override
    public DataFromServer queryData(String... params)
    {
        DataFromServer dfs = new DataFromServer();
        dfs.setSuccess(true);
        dfs.setReturnValue(MyApplication.from(this).getUserManager().getRosterCache().getRosterList(this, false));
        return dfs;
    }

    /**
     * Replaces the placeholder observable with the loaded one, subscribes friendsObserver to it
     * and points the adapter at its backing list, so later additions or removals in the cache
     * redraw the rows.
     */
    @Override
    public void refreshToView(Object dataToView)
    {
        // 值转换（已在load方法中准备好）
        friendsObservable = (ArrayListObservable)dataToView;

        // 观察者：当好友列表有改变（增、减）时的数据更新观察者
        this.friendsObserver = new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                adapter.notifyDataSetChanged();// 界面刷新
            }
        };
        // onDestroy removes this observer again through the stored reference.
        friendsObservable.addDataObserver(this.friendsObserver);
        adapter.setItems(friendsObservable.getDataList());

        // Logs the whole friend list as JSON at debug level.
        Log.d("friends list=",new Gson().toJson(friendsObservable.getDataList()));
        adapter.notifyDataSetChanged();
    }



    /**
     * Called from initViews and paired with the unregister call in onDestroy. The extras are only
     * read for the log line; the refresh redraws every row, re-reading each friend's nickname with
     * its remark.
     */
    public void registerRemarkReceiver()
    {
        // Register broadcast to receive remark update.
        remarkUpdateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String friendUid = intent.getStringExtra("friend_uid");
                String friendNicknameWithRemark = intent.getStringExtra("friend_nickname_with_remark");

                Log.i(TAG, "【好友备注更新】收到 (" + "friendUid=" + friendUid + "，friendNicknameWithRemark=" + friendNicknameWithRemark + ") 已修改完成的广播通知！");

                // 界面刷新
                adapter.notifyDataSetChanged();
            }
        };
        LocalBroadcasts.registerFriendRemarkReceiver(FriendsListActivity.this, remarkUpdateReceiver);
    }

    // 设置右侧悬浮菜单
    private void setupPopupMenu() {
        // Item ids, not positions, decide the action; the click handler maps the clicked position
        // back to its item and switches on that item's id.
        final List<FloatMenuItem> menuItems = new ArrayList<>();
        menuItems.add(new FloatMenuItem().setText(getResString(R.string.roster_list_view_invite)).setIconResId(R.drawable.roster_more_ivnvite_ico).setItemId(inviteMenuId));
        menuItems.add(new FloatMenuItem().setText(getResString(R.string.roster_list_view_search)).setIconResId(R.drawable.roster_more_adduser_ico).setItemId(searchMenuId));
        popupMenu = new FloatMenu(this, rightButton, 130);
        popupMenu.setItems(menuItems);
        popupMenu.setOnItemClickListener(new FloatMenu.FloatMenuItemListener() {
            @Override
            public void onItemClick(View anchor, int position) {
                FloatMenuItem item = menuItems.get(position);
                if (item == null) return;
                int menuId = item.getItemId();
                // The case labels compile because inviteMenuId and searchMenuId are final fields
                // initialised with constants, which makes them constant expressions: id 1 opens
                // invite, id 2 opens search.
                switch (menuId) {
                    case inviteMenuId:
                        FriendsListActivity.this.startActivity(ActivityIntents.buildInviteFriendIntent(FriendsListActivity.this));
                        break;
                    case searchMenuId:
                        FriendsListActivity.this.startActivity(ActivityIntents.buildSearchFriendIntent(FriendsListActivity.this));
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * “添加好友”界面响应。
     */
    private void onAddFriendClick(View v)
    {
        startActivity(ActivityIntents.buildSearchFriendIntent(this));
    }

    private void onGroupsClick(View v)
    {
        startActivity(new Intent(FriendsListActivity.this, GroupsActivity.class));
    }

    /**
     * Returning false means no options menu is shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return false;
    }

    /**
     * 显示我的信息。
     */
    private void showMyInfo()
    {
        // Fills the my-info bar, which initViews hides. The second line shows the user's status
        // text, or the mail address when that text is empty.
        RosterElementEntity me = MyApplication.from(this).getUserManager().getLocalUserInfo();
        if(me != null)
        {
            TextView nicknameView = (TextView)findViewById(R.id.chatting_list_myinfo_myNickNameView);
            nicknameView.setText(me.getNickname());

            TextView mailView = (TextView)findViewById(R.id.chatting_list_myinfo_myMailView);

            mailView.setText(StringUtils.isEmpty(me.getWhatsUp())?me.getUser_mail():me.getWhatsUp());

            // 本地用户头像显示
            ImageLoader.load(myAvatarView, me.getUserAvatarFileName(), R.drawable.default_avatar_yuan_70_3x, R.drawable.default_avatar_yuan_70_3x);
        }
    }

    /**
     * 好友列表数据Adapter。
     */
    public class FriendsListAdapter extends ListDataAdapter<RosterElementEntity>
    {
        /**
         * Loads avatars from and into the avatar save directory, with a trailing slash appended to
         * the path.
         */
        private AsyncImageLoader avatarLoader = null;

        public FriendsListAdapter(Activity context)
        {
            super(context, R.layout.friends_list_item);

            avatarLoader = new AsyncImageLoader(HeadIconUrls.getAvatarSavedDir(context) + "/");
        }

        /**
         * Recycles convertView: listeners are created once for each new row view and kept in the
         * view tags, and every call only rebinds them to the current rowData, so taps act on
         * whichever friend the view shows now.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            boolean createNewView = convertView == null;

            RosterElementEntity rowData = items.get(position);
            convertView = createNewView?inflater.inflate(itemResId, null):convertView;

            ViewGroup rowArea = (ViewGroup)convertView.findViewById(R.id.roster_list_gotochatFL);
            ViewGroup deleteFriendBtn = (ViewGroup)convertView.findViewById(R.id.roster_list_deleteLL);

            TextView nicknameView = (TextView)convertView.findViewById(R.id.roster_list_nicknameView);
            RoundedImageView avatarView = (RoundedImageView)convertView.findViewById(R.id.roster_list_avatarView);
            TextView mailView = (TextView)convertView.findViewById(R.id.roster_list_mailView);
            TextView flagNumView = (TextView)convertView.findViewById(R.id.roster_list_flagNumView);
            TextView onlineFlagView = (TextView)convertView.findViewById(R.id.roster_list_statusOnlineFlagView);
            TextView offlineFlagView = (TextView)convertView.findViewById(R.id.roster_list_statusOfflineFlagView);

            if(createNewView) {
                ChatClickListener chatClickListener = new ChatClickListener();
                rowArea.setOnClickListener(chatClickListener);
                rowArea.setTag(chatClickListener);

                DeleteClickListener deleteClickListener = new DeleteClickListener();
                deleteFriendBtn.setOnClickListener(deleteClickListener);
                deleteFriendBtn.setTag(deleteClickListener);

                AvatarClickListener avatarClickListener = new AvatarClickListener();
                avatarView.setOnClickListener(avatarClickListener);
                avatarView.setTag(avatarClickListener);
            }

            String nickNameWithRemark = rowData.getNickNameWithRemark();
            nicknameView.setText(nickNameWithRemark);
            // Falls back to "Chat ID: " plus the uid when the status text is empty; for example,
            // uid 12345 with no status shows "Chat ID: 12345".
            mailView.setText(StringUtils.isEmpty(rowData.getWhatsUp(), true)?"Chat ID: "+rowData.getUser_uid():rowData.getWhatsUp());

            // Status 0 shows the offline flag and 1 the online flag; any other value leaves both
            // flags as the recycled view last had them.
            if(rowData.getLiveStatus() == 0) {
                onlineFlagView.setVisibility(View.GONE);
                offlineFlagView.setVisibility(View.VISIBLE);
            }
            else if (1 == rowData.getLiveStatus()) {
                onlineFlagView.setVisibility(View.VISIBLE);
                offlineFlagView.setVisibility(View.GONE);
            }


            // Badge count of alarms for this friend; zero or less hides the badge.
            int alarmNum = MyApplication.from(FriendsListActivity.this).getUserManager().getAlarmsProvider().getFlagNum(rowData.getUser_uid());

            if(alarmNum > 0) {
                flagNumView.setVisibility(View.VISIBLE);
                flagNumView.setText(""+alarmNum);
            }
            else
                flagNumView.setVisibility(View.GONE);

            // The default image is set first so a recycled row never shows the previous friend's
            // avatar while the new one loads.
            avatarView.setImageResource(R.drawable.default_avatar_yuan_50_3x);
            if (!StringUtils.isEmpty(rowData.getUserAvatarFileName(), true)) {
                // A non-null return is shown at once; the callback applies a bitmap delivered
                // later and redraws the list. Avatars are requested at 197 by 197.
                Bitmap cacheAvatar = avatarLoader.loadImage(avatarView,
                        HeadIconUrls.getAvatarDownloadUrl(context, rowData.getUser_uid()),
                        rowData.getUserAvatarFileName(),
                        (iv, bmp) -> {
                            ((ImageView) iv).setImageBitmap(bmp);
                            notifyDataSetChanged();
                        }, 197, 197);

                if(cacheAvatar != null) {
                    avatarView.setImageBitmap(cacheAvatar);
                }

            }

            ((ChatClickListener)rowArea.getTag()).bind(rowData);
            ((DeleteClickListener)deleteFriendBtn.getTag()).bind(rowData);
            ((AvatarClickListener)avatarView.getTag()).bind(rowData);

            return convertView;
        }

        /**
         * Returns the backing list of friendsObservable, which must be non-null when the adapter
         * asks for it.
         */
        @Override
        public ArrayList<RosterElementEntity> createList()
        {
            return FriendsListActivity.this.friendsObservable.getDataList();
        }

        /**
         * After the normal redraw, switches between the list and the empty-state panel. It then
         * rewrites the count label, so the list's own redraw and the label update always happen
         * together.
         */
        @Override
        public void notifyDataSetChanged()
        {
            super.notifyDataSetChanged();

            // 是否需要显示“您暂时没有好友！”提示
            if(getItems().size() > 0) {
                FriendsListActivity.this.addFriendContainer.setVisibility(View.GONE);
                FriendsListActivity.this.listView.setVisibility(View.VISIBLE);
            }
            else
            {
                FriendsListActivity.this.addFriendContainer.setVisibility(View.VISIBLE);
                FriendsListActivity.this.listView.setVisibility(View.GONE);
            }

            // The count argument is the cache's online count, a slash, then this adapter's item
            // count: with 3 friends online out of 10 items it is "3/10", filled into the count
            // string by MessageFormat; without a roster cache it is "0/0".
            RosterCache roster = MyApplication.from(FriendsListActivity.this).getUserManager().getRosterCache();

            if(roster != null)
                FriendsListActivity.this.friendCountView.setText(MessageFormat.format(FriendsListActivity.this.getResString(R.string.roster_list_view_myfriend_count), MyApplication.from(FriendsListActivity.this).getUserManager().getRosterCache().countOnline()+"/"+getItems().size()));
            else
                FriendsListActivity.this.friendCountView.setText(MessageFormat.format(FriendsListActivity.this.getResString(R.string.roster_list_view_myfriend_count), "0/0"));

        }

        /**
         * 头像点击监听器。
         */
        public class AvatarClickListener implements  View.OnClickListener
        {
            private RosterElementEntity entity = null;

            private AvatarClickListener() {}

            public void bind(RosterElementEntity entity)
            {
                this.entity = entity;
            }

            /**
             * Runs a lookup task by the friend's uid; it is skipped when no entity is bound or the
             * uid is null.
             */
            public void onClick(View v)
            {
                if((entity != null) && (entity.getUser_uid() != null))
                    new FindFriendByUidTask((Activity)FriendsListAdapter.this.context).execute(false, null, entity.getUser_uid());
            }
        }


        /**
         * 好友删除按钮点击监听器（单击弹出删除提示框）。
         */
        public class DeleteClickListener implements  View.OnClickListener
        {
            private RosterElementEntity entity = null;

            private DeleteClickListener() {}

            public void bind(RosterElementEntity entity)
            {
                this.entity = entity;
            }

            /**
             * The bound entity is captured in target before the dialog is shown, so Yes deletes
             * the friend shown when the dialog opened, even if this recycled row is rebound
             * meanwhile. Yes is the neutral button; No, the positive button, has no listener.
             */
            public void onClick(View v)
            {
                if(entity != null) {
                    final RosterElementEntity target = entity;
                    new CustomAlertDialog.Builder(FriendsListActivity.this)
                            .setTitleId(R.string.roster_list_delete_title)
                            .setMessage(MessageFormat.format(FriendsListActivity.this.getResString(R.string.roster_list_delete_confirm_message), entity.getNickNameWithRemark()))
                            .setNeutralButtonId(R.string.general_yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Uses the entity that was bound when the dialog was opened.
                                    new DeleteFriendTask(FriendsListActivity.this).execute(target);
                                }
                            })
                            .setPositiveButtonId(R.string.general_no, null).show2();
                }
            }
        }


        /**
         * 好友点击监听（单击弹出聊天界面）。
         */
        public class ChatClickListener implements  View.OnClickListener
        {
            private RosterElementEntity entity = null;

            private ChatClickListener() {}

            public void bind(RosterElementEntity entity)
            {
                this.entity = entity;
            }

            /**
             * Opens the chat screen for the bound friend's uid and does nothing before the first
             * bind.
             */
            public void onClick(View v)
            {
                if(entity != null) {
                    startActivity(ActivityIntents.buildFriendChatIntent(FriendsListActivity.this, entity.getUser_uid()));
                }
            }
        }
    }

    /** 好友删除任务。 */
    public class DeleteFriendTask extends AsyncTask<RosterElementEntity, Integer, DataFromServer>
    {
        private Context context = null;
        /**
         * Set in doInBackground and read in onPostExecute, which AsyncTask runs afterwards on the
         * main thread; it stays null when no argument was passed.
         */
        private RosterElementEntity selectedFriend = null;

        public DeleteFriendTask(Context activity)
        {
            this.context = activity;
        }

        /**
         * Runs off the main thread; only the first argument is used, and with no argument the
         * result is null.
         */
        @Override
        public DataFromServer doInBackground(RosterElementEntity... parems)
        {
            DataFromServer dfs = null;
            if((parems != null) && (parems.length > 0) ) {
                selectedFriend = parems[0];
                dfs = deleteOnServer(selectedFriend);
            }
            return dfs;
        }


        /**
         * On success it removes this friend's alarm of kind 4 from the alarm provider, then the
         * roster entry found by uid. It shows a success toast with the friend's name only when the
         * roster removal returns true, and a missing entry only logs a warning. Any other result
         * shows a warning toast with the name and the server's return value.
         */
        @Override
        public void onPostExecute(DataFromServer dfs)
        {
            if((dfs != null) && dfs.isSuccess()) {
                // 找到该好友对应提醒的索引位置
                int alarmIndex = MyApplication.from(FriendsListActivity.this).getUserManager().getAlarmsProvider().getAlarmIndex(4, selectedFriend.getUser_uid());

                // 移除该提醒
                MyApplication.from(FriendsListActivity.this).getUserManager().getAlarmsProvider().removeAlarm(FriendsListActivity.this, alarmIndex, true, true, true);

                RosterCache rosterCache = MyApplication.from(FriendsListActivity.this).getUserManager().getRosterCache();
                if(rosterCache != null) {
                    // An index of -1 means the friend is no longer in the cache; otherwise both
                    // the index and the uid are passed to removeRosterEntity.
                    int friendIndex = rosterCache.indexOfUid(selectedFriend.getUser_uid());
                    if (friendIndex != -1) {
                        // 从好友列表中删除
                        if (rosterCache.removeRosterEntity(friendIndex, selectedFriend.getUser_uid())) {
                            // 显示好友名称
                            WidgetUtils.showToast(FriendsListActivity.this, MessageFormat.format(FriendsListActivity.this.getResString(R.string.roster_list_delete_return_success), selectedFriend.getNickNameWithRemark()), WidgetUtils.ToastType.OK);
                        }
                    }
                    else
                    {
                        Log.w(TAG, "删除好友没有继续，原因是要删除的好友在列表的index=-1!");
                    }
                }
            }
            else
            {
                WidgetUtils.showToast(FriendsListActivity.this, MessageFormat.format(FriendsListActivity.this.getResString(R.string.roster_list_delete_return_failure), selectedFriend.getNickNameWithRemark(), dfs.getReturnValue()), WidgetUtils.ToastType.WARN);
            }
        }

        /**
         * 从服务端删除好友。
         */
        private DataFromServer deleteOnServer(RosterElementEntity user)
        {
            // Sends the local user's uid together with the friend's uid; a null friend yields
            // null, which fails the success check in onPostExecute.
            if(user != null)
                return FileUploadApi.deleteFriend(MyApplication.from(FriendsListActivity.this).getUserManager().getLocalUserInfo().getUser_uid(), user.getUser_uid());
            return null;
        }
    }

    /**
     * Installs rosterListener as the gift observer for common UI; onDestroy sets it back to null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        MyApplication.from(this).getUserManager().getTransDataListener().setGiftObserverForCommonUI(rosterListener);

        if (this.friendsPopupWindow != null) {
            this.friendsPopupWindow.registerObserver();
        }

        loadDataFlag = false;
    }

    /**
     * Undoes what onCreate, initViews and refreshToView registered: the friends observer, the gift
     * observer, the popup's observer and the remark receiver.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // friendsObserver is only set once refreshToView has run, hence the check.
        if (this.friendsObserver != null) {
            this.friendsObservable.removeDataObserver(this.friendsObserver);
        }

        MyApplication.from(this).getUserManager().getTransDataListener().setGiftObserverForCommonUI(null);

        if (this.friendsPopupWindow != null) {
            this.friendsPopupWindow.unregisterObserver();
        }

        LocalBroadcasts.unregisterFriendRemarkReceiver(FriendsListActivity.this, remarkUpdateReceiver);
    }

    /**
     * Clears the static live-status observer so status changes stop reaching this activity while
     * it is in the background; onResume installs it again.
     */
    @Override
    public void onPause()
    {
        super.onPause();

        RosterElementEntity.setLiveStatusChangeObs(null);
    }

    /**
     * Redraws the rows so badges and statuses that changed while paused are shown, restores the
     * more button's background, installs the live-status observer, and reloads the local user's
     * info and avatar.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        // 刷新本列表的数据数组
        adapter.notifyDataSetChanged();

        this.rightButton.setBackgroundResource(R.drawable.roster_list_view_more_btn_nomal);

        // Both calls go through the same static setter, and liveStatusObserver is passed last.
        RosterElementEntity.setLiveStatusChangeObs(this.dataChangeObserver);

        //【好友在线离线状态管理】本界面处于最前面时，设置好友列表中好友状态变更通知的观察者
        RosterElementEntity.setLiveStatusChangeObs(this.liveStatusObserver);

        // 显示本地用户信息
        showMyInfo();
        // Loads the local avatar at 120 by 120 and rounds it before display; the task's imageView
        // is the myAvatarView passed here.
        RosterElementEntity me = MyApplication.from(this).getUserManager().getLocalUserInfo();
        if(me != null) {
            new AvatarLoadTask(this, me.getUser_uid(), myAvatarView
                    , true, 120, 120) {

                @Override
                public void onAvatarLoaded(Bitmap bitmap) {
                    if (imageView != null) {
                        imageView.setImageBitmap(CommonUtils.makeRoundAvatar(FriendsListActivity.this, bitmap));
                    }
                }
            }.load();
        }
    }

    /**
     * Creates and registers the popup on first use only, so its observer is registered once; every
     * call refreshes the popup and shows it at the bottom centre of contentLayout.
     */
    public void showMenuPopup() {
        if (this.friendsPopupWindow == null) {
            this.friendsPopupWindow = new GiftPopupWindow(true, this, null);
            this.friendsPopupWindow.registerObserver();
        }

        this.friendsPopupWindow.refresh();
        this.friendsPopupWindow.showAtLocation(this.contentLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Reloads the popup's data for results with request code 1003, but only once the popup exists.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 1003) &&
                (this.friendsPopupWindow != null)) {
            this.friendsPopupWindow.loadData();
        }
    }
}
