/*
 * Requests the group list through GroupListStore.requestGroupList in the background, parses a
 * successful response into GroupEntity objects and passes them to the subclass's onGroupsLoaded on
 * the UI thread. A null or unsuccessful response is only logged, and the callback is skipped.
 */
package app.roster.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.selsatec.framework.dto.DataFromServer;
import com.renvovan.rainbowchat.http.logic.dto.GroupEntity;

import java.util.ArrayList;

import app.service.FileUploadApi;
import app.chat.group.GroupListStore;

public abstract class GroupListLoadTask extends AsyncTask<String, Integer, DataFromServer> {
    private static final String TAG = GroupListLoadTask.class.getSimpleName();

    private Context context = null;

    public GroupListLoadTask(Context context) {
        this.context = context;
    }

    @Override
    public DataFromServer doInBackground(String... parems) {
        return GroupListStore.requestGroupList(context);
    }

    @Override
    public void onPostExecute(DataFromServer dfs) {
        if(dfs != null && dfs.isSuccess()) {
            String jsonOfResult = (String)dfs.getReturnValue();
            ArrayList<GroupEntity> groups = FileUploadApi.parseGroupList(jsonOfResult);
            onGroupsLoaded(groups);

            Log.d(TAG, "群组列表读取成功，共有群组数："+groups.size());
        }
        else {
            Log.e(TAG, "群组列表从服务端获取失败.");
        }
    }

    /**
     * Runs on the UI thread after each successful load, receiving the list exactly as
     * parseGroupList returned it.
     */
    public abstract void onGroupsLoaded(ArrayList<GroupEntity> groups);
}
