/*
 * Opens the group notice dialog when the notice row is tapped. Each read goes through
 * GroupInfoActivity.getGroupEntity, so the group the page holds at click time is used. The owner
 * gets an editable field and a save button wired to NoticeSaveListener, which reads this
 * listener's fields; a member gets a read-only view. A member tapping an empty notice gets a
 * warning and no dialog.
 */
package com.renvovan.rainbowchat.logic.sns_group;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.dialog.CustomAlertDialog;
import app.util.StringUtils;
import app.chat.group.GroupListStore;
import app.chat.avatar.AvatarLoadTask;

import com.selsatec.android.widget.WidgetUtils;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;

/***
 * 群公告点击事件监听器，打开群公告编辑对话框。
 */
public class NoticeEditListener implements View.OnClickListener
{
    /**
     * Public so NoticeSaveListener can reach the activity and the local user through this
     * listener.
     */
    public final GroupInfoActivity activity;
    public final RosterElementEntity localUserInfo;

    public NoticeEditListener(final GroupInfoActivity activity
            , final RosterElementEntity localUserInfo)
    {
        this.activity = activity;
        this.localUserInfo = localUserInfo;
    }


    /**
     * The gate below blocks only the case of a non-owner with a null or empty notice; a member can
     * still read an existing one.
     */
    @Override
    public void onClick(View view)
    {
        // 非群主且群公告为空时，不允许进行群公告编辑
        if(!GroupListStore.isCurrentUser(GroupInfoActivity.getGroupEntity(this.activity).getG_owner_user_uid())
                && StringUtils.isEmpty(GroupInfoActivity.getGroupEntity(this.activity).getG_notice()))
        {
            WidgetUtils.showToast(this.activity, "只有群主可以编辑群公告!", WidgetUtils.ToastType.WARN);
            return;
        }

        // 获得群公告的输入框和保存按钮
        final View g_notice_dialog = this.activity.getLayoutInflater().inflate(R.layout.groupchat_groupinfo_edit_notice,
                (LinearLayout)this.activity.findViewById(R.id.groupchat_groupinfo_edit_notice_LL));

        // These views belong to the freshly inflated dialog layout, not to the activity.
        final ViewGroup updateUserInfoLayout = (ViewGroup)g_notice_dialog.findViewById(R.id.groupchat_groupinfo_edit_notice_updateUserInfo_LL);
        final ImageView userAvatarIV = (ImageView)g_notice_dialog.findViewById(R.id.groupchat_groupinfo_edit_notice_lastEditAvatarView);
        final TextView nicknameTV = (TextView)g_notice_dialog.findViewById(R.id.groupchat_groupinfo_edit_notice_lastEditNameView);
        final TextView datetimeTV = (TextView)g_notice_dialog.findViewById(R.id.groupchat_groupinfo_edit_notice_lastEditTimeView);
        final EditText text = (EditText)g_notice_dialog.findViewById(R.id.groupchat_groupinfo_edit_noticeView);

        // 当前登陆用户是否是本群群主
        boolean iAmOwner = GroupListStore.isCurrentUser(GroupInfoActivity.getGroupEntity(this.activity).getG_owner_user_uid());

        // 尚没有修改过群公告时，不显示下面的“最后编辑人”信息
        if(StringUtils.isEmpty(GroupInfoActivity.getGroupEntity(this.activity).getG_notice_updateuid()))
        {
            // No last-editor uid means the notice has never been edited, so the avatar, name and
            // time row is hidden.
            updateUserInfoLayout.setVisibility(View.GONE);
        }
        // 有修改过公告，显示“最后编辑人”信息
        else
        {
            // 加载显示此群公告最后操作人的头像
            new AvatarLoadTask(this.activity, GroupInfoActivity.getGroupEntity(this.activity).getG_notice_updateuid(), userAvatarIV, true, 90, 90).load();
            // 显示此群公告最后操作人的昵称
            nicknameTV.setText(GroupInfoActivity.getGroupEntity(this.activity).getG_notice_updatenick());
            // 显示此群公告最后操作人的操作时间
            datetimeTV.setText(GroupInfoActivity.getGroupEntity(this.activity).getG_notice_updatetime());
        }

        // 当前用户是谁
        if(iAmOwner)
            text.setEnabled(true);// 群主，可以编辑
        else
            text.setEnabled(false);// 非群主，只可查看

        // 显示群公告
        text.setText(GroupInfoActivity.getGroupEntity(this.activity).getG_notice());

        // 群主，显示保存按钮
        if(iAmOwner)
        {
            // Save hands the EditText to NoticeSaveListener, which reads the typed text when the
            // button is pressed.
            new CustomAlertDialog.Builder(this.activity).setTitle2("群公告").setView(g_notice_dialog)
                    .setNeutralButton(this.activity.getResString(R.string.general_save), new NoticeSaveListener(this, text))
                    .setPositiveButton(this.activity.getResString(R.string.general_cancel), null).show();
        }
        // 非群主
        else
        {
            // 只有“取消”按钮
            new CustomAlertDialog.Builder(this.activity).setTitle2("群公告").setView(g_notice_dialog)
                    .setNeutralButton(null, null)
                    .setPositiveButton(this.activity.getResString(R.string.general_cancel), null).show();
        }
    }
}
