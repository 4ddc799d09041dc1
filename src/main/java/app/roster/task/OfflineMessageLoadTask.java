/*
 * Downloads messages held for the user while offline and routes each one into the matching chat
 * pipeline on the UI thread. An optional first argument is forwarded to the query as the last
 * message ID. Group messages go to GroupMessageNotifier with a rebuilt group body, messages from
 * senders in the local roster are saved through CallSignalReceiver, and messages from anyone else
 * go to GuestMessageHandler. Each message keeps its time from history_time2, converted to a long.
 */
package app.roster.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import app.service.FileUploadApi;
import app.ui.CommonUtils;
import app.util.StringUtils;
import app.group.send.GroupMessageNotifier;
import app.chat.cache.RosterCache;
import app.call.CallSignalReceiver;
import app.chat.guest.GuestChatSender;
import app.chat.guest.GuestMessageHandler;

import com.selsatec.framework.dto.DataFromServer;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.http.logic.dto.OfflineMsgDTO;
import com.renvovan.rainbowchat.im.dto.MsgBody4Group;
import com.renvovan.rainbowchat.im.dto.MsgBody4Guest;

import java.util.ArrayList;

public class OfflineMessageLoadTask extends AsyncTask<String, Integer, DataFromServer> {

    private static final String TAG = OfflineMessageLoadTask.class.getSimpleName();
    private Context context = null;

    public OfflineMessageLoadTask(Context context) {
        this.context = context;
    }

    @Override
    public DataFromServer doInBackground(String... parems) {
        // With no arguments, or an empty array, the last message ID stays null.
        String lastMsgId = null;
        if(parems != null && parems.length > 0) {
            lastMsgId = parems[0];
        }

        // Without a local user there is no UID to query with, so showUnrecoverableErrorDialog is called and
        // a default failure is returned.
        if(MyApplication.from(context).getUserManager().getLocalUserInfo() == null) {
            CommonUtils.showUnrecoverableErrorDialog(context);
            return DataFromServer.createDefaultFailed();
        }
        return FileUploadApi.queryOfflineMessages(MyApplication.from(context).getUserManager().getLocalUserInfo().getUser_uid(), lastMsgId != null? lastMsgId : null);
    }

    @Override
    public void onPostExecute(DataFromServer _dfs) {
        // null就不执行下面的代码
        if(_dfs == null)
            return;

        if(_dfs.isSuccess()) {
            String jsonOfResult = (String)_dfs.getReturnValue();
            ArrayList<OfflineMsgDTO> offlineMessages = FileUploadApi.parseOfflineMessages(jsonOfResult);
            if(offlineMessages != null && offlineMessages.size() > 0) {
                Log.d(TAG, "离线消息读取成功，共有消息条数："+offlineMessages.size());

                // Messages are handled in list order, and each goes to exactly one of three
                // handlers.
                for(OfflineMsgDTO dto : offlineMessages) {
                    Log.i(TAG, "正在处理离线消息数据DTO->"+dto);

                    // 如果是群聊消息（chat_type为2）
                    if(StringUtils.toInt(dto.getChat_type(), -1) == 2) {
                        // 构造出一个标准的消息body对象
                        MsgBody4Group data = MsgBody4Group.constructGroupChatMsgBody(dto.getMsg_type(),
                                dto.getUser_uid(), dto.getNickName(),
                                dto.getGroup_id(), dto.getMsg_content(), dto.getParent_fp());

                      // msg_content2 is passed next to the rebuilt body, and history_time2 is
                      // converted from a string to a long to give the message time.
                      GroupMessageNotifier.handleGroupMessage(this.context, dto.getMsg_content2(), dto.getGroup_id(), dto.getGroup_name(), data, StringUtils.toLong(dto.getHistory_time2()), false, false);
                    } else {
                        // The roster cache may be null, and then no sender counts as a friend, so
                        // the message takes the guest path.
                        RosterCache rosterCache = MyApplication.from(context).getUserManager().getRosterCache();

                        // 发送者是否为好友
                        boolean isFriend = rosterCache != null && rosterCache.containsUid(dto.getUser_uid());
                        if (isFriend) {
                            // The sender's cached roster entity is passed rather than fields from
                            // the DTO, together with the raw content and the message type.
                            CallSignalReceiver.saveChatMessage(context, dto.getMsg_content2(), rosterCache.getRosterEntityByUid(dto.getUser_uid()), dto.getMsg_content(), StringUtils.toLong(dto.getHistory_time2()), false, false, dto.getMsg_type());
                        }
                        // 如果是未登陆账号（游客聊天时）发来的消息
                        else {
                            // 构造出一个标准的消息body对象
                            MsgBody4Guest data = GuestChatSender.buildGuestMsgBody(dto.getMsg_type(),
                                    dto.getUser_uid(), dto.getNickName(),
                                    dto.getFriend_user_uid(), dto.getMsg_content());

                            // The guest body is built from the sender's UID and nickname,
                            // friend_user_uid and the content, then handled with the same two
                            // false flags used for the other paths.
                            GuestMessageHandler.handleIncomingMessage(this.context, dto.getMsg_content2(), data, StringUtils.toLong(dto.getHistory_time2()), false, false);
                        }
                    }
                }


            }
        }
        else {
            // Only an unsuccessful response gets here, because a null one returned early above.
            Log.e(TAG, "离线消息从服务端获取失败.");
        }
    }
}
