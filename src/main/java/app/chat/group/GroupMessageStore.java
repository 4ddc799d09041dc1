/*
 * Caches group chat messages per group id on top of ChatMessageCache and persists them in a local
 * group message table. Adding a message first trims the oldest in-memory entries once the group
 * exceeds MAX_PAGES pages of PAGE_SIZE rows, then defers to the parent. Saving, loading history
 * and deleting each open the table for the logged-in user, run one operation and close it in
 * finally. They do nothing when there is no local user. Messages for the world channel are not
 * written to the table.
 */
package app.chat.group;

import android.content.Context;
import android.util.Log;

import app.chat.cache.ChatMessageCache;
import app.message.db.GroupChatMessageTable;
import app.util.ReflectUtils;

import com.selsatec.android.ArrayListObservable;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.http.logic.dto.GroupEntity;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.chat_root.meta.Message;

import java.util.ArrayList;

public class GroupMessageStore extends ChatMessageCache {
    // 用于打印日志的TAG。
    private static String TAG = "a";

    // 群聊分页查询时每页返回的行数
    private static final int PAGE_SIZE = 10;
    // 最大分页数（即消息总行数不得超过："最大页数"*"每页的行数"）
    private static final int MAX_PAGES = 5;

    private boolean isOverflowing(Context context, String gid) {
        // Integer division puts the threshold at 60 messages: 59 / 10 = 5 pages is not over
        // MAX_PAGES, while 60 / 10 = 6 is.
        int pages = this.getMessages(context, gid).getDataList().size() / PAGE_SIZE;
        return pages > MAX_PAGES;
    }

    private void trimOldMessages(Context context, String gid) {
        ArrayListObservable<Message> arr = this.getMessages(context, gid);
        Log.d(TAG, "【群聊】trim前的消息总数=" + this.getMessages(context, gid).getDataList().size() + "[1]");

        // This is the excess over the 50-row cap. For example, 60 messages give sub = 10, so
        // indices 0 to 9 at the head are dropped and 50 remain.
        int sub = arr.getDataList().size() - (MAX_PAGES * PAGE_SIZE);

        // 通过反射调用ArrayList.removeRange，一次性移除头部多出的旧消息
        if (sub > 0) {
            // removeRange is protected in ArrayList, so it is invoked reflectively. It cuts [0,
            // sub) in one step directly on the backing list rather than through the observable
            // wrapper.
            ReflectUtils.invokeMethod(ArrayList.class, arr.getDataList(), "removeRange",
                    new Class[]{int.class, int.class}, new Object[]{0, sub}, true);
        }

        Log.d(TAG, "【群聊】trim后的消息总数=" + this.getMessages(context, gid).getDataList().size() + "[2]");
    }

    @Override
    public void addMessage(Context context, String gid, Message msg) {
        // Because trimming runs before the insert, the in-memory count cycles between 51 and 60: a
        // group at 60 drops to 50, and the new message makes 51.
        boolean isOverflowing = this.isOverflowing(context, gid);

        Log.d(TAG, "【群聊】当前消息总数=" + this.getMessages(context, gid).getDataList().size()
                + ", 允许的每页行数=" + PAGE_SIZE + ", 最大页数=" + MAX_PAGES
                + ", 是否溢出？" + isOverflowing);

        if (isOverflowing) {
            this.trimOldMessages(context, gid);
        }

        super.addMessage(context, gid, msg);
    }

    @Override
    public void saveMessage(Context context, String gid, Message msg) {
        // 世界频道的消息无需保存到本地数据库
        if (!GroupEntity.isWorldChat(gid)) {
            RosterElementEntity me = MyApplication.from(context).getUserManager().getLocalUserInfo();
            if (me == null)
                return;

            GroupChatMessageTable mt = null;
            try {
                mt = GroupChatMessageTable.getInstance(context);
                mt.open();
                mt.saveMessage(me.getUser_uid(), gid, msg);
            } catch (Exception e) {
                Log.w(TAG, e);
            } finally {
                if (mt != null)
                    try {
                        mt.close();
                    } catch (Exception e) {
                    }
            }
        }
    }

    @Override
    public void loadLocalHistory(Context context, ArrayListObservable<Message> msgs, String gid) {
        // A null target list or a missing local user ends the load without any change.
        if (msgs == null)
            return;

        RosterElementEntity me = MyApplication.from(context).getUserManager().getLocalUserInfo();
        if (me == null)
            return;

        GroupChatMessageTable mt = null;
        try {
            mt = GroupChatMessageTable.getInstance(context);
            mt.open();

            // 删除过期记录
            mt.countExpiredByGroupId(me.getUser_uid(), gid);

            // 加载历史消息
            ArrayList<Message> messages = mt.getMessages(me.getUser_uid(), gid);

            // 设置showTime标识
            if (messages != null && messages.size() > 0) {
                // Walks backwards and pairs each message with the one at i+1, or with null for the
                // last one. Because of the head inserts below, messages[i+1] ends up directly
                // above messages[i] in msgs. With a, b, c, message c gets no previous, b is
                // compared with c, and a is compared with b.
                for (int i = messages.size() - 1; i >= 0; i--) {
                    Message currentMsg = messages.get(i);
                    Message previousMsg = i == messages.size() - 1 ? null : messages.get(i + 1);
                    ChatMessageCache.updateShowTopTime(currentMsg, previousMsg);
                }
            }

            // 转移数据到内存中：逐条插入到列表头部
            if (messages != null && messages.size() > 0) {
                // Each insert goes to index 0, which reverses the table order and places history
                // before anything already in msgs. For example, a, b, c becomes c, b, a followed
                // by the existing entries. Each insert passes false as its notification flag.
                for (Message message : messages) {
                    msgs.add(0, message, false);
                }
            }
        } catch (Exception e) {
            Log.w(TAG, e);
        } finally {
            if (mt != null)
                try {
                    mt.close();
                } catch (Exception e) {
                }
        }
    }

    @Override
    public void deleteMessageByFingerPrint(Context context, String fingerPrint) {
        RosterElementEntity me = MyApplication.from(context).getUserManager().getLocalUserInfo();
        // A null fingerprint or missing local user returns before the table is opened.
        if (me == null || fingerPrint == null)
            return;

        GroupChatMessageTable mt = null;
        try {
            mt = GroupChatMessageTable.getInstance(context);
            mt.open();
            mt.countByFingerPrint(me.getUser_uid(), fingerPrint);
        } catch (Exception e) {
            Log.w(TAG, e);
        } finally {
            if (mt != null)
                try {
                    mt.close();
                } catch (Exception e) {
                }
        }
    }

    @Override
    public void deleteChatHistory(Context context, String objId) {
        RosterElementEntity me = MyApplication.from(context).getUserManager().getLocalUserInfo();
        if (me == null || objId == null)
            return;

        GroupChatMessageTable mt = null;
        try {
            mt = GroupChatMessageTable.getInstance(context);
            mt.open();
            // 删除该群的所有聊天记录
            mt.countByGroupId(me.getUser_uid(), objId);
        } catch (Exception e) {
            Log.w(TAG, e);
        } finally {
            if (mt != null)
                try {
                    mt.close();
                } catch (Exception e) {
                }
        }
    }

    /**
     * 在本地缓存中查找父消息指纹为指定值的消息。
     * <p>
     * null将在没有查找到时返回。
     *
     * @param uid                   被查询的消息所属会话ID
     * @param fingerPrintOfParent 父消息指纹
     * @return 查找到的消息
     */
    public Message findParentMessage(String uid, String fingerPrintOfParent) {
        if (fingerPrintOfParent == null)
            return null;

        Message result = null;
        // Searches only the in-memory list for session uid, not the database.
        ArrayListObservable<Message> msgs = this.messagesByUid.get(uid);
        if (msgs != null && msgs.getDataList().size() > 0) {
            for (Message m : msgs.getDataList()) {
                // Matches a message whose own parent-fingerprint field equals the argument and
                // returns the first in list order. With no match, or no list for uid, null is
                // returned.
                if (fingerPrintOfParent.equals(m.getFingerPrintOfParent()))
                    return m;
            }
        }
        return result;
    }
}
