/*
 * Re-sends an outgoing chat message chosen by its stored type, routing each type to the helper
 * that builds that kind of message. Text, gift, contact and location go back through
 * ChatMessageSender with no callback, so they get a new fingerprint and a new saved record on
 * success. Image, voice, file and short video go through their own sender helpers with the friend
 * chat type. A missing or incoming message, or an unsupported type, only produces an alert dialog.
 */
package app.chat.incoming;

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

/**
 * 消息重发助手类。
 * 
 */
public class MessageResender
{
    public static void resendMessage(Activity activity, Message cme, String to)
    {
        // A null message or one received from the other side is rejected before its type is read,
        // so incoming messages are never re-sent.
        if (cme != null && cme.isOutgoing())
        {
            // Each case reads the payload the way it was stored: a plain string for text, gift,
            // voice and image, and an object from getTextObject for contact, location, file and
            // video. The casts assume that object matches the type.
            switch (cme.getMsgType())
            {
                case MsgType.TYPE_TEXT:
                    resendText(activity, to, cme.getText());
                    break;

                case MsgType.TYPE_GIFT$SEND:
                    resendGiftForSend(activity, to, cme.getText());
                    break;

                case MsgType.TYPE_GIFT$GET:
                    resendGiftForGet(activity, to, cme.getText());
                    break;

                case MsgType.TYPE_VOICE:
                    resendVoice(activity, to, cme.getText());
                    break;

                case MsgType.TYPE_IMAGE:
                    resendImage(activity, to, cme.getText());
                    break;

                case MsgType.TYPE_CONTACT:
                    resendContact(activity, to, (ContactMeta) cme.getTextObject());
                    break;

                case MsgType.TYPE_LOCATION:
                    resendLocation(activity, to, (LocationMeta) cme.getTextObject());
                    break;

                case MsgType.TYPE_FILE:
                {
                    // Only the local path and MD5 are reused; a null FileMeta here would throw
                    // before anything is sent.
                    FileMeta fm = (FileMeta) cme.getTextObject();
                    resendFile(activity, to, fm.getFilePath(), fm.getFileMd5());
                }
                break;

                case MsgType.TYPE_SHORTVIDEO:
                {
                    FileMeta fm_4sv = (FileMeta) cme.getTextObject();
                    resendVideo(activity, to, fm_4sv.getFilePath(), fm_4sv.getFileMd5());
                }
                break;

                default:
                    // The prompt names the numeric type that has no resend path.
                    WidgetUtils.showAlertDialog(activity, activity.getResources().getString(R.string.general_prompt), "暂时不支持重发类型为"+cme.getMsgType()+"的消息！");
            }
        }
        else
        {
            WidgetUtils.showAlertDialog(activity, activity.getResources().getString(R.string.general_prompt), "数据不完整，无法进行消息重发！");
        }
    }

    /**
     * The ChatMessageSender-based helpers take an Activity because those send methods require one,
     * while the file, image, video and voice helpers accept any Context.
     */
    private static void resendContact(Activity context, String toUid, ContactMeta meta)
    {
        ChatMessageSender.sendContactMessage(context, toUid, meta, null);
    }

    private static void resendFile(Context context, String toUid, String filePath, String fileMD5)
    {
        FileSendHelper.sendFileMessage(context, toUid, null, AppConstants.CHAT_TYPE_FRIEND, filePath, fileMD5);
    }

    private static void resendGiftForGet(Activity activity, String toUid, String giftIdent)
    {
        ChatMessageSender.sendGiftForGetMessage(activity, toUid, giftIdent, null);
    }

    private static void resendGiftForSend(Activity activity, String toUid, String giftIdent)
    {
        ChatMessageSender.sendGiftForSendMessage(activity, toUid, giftIdent, null);
    }

    private static void resendImage(Context context, String toUid, String imageFileName)
    {
        PreviewAndSendActivity.sendImageMessage(context, toUid, AppConstants.CHAT_TYPE_FRIEND, imageFileName);
    }

    private static void resendLocation(Activity context, String toUid, LocationMeta meta)
    {
        ChatMessageSender.sendLocationMessage(context, toUid, meta, null);
    }

    private static void resendVideo(Context context, String toUid, String filePath, String fileMD5)
    {
        ShortVideoSender.sendShortVideoMessage(context, toUid, null, AppConstants.CHAT_TYPE_FRIEND, filePath, fileMD5);
    }

    private static void resendText(Activity context, String toUid, String message)
    {
        ChatMessageSender.sendTextMessage(context, toUid, message, null);
    }

    private static void resendVoice(Context context, String to, String voiceFileName)
    {
        TempVoiceSender.sendVoiceMessage(context, to, AppConstants.CHAT_TYPE_FRIEND, voiceFileName);
    }
}
