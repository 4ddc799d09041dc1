/*
 * Resends a failed outgoing guest chat message by its stored type. Text, contact and location
 * messages go back through GuestChatSender. Images, voice, files and short videos go to their own
 * senders with the guest chat type. Any other type, and any message that is missing or incoming,
 * only produces an alert dialog.
 */
package app.chat.guest;

import android.app.Activity;
import android.content.Context;

import app.AppConstants;
import app.chat.file.FileSendHelper;
import app.chat.shortvideo.send.ShortVideoSender;
import app.chat.voice.send.TempVoiceSender;

import com.selsatec.android.widget.WidgetUtils;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.im.dto.MsgType;
import com.renvovan.rainbowchat.logic.chat_root.meta.ContactMeta;
import com.renvovan.rainbowchat.logic.chat_root.meta.FileMeta;
import com.renvovan.rainbowchat.logic.chat_root.meta.LocationMeta;
import com.renvovan.rainbowchat.logic.chat_root.meta.Message;
import com.renvovan.rainbowchat.logic.chat_root.sendimg.PreviewAndSendActivity;

public class GuestMessageResender
{
    public static void resendMessage(Activity activity, Message msgData, String toUid, String toNickname)
    {
        // 只有自己发出的消息才能重发
        if (msgData == null || !msgData.isOutgoing()) {
            WidgetUtils.showAlertDialog(activity, activity.getResources().getString(R.string.general_prompt),
                    "数据不完整，无法进行消息重发！");
            return;
        }

        // Text, image and voice messages resend from getText(), which holds the text or the file
        // path. The other types cast getTextObject() to the meta class that matches their type.
        switch (msgData.getMsgType()) {
            case MsgType.TYPE_TEXT:
                resendTextMessage(activity, toUid, toNickname, msgData.getText());
                break;
            case MsgType.TYPE_IMAGE:
                resendImageMessage(activity, toUid, msgData.getText());
                break;
            case MsgType.TYPE_VOICE:
                resendVoiceMessage(activity, toUid, msgData.getText());
                break;
            case MsgType.TYPE_FILE:
                FileMeta fileMeta = (FileMeta) msgData.getTextObject();
                resendFileMessage(activity, toUid, toNickname, fileMeta.getFilePath(), fileMeta.getFileMd5());
                break;
            case MsgType.TYPE_SHORTVIDEO:
                FileMeta attachmentMeta = (FileMeta) msgData.getTextObject();
                resendAttachmentMessage(activity, toUid, toNickname, attachmentMeta.getFilePath(), attachmentMeta.getFileMd5());
                break;
            case MsgType.TYPE_CONTACT:
                resendContactMessage(activity, toUid, toNickname, (ContactMeta) msgData.getTextObject());
                break;
            case MsgType.TYPE_LOCATION:
                resendLocationMessage(activity, toUid, toNickname, (LocationMeta) msgData.getTextObject());
                break;
            default:
                // Message types not listed above, including revoke, cannot be resent, and the
                // alert includes the numeric type.
                WidgetUtils.showAlertDialog(activity, activity.getResources().getString(R.string.general_prompt), "暂时不支持重发类型为" + msgData.getMsgType() + "的消息！");
                break;
        }
    }

    private static void resendContactMessage(Activity activity, String toUid, String toNickname, ContactMeta contactMeta)
    {
        // The null callback means the caller gets no completion notice. GuestChatSender generates
        // a new fingerprint and saves a new outgoing entity only if the send succeeds.
        GuestChatSender.sendContactMessage(activity, toUid, toNickname, contactMeta, null);
    }

    private static void resendFileMessage(Context context, String toUid, String toNickname, String filePath, String fileMD5)
    {
        // File resends rely on the stored path and MD5, so the original file still has to be
        // present at that path.
        FileSendHelper.sendFileMessage(context, toUid, toNickname, AppConstants.CHAT_TYPE_GUEST, filePath, fileMD5);
    }

    /**
     * The image is stored again as a pending outgoing message, whose upload starts when it is
     * shown; the nickname is not used.
     */
    private static void resendImageMessage(Context context, String toUid, String imageViewPath)
    {
        PreviewAndSendActivity.sendImageMessage(context, toUid, AppConstants.CHAT_TYPE_GUEST, imageViewPath);
    }

    private static void resendLocationMessage(Activity activity, String toUid, String toNickname, LocationMeta locationMeta)
    {
        GuestChatSender.sendLocationMessage(activity, toUid, toNickname, locationMeta, null);
    }

    private static void resendAttachmentMessage(Context context, String toUid, String toNickname, String filePath, String fileMD5)
    {
        // Short-video messages are resent from the same FileMeta path and MD5 as files, but
        // through the short-video sender.
        ShortVideoSender.sendShortVideoMessage(context, toUid, toNickname, AppConstants.CHAT_TYPE_GUEST, filePath, fileMD5);
    }

    private static void resendTextMessage(Activity activity, String toUid, String toNickname, String msg)
    {
        GuestChatSender.sendTextMessage(activity, toUid, toNickname, msg, null);
    }

    private static void resendVoiceMessage(Context context, String toUid, String voiceViewPath)
    {
        // As with images, the nickname is not passed on; only the uid, the guest chat type and the
        // stored voice path are used.
        TempVoiceSender.sendVoiceMessage(context, toUid, AppConstants.CHAT_TYPE_GUEST, voiceViewPath);
    }
}
