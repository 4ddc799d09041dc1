/*
 * Looks up a user by account ID or mail address on a background thread, then on the UI thread
 * either opens that user's friend info screen or shows a not-found dialog. doInBackground stores
 * the search mode and keyword in fields that onPostExecuteImpl and the dialog listener read later,
 * so those fields only hold values once the background step has run. If the found user is already
 * in the local roster cache, the cached entry is refreshed before the screen opens.
 */
package app.roster.task;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import app.ui.widget.ProgressTask;

import app.service.FileUploadApi;
import app.ui.ActivityIntents;
import app.ui.dialog.CustomAlertDialog;
import app.chat.cache.RosterCache;

import com.selsatec.framework.dto.DataFromServer;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;

public class FindFriendByUidTask extends ProgressTask<Object, Integer, DataFromServer> {
    private boolean isByMail = false;
    private String keyword = null;
    private String extra = null;

    public FindFriendByUidTask(Activity context) {
        super(context, context.getString(R.string.general_loading));
    }

    @Override
    public void onPostExecuteImpl(Object jsonOfResult) {
        if(jsonOfResult != null) { // 找到了
            RosterElementEntity rew = FileUploadApi.parseRosterElement((String)jsonOfResult);
            if(rew != null) {
                RosterCache rosterCache = MyApplication.from(context).getUserManager().getRosterCache();
                // 找到的用户已在好友列表中时，用最新的数据更新本地缓存
                if (rosterCache != null && rosterCache.containsUid(rew.getUser_uid())) {
                    // The existing entry's position is passed, so the fresh entity goes into that
                    // same slot.
                    rosterCache.insertRosterEntity(rosterCache.indexOfUid(rew.getUser_uid()), rew);
                }

                context.startActivity(ActivityIntents.buildFriendInfoIntent(context, rew));
                return;
            }
        }

        // 没找到
        if(isByMail) {
            // The invite button's listener reaches the task's context and keyword through the
            // static helpers and opens an invite-by-mail screen for the searched address.
            new CustomAlertDialog.Builder((Activity)context).setTitleId(R.string.sns_find_firend_form_mail_not_exist)
                    .setMessageId(R.string.sns_find_firend_form_mail_not_exist_tip)
                    .setNeutralButtonId(R.string.sns_find_firend_form_invite_uid, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ((Activity)getContextFromTask(FindFriendByUidTask.this)).startActivity(ActivityIntents.buildInviteFriendMailIntent((Activity)getContext(FindFriendByUidTask.this), getKeyword(FindFriendByUidTask.this)));
                        }
                    })
                    .setPositiveButtonId(R.string.general_back, null).show();
        }
        else {
            new CustomAlertDialog.Builder(context).setTitleId(R.string.general_tip)
                    .setMessageId(R.string.sns_find_firend_form_uid_not_exist_tip)
                    .setPositiveButtonId(R.string.general_ok, null).show();
        }
    }

    @Override
    public DataFromServer doInBackground(Object... parems) {
        isByMail = (Boolean)parems[0]; // 要加的好友是账号ID还是邮箱
        keyword = (String)parems[1]; // 要加的好友keyword（账号ID或邮箱）
        extra = (String)parems[2];

        return FileUploadApi.queryFriend(isByMail, keyword, extra);
    }


    /**
     * This and getContextFromTask both return the same context field and exist so the anonymous
     * listener can reach the task's state.
     */
    public static Context getContext(FindFriendByUidTask task) {
        return task.context;
    }

    public static String getKeyword(FindFriendByUidTask task) {
        return task.keyword;
    }

    public static Context getContextFromTask(FindFriendByUidTask task) {
        return task.context;
    }
}
