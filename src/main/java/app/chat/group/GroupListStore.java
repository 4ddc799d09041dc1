/*
 * Keeps the logged-in user's group list in memory in an observable list, so views bound to it
 * update when it changes, and offers static helpers for names and ownership. refreshGroups fetches
 * the list from the server for the local user and parses it, and refreshGroupsAsync does the same
 * in a load task. Both store the result through setGroups. Lookups, inserts and removals match
 * groups by their g_id string. The static helpers reach the shared instance through the
 * application's user manager rather than through this.
 */
package app.chat.group;

import android.content.Context;
import android.util.Log;

import app.service.FileUploadApi;
import app.roster.task.GroupListLoadTask;
import app.ui.CommonUtils;
import app.util.StringUtils;

import com.selsatec.android.ArrayListObservable;
import com.selsatec.framework.dto.DataFromServer;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.http.logic.dto.GroupEntity;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;

import java.util.ArrayList;

/**
 * 群列表缓存及相关的工具方法。
 *
 * @see ArrayListObservable
 * @see GroupEntity
 */
public class GroupListStore {
    // 用于打印日志的TAG。
    private static final String TAG = "b";

    // 群列表缓存数组，将来将用做列表界面的数据数组
    // ps：这里使用ArrayListObservable<>的好处在于，下层数据变化整个view层就马上反映，而无须重新setAdapter等
    private ArrayListObservable<GroupEntity> groupList = new ArrayListObservable<GroupEntity>();

    /**
     * Only the id "-1" and a fixed name are set, so every other field keeps GroupEntity's
     * defaults.
     */
    public static GroupEntity createWorldChannel() {
        GroupEntity w = new GroupEntity();
        w.setG_id("-1");
        w.setG_name("世界频道");
        return w;
    }

    /**
     * Blocks on the network. With no local user it shows an unrecoverable error dialog and returns
     * a default failed result without calling the server, so callers only need to check isSuccess.
     */
    public static DataFromServer requestGroupList(Context context) {
        RosterElementEntity me = MyApplication.from(context).getUserManager().getLocalUserInfo();
        if (me == null) {
            CommonUtils.showUnrecoverableErrorDialog(context);
            return DataFromServer.createDefaultFailed();
        } else {
            String loginUserUID = me.getUser_uid();

            // 读取群列表数据
            return FileUploadApi.queryGroupList(loginUserUID);
        }
    }

    /**
     * 返回本人在群内的昵称：nickname_ingroup不为空时返回它，否则返回本人的昵称。
     *
     * @param context
     * @param nickname_ingroup
     * @return
     */
    public static String resolveNickname(Context context, String nickname_ingroup) {
        // 如果nickname_ingroup不为空，则以它为准
        if (!StringUtils.isEmpty(nickname_ingroup, true))
            return nickname_ingroup;
        else {
            RosterElementEntity me = MyApplication.from(context).getUserManager().getLocalUserInfo();
            if (me != null)
                return me.getNickname();
            else
                return "";
        }
    }

    /**
     * Same rule as resolveNickname, but the fallback is the supplied nickName instead of the local
     * user's nickname.
     */
    public static String chooseDisplayName(String nickName, String nickname_ingroup) {
        // 如果nickname_ingroup不为空，则以它为准
        if (!StringUtils.isEmpty(nickname_ingroup, true))
            return nickname_ingroup;
        else {
            return nickName;
        }
    }

    /**
     * Returns the local user's name inside group gid. That is the cached group's in-group nickname
     * when the group is found and the nickname is set, otherwise the user's own nickname, or an
     * empty string with no local user. Any exception is logged and null is returned.
     */
    public static String getGroupDisplayName(Context context, String gid) {
        String groupName = null;
        try {
            GroupEntity g = MyApplication.getInstance()
                    .getUserManager().getGroupListStore().findGroup(gid);
            if (g != null) {
                groupName = GroupListStore.resolveNickname(context, g.getNickname_ingroup());
            } else {
                groupName = GroupListStore.resolveNickname(context, null);
            }
        } catch (Exception e) {
            Log.w(TAG, e);
        }
        return groupName;
    }

    public static boolean isCurrentUser(String targetUid) {
        String loginUserUID = MyApplication.getInstance().getUserManager().getLocalUserInfo().getUser_uid();
        return loginUserUID.equals(targetUid);
    }

    /**
     * 当前用户是否为指定群的群主。
     *
     * @param gid
     * @return
     */
    public static boolean isGroupOwner(String gid) {
        // Only groups already in this cache can be checked, so an unknown gid gives false.
        GroupEntity g = MyApplication.getInstance()
                .getUserManager().getGroupListStore().findGroup(gid);
        if (g != null) {
            return isCurrentUser(g.getG_owner_user_uid());
        }
        return false;
    }

    public boolean isValidIndex(int i) {
        // The valid range is 0 to size-1. On an empty list size-1 is -1, so every index is
        // rejected.
        return i >= 0 && i <= this.groupList.getDataList().size() - 1 ? true : false;
    }

    public GroupEntity findGroup(String gid) {
        if (this.groupList != null) {
            for (GroupEntity fe : groupList.getDataList()) {
                if (fe.getG_id().equals(gid))
                    return fe;
            }
        }
        return null;
    }

    /**
     * With loadit true this blocks on refreshGroups and ignores whether it succeeded, so the
     * returned list may still hold the old data.
     */
    public ArrayListObservable<GroupEntity> getGroups(Context context, boolean loadit) {
        if (loadit)
            this.refreshGroups(context);

        return this.groupList;
    }

    public int indexOf(GroupEntity g) {
        return this.indexOfGroup(g.getG_id());
    }

    public int indexOfGroup(String gid) {
        if (this.groupList != null) {
            for (int i = 0; i < this.groupList.getDataList().size(); i++) {
                GroupEntity current = this.groupList.get(i);
                // Uses the same match as findGroup but returns the position, or -1 when the group
                // is absent.
                if (current.getG_id().equals(gid)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public boolean containsGroup(String gid) {
        if (this.groupList != null) {
            for (GroupEntity fe : groupList.getDataList()) {
                if (fe.getG_id().equals(gid))
                    return true;
            }
        }
        return false;
    }

    /**
     * Works as an upsert keyed by g_id. An existing group is replaced at its current position and
     * i is ignored, while only a new group is inserted at i. The replacement writes into the
     * backing data list rather than through the observable's add.
     */
    public void putGroup(int i, GroupEntity g) {
        // 如果列表中的该g已经存在，则不再重复添加
        if (this.containsGroup(g.getG_id())) {
            // 如果这个g存在则替换它，相当于是更新
            this.groupList.getDataList().set(this.indexOfGroup(g.getG_id()), g);
        }
        // 否则就是简单的：加入群
        else {
            this.groupList.add(i, g);
        }
    }

    public void addGroup(GroupEntity g) {
        // Index 0 puts new groups at the top, while a group already present keeps its position.
        this.putGroup(0, g);
    }

    public void setGroups(ArrayList<GroupEntity> g) {
        // false表示添加时不逐条通知观察者，添加完成后统一通知一次
        this.groupList.putData(g, false);
        // After the bulk put, one add notification carrying the last element is sent, so observers
        // refresh once per load. An empty result sends nothing.
        if (this.groupList.getDataList().size() > 0) {
            GroupEntity f = (GroupEntity) this.groupList.get(this.groupList.getDataList().size() - 1);
            ArrayListObservable.UpdateDataToObserver<GroupEntity> oe
                    = new ArrayListObservable.UpdateDataToObserver<GroupEntity>(
                    ArrayListObservable.UpdateTypeToObserver.add, f);
            this.groupList.notifyObservers(oe);
        }
    }

    public void refreshGroupsAsync(Context context) {
        new GroupListLoadTask(context) {
            @Override
            public void onGroupsLoaded(ArrayList<GroupEntity> groups) {
                GroupListStore.this.setGroups(groups);
            }
        }.execute();
    }

    public boolean refreshGroups(Context context) {
        DataFromServer dfs = requestGroupList(context);
        // A null response counts as failure. The return value is parsed as a string and stored
        // only on success, so a failed request leaves the current list as it was.
        boolean success = (dfs != null && dfs.isSuccess()) ? true : false;
        if (success) {
            ArrayList<GroupEntity> result = FileUploadApi.parseGroupList((String) dfs.getReturnValue());
            this.setGroups(result);
        }

        return success;
    }

    public boolean removeGroupAt(int i) {
        return removeGroupAt(i, true);
    }

    /**
     * 从列表中移除某群聊
     *
     * @param i                索引
     * @param notifyObserver true表示本次删除会通知observer，false表示本次
     *                         删除不通知，一般用于针对列表的批量移除操作
     * @return
     */
    public boolean removeGroupAt(int i, boolean notifyObserver) {
        // The index is checked first, so out-of-range values return false without touching the
        // list.
        return this.isValidIndex(i) && this.groupList.remove(i, notifyObserver) != null;
    }

    public boolean removeGroupById(String gid) {
        return removeGroupById(gid, true);
    }

    public boolean removeGroupById(String gid, boolean notifyObserver) {
        // For an unknown gid, i is -1, which removeGroupAt rejects, so the method returns false.
        int i = this.indexOfGroup(gid);
        return this.removeGroupAt(i, notifyObserver);
    }

    public int getCount() {
        return this.groupList.getDataList().size();
    }

    public void updateGroup(GroupEntity g) {
        if (g != null) {
            GroupEntity gCache = this.findGroup(g.getG_id());
            if (gCache != null) {
                // Merges g into the cached object in place, so references held elsewhere see the
                // new values. Groups not in the cache are ignored rather than added.
                gCache.update(g);
            }
        }
    }
}
