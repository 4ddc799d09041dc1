/*
 * Searches for a user by account ID or mail address in the background and, when found, opens the
 * add-friend transit screen for that user; otherwise it shows a dialog that depends on the search
 * mode. The mode flag and keyword are saved into fields during doInBackground and read afterwards
 * by onPostExecuteImpl and by the invite button's listener. A found user who is already in the
 * roster cache has the cached entry replaced with the fresh data first.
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

public class FindFriendTask extends ProgressTask<Object, Integer, DataFromServer> {
    private boolean isByMail = false;
    private String keyword = null;
    private String extra = null;

    public FindFriendTask(Activity context) {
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
                    // The index of the current entry for this UID is passed, so the new entity
                    // lands where the old one was.
                    rosterCache.insertRosterEntity(rosterCache.indexOfUid(rew.getUser_uid()), rew);
                }

                context.startActivity(ActivityIntents.buildAddFriendTransitIntent(context, rew));
                return;
            }
        }

        // 没找到
        if(isByMail) {
            // Mail searches get an extra invite button, which opens the invite-by-mail screen
            // using the keyword saved during the background step.
            new CustomAlertDialog.Builder((Activity)context).setTitleId(R.string.sns_find_firend_form_mail_not_exist)
                    .setMessageId(R.string.sns_find_firend_form_mail_not_exist_tip)
                    .setNeutralButtonId(R.string.sns_find_firend_form_invite_uid, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ((Activity)getContextFromTask(FindFriendTask.this)).startActivity(ActivityIntents.buildInviteFriendMailIntent((Activity)getContext(FindFriendTask.this), getKeyword(FindFriendTask.this)));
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
     * Returns the same context as getContextFromTask; both are used by the dialog listener above.
     */
    public static Context getContext(FindFriendTask task) {
        return task.context;
    }

    public static String getKeyword(FindFriendTask task) {
        return task.keyword;
    }

    public static Context getContextFromTask(FindFriendTask task) {
        return task.context;
    }
}
