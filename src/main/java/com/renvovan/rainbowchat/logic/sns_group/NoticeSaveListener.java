/*
 * Save handler for the notice dialog. It reads the local user and the activity through the
 * NoticeEditListener it was built with. When the edited text really differs, it submits it as op 2
 * of SaveGroupInfoTask.
 */
package com.renvovan.rainbowchat.logic.sns_group;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * 群公告编辑对话框保存按钮事件监听器。
 */
public class NoticeSaveListener implements DialogInterface.OnClickListener
{
    private final NoticeEditListener editListener;
    private final EditText noticeEdit;

    public NoticeSaveListener(final NoticeEditListener editListener,
                              final EditText noticeEdit)
    {
        this.editListener = editListener;
        this.noticeEdit = noticeEdit;
    }

    /**
     * Does nothing when the local user is unknown or the stored notice is null. It also skips text
     * equal to the notice after trimming, for example "Hi " against "Hi". Otherwise it passes the
     * untrimmed text, user uid and group id, in the order doInBackground forwards them.
     */
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // 当前登陆用户信息或群公告为空时不更新
        if(editListener.localUserInfo == null
                || GroupInfoActivity.getGroupEntity(this.editListener.activity).getG_notice() == null)
            return;

        // 群公告无修改，不用更新或存库
        if(GroupInfoActivity.getGroupEntity(this.editListener.activity).getG_notice().equals(this.noticeEdit.getText().toString().trim()))
            return;

        // 修改群公告操作
        // 本次返回值可能是：
        // 1、成功，需要处理的是：更新本地群公告的值，并刷新页面；
        // 2、失败，需要对应的提示文字
        this.editListener.activity.new SaveGroupInfoTask().execute(2
                , this.noticeEdit.getText().toString()
                , this.editListener.localUserInfo.getUser_uid()
                , GroupInfoActivity.getGroupEntity(this.editListener.activity).getG_id());// 要修改的群id
    }
}
