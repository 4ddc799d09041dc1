/*
 * Fetches friend requests that arrived while the user was offline and turns them into one
 * friend-request alarm. The background step delegates to the static fetchOfflineFriendRequests;
 * the UI-thread step parses the list and, if it is not empty, raises one alarm for the first
 * request that carries the total count. Failures are only logged and raise no alarm.
 */
package app.roster.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import app.ui.CommonUtils;

import com.selsatec.framework.dto.DataFromServer;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;

import java.util.ArrayList;

import app.service.FileUploadApi;
import app.util.StringUtils;

public class OfflineFriendRequestTask extends AsyncTask<String, Integer, DataFromServer> {
    private Context context = null;

    public OfflineFriendRequestTask(Context context) {
        this.context = context;
    }

    /**
     * This is static so it can be called without running the task. With no local user it calls
     * showUnrecoverableErrorDialog and returns a default failure instead of querying.
     */
    public static DataFromServer fetchOfflineFriendRequests(Context context) {
        if (MyApplication.from(context).getUserManager().getLocalUserInfo() == null) {
            CommonUtils.showUnrecoverableErrorDialog(context);
            return DataFromServer.createDefaultFailed();
        }
        // The local user's UID is the key the server is queried with.
        return FileUploadApi.queryOfflineFriendRequests(MyApplication.from(context).getUserManager().getLocalUserInfo().getUser_uid());
    }

    @Override
    public DataFromServer doInBackground(String... parems) {
        return fetchOfflineFriendRequests(context);
    }

    @Override
    public void onPostExecute(DataFromServer dfs) {
        if (dfs != null && dfs.isSuccess()) {
            String jsonOfResult = (String) dfs.getReturnValue();
            ArrayList<RosterElementEntity> offlineFriendRequests = FileUploadApi.parseOfflineFriendRequests(jsonOfResult);

            if (offlineFriendRequests != null && offlineFriendRequests.size() > 0) {
                Log.d(OfflineFriendRequestTask.class.getSimpleName(), "离线好友请求读取成功，共有请求数："+offlineFriendRequests.size());

                // Only the first element supplies the sender and timestamp, while the list size is
                // passed as the count, so three pending requests yield one alarm that names the
                // first sender with a count of 3.
                RosterElementEntity latestOfflineFriendRequest = offlineFriendRequests.get(0);
                // The request's timestamp is carried as a string in the ex10 field.
                String latestTS = latestOfflineFriendRequest.getEx10();
                // 把字符串格式的时间戳转换为long型
                long ts = StringUtils.toLong(latestTS);
                MyApplication.from(context).getUserManager().getAlarmsProvider().addFriendRequestAlarm(
                        latestOfflineFriendRequest.getUser_uid(),
                        latestOfflineFriendRequest.getNickname(),
                        ts,
                        offlineFriendRequests.size(),
                        true,
                        false);
            }

        } else {
            Log.e(OfflineFriendRequestTask.class.getSimpleName(), "离线好友请求从服务端获取失败.");
        }
    }
}
