/*
 * Queries one group for the current user and, depending on whether the server reports the user as
 * still a member, refreshes or removes that group in the local group list store. A member is then
 * taken to the group info screen; every other outcome, including a null or unparseable result,
 * ends in a notice dialog. doInBackground stores the two IDs in fields that the UI-thread handler
 * uses only for logging.
 */
package app.roster.task;

import android.app.Activity;
import android.util.Log;

import app.ui.widget.ProgressTask;

import app.service.FileUploadApi;
import app.ui.ActivityIntents;
import app.ui.dialog.CustomAlertDialog;

import com.selsatec.framework.dto.DataFromServer;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.http.logic.dto.GroupEntity;

public class GroupInfoQueryTask extends ProgressTask<Object, Integer, DataFromServer> {
    private static final String TAG = GroupInfoQueryTask.class.getSimpleName();

    private String groupId = null;
    private String myUserId = null;

    public GroupInfoQueryTask(Activity context) {
        super(context, context.getString(R.string.general_loading));
    }

    @Override
    public void onPostExecuteImpl(Object jsonOfResult) {
        // Stays true unless membership is confirmed, which is the only path that skips the dialog
        // below.
        boolean notExistForClear = true;

        if(jsonOfResult != null) {
            GroupEntity gew = FileUploadApi.parseGroup((String)jsonOfResult);
            if(gew != null) {
                if (gew.myselfIsInGroup()) {
                    Log.i(TAG, "【查询群信息】gid="+groupId+", myUserId="+myUserId+" 【结果：YES-我在此群内】(尝试更新群列表缓存中的信息为最新）");

                    notExistForClear = false;
                    //update group_list cache.
                    MyApplication.from(context).getUserManager().getGroupListStore().updateGroup(gew);
                    ((Activity) context).startActivityForResult(ActivityIntents.buildGroupInfoIntent((Activity) context, gew), 1007);
                } else {
                    // The cached group is removed by the group ID from the response, and the
                    // notice dialog still follows.
                    Log.i(TAG, "【查询群信息】gid="+groupId+", myUserId="+myUserId+" 【结果：NO-我已不在此群内！】(尝试清除群列表缓存中的记录）");

                    //remove from cache.
                    MyApplication.from(context).getUserManager().getGroupListStore().removeGroupById(gew.getG_id());
                }
            }
        }

        if(notExistForClear)
            new CustomAlertDialog.Builder(context)
                    .setTitleId(R.string.general_tip)
                    .setMessage("没有查到该群信息，该群已解散或您已不在群内！")
                    .setPositiveButtonId(R.string.general_ok, null).show();
    }

    @Override
    public DataFromServer doInBackground(Object... parems) {
        // Expects the group ID first and the user ID second, both as strings.
        groupId = (String)parems[0];
        myUserId = (String)parems[1];

        return FileUploadApi.queryGroup(groupId, myUserId);
    }
}
