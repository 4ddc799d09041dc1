/*
 * Shows one group's details and lets the user change them. The intent supplies a GroupEntity,
 * initViews binds the widgets and fills them through refreshToView, and initListeners wires every
 * row. Name, in-group nickname, notice, quit and dismiss all run through SaveGroupInfoTask. Its
 * first argument picks the server call and, on success, the matching change to the shared
 * groupEntity, the group list store and the screen. The mute, pin and nickname-display switches
 * write straight to local settings or the alarm list. The member, invite and transfer rows open
 * another page for a result, and onActivityResult folds the returned count or group back into
 * groupEntity before redrawing.
 */
package com.renvovan.rainbowchat.logic.sns_group;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.widget.ProgressTask;
import app.ui.dialog.CustomAlertDialog;
import app.util.StringUtils;
import core.app.chat.UserManager;
import app.alarm.AlarmsProvider;
import app.alarm.message.AlarmMessageDto;
import app.chat.group.GroupListStore;
import app.group.send.GroupMessageNotifier;
import app.group.send.GroupMessageSender;
import app.service.FileUploadApi;
import app.roster.task.FindFriendByUidTask;
import app.ui.ActivityIntents;
import app.ui.NotifySettings;

import com.selsatec.android.DataLoadableActivity;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.http.logic.dto.GroupEntity;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;

/**
 * 单个群信息界面。
 */
public class GroupInfoActivity extends DataLoadableActivity
{
    /**
     * Log tag; only the unknown-request branch of onActivityResult uses it.
     */
    private static String TAG = GroupInfoActivity.class.getSimpleName();

    /**
     * The group shown on this page. initDataFromIntent() fills it from the intent and a transfer result (1010)
     * replaces it. Every owner check, dialog and task parameter reads it, so it must be non-null
     * before any view or listener uses it.
     */
    private GroupEntity groupEntity = null;

    /**
     * Each Btn row pairs with the text or switch next to it. Tapping the row either opens an edit
     * dialog or flips the switch, and refreshToView writes the current values into the texts and
     * switches.
     */
    private Button groupNameBtn;
    private TextView groupNameText;
    private Button ownerBtn;
    private TextView ownerNameText;
    private Button nickNameInGroupBtn;
    private TextView nickNameInGroupText;
    private Button msgNoPromptBtn;
    private CheckBox msgNoPromptSwitch;
    private Button topBtn;
    private CheckBox topSwitch;
    private Button showNickBtn;
    private CheckBox showNickSwitch;
    private ViewGroup noticeLayout;
    private TextView noticeView;
    private Button membersBtn;
    private TextView membersCountText;
    private Button inviteBtn;

    /**
     * Exactly one of these two layouts is visible at a time; updateOwnerButtons chooses by
     * ownership. That is why the transfer and dismiss buttons reach only the owner and the exit
     * button reaches only members.
     */
    private ViewGroup ownerBtnsLayout;
    private ViewGroup memberBtnsLayout;
    private Button transferBtn;
    private Button dismissBtn;
    private Button exitGroupBtn;

    /** 操作类型：修改群名称 */
    private static final int UPDATE_INFO_TYPE_GNAME = 0;
    /** 操作类型：修改群内昵称 */
    private static final int UPDATE_INFO_TYPE_NICKNAME = 1;
    /** 操作类型：修改群公告 */
    private static final int UPDATE_INFO_TYPE_NOTICE = 2;
    /** 操作类型：退群 */
    private static final int UPDATE_INFO_TYPE_QUIT_GROUP = 3;
    /** 操作类型：解散群 */
    private static final int UPDATE_INFO_TYPE_DISMISS_GROUP = 4;


    /**
     * 当前登陆用户是否是该群的群主。
     */
    private boolean checkOwner()
    {
        // Recomputed on every call from the current groupEntity, so after a transfer result
        // replaces the entity, the answer and every owner-gated button follow the new owner.
        return GroupListStore.isCurrentUser(this.groupEntity.getG_owner_user_uid());
    }

    /**
     * Shows the owner block and hides the member block, or the reverse. Call it whenever
     * groupEntity may have changed owner.
     */
    private void updateOwnerButtons()
    {
        if(checkOwner())
        {
            this.ownerBtnsLayout.setVisibility(View.VISIBLE);
            this.memberBtnsLayout.setVisibility(View.GONE);
        }
        else
        {
            this.ownerBtnsLayout.setVisibility(View.GONE);
            this.memberBtnsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The single redraw step after any change to groupEntity. It updates visibility first, then
     * the texts and switches.
     */
    private void refreshViews()
    {
        // 刷新与群主或群成员相关的按钮
        updateOwnerButtons();
        // 刷新视图显示内容
        this.refreshToView(this.groupEntity);
    }



    /**
     * 本类中各项群信息操作共用的异步任务。
     */
    public class SaveGroupInfoTask extends ProgressTask<Object, Integer, DataFromServer>
    {
        /**
         * Written in doInBackground and read again in onPostExecuteImpl, so the success branch
         * knows which local update to apply. It uses the same values as the UPDATE_INFO_TYPE
         * constants.
         */
        private int opType = 0;
        /**
         * The whole argument array, kept for onPostExecuteImpl. Index 0 is the op type and the
         * rest depends on it (see doInBackground).
         */
        private Object[] params = null;
        /**
         * Captured once when the task is built. It may be null, and then quitting falls through to
         * the failure result.
         */
        private RosterElementEntity currentUser = null;

        /**
         * Listeners build a fresh task for every submit, and the progress text is shown while it
         * runs.
         */
        public SaveGroupInfoTask()
        {
            super(GroupInfoActivity.this, GroupInfoActivity.this.getResString(R.string.general_submitting));

            // 从会话上下文中拿到当前登陆用户的信息
            UserManager um = MyApplication.from(GroupInfoActivity.this).getUserManager();
            this.currentUser = um.getLocalUserInfo();
        }

        /**
         * 任务执行入口。
         *
         * @param objs 本次执行时传进来的参数，第一个参数为操作类型，其余为该操作所需的参数
         */
        @Override
        public DataFromServer doInBackground(Object... objs)
        {
            // Argument layouts by op. Op 0 is newName, groupId, userUid, displayName. Op 1 is
            // newNick, groupId, userUid. Op 2 is noticeText, userUid, groupId, as
            // NoticeSaveListener passes them. Op 3 takes nothing beyond the type. Op 4 is userUid,
            // nickname, groupId. Elements 1..n are cast and forwarded in that order.
            this.params = objs;
            this.opType = (Integer)objs[0];

            // Rename: the four strings go to the server call in the order the caller gave them.
            if(this.opType == 0)
            {
                return FileUploadApi.updateGroupName(
                        (String)this.params[1],
                        (String)this.params[2],
                        (String)this.params[3],
                        (String)this.params[4]
                        );
            }
            else if(this.opType == 1)
            {
                // In-group nickname change, forwarding new nickname, group id and user uid.
                return FileUploadApi.updateNickname(
                        (String)this.params[1],
                        (String)this.params[2],
                        (String)this.params[3]
                        );
            }
            else if(this.opType == 2)
            {
                // Notice update. The three strings are passed in array order, which for
                // NoticeSaveListener is text, user uid, group id.
                return FileUploadApi.updateGroupNotice(
                        (String)this.params[1],
                        (String)this.params[2],
                        (String)this.params[3]
                        );
            }
            else if(this.opType == 3)
            {
                // 非群主
                if(!GroupInfoActivity.isOwner(GroupInfoActivity.this))
                {
                    // Quit is only sent for a non-owner with a known local user. Otherwise control
                    // drops to the failure result below.
                    if(this.currentUser != null)
                    {
                        // 退群用户信息：群id、用户uid、群内昵称
                        ArrayList<ArrayList> groupMembers = new ArrayList<ArrayList>();
                        // One row describing the leaving user: group id, own uid, and display name
                        // in this group. The member list therefore holds a single entry.
                        ArrayList<String> quitUserInfo = new ArrayList<String>();
                        quitUserInfo.add(groupEntity.getG_id());
                        quitUserInfo.add(currentUser.getUser_uid());
                        quitUserInfo.add(GroupListStore.getGroupDisplayName(context, groupEntity.getG_id()));
                        groupMembers.add(quitUserInfo);

                        // The display name is looked up again here rather than reusing the row
                        // built above; both calls ask the store for the same group id.
                        return FileUploadApi.quitGroup(
                                this.currentUser.getUser_uid(),
                                GroupListStore.getGroupDisplayName(context, groupEntity.getG_id()),
                                groupEntity.getG_id(),
                                groupMembers
                        );
                    }
                }
            }
            else if(this.opType == 4)
            {
                // Dismiss is re-checked for ownership at run time. A non-owner gets the failure
                // result without any server call.
                if(GroupInfoActivity.isOwner(GroupInfoActivity.this))
                {
                    return FileUploadApi.dismissGroup(
                            (String)this.params[1],
                            (String)this.params[2],
                            (String)this.params[3]);
                }
            }

            // Reached for an unknown op or a failed precondition, so the caller sees an
            // unsuccessful result and no request is made.
            DataFromServer ret = new DataFromServer();
            ret.setSuccess(false);
            return ret;
        }

        /**
         * 返回给用的结果处理。
         * @param returnValue 服务端返回的结果JSON值
         */
        @Override
        public void onPostExecuteImpl(Object returnValue)
        {
            // Only "1" counts as success. On failure, "2" gets a specific message for notice edits
            // and dismissal; any other code, including null, gets the generic failure text.
            String theReturnCode = (String)returnValue;
            boolean updateSuccess = "1".equals(theReturnCode);

            // Default toast text. The branches below may replace it, or set it to null to suppress
            // the toast.
            String tips = updateSuccess?GroupInfoActivity.this.getResString(R.string.user_info_update_success)
                    :GroupInfoActivity.this.getResString(R.string.general_faild);

            // 本次操作成功，才需要进行本地更新操作
            if(updateSuccess)
            {
                // 更新群名称
                if(this.opType == 0)
                {
                    // 更新群名称到DTO
                    GroupInfoActivity.this.groupEntity.setG_name((String)this.params[1]);

                    // 通知本地群名称已修改
                    GroupMessageNotifier.notifyGroupRenamed(
                            GroupInfoActivity.this,
                            GroupInfoActivity.this.groupEntity.getG_id(),
                            GroupInfoActivity.this.groupEntity.getG_name());
                }
                // 更新群内昵称
                else if(this.opType == 1)
                {
                    // 更新群内昵称到DTO
                    GroupInfoActivity.this.groupEntity.setNickname_ingroup((String)this.params[1]);
                }
                // 更新或发布公告
                else if(this.opType == 2)
                {
                    // 更新群公告到DTO
                    GroupInfoActivity.this.groupEntity.setG_notice((String)this.params[1]);
                    // 更新群公告最后操作人（即：操作本次活动的用户）
                    GroupInfoActivity.this.groupEntity.setG_notice_updateuid(this.currentUser.getUser_uid());
                    // 那条群公告，最后操作（修改）人的群内昵称
                    GroupInfoActivity.this.groupEntity.setG_notice_updatenick(GroupListStore.getGroupDisplayName(this.context,
                            groupEntity.getG_id()));

                    // 更新群公告最后修改时间（手机当前时间）
                    Date curDate =  new Date();
                    // The notice edit time is the phone's local clock formatted to minute
                    // precision, not a server timestamp; NoticeEditListener later shows it as is.
                    String lastUpdateTimeStr = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(curDate);
                    // The notice fields are updated on the local entity only, so the next notice
                    // dialog shows this user as last editor without a reload.
                    GroupInfoActivity.this.groupEntity.setG_notice_updatetime(lastUpdateTimeStr);
                }
                // 解散群或退群操作
                else if(this.opType == 4 || this.opType==3)
                {
                    // Leaving or dismissing drops the group's entry from the recent-message list
                    // first, then removes the group from the in-memory group list by its index.
                    UserManager um = MyApplication.from(GroupInfoActivity.this).getUserManager();
                    // 清空本地该群的最新消息显示
                    um.getAlarmsProvider().removeGroupAlarm(GroupInfoActivity.this.groupEntity.getG_id());
                    // 本地内存的群信息也要删除掉
                    um.getGroupListStore().removeGroupAt(um.getGroupListStore().indexOfGroup(GroupInfoActivity.this.groupEntity.getG_id()), true);
                }

                // 更新本地缓存中的该群信息数据
                MyApplication.from(GroupInfoActivity.this).getUserManager().getGroupListStore().updateGroup(GroupInfoActivity.this.groupEntity);

                // 刷新群信息页面的显示
                GroupInfoActivity.refreshGroupView(GroupInfoActivity.this);

                // 解散操作成功额外处理
                if(this.opType == 4)
                {
                    // The result code tells the launching page that the group was dismissed, as
                    // opposed to 2002 for leaving. The page then closes.
                    tips = "此群已被您成功解散！";
                    GroupInfoActivity.this.setResult(2001);
                    finishActivity();
                }
                else if(this.opType == 3)
                {
                    // The owner can never reach this branch, because both the button handler and
                    // doInBackground refuse to quit for the owner.
                    tips = "您已退出此群！";
                    GroupInfoActivity.this.setResult(2002);
                    finishActivity();
                }
                // 保存公告成功后额外处理
                else if(this.opType == 2)
                {
                    // 群公告文本
                    final String g_notice_text = (String)this.params[1];
                    // 是否有内容
                    boolean hasContent = !StringUtils.isEmpty(g_notice_text, true);
                    // 如果有内容，则弹出以下提示框，让群主决定是否用"消息"方式通知全部群成员
                    if(hasContent)
                    {
                        // Only an owner saves a notice, so only the owner sees this offer to
                        // broadcast a non-blank notice to the whole group as a chat message.
                        new CustomAlertDialog.Builder(GroupInfoActivity.this).setTitle2("通知确认")
                                .setMessage("该公告已修改成功，是否通知全部群成员？")
                                .setNeutralButton("通知", new DialogInterface.OnClickListener()
                                {
                                    // Sends "@所有人", a newline, the 【群公告】 marker and the notice cut
                                    // to 450 characters. For example, a 600-character notice is
                                    // sent as its first 450.
                                    @Override
                                    public void onClick(DialogInterface dialog, int id)
                                    {
                                        // 通知特征文字为：@所有人
                                        String textContent = "@所有人"
                                                +"\n"+"【群公告】"
                                                + StringUtils.truncate(g_notice_text, 450);

                                        // 聊天发送层，发送群聊文本消息
                                        GroupMessageSender.sendTextMessage(GroupInfoActivity.this, groupEntity.getG_id(), textContent, new Observer()
                                        {
                                            // The page closes only after the send reports back.
                                            // The "No" button leaves the page open and shows no
                                            // toast.
                                            @Override
                                            public void update(Observable observable, Object data)
                                            {
                                                // 本次发送完成后关闭本页面
                                                SaveGroupInfoTask.this.finishActivity();
                                            }
                                        });
                                    }
                                })
                                .setPositiveButton(GroupInfoActivity.this.getResString(R.string.general_no), null)
                                .show2();

                        // 已弹出确认框，不再显示tips中的文本
                        tips = null;

                        // Returns early so the success toast below is not stacked on top of the
                        // dialog.
                        return;
                    }
                }
            }
            else
            {
                // A "2" reply means the server no longer sees this user as owner, and only notice
                // edits and dismissal map it to a specific message.
                if(this.opType == 2)
                {
                    if("2".equals(theReturnCode))
                        tips = "您已不是群主，本次修改失败！";
                }
                else if(this.opType == 4)
                {
                    if("2".equals(theReturnCode))
                        tips = "您已不是群主，本次解散群失败！";
                }
            }

            // 提示数据保存成功（失败）
            if(tips != null)
            {
                // A success toast uses the OK style and any failure uses the WARN style.
                if(updateSuccess)
                    WidgetUtils.showToast(GroupInfoActivity.this, tips, WidgetUtils.ToastType.OK);
                    // 失败了，看业务情况
                else
                    WidgetUtils.showToast(GroupInfoActivity.this, tips, WidgetUtils.ToastType.WARN);
            }
        }

        /**
         * 关闭当前界面并退回上级页面。
         */
        private void finishActivity()
        {
            // Closes the page. The launching page receives any result code set before this call.
            GroupInfoActivity.this.finish();
        }
    }

    /**
     * Static accessors exposing private state and behaviour to the notice listener classes in this
     * package, which hold only a reference to this activity.
     */
    public static GroupEntity getGroupEntity(GroupInfoActivity gia)
    {
        return gia.groupEntity;
    }

    public static CheckBox getMsgNoPromptSwitch(GroupInfoActivity gia)
    {
        return gia.msgNoPromptSwitch;
    }

    public static CheckBox getTopSwitch(GroupInfoActivity gia)
    {
        return gia.topSwitch;
    }

    public static CheckBox getShowNickSwitch(GroupInfoActivity gia)
    {
        return gia.showNickSwitch;
    }

    /**
     * Same ownership test as checkOwner, against the entity held at the moment of the call.
     */
    public static boolean isOwner(GroupInfoActivity gia)
    {
        return gia.checkOwner();
    }

    /**
     * Lets SaveGroupInfoTask and other callers trigger the full redraw.
     */
    public static void refreshGroupView(GroupInfoActivity gia)
    {
        gia.refreshViews();
    }

    /**
     * Takes the first extracted argument as the group. If that element is not a GroupEntity, the
     * cast throws a ClassCastException.
     */
    @Override
    public void initDataFromIntent()
    {
        // 从意图中取出传递过来的群信息
        this.groupEntity = (GroupEntity)ActivityIntents.extractGroupInfoArgs(this.getIntent()).get(0);
    }

    /**
     * Builds the view tree. It uses groupEntity for owner visibility and field values, so the
     * entity must already be set.
     */
    @Override
    public void initViews(Bundle savedInstanceState)
    {
    	// 布局文件设置
        titleBarResId = R.id.groupchat_groupinfo_title_bar;
        // Must come before every findViewById below, which would otherwise return null.
        setContentView(R.layout.groupchat_groupinfo);

        this.groupNameBtn = (Button)this.findViewById(R.id.groupchat_groupinfo_groupNameBtn);
        this.groupNameText = (TextView)this.findViewById(R.id.groupchat_groupinfo_groupName_text);
        this.ownerBtn = (Button)this.findViewById(R.id.groupchat_groupinfo_ownerBtn);
        this.ownerNameText = (TextView)this.findViewById(R.id.groupchat_groupinfo_ownerName_text);
        this.nickNameInGroupBtn = (Button)this.findViewById(R.id.groupchat_groupinfo_nickNameInGroupBtn);
        this.nickNameInGroupText = (TextView)this.findViewById(R.id.groupchat_groupinfo_nickNameInGroup_text);
        this.msgNoPromptBtn = (Button)this.findViewById(R.id.groupchat_groupinfo_msgNoPromtBtn);
        this.msgNoPromptSwitch = (CheckBox)this.findViewById(R.id.groupchat_groupinfo_msgNoPromt_switch);
        this.topBtn = (Button)this.findViewById(R.id.groupchat_groupinfo_topBtn);
        this.topSwitch = (CheckBox)this.findViewById(R.id.groupchat_groupinfo_top_switch);
        this.showNickBtn = (Button)this.findViewById(R.id.groupchat_groupinfo_showNickBtn);
        this.showNickSwitch = (CheckBox)this.findViewById(R.id.groupchat_groupinfo_showNick_switch);
        this.noticeLayout = (ViewGroup)this.findViewById(R.id.groupchat_groupinfo_notice_LL);
        this.noticeView = (TextView)this.findViewById(R.id.groupchat_groupinfo_noticeView);

        this.membersBtn = (Button)this.findViewById(R.id.groupchat_groupinfo_membersBtn);
        this.membersCountText = (TextView)this.findViewById(R.id.groupchat_groupinfo_members_count);
        this.inviteBtn = (Button)this.findViewById(R.id.groupchat_groupinfo_inviteBtn);

        this.ownerBtnsLayout = (ViewGroup)this.findViewById(R.id.groupchat_groupinfo_ownerBtns_ll);
        this.memberBtnsLayout = (ViewGroup)this.findViewById(R.id.groupchat_groupinfo_memberBtns_ll);

        this.transferBtn = (Button)this.findViewById(R.id.groupchat_groupinfo_invite_transferBtn);
        this.dismissBtn = (Button)this.findViewById(R.id.groupchat_groupinfo_invite_dismissBtn);
        this.exitGroupBtn = (Button)this.findViewById(R.id.groupchat_groupinfo_invite_exitGroupBtn);

        // 根据是否有群主身份来显示不同的按钮
        updateOwnerButtons();

        this.setTitle("查看群信息");

		// Turns off the base class's initial remote load; queryData returns null and all data
		// comes from the intent.
		this.setLoadDataOnCreate(false);

        // 把从前一个页面拿到的数据填充到显示
        this.refreshToView(groupEntity);
    }

    /**
     * 取下拉刷新数据。
     *
     * 本类中没有远程下拉刷新，所以本方法中直接return null即可。
     *
     * @param params     Task同步方法执行时的动态参数
     */
    @Override
    public DataFromServer queryData(String... params)
    {
        // Nothing to fetch remotely, because the page works entirely from the passed-in entity.
        return null;
    }

    /**
     * Wires every row. localUserInfo is read once here and shared by all the closures below, and
     * it may be null.
     */
    @Override
    public void initListeners()
    {
        // 获得当前登录用户信息
        final RosterElementEntity localUserInfo = MyApplication.from(this).getUserManager().getLocalUserInfo();

        // 群主
        this.ownerBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Looks up the owner by uid through the friend-lookup task, using the current
                // groupEntity so a transferred owner is used.
                new FindFriendByUidTask(GroupInfoActivity.this)
                        .execute(false, null, GroupInfoActivity.this.groupEntity.getG_owner_user_uid());
            }
        });
        // 消息免打扰
        this.msgNoPromptBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Tapping the row flips the switch, which in turn fires the checked-change
                // listener below.
                msgNoPromptSwitch.setChecked(!msgNoPromptSwitch.isChecked());
            }
        });
        // Checked means muted, so the notification setting stored for this group id is the inverse
        // of the checkbox.
        this.msgNoPromptSwitch.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    // 设置为不接收提示
                    NotifySettings.setGroupNotifyEnabled(GroupInfoActivity.this, false, GroupInfoActivity.this.groupEntity.getG_id());
                }
                else
                {
                    // 设置为接收提示
                    NotifySettings.setGroupNotifyEnabled(GroupInfoActivity.this, true, GroupInfoActivity.this.groupEntity.getG_id());
                }
            }
        });
        // 置顶
        this.topBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                topSwitch.setChecked(!topSwitch.isChecked());
            }
        });
        this.topSwitch.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            // Pinning needs an alarm entry. If the group has none yet, a placeholder entry with a
            // prompt text is created, so pinning also works for a group with no messages.
            private void updateAlwaysTop(boolean p)
            {
                AlarmsProvider alarmsProv = MyApplication.from(GroupInfoActivity.this)
                        .getUserManager()
                        .getAlarmsProvider();
                // Without an alarms provider the switch change is not stored.
                if (alarmsProv == null)
                    return;

                // Looks up an existing entry of type 9 for this group id before falling back to
                // creating one.
                AlarmMessageDto am = alarmsProv.findAlarm(9, groupEntity.getG_id());
                if (am == null)
                    am = AlarmsProvider.createGroupMessageAlarm(GroupInfoActivity.this,
                            0,
                            groupEntity.getG_id(),
                            groupEntity.getG_name(),
                            "点此随时可开始群聊。");

                // Saves the pinned flag on the found or new entry. refreshToView reads it back
                // through isGroupAlwaysTop.
                alarmsProv.setAlarmAlwaysTop(GroupInfoActivity.this, p, am);
            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                updateAlwaysTop(isChecked);
            }
        });

        // 显示群昵称
        this.showNickBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                showNickSwitch.setChecked(!showNickSwitch.isChecked());
            }
        });
        // 是否在群组里显示群成员昵称
        this.showNickSwitch.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Stored per group id; refreshToView reads the same setting back into the switch.
                NotifySettings.setShowNickInGroup(GroupInfoActivity.this, isChecked, groupEntity.getG_id());
            }
        });

        // 群名称
        this.groupNameBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Renaming is owner-only. Other users get a warning and no dialog opens.
                if(!GroupListStore.isCurrentUser(groupEntity.getG_owner_user_uid()))
                {
                    WidgetUtils.showToast(GroupInfoActivity.this, "只有群主可以修改群名称!", WidgetUtils.ToastType.WARN);
                    return;
                }

                // 获得群名称的输入框和保存按钮
                final View g_name_dialog = getLayoutInflater().inflate(R.layout.groupchat_groupinfo_edit_gname,
                        (LinearLayout)findViewById(R.id.groupchat_groupinfo_edit_gname_LL));
                // The field is prefilled with the current name so an unchanged save can be
                // spotted.
                final EditText text = (EditText)g_name_dialog.findViewById(R.id.groupchat_groupinfo_edit_gnameView);

                // 群名称
                text.setText(groupEntity.getG_name());

                // On save, an empty field shows an error. A value that only differs by outer
                // spaces does nothing, so "Team " against "Team" is not sent. Otherwise the
                // untrimmed text goes to the task as op 0.
                new CustomAlertDialog.Builder(GroupInfoActivity.this).setTitle2("群名称").setView(g_name_dialog)
                        .setNeutralButton(getResString(R.string.general_save), new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // 群名称不能为空
                                if (StringUtils.isEmpty(text.getText().toString()))
                                    Toast.makeText(GroupInfoActivity.this, "群名称不能为空!", Toast.LENGTH_LONG).show();
                                    // 如果不为空
                                else
                                {
                                    // 群名称无修改，不用更新或存库
                                    if (groupEntity.getG_name().equals(text.getText().toString().trim()))
                                        return;

                                    // 修改群名称操作
                                    new SaveGroupInfoTask().execute(UPDATE_INFO_TYPE_GNAME,
                                            text.getText().toString(), groupEntity.getG_id(), localUserInfo.getUser_uid(), GroupListStore.getGroupDisplayName(GroupInfoActivity.this, groupEntity.getG_id()));
                                }
                            }
                        }).setPositiveButton(getResString(R.string.general_cancel), null).show();
            }
        });


        // 群内昵称
        this.nickNameInGroupBtn.setOnClickListener(new View.OnClickListener()
        {
            // Any member may change their own in-group nickname; there is no owner check here.
            @Override
            public void onClick(View view)
            {
                // 获得群内昵称的输入框和保存按钮
                final View g_nick_dialog = getLayoutInflater().inflate(R.layout.groupchat_groupinfo_edit_nickname_in_group,
                        (LinearLayout)findViewById(R.id.groupchat_groupinfo_edit_nickname_in_group_LL));
                // Prefilled with the stored nickname, which may be null.
                final EditText text = (EditText)g_nick_dialog.findViewById(R.id.groupchat_groupinfo_edit_nickname_in_groupView);

                // 群内昵称
                text.setText(groupEntity.getNickname_ingroup());

                // Save does nothing when the local user is unknown or the stored nickname is null.
                // A value equal to the stored one after trimming is skipped too; otherwise the
                // untrimmed text is sent as op 1.
                new CustomAlertDialog.Builder(GroupInfoActivity.this).setTitle2("\"我\"的群昵称").setView(g_nick_dialog)
                        .setNeutralButton(getResString(R.string.general_save), new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // The local user is read at save time rather than taken from the
                                // captured localUserInfo.
                                UserManager um = MyApplication.from(GroupInfoActivity.this).getUserManager();
                                RosterElementEntity currentUser = um.getLocalUserInfo();

                                // 当前登陆用户信息或群内昵称为空时不更新
                                if (currentUser == null || groupEntity.getNickname_ingroup() == null)
                                    return;

                                // 群内昵称无修改，不用更新或存库
                                if (groupEntity.getNickname_ingroup().equals(text.getText().toString().trim()))
                                    return;

                                // 修改群内昵称操作
                                new SaveGroupInfoTask().execute(UPDATE_INFO_TYPE_NICKNAME, text.getText().toString(), groupEntity.getG_id(), currentUser.getUser_uid());
                            }
                        }).setPositiveButton(getResString(R.string.general_cancel), null).show();
            }
        });

        // 群公告
        this.noticeLayout.setOnClickListener(new NoticeEditListener(this, localUserInfo));

        // 群成员管理和查看
        this.membersBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Opens the member page in mode 1 with the owner flag. The page returns the new
                // member count under request 1008.
                Intent intent = ActivityIntents.buildGroupMemberIntent(GroupInfoActivity.this
                        , 1
                        , GroupInfoActivity.this.groupEntity.getG_id()
                        , GroupListStore.isCurrentUser(GroupInfoActivity.this.groupEntity.getG_owner_user_uid()));

                // Request 1008 returns a member count that onActivityResult writes into
                // groupEntity.
                startActivityForResult(intent, 1008);
            }
        });

        // 邀请
        this.inviteBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Same member page in mode 2. Its count result comes back under 1009 and is
                // handled like 1008.
                Intent intent = ActivityIntents.buildGroupMemberIntent(GroupInfoActivity.this
                        , 2
                        , GroupInfoActivity.this.groupEntity.getG_id()
                        , GroupListStore.isCurrentUser(GroupInfoActivity.this.groupEntity.getG_owner_user_uid()));
                startActivityForResult(intent, 1009);
            }
        });

        // 退群
        this.exitGroupBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Confirms first because leaving deletes this group's chat history, as the dialog
                // text warns.
                new CustomAlertDialog.Builder(GroupInfoActivity.this)
                        .setTitle(getResString(R.string.general_prompt))
                        .setMessage("一旦退群，与此群有关的聊天记录都会被删除，确认退群吗？")
                        .setNeutralButton(getResString(R.string.general_ok),new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int id)
                            {
                                // Ownership is checked at confirm time. The owner is told to
                                // dismiss instead, and quitting is refused again in
                                // doInBackground.
                                if(!isOwner(GroupInfoActivity.this))
                                {
                                    // Quitting needs only the op type; the task builds the rest
                                    // from groupEntity and its own user.
                                    new SaveGroupInfoTask().execute(UPDATE_INFO_TYPE_QUIT_GROUP);
                                }
                                else
                                {
                                    WidgetUtils.showToast(GroupInfoActivity.this, "您是本群群主，请使用\"解散本群\"!", WidgetUtils.ToastType.WARN);
                                }
                            }
                        }).setPositiveButton(getResString(R.string.general_cancel), null).show();
            }
        });

        // 解散群
        this.dismissBtn.setOnClickListener(new View.OnClickListener()
        {
            // Dismissal is refused for non-owners before any dialog opens.
            @Override
            public void onClick(View view)
            {
                // 非群主，不能解散群
                if(!isOwner(GroupInfoActivity.this))
                {
                    WidgetUtils.showToast(GroupInfoActivity.this, "只有群主才能解散群!", WidgetUtils.ToastType.WARN);
                    return;
                }

                // 当前登录用户的信息
                if(localUserInfo != null)
                {
                    // With no local user, the click does nothing at all: no dialog and no toast.
                    new CustomAlertDialog.Builder(GroupInfoActivity.this)
                            .setTitle(getResString(R.string.general_prompt))
                            .setMessage("一旦解散群，所有与此群有关的记录都会被删除，确认解散吗？")
                            .setNeutralButton(getResString(R.string.general_ok),new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int id)
                                {
                                    // Arguments in op 4 order: user uid, the resolved in-group
                                    // nickname, group id.
                                    new SaveGroupInfoTask().execute(UPDATE_INFO_TYPE_DISMISS_GROUP
                                            , localUserInfo.getUser_uid()
                                            , GroupListStore.resolveNickname(GroupInfoActivity.this, groupEntity.getNickname_ingroup())// 修改人"我"的昵称
                                            , groupEntity.getG_id());// 要修改的群id
                                }
                            }).setPositiveButton(getResString(R.string.general_cancel), null).show();
                }
            }
        });

        // 转让
        this.transferBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Opens the member page in mode 3. A successful result under 1010 carries the
                // whole updated group.
                Intent intent = ActivityIntents.buildGroupMemberIntent(GroupInfoActivity.this
                        , 3
                        , GroupInfoActivity.this.groupEntity.getG_id()
                        , GroupListStore.isCurrentUser(GroupInfoActivity.this.groupEntity.getG_owner_user_uid()));
                // After a transfer, onActivityResult swaps in the returned entity, and checkOwner
                // then hides the owner buttons from the former owner.
                startActivityForResult(intent, 1010);
            }
        });
    }

    /**
     * 显示群基本信息。
     */
    @Override
    public void refreshToView(Object dateToView)
    {
        // Anything other than a non-null GroupEntity shows an error dialog and leaves the views
        // untouched.
        if(dateToView == null || !(dateToView instanceof GroupEntity))
        {
            new CustomAlertDialog.Builder(this).setTitle("提示").setMessage("参数异常，请退出后再试！").setNeutralButton(getResString(R.string.general_ok), null).show();
            return;
        }

        // Fields are read from the entity passed in, which in this class is always groupEntity.
        GroupEntity oldGroup = ((GroupEntity)dateToView);

        this.groupNameText.setText(oldGroup.getG_name());
        this.ownerNameText.setText(oldGroup.getG_owner_name());
        this.nickNameInGroupText.setText(GroupListStore.resolveNickname(this, oldGroup.getNickname_ingroup()));
        // The switch shows muted, the inverse of the stored notify-enabled flag, matching what its
        // listener writes.
        this.msgNoPromptSwitch.setChecked(!NotifySettings.isGroupNotifyEnabled(this, oldGroup.getG_id()));

        AlarmsProvider alarmsProv = MyApplication.from(this)
                .getUserManager()
                .getAlarmsProvider();
        // Pin state comes from the alarms provider, not from the entity.
        boolean bIsAlwaysTop = alarmsProv.isGroupAlwaysTop(oldGroup.getG_id());
        this.topSwitch.setChecked(bIsAlwaysTop);

        this.showNickSwitch.setChecked(NotifySettings.isShowNickInGroup(this, oldGroup.getG_id()));

        // 群公告
        boolean hasNotice = !StringUtils.isEmpty(oldGroup.getG_notice(), true);
        // A null, empty or whitespace-only notice shows a grey placeholder text; a real notice
        // shows in blue.
        this.noticeView.setText(hasNotice?oldGroup.getG_notice():"还没有设置公告，群主可点击进行设置!");
        this.noticeView.setTextColor(hasNotice?this.getResources().getColor(R.color.text_bluesky1)
                :this.getResources().getColor(R.color.medium_gray2));

        // 当前群成员人数
        this.membersCountText.setText(oldGroup.getG_member_count()+"人");

        // 是否是群主，决定对应的按钮文本
        if(checkOwner())
        {
            // Only the button text changes by role; the member page itself receives the owner flag
            // when it is opened.
            this.membersBtn.setText("管理群员");
        }
        else
        {
            this.membersBtn.setText("查看群员");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Handles the results of the three member-page launches. Other request codes are only
        // logged.
        switch (requestCode)
        {
            // 返回值可认为是：更新后的群成员人数
            case 1008:
            // Both the manage and invite pages return the new member count as a string, which is
            // stored on the entity and redrawn.
            case 1009:
                if(resultCode == RESULT_OK)
                {
                    // Read without a null check on data, so a RESULT_OK reply must include an
                    // intent.
                    String theNewMemberCount = data.getStringExtra("__currentGroupMemberCount__");
                    this.groupEntity.setG_member_count(theNewMemberCount);
                    this.refreshViews();
                }
                break;
            // 返回值为转让后的群信息
            case 1010:
                if(resultCode == RESULT_OK)
                {
                    // A transfer returns the whole group. A null extra leaves the current entity
                    // and view unchanged.
                    GroupEntity theNewGroupInfo = (GroupEntity) data.getSerializableExtra("__updatedGroupInfo__");
                    if(theNewGroupInfo != null)
                    {
                        // Replacing the entity lets the ownership checks, owner buttons and member
                        // button label follow the new owner after refreshViews.
                        this.groupEntity = theNewGroupInfo;
                        this.refreshViews();
                    }
                }
                break;

            default:
                // Only logs the request code for anything not launched by this page.
                Log.d(TAG, "!!! onActivityResult-> requestCode="+requestCode);
                break;
        }
    }
}
