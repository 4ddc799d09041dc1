/*
 * Builds the local Message entities that the chat list shows, with one static factory pair per
 * message kind. Outgoing factories stamp the current login uid, the fixed nickname "我", the
 * current time and the protocol fingerprint. Incoming factories take the sender's uid and nickname
 * and use the current time when the server time is zero or negative. File, short-video, location
 * and contact payloads are stored in the content as Gson JSON. prepareChatMessageData_incoming
 * routes a raw incoming string to the matching factory by type. parseMessageContentPreview turns
 * stored content back into a short bracketed summary, passing revoke notices to
 * getMessageContentPreviewForRevoked.
 */
package com.renvovan.rainbowchat.logic.chat_root.meta;

import android.content.Context;

import app.chat.file.ChatFileUtils;
import app.chat.shortvideo.send.ShortVideoFileUtils;
import app.ui.CommonUtils;
import app.util.StringUtils;

import com.google.gson.Gson;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.im.dto.MsgType;
import com.renvovan.rainbowchat.im.dto.RevokedMeta;

import java.io.File;
import java.text.MessageFormat;

import net.x52im.mobileimsdk.android.ClientCoreSDK;

/**
 * 聊天消息构建中心.
 */
public class MessageExt {

    // **************************************************************************************
    // * [start] 文本类消息构建

    /** 普通文本消息（进入到ListView显示的已发送消息） */
    public static Message createChatMsgEntity_OUTGO_TEXT(String content, String fp) {
        // 消息实体构建
        Message cme = new Message(ClientCoreSDK.getInstance().getCurrentLoginUserId()/*自己的uid*/
                , "我"/*自己的昵称*/
                , CommonUtils.getTimeStamp()
                , content
                , MsgType.TYPE_TEXT);
        // The fingerprint goes onto the entity after construction. Only the outgoing factories in
        // this class set one, so incoming entries never carry it.
        cme.setFingerPrintOfProtocal(fp);

        return cme;
    }

    /** 普通文本消息（接收到的消息） */
    public static Message createChatMsgEntity_INCOME_TEXT(String friend_uid/*对方的uid*/
                                       , String friend_nickname/*对方的昵称*/
                                       , String content
                                       , long sendTime) {


        // 消息实体构建
        Message cme = new Message(friend_uid
                , friend_nickname
                , sendTime <= 0 ? CommonUtils.getTimeStamp(): sendTime
                , content
                , MsgType.TYPE_TEXT);

        // Example: a sendTime of 0 or -1 becomes CommonUtils.getTimeStamp(), while a positive
        // server time such as 1700 is kept as is.
        return cme;
    }

    // **************************************************************************************
    // * [end] 文本类消息构建



    // **************************************************************************************
    // * [start] 图片消息构建

    /** 图片消息（进入到ListView显示的已发送消息） */
    public static Message createChatMsgEntity_OUTGO_IMAGE(String imageFileName, String fp) {
        // 消息实体构建
        Message cme = new Message(ClientCoreSDK.getInstance().getCurrentLoginUserId()/*自己的uid*/
                , "我"/*自己的昵称*/
                , CommonUtils.getTimeStamp()
                , imageFileName
                , MsgType.TYPE_IMAGE
                , Message.SendStatusSecondary.pending);
        // Unlike outgoing text, location, contact and gift entries, image entries start with the
        // secondary send status pending.
        cme.setFingerPrintOfProtocal(fp);

        return cme;
    }

    /** 图片消息（接收到的消息） */
    public static Message createChatMsgEntity_INCOME_IMAGE(String friend_uid/*对方的uid*/
            , String friend_nickname/*对方的昵称*/
            , String imageFileName
            , long sendTime) {

        // 服务器端返回的图片消息内容 == 图片文件的文件名
        String fileName = imageFileName;

        // 消息实体构建
        Message cme = new Message(friend_uid
                , friend_nickname
                , sendTime <= 0 ? CommonUtils.getTimeStamp(): sendTime
                , fileName
                , MsgType.TYPE_IMAGE);

        // The content is only the file name that the server sent, with no directory attached at
        // this point.
        return cme;
    }

    // **************************************************************************************
    // * [end] 图片消息构建



    // **************************************************************************************
    // * [start] 语音消息构建

    /** 语音消息（进入到ListView显示的已发送消息） */
    public static Message createChatMsgEntity_OUTGO_VOICE(String voiceFileName, String fp) {
        // 消息实体构建
        // 语音消息 == 语音文件的文件名
        Message cme = new Message(ClientCoreSDK.getInstance().getCurrentLoginUserId()/*自己的uid*/
                , "我"/*自己的昵称*/
                , CommonUtils.getTimeStamp()
                , voiceFileName
                , MsgType.TYPE_VOICE
                , Message.SendStatusSecondary.pending);
        // Voice entries also start as pending, the same as images, files and short videos.
        cme.setFingerPrintOfProtocal(fp);

        return cme;
    }

    /** 语音消息（接收到的消息） */
    public static Message createChatMsgEntity_INCOME_VOICE(String friend_uid/*对方的uid*/
            , String friend_nickname/*对方的昵称*/
            , String voiceFileName
            , long sendTime) {
        // 服务器端返回的语音消息内容 == 语音文件的文件名
        String fileName = voiceFileName;

        // 消息实体构建
        Message cme = new Message(friend_uid
                , friend_nickname
                , sendTime <= 0 ? CommonUtils.getTimeStamp(): sendTime
                , fileName
                , MsgType.TYPE_VOICE);

        // As with images, the stored content is the bare voice file name taken from the server.
        return cme;
    }

    // **************************************************************************************
    // * [end] 语音消息构建



    // **************************************************************************************
    // * [start] 文件消息构建

    /** 文件消息（进入到ListView显示的已发送消息） */
    public static Message createChatMsgEntity_OUTGO_FILE(FileMeta fm, String fp) {
        // 消息实体构建
        Message cme = new Message(ClientCoreSDK.getInstance().getCurrentLoginUserId()/*自己的uid*/
                , "我"/*自己的昵称*/
                , CommonUtils.getTimeStamp()
                , new Gson().toJson(fm)
                , MsgType.TYPE_FILE
                , Message.SendStatusSecondary.pending);
        // Gson serializes fm into a string now, so later changes to the same FileMeta object do
        // not reach this entry's content.
        cme.setFingerPrintOfProtocal(fp);

        return cme;
    }

    /** 文件消息（接收到的消息） */
    public static Message createChatMsgEntity_INCOME_FILE(String friend_uid/*对方的uid*/
                                                         , String friend_nickname/*对方的昵称*/
                                                         , FileMeta fm
                                                         , long sendTime) {
        // Keeps only the last path segment of the sender's name. For example, "a/b/report.pdf"
        // becomes "report.pdf", so the local path is always the chat file directory plus one file
        // name. fm must be non-null because it is dereferenced here.
        String realLocalFileName = baseFileName(fm.getFileName());

        // 生成文件在本地真正保存时的完整文件名称
        String localStoreFileUrl = ChatFileUtils.getFileDirWithSlash() + realLocalFileName;

        // The JSON is built from the result of setFilePath, so the stored content carries the
        // local save path computed above and not any path from the sender.
        Message cme = new Message(friend_uid
                , friend_nickname
                , sendTime <= 0 ? CommonUtils.getTimeStamp(): sendTime
                , new Gson().toJson(fm.setFilePath(localStoreFileUrl))
                , MsgType.TYPE_FILE);

        // Unlike the outgoing file entry, no send status or fingerprint is set here.
        return cme;
    }

    // **************************************************************************************
    // * [end] 文件消息构建



    // **************************************************************************************
    // * [start] 短视频消息构建

    /** 短视频消息（进入到ListView显示的已发送消息） */
    public static Message createChatMsgEntity_OUTGO_SHORTVIDEO(FileMeta fileMeta, String fp) {
        // 消息实体构建
        Message cme = new Message(ClientCoreSDK.getInstance().getCurrentLoginUserId()/*自己的uid*/
                , "我"/*自己的昵称*/
                , CommonUtils.getTimeStamp()
                , new Gson().toJson(fileMeta)
                , MsgType.TYPE_SHORTVIDEO
                , Message.SendStatusSecondary.pending);
        // The fingerprint is attached the same way as for the other outgoing kinds. Short-video
        // entries also start as pending.
        cme.setFingerPrintOfProtocal(fp);

        return cme;
    }

    /** 短视频消息（接收到的消息） */
    public static Message createChatMsgEntity_INCOME_SHORTVIDEO(String friend_uid/*对方的uid*/
            , String friend_nickname/*对方的昵称*/
            , FileMeta fm
            , long sendTime) {

        // Same stripping as for files. For example, "videos/clip.mp4" becomes "clip.mp4", which is
        // then placed under the short-video directory rather than the general chat file directory.
        String realLocalFileName = baseFileName(fm.getFileName());
        // 生成短视频在本地真正保存时的完整文件名称
        String localStoreFileUrl = ShortVideoFileUtils.getShortVideoDirPathWithSlash() + realLocalFileName;

        // The content JSON reflects the path that setFilePath applied, built the same way as for
        // incoming files.
        Message cme = new Message(friend_uid
                , friend_nickname
                , sendTime <= 0 ? CommonUtils.getTimeStamp(): sendTime
                , new Gson().toJson(fm.setFilePath(localStoreFileUrl))
                , MsgType.TYPE_SHORTVIDEO);

        return cme;
    }

    /** 取文件名中的最后一段（不含任何目录部分） */
    private static String baseFileName(String fileName) {
        // A null name passes through as null, because constructing File(null) would throw a
        // NullPointerException.
        if (fileName == null)
            return null;
        // File.getName returns the text after the last separator. A name with no separator comes
        // back unchanged, and "../x.txt" becomes "x.txt".
        return new File(fileName).getName();
    }

    // **************************************************************************************
    // * [end] 短视频消息构建



    // **************************************************************************************
    // * [start] 地理位置消息构建

    /** 地理位置消息（进入到ListView显示的已发送消息） */
    public static Message createChatMsgEntity_OUTGO_LOCATION(LocationMeta locationMeta, String fp) {
        // 消息实体构建
        Message cme = new Message(ClientCoreSDK.getInstance().getCurrentLoginUserId()/*自己的uid*/
                , "我"/*自己的昵称*/
                , CommonUtils.getTimeStamp()
                , new Gson().toJson(locationMeta)
                , MsgType.TYPE_LOCATION);
        // Outgoing location entries use the constructor without a secondary send status, unlike
        // image, voice, file and short-video entries.
        cme.setFingerPrintOfProtocal(fp);

        return cme;
    }

    /** 地理位置消息（接收到的消息） */
    public static Message createChatMsgEntity_INCOME_LOCATION(String friend_uid/*对方的uid*/
            , String friend_nickname/*对方的昵称*/
            , LocationMeta lm
            , long sendTime) {

        // Gson turns a null lm into the text "null", so a failed parse upstream still produces an
        // entry rather than an exception here.
        Message cme = new Message(friend_uid
                , friend_nickname
                , sendTime <= 0 ? CommonUtils.getTimeStamp(): sendTime
                , new Gson().toJson(lm)
                , MsgType.TYPE_LOCATION);

        return cme;
    }

    // **************************************************************************************
    // * [end] 地理位置消息构建



    // **************************************************************************************
    // * [start] 名片信息（联系人）消息构建

    /** 联系人消息（进入到ListView显示的已发送消息） */
    public static Message createChatMsgEntity_OUTGO_CONTACT(ContactMeta ccontactMeta, String fp) {
        // 消息实体构建
        Message cme = new Message(ClientCoreSDK.getInstance().getCurrentLoginUserId()/*自己的uid*/
                , "我"/*自己的昵称*/
                , CommonUtils.getTimeStamp()
                , new Gson().toJson(ccontactMeta)
                , MsgType.TYPE_CONTACT);
        // The contact meta is serialized to JSON and stored as content. No pending status is set,
        // the same as for location.
        cme.setFingerPrintOfProtocal(fp);

        return cme;
    }

    /** 联系人消息（接收到的消息） */
    public static Message createChatMsgEntity_INCOME_CONTACT(String friend_uid/*对方的uid*/
            , String friend_nickname/*对方的昵称*/
            , ContactMeta fm
            , long sendTime) {

        // The parsed ContactMeta is serialized again, so the stored content is Gson's output and
        // not the original incoming text.
        Message cme = new Message(friend_uid
                , friend_nickname
                , sendTime <= 0 ? CommonUtils.getTimeStamp(): sendTime
                , new Gson().toJson(fm)
                , MsgType.TYPE_CONTACT);

        return cme;
    }

    // **************************************************************************************
    // * [end] 名片信息（联系人）消息构建



    // **************************************************************************************
    // * [start] 系统消息构建

    /** 系统消息（接收到的消息） */
    public static Message createChatMsgEntity_INCOME_SYSTEAMINFO(String friend_uid/*对方的uid*/
            , String text
            , long sendTime) {

        // 消息实体构建
        Message cme = new Message(friend_uid
                , ""
                , sendTime <= 0 ? CommonUtils.getTimeStamp(): sendTime
                , text
                , MsgType.TYPE_SYSTEAM$INFO);

        // System entries use an empty nickname and keep friend_uid only to identify the
        // conversation side.
        return cme;
    }

    // **************************************************************************************
    // * [end] 系统消息构建




    // **************************************************************************************
    // * [start] 礼物（发）消息构建

    /** 礼物（发）消息（进入到ListView显示的已发送消息） */
    public static Message createChatMsgEntity_OUTGO_GIFT$FOR$SEND(String giftIdent, String fp) {
        // 消息实体构建
        Message cme = new Message(ClientCoreSDK.getInstance().getCurrentLoginUserId()/*自己的uid*/
                , "我"/*自己的昵称*/
                , CommonUtils.getTimeStamp()
                , giftIdent
                , MsgType.TYPE_GIFT$SEND);
        // Both gift kinds store giftIdent unchanged as content and differ only in the MsgType they
        // carry.
        cme.setFingerPrintOfProtocal(fp);

        return cme;
    }

    /** 礼物（发）消息（接收到的消息） */
    public static Message createChatMsgEntity_INCOME_GIFT$FOR$SEND(String friend_uid/*对方的uid*/
            , String friend_nickname/*对方的昵称*/
            , String giftIdent
            , long sendTime) {
        // Incoming gift-send entries use the same time fallback as every other incoming factory.
        Message cme = new Message(friend_uid
                , friend_nickname
                , sendTime <= 0 ? CommonUtils.getTimeStamp(): sendTime
                , giftIdent
                , MsgType.TYPE_GIFT$SEND);

        return cme;
    }

    // **************************************************************************************
    // * [end] 礼物（发）消息构建




    // **************************************************************************************
    // * [start] 礼物（收）消息构建

    /** 礼物（收）消息（进入到ListView显示的已发送消息） */
    public static Message createChatMsgEntity_OUTGO_GIFT$FOR$GET(String giftIdent, String fp) {
        // 消息实体构建
        Message cme = new Message(ClientCoreSDK.getInstance().getCurrentLoginUserId()/*自己的uid*/
                , "我"/*自己的昵称*/
                , CommonUtils.getTimeStamp()
                , giftIdent
                , MsgType.TYPE_GIFT$GET);
        // Built exactly like the gift-send entry except for the TYPE_GIFT$GET type.
        cme.setFingerPrintOfProtocal(fp);

        return cme;
    }

    /** 礼物（收）消息（接收到的消息） */
    public static Message createChatMsgEntity_INCOME_GIFT$FOR$GET(String friend_uid/*对方的uid*/
            , String friend_nickname/*对方的昵称*/
            , String giftIdent
            , long sendTime) {
        // The giftIdent string is stored verbatim. The preview later shows only a bracketed label
        // for it.
        Message cme = new Message(friend_uid
                , friend_nickname
                , sendTime <= 0 ? CommonUtils.getTimeStamp(): sendTime
                , giftIdent
                , MsgType.TYPE_GIFT$GET);

        return cme;
    }

    // **************************************************************************************
    // * [end] 礼物（收）消息构建



    // **************************************************************************************
    // * [start] 撤回消息构建

    /** 撤回消息（接收到的消息） */
    public static Message createChatMsgEntity_INCOME_REVOKE(String friend_uid/*对方的uid*/
            , String content
            , long sendTime) {

        // 消息实体构建
        Message cme = new Message(friend_uid
                , ""
                , sendTime <= 0 ? CommonUtils.getTimeStamp(): sendTime
                , content
                , MsgType.TYPE_REVOKE);

        // The raw revoke JSON is stored as content. parseMessageContentPreview later decodes it
        // with RevokedMeta.fromJSON to build the visible text.
        return cme;
    }

    /** 生成撤回消息的预览文字 */
    public static String getMessageContentPreviewForRevoked(Context ctx, RevokedMeta rm) {
        String rsStr = "";
        // Without a context no resource string can be read, so the empty string is returned.
        if(ctx == null)
            return rsStr;

        // 默认显示文字
        rsStr = ctx.getString(R.string.chat_message_revoked_by_default);

        // When rm is null, the default revoked text read above is returned unchanged.
        if(rm != null) {
            String uid = rm.getUid();
            String nickName = rm.getNickName();
            String beUid = rm.getBeUid();
            String beNickName = rm.getBeNickName();

            // 获得登录用户信息
            RosterElementEntity vUserInfo = MyApplication.getInstance().getUserManager().getLocalUserInfo();
            // 撤回者是不是我（是"你"还是"xx"）
            String uidStr = (vUserInfo != null && uid != null && uid.equals(vUserInfo.getUser_uid())) ?
                    "你" : "\""+nickName+"\" ";
            // 被撤回消息者是谁（是"你的"还是"xx"的）
            String beUidStr = "";
            // beUidStr stays empty when someone revoked their own message or either uid is
            // missing. For example, uid "5" with beUid "5" gives an empty second argument.
            if(beUid != null && uid != null && !beUid.equals(uid)) {
                // When the revoked message belonged to the logged-in user, "你的" is used. Otherwise
                // the other party's nickname is quoted and followed by 的.
                beUidStr = (vUserInfo != null && beUid.equals(vUserInfo.getUser_uid())) ? "你的" : " \"" + beNickName + "\" 的";
            }

            // {0} receives who revoked and {1} whose message it was. Example: the logged-in user
            // "7" revokes a message from "9" nicknamed xx, which gives uidStr "你" and beUidStr '
            // "xx" 的'.
            rsStr = MessageFormat.format(
                    ctx.getString(R.string.chat_message_revoked_by_other_for_someone)
                    /* "{0}撤回了一条消息", 试图使用MessageFormat.format方法后呈现出的效果像是：
                     * 你撤回了一条消息
                     * "xx" 撤回了一条消息
                     * 你撤回了 "xx" 的一条消息
                     * ...
                     */
                    ,uidStr
                    , beUidStr

            );
        }

        return rsStr;
    }

    // **************************************************************************************
    // * [end] 撤回消息构建



    /**
     * 生成聊天消息内容的预览文字.
     * @param context 最好是Activity对象实例
     * @param content 聊天消息文本原文
     * @param msgType 消息类型
     */
    public static String parseMessageContentPreview(Context context, String content, int msgType) {
        // A null content returns "" before any parsing. For every non-text type, context must be
        // non-null because the labels are read from resources.
        if(content == null) {
            return "";
        }

        // Text content and any unknown type are returned verbatim.
        String rsStr = content;


        switch (msgType) {
            case MsgType.TYPE_IMAGE:
                rsStr = "[" + context.getString(R.string.general_image_desc)+"]";
                break;
            case MsgType.TYPE_VOICE:
                rsStr = "[" + context.getString(R.string.general_voice_desc)+"]";
                break;
            case MsgType.TYPE_FILE:
            {
                // fromJSON may yield null, as the check below shows. In that case only the label
                // is shown, and otherwise the label is followed by a space and the name, for
                // example "[label] report.pdf".
                FileMeta bf = FileMeta.fromJSON(rsStr);
                rsStr = "[" + context.getString(R.string.general_bigfile_desc)+"]"
                        + (bf != null ? " "+bf.getFileName() : "");
            }
                break;
            case MsgType.TYPE_SHORTVIDEO:
                rsStr = "[" + context.getString(R.string.general_shortvideo_desc)+"]";
                break;
            case MsgType.TYPE_GIFT$SEND:
                rsStr = "[" + context.getString(R.string.general_gift_send_desc)+"]";
                break;
            case MsgType.TYPE_GIFT$GET:
                rsStr = "[" + context.getString(R.string.general_gift_get_desc)+"]";
                break;
            case MsgType.TYPE_REVOKE:
                // Passing the context on lets the revoke helper return "" for a null context
                // instead of failing.
                rsStr = getMessageContentPreviewForRevoked(context, RevokedMeta.fromJSON(rsStr));
                break;
            case MsgType.TYPE_CONTACT:
                rsStr = "[" + context.getString(R.string.general_contact_desc)+"]";
                break;
            case MsgType.TYPE_LOCATION:
            {
                // The title is appended directly after the closing bracket with no space, unlike
                // the file case, and only when it is not empty.
                LocationMeta bf = LocationMeta.fromJSON(rsStr);
                // 始终显示位置标题
                rsStr = ("[" + context.getString(R.string.general_location_desc) + "]")
                            + ((bf != null && !StringUtils.isEmpty(bf.getLocationTitle(), true)) ? bf.getLocationTitle() : "");
            }
                break;
            case MsgType.TYPE_TEXT:
            // Text and unrecognised types fall through with rsStr still holding the original
            // content.
            default:
                break;
        }

        return rsStr;
    }


    /**
     * 解析并构造本地的聊天消息对象{@link Message}.
     *
     * @param msg 要解析的消息文本
     * @param fl_uid 发送者uid
     * @param fl_nickname 发送者的昵称
     * @param context 上下文对象
     * @param messageTimeStamp 服务端消息的时间戳（是发送消息包被发出时由服务端设置的）
     * @param contentParserType 将要被识别解析出来的消息内容类型
     */
    public static Message prepareChatMessageData_incoming(String fl_uid, String fl_nickname
            , String msg, Context context, long messageTimeStamp, int contentParserType) {
        Message cme = null;

        // Each listed type maps to its incoming factory. Any other value is built as plain text so
        // that it still shows its raw content.
        switch (contentParserType) {
            // 普通消息
            case MsgType.TYPE_TEXT:
                cme = createChatMsgEntity_INCOME_TEXT(fl_uid, fl_nickname, msg, messageTimeStamp);
                break;
            // 图片消息
            case MsgType.TYPE_IMAGE:
                cme = createChatMsgEntity_INCOME_IMAGE(fl_uid, fl_nickname, msg, messageTimeStamp);
                break;
            // 语音消息
            case MsgType.TYPE_VOICE:
                cme = createChatMsgEntity_INCOME_VOICE(fl_uid, fl_nickname, msg, messageTimeStamp);
                break;
            // 礼物（发）消息
            case MsgType.TYPE_GIFT$SEND:
                cme = createChatMsgEntity_INCOME_GIFT$FOR$SEND(fl_uid, fl_nickname, msg, messageTimeStamp);
                break;
            // 礼物（收）消息
            case MsgType.TYPE_GIFT$GET:
                cme = createChatMsgEntity_INCOME_GIFT$FOR$GET(fl_uid, fl_nickname, msg, messageTimeStamp);
                break;
            // 一般文件（如：PDF、DOC、zip压缩包、图片、视频等任意可选文件）
            case MsgType.TYPE_FILE:
                // The file and short-video factories dereference the parsed FileMeta, so for these
                // two types msg must be JSON that FileMeta.fromJSON can parse.
                cme = createChatMsgEntity_INCOME_FILE(fl_uid, fl_nickname, FileMeta.fromJSON(msg), messageTimeStamp);
                break;
            // 短视频发送
            case MsgType.TYPE_SHORTVIDEO:
                cme = createChatMsgEntity_INCOME_SHORTVIDEO(fl_uid, fl_nickname, FileMeta.fromJSON(msg), messageTimeStamp);
                break;
            // 名片信息
            case MsgType.TYPE_CONTACT:
                // Contact and location content is parsed and then serialized again, so the stored
                // JSON is normalised by Gson.
                cme = createChatMsgEntity_INCOME_CONTACT(fl_uid, fl_nickname, ContactMeta.fromJSON(msg), messageTimeStamp);
                break;
            // 位置信息
            case MsgType.TYPE_LOCATION:
                cme = createChatMsgEntity_INCOME_LOCATION(fl_uid, fl_nickname, LocationMeta.fromJSON(msg), messageTimeStamp);
                break;
            // 消息撤回
            case MsgType.TYPE_REVOKE:
                // Revoke and system entries ignore fl_nickname, and their entities get an empty
                // nickname.
                cme = createChatMsgEntity_INCOME_REVOKE(fl_uid, msg, messageTimeStamp);
                break;
            // 系统消息
            case MsgType.TYPE_SYSTEAM$INFO:
                cme = createChatMsgEntity_INCOME_SYSTEAMINFO(fl_uid, msg, messageTimeStamp);
                break;
            default:
                cme = createChatMsgEntity_INCOME_TEXT(fl_uid, fl_nickname, msg, messageTimeStamp);
                break;
        }

        // Every case and the default assign cme, so the initial null is never what gets returned.
        return cme;
    }
}
