/*
 * Fetches the friend roster in the background through RosterCache.fetchRoster and, on a successful
 * response, parses its JSON into a list that is handed to the subclass's onFriendsLoaded on the UI
 * thread. A null or failed response is only logged, so onFriendsLoaded is not called in that case.
 */
package app.roster.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.selsatec.framework.dto.DataFromServer;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;

import java.util.ArrayList;

import app.service.FileUploadApi;
import app.chat.cache.RosterCache;

public abstract class FriendListLoadTask extends AsyncTask<String, Integer, DataFromServer> {
    private static final String TAG = FriendListLoadTask.class.getSimpleName();

    private Context context = null;

    public FriendListLoadTask(Context context) {
        this.context = context;
    }

    @Override
    public DataFromServer doInBackground(String... parems) {
        return RosterCache.fetchRoster(context);
    }

    @Override
    public void onPostExecute(DataFromServer dfs) {
        if(dfs != null && dfs.isSuccess()) {
            String jsonOfResult = (String)dfs.getReturnValue();
            ArrayList<RosterElementEntity> friends = FileUploadApi.parseRosterList(jsonOfResult);

            if(friends != null && friends.size() > 0) {
                for(RosterElementEntity ree : friends) {
                    ree.setLiveStatus(ree.getLiveStatus());
                }
            }
            // Reached for every successful response, even when parsing yields null or an empty
            // list, so implementations must accept both.
            onFriendsLoaded(friends);

            Log.d(TAG, "好友列表读取成功，共有好友数："+(friends!=null?friends.size():0));
        }
        else {
            Log.e(TAG, "好友列表从服务端获取失败.");
        }
    }

    public abstract void onFriendsLoaded(ArrayList<RosterElementEntity> friends);
}
