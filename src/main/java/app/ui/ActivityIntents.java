/*
 * Static helpers that build the Intents which open the app's screens, and read their arguments
 * back out on the receiving side. Each builder writes extras under fixed string keys. Where a
 * matching extract method exists, it reads the same keys, usually into an untyped ArrayList whose
 * positions follow the order the extras were written, so callers must cast by index. Several
 * builders set FLAG_ACTIVITY_CLEAR_TOP. If the target already runs in the task, the activities
 * above it are closed instead of a new copy being stacked on top. The image preview screens are
 * built through ImagePreviewIntents.build. The class has no fields; buildLogoutIntent also logs
 * the user out while building its intent.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.task.ImagePreviewIntents;
import app.chat.shortvideo.send.ShortVideoFileUtils;

import com.selsatec.android.shortvideo.ShortVideoRecordActivity;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.http.logic.dto.GroupEntity;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.http.logic.dto.UserRegisterDTO;
import com.renvovan.rainbowchat.logic.alarm.IMTestActivity;
import com.renvovan.rainbowchat.logic.chat_friend.FriendChattingActivity;
import com.renvovan.rainbowchat.logic.chat_friend.gift.GiftsHistoryActivity;
import com.renvovan.rainbowchat.logic.chat_friend.vv.VideoCallComeActivity;
import com.renvovan.rainbowchat.logic.chat_friend.vv.VideoCallOutActivity;
import com.renvovan.rainbowchat.logic.chat_group.GroupChattingActivity;
import com.renvovan.rainbowchat.logic.chat_guest.TempChattingActivity;
import com.renvovan.rainbowchat.logic.chat_root.UserChooseActivity;
import com.renvovan.rainbowchat.logic.chat_root.meta.LocationMeta;
import com.renvovan.rainbowchat.logic.chat_root.sendfile.BigFileViewerActivity;
import com.renvovan.rainbowchat.logic.chat_root.sendimg.PreviewAndSendActivity;
import com.renvovan.rainbowchat.logic.chat_root.sendlocation.GetLocationActivity;
import com.renvovan.rainbowchat.logic.chat_root.sendlocation.ViewLocationActivity;
import com.renvovan.rainbowchat.logic.launch.LoginActivity;
import com.renvovan.rainbowchat.logic.launch.PortalActivity;
import com.renvovan.rainbowchat.logic.more.CommonWebActivity2;
import com.renvovan.rainbowchat.logic.more.HelpActivity;
import com.renvovan.rainbowchat.logic.profile.photo.PhotosViewActivity;
import com.renvovan.rainbowchat.logic.profile.photo.PreviewAndUploadActivity;
import com.renvovan.rainbowchat.logic.profile.photo.ViewPhotoActivity;
import com.renvovan.rainbowchat.logic.profile.voice.PVoiceViewActivity;
import com.renvovan.rainbowchat.logic.register.ForgetPassWordActivity;
import com.renvovan.rainbowchat.logic.register.RegisterActivity;
import com.renvovan.rainbowchat.logic.register.RegisterSuccessActivity;
import com.renvovan.rainbowchat.logic.sns_friend.AddFriendTransitActivity;
import com.renvovan.rainbowchat.logic.sns_friend.FindFriendResultActivity2;
import com.renvovan.rainbowchat.logic.sns_friend.FriendInfoActivity;
import com.renvovan.rainbowchat.logic.sns_friend.FriendRemarkEditActivity;
import com.renvovan.rainbowchat.logic.sns_friend.FriendReqProcessActivity;
import com.renvovan.rainbowchat.logic.sns_friend.InviteFriendActivity;
import com.renvovan.rainbowchat.logic.sns_friend.SearchFriendActivity;
import com.renvovan.rainbowchat.logic.sns_friend.VerificationsActivity;
import com.renvovan.rainbowchat.logic.sns_group.GroupInfoActivity;
import com.renvovan.rainbowchat.logic.sns_group.GroupMemberActivity;

import java.util.ArrayList;

/**
 * Activity跳转Intent管理类。
 */
public class ActivityIntents {

    // ---------------------------------------- 注册模块
    public static Intent buildRegisterIntent(Activity thisActivity)
    {
        // Starts the registration screen with no extras, so the receiving side has nothing to
        // extract.
        return new Intent(thisActivity, RegisterActivity.class);
    }
    /**
     * Hands the registration result to the success screen under the key __UserRegisterDTO__;
     * extractRegisterDtoArg reads it and must use exactly the same key.
     */
    public static Intent buildRegisterSuccessIntent(Activity thisActivity, UserRegisterDTO registerDto)
    {
        Intent intent = new Intent(thisActivity, RegisterSuccessActivity.class);
        intent.putExtra("__UserRegisterDTO__", registerDto);
        return intent;
    }
    /**
     * When the extra is absent, getSerializableExtra returns null and the cast passes null
     * through, so the caller receives null rather than an exception.
     */
    public static UserRegisterDTO extractRegisterDtoArg(Intent intent)
    {
        return (UserRegisterDTO)intent.getSerializableExtra("__UserRegisterDTO__");
    }

    // ---------------------------------------- 忘记密码模块
    public static Intent buildForgetPasswordIntent(Context thisActivity)
    {
        // Takes a Context rather than an Activity and attaches no extras.
        return new Intent(thisActivity, ForgetPassWordActivity.class);
    }

    // ---------------------------------------- 短视频模块
    public static Intent buildShortVideoRecordIntent(Context thisActivity)
    {
        Intent shortVideoRecordIntent = new Intent(thisActivity, ShortVideoRecordActivity.class);
        // The save directory is resolved now, at build time, and passed as __saveDir__, so the
        // recorder gets whatever path ShortVideoFileUtils returns when the intent is built.
        shortVideoRecordIntent.putExtra("__saveDir__", ShortVideoFileUtils.getShortVideoDirPathWithSlash());
        return shortVideoRecordIntent;
    }

    // ---------------------------------------- 主界面模块
    public static Intent buildPortalIntent(Context thisActivity)
    {
        Intent intent = new Intent(thisActivity, PortalActivity.class);
        // setFlags replaces any flags already on the intent. With FLAG_ACTIVITY_CLEAR_TOP, an
        // existing portal screen in the task is brought forward with everything above it finished.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    // ---------------------------------------- 资料列表、资料浏览、资料上传等模块
    public static ArrayList extractPhotosViewArgs(Intent intent)
    {
        // Returns two elements: index 0 is the uid String (null if absent), index 1 the Boolean
        // for __canMgr__ (false if absent). Callers pick values by position, so this order must
        // match theirs.
        ArrayList args = new ArrayList();
        args.add(intent.getStringExtra("__photoOfUid__"));
        args.add(intent.getBooleanExtra("__canMgr__", false));
        return args;
    }
    /**
     * Writes the two keys read by extractPhotosViewArgs. buildPVoiceViewIntent writes the same
     * pair, so both screens share one argument layout.
     */
    public static Intent buildPhotosViewIntent(Context thisActivity, String photoOfUid, boolean canMgr)
    {
        Intent intent = new Intent(thisActivity, PhotosViewActivity.class);
        intent.putExtra("__photoOfUid__", photoOfUid);
        intent.putExtra("__canMgr__", canMgr);
        return intent;
    }
    public static Intent buildViewPhotoIntent(Context thisActivity, int imageDataType, String imageDataSrc, String saveToDir, boolean canMgr, String photoId, String fileName)
    {
        // Delegates to ImagePreviewIntents.build with ViewPhotoActivity as the target. The boolean
        // canMgr goes in as the String "1" or "0", for example true becomes "1", in the slot the
        // send preview fills with usedFor. The two -1 arguments are the same in all three preview
        // builders.
        return ImagePreviewIntents.build(thisActivity
                , imageDataType
                , imageDataSrc
                , ViewPhotoActivity.class
                , -1
                , -1
                , saveToDir
                , (canMgr?"1":"0")
                , photoId
                , fileName
                , null
                , null);
    }

    // ---------------------------------------- 添加好友请求发起界面
    public static Intent buildAddFriendTransitIntent(Context thisActivity, RosterElementEntity friendInfo)
    {
        Intent intent = new Intent(thisActivity, AddFriendTransitActivity.class);
        // Uses the same __friendInfo__ key as buildFriendInfoIntent and
        // buildFriendReqProcessIntent, so extractFriendInfoArgs and extractFriendReqProcessArgs
        // can read it too.
        intent.putExtra("__friendInfo__", friendInfo);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    // ---------------------------------------- 聊天列表（通信录）的好友或群聊选择界面
    public static Intent buildUserChooseIntent(Context thisActivity, int usedFor, String chatType, String toId)
    {
        // The three extras come back from extractChatArgs in the order usedFor, chatType, toId.
        // There usedFor defaults to -1, though this builder always writes it.
        Intent i = new Intent(thisActivity, UserChooseActivity.class);
        i.putExtra("__usedFor__", usedFor);
        i.putExtra("__chatType__", chatType);
        i.putExtra("__toId__", toId);
        return i;
    }

    // ---------------------------------------- 资料语音浏览
    public static ArrayList extractViewPVoiceArgs(Intent intent)
    {
        // Same keys and order as extractPhotosViewArgs ([uid, canMgr]), because
        // buildPVoiceViewIntent writes the same pair.
        ArrayList args = new ArrayList();
        args.add(intent.getStringExtra("__photoOfUid__"));
        args.add(intent.getBooleanExtra("__canMgr__", false));
        return args;
    }
    public static Intent buildPVoiceViewIntent(Context thisActivity, String photoOfUid, boolean canMgr)
    {
        Intent intent = new Intent(thisActivity, PVoiceViewActivity.class);
        intent.putExtra("__photoOfUid__", photoOfUid);
        intent.putExtra("__canMgr__", canMgr);
        return intent;
    }

    // ---------------------------------------- 聊天相关模块
    public static Intent buildFriendChatIntent(Context thisActivity, String friendUID)
    {
        // Plain chat entry: it delegates with no incoming voice call, so extractRealTimeVoiceArgs
        // yields [friendUID, false, 0L].
        return buildFriendChatWithCallIntent(thisActivity, friendUID, false, 0);
    }
    public static Intent buildFriendChatWithCallIntent(Context thisActivity, String friendUID, boolean startupRealTimeVoiceBeCallingForInit, long startupRealTimeVoiceBeCallingTimeForInit)
    {
        Intent intent = new Intent(thisActivity, FriendChattingActivity.class);
        // The UID is written as a String and read back through getSerializableExtra. That call
        // still returns the String, because String is Serializable.
        intent.putExtra("__selected$friend__", friendUID);
        intent.putExtra("__startupRealTimeVoiceBeCallingForInit__", startupRealTimeVoiceBeCallingForInit);
        intent.putExtra("__startupRealTimeVoiceBeCallingTimeForInit__", startupRealTimeVoiceBeCallingTimeForInit);
        // A chat screen already in the task is reused, with the screens above it closed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }
    public static ArrayList extractRealTimeVoiceArgs(Intent intent)
    {
        // Returns three elements in write order: the friend UID, the Boolean call flag (default
        // false) and the call time. The time is always a Long, since getLongExtra returns a long
        // (the int default 0 widens) and add boxes it.
        ArrayList args = new ArrayList();
        args.add(intent.getSerializableExtra("__selected$friend__"));
        args.add(intent.getBooleanExtra("__startupRealTimeVoiceBeCallingForInit__", false));
        args.add(intent.getLongExtra("__startupRealTimeVoiceBeCallingTimeForInit__", 0));
        return args;
    }

    // ---------------------------------------- 视频聊天
    public static String extractVideoFriendUid(Intent intent)
    {
        // Reads the same key as extractVideoOutFriendUid. It returns null when the builder was
        // given a null UID, because the extra is then never written.
        return intent.getStringExtra("__friendUIDForInit__");
    }
    public static Intent buildVideoCallComeIntent(Context thisActivity, String friendUIDForInit)
    {
        Intent intent = new Intent(thisActivity, VideoCallComeActivity.class);
        // The UID is written only when it is non-null, so an intent built with null carries no
        // extra at all.
        if(friendUIDForInit != null)
            intent.putExtra("__friendUIDForInit__", friendUIDForInit);
        return intent;
    }
    public static String extractVideoOutFriendUid(Intent intent)
    {
        // Reads the key written by buildVideoCallOutIntent; it behaves the same as
        // extractVideoFriendUid.
        return intent.getStringExtra("__friendUIDForInit__");
    }
    public static Intent buildVideoCallOutIntent(Context thisActivity, String friendUIDForInit)
    {
        Intent intent = new Intent(thisActivity, VideoCallOutActivity.class);
        if(friendUIDForInit != null)
            intent.putExtra("__friendUIDForInit__", friendUIDForInit);
        return intent;
    }

    // ---------------------------------------- 临时聊天相关
    public static ArrayList extractTempChatArgs(Intent intent)
    {
        // Indexes 0 and 1 are the uid and nickname as written (null if absent). Index 2 is the
        // Integer __maxFriend__, 0 when missing, which is also what buildTempChatIntent writes.
        ArrayList args = new ArrayList();
        args.add(intent.getSerializableExtra("__fromUserUid__"));
        args.add(intent.getSerializableExtra("__fromUserNickName__"));
        args.add(intent.getIntExtra("__maxFriend__", 0));
        return args;
    }
    public static Intent buildTempChatIntent(Context thisActivity, String fromUserUid, String fromUserNickName)
    {
        // Delegates with maxFriend 0, matching the extractor's default, so the receiver sees 0
        // whether or not the extra was set.
        return buildTempChatIntentWithMax(thisActivity, fromUserUid, fromUserNickName, 0);
    }
    public static Intent buildTempChatIntentWithMax(Context thisActivity, String fromUserUid, String fromUserNickName, int maxFriend)
    {
        Intent i = new Intent(thisActivity, TempChattingActivity.class);
        i.putExtra("__fromUserUid__", fromUserUid);
        i.putExtra("__fromUserNickName__", fromUserNickName);
        i.putExtra("__maxFriend__", maxFriend);
        // A temp chat already in the task is brought forward instead of a new one being stacked.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return i;
    }

    // ---------------------------------------- 聊天相关模块
    public static ArrayList extractViewLocationArgs(Intent intent)
    {
        ArrayList args = new ArrayList();
        // One-element list holding the LocationMeta written by buildViewLocationIntent; index 0
        // must be cast back to LocationMeta.
        args.add(intent.getSerializableExtra("__locationMeta__"));

        return args;
    }
    public static Intent buildViewLocationIntent(Context thisActivity, LocationMeta lm)
    {
        Intent intent = new Intent(thisActivity, ViewLocationActivity.class);
        intent.putExtra("__locationMeta__", lm);
        return intent;
    }

    // ---------------------------------------- 聊天相关模块
    public static Intent buildGetLocationIntent(Activity thisActivity)
    {
        // No extras; the location picker gets nothing from this builder.
        return new Intent(thisActivity, GetLocationActivity.class);
    }

    // ---------------------------------------- 图片预览发送、预览上传
    public static Intent buildPreviewAndSendIntent(Context thisActivity, int imageDataType, String imageDataSrc, String friendUID, String usedFor)
    {
        // Same delegate as buildViewPhotoIntent, but it targets PreviewAndSendActivity. friendUID
        // and usedFor fill the slots the photo viewer uses for saveToDir and the "1"/"0" flag, and
        // the remaining slots are null.
        return ImagePreviewIntents.build(thisActivity
                , imageDataType
                , imageDataSrc
                , PreviewAndSendActivity.class
                , -1
                , -1
                , friendUID
                , usedFor
                , null
                , null
                , null
                , null);
    }
    public static Intent buildPreviewAndUploadIntent(Context thisActivity, int imageDataType, String imageDataSrc, String friendUID)
    {
        // Like buildPreviewAndSendIntent, but with null in the usedFor slot, so only the target
        // class and the friend UID differ.
        return ImagePreviewIntents.build(thisActivity
                , imageDataType
                , imageDataSrc
                , PreviewAndUploadActivity.class
                , -1
                , -1
                , friendUID
                , null
                , null
                , null
                , null
                , null);
    }

    // ---------------------------------------- 历史礼物
    public static ArrayList extractGiftHistoryArgs(Intent intent)
    {
        // Returns [localUid, giftIdent] as Strings, null when absent, in the order
        // buildGiftsHistoryIntent writes them.
        ArrayList args = new ArrayList();
        args.add(intent.getStringExtra("__local_uid__"));
        args.add(intent.getStringExtra("__gift_ident__"));
        return args;
    }
    public static Intent buildGiftsHistoryIntent(Activity thisActivity, String localUid, String gifIdent)
    {
        Intent intent = new Intent(thisActivity, GiftsHistoryActivity.class);
        intent.putExtra("__local_uid__", localUid);
        intent.putExtra("__gift_ident__", gifIdent);
        return intent;
    }

    // ---------------------------------------- 好友信息界面
    public static ArrayList extractFriendInfoArgs(Intent intent)
    {
        ArrayList args = new ArrayList();
        // One-element list with the entity under __friendInfo__. Three builders share this key, so
        // it reads the value from whichever of them built the intent.
        args.add(intent.getSerializableExtra("__friendInfo__"));
        return args;
    }
    // ---------------------------------------- 查找好友结果
    public static ArrayList extractFindFriendResultArgs(Intent intent)
    {
        ArrayList args = new ArrayList();
        // Returns [onlineStatus, male] in the order buildFindFriendResultIntent writes them. Both
        // were written as Strings and come back as Strings through getSerializableExtra.
        args.add(intent.getSerializableExtra("__onlineStatus__"));
        args.add(intent.getSerializableExtra("__male__"));
        return args;
    }
    // ---------------------------------------- 好友信息界面
    public static Intent buildFriendInfoIntent(Context thisActivity, RosterElementEntity friendInfo)
    {
        Intent intent = new Intent(thisActivity, FriendInfoActivity.class);
        intent.putExtra("__friendInfo__", friendInfo);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    // ---------------------------------------- 好友备注、好友请求处理界面
    public static ArrayList extractFriendRemarkArgs(Intent intent)
    {
        ArrayList args = new ArrayList();
        // Reads the key written by buildFriendRemarkIntent; index 0 is null if the extra is
        // absent.
        args.add(intent.getSerializableExtra("__friend_uid__"));
        return args;
    }
    public static ArrayList extractFriendReqProcessArgs(Intent intent)
    {
        ArrayList args = new ArrayList();
        // Reads the same key as extractFriendInfoArgs, so the two methods return identical lists
        // for the same intent.
        args.add(intent.getSerializableExtra("__friendInfo__"));
        return args;
    }
    public static Intent buildFriendRemarkIntent(Context thisActivity, String friendUid)
    {
        Intent intent = new Intent(thisActivity, FriendRemarkEditActivity.class);
        intent.putExtra("__friend_uid__", friendUid);
        return intent;
    }

    // ---------------------------------------- 好友请求处理界面
    public static Intent buildFriendReqProcessIntent(Context thisActivity, RosterElementEntity friendInfo)
    {
        Intent intent = new Intent(thisActivity, FriendReqProcessActivity.class);
        intent.putExtra("__friendInfo__", friendInfo);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    // ---------------------------------------- 关于我们界面
    public static ArrayList extractHelpArgs(Intent intent)
    {
        ArrayList args = new ArrayList();
        // An intent started without these extras yields [-1, false]. These keys have no
        // surrounding underscores, and buildHelpIntent must spell them identically.
        args.add(intent.getIntExtra("finish_action", -1));
        args.add(intent.getBooleanExtra("isJiaocheng", false));

        return args;
    }
    public static Intent buildHelpIntent(Context thisActivity, int finishAction, boolean isJiaocheng)
    {
        Intent intent = new Intent(thisActivity, HelpActivity.class);
        intent.putExtra("finish_action", finishAction);
        intent.putExtra("isJiaocheng", isJiaocheng);
        return intent;
    }

    // ---------------------------------------- 邀请好友界面
    public static String extractSendToMail(Intent intent)
    {
        // Returns null for an intent from buildInviteFriendIntent, which writes no address. Only
        // buildInviteFriendMailIntent sets __sendToMail__.
        return intent.getStringExtra("__sendToMail__");
    }
    public static Intent buildInviteFriendIntent(Activity thisActivity)
    {
        return new Intent(thisActivity, InviteFriendActivity.class);
    }
    public static Intent buildInviteFriendMailIntent(Activity thisActivity, String sendToMail)
    {
        Intent intent = new Intent(thisActivity, InviteFriendActivity.class);
        intent.putExtra("__sendToMail__", sendToMail);
        return intent;
    }

    // ---------------------------------------- 登录界面
    public static ArrayList extractLoginArgs(Intent intent)
    {
        ArrayList args = new ArrayList();
        // Returns [uidOrEmail, password] as written by buildLoginIntent. Both are null when the
        // login screen was opened through buildLogoutIntent, which attaches no extras.
        args.add(intent.getSerializableExtra("__loginUidOrEmail__"));
        args.add(intent.getSerializableExtra("__loginPassword__"));

        return args;
    }
    public static Intent buildLoginIntent(Activity thisActivity, String loginUidOrEmail, String loginPassword)
    {
        Intent intent = new Intent(thisActivity, LoginActivity.class);
        intent.putExtra("__loginUidOrEmail__", loginUidOrEmail);
        intent.putExtra("__loginPassword__", loginPassword);
        return intent;
    }
    public static Intent buildLogoutIntent(Context thisActivity)
    {
        // Logout runs here, while the intent is built, not when LoginActivity starts. Calling this
        // method ends the session even if the returned intent is never launched.
        MyApplication.from(thisActivity).getUserManager().logout();
        return new Intent(thisActivity, LoginActivity.class);
    }

    // ---------------------------------------- 验证好友请求界面
    public static Intent buildVerificationsIntent(Context thisActivity)
    {
        return new Intent(thisActivity, VerificationsActivity.class);
    }

    // ---------------------------------------- 大文件浏览界面
    public static ArrayList extractBigFileArgs(Intent intent)
    {
        // Five elements in write order: name, dir and md5 (each null if absent), then the Long
        // length (default 0) and the Boolean canDownload (default false).
        ArrayList args = new ArrayList();
        args.add(intent.getSerializableExtra("__fileName__"));
        args.add(intent.getSerializableExtra("__fileDir__"));
        args.add(intent.getSerializableExtra("__fileMd5__"));
        args.add(intent.getLongExtra("__fileLength__", 0));
        args.add(intent.getBooleanExtra("__canDownload__", false));

        return args;
    }
    public static Intent buildBigFileViewerIntent(Context thisActivity, String fileName, String fileDir, String fileMd5
            , long fileLength, boolean canDownload)
    {
        Intent intent = new Intent(thisActivity, BigFileViewerActivity.class);
        intent.putExtra("__fileName__", fileName);
        intent.putExtra("__fileDir__", fileDir);
        intent.putExtra("__fileMd5__", fileMd5);
        intent.putExtra("__fileLength__", fileLength);
        intent.putExtra("__canDownload__", canDownload);
        return intent;
    }

    // ---------------------------------------- 群相关
    public static ArrayList extractGroupArgs(Intent intent)
    {
        ArrayList args = new ArrayList();
        // Returns [gid, gname]. buildGroupChatIntent writes both as Strings and also sets
        // FLAG_ACTIVITY_CLEAR_TOP.
        args.add(intent.getSerializableExtra("__gid__"));
        args.add(intent.getSerializableExtra("__gname__"));
        return args;
    }
    public static Intent buildGroupChatIntent(Context thisActivity, String gid, String gname)
    {
        Intent i = new Intent(thisActivity, GroupChattingActivity.class);
        i.putExtra("__gid__", gid);
        i.putExtra("__gname__", gname);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return i;
    }
    public static ArrayList extractGroupInfoArgs(Intent intent)
    {
        ArrayList args = new ArrayList();
        // Reads the GroupEntity that buildGroupInfoIntent puts under __groupInfo__; index 0 is
        // null if the extra is absent.
        args.add(intent.getSerializableExtra("__groupInfo__"));
        return args;
    }
    public static ArrayList extractGroupMemberArgs(Intent intent)
    {
        ArrayList args = new ArrayList();
        // Order is usedFor (Integer, -1 if absent), then gid, then isGroupOwner (Boolean, false if
        // absent), matching buildGroupMemberIntent's writes.
        args.add(intent.getIntExtra("__usedFor__", -1));
        args.add(intent.getStringExtra("__gid__"));
        args.add(intent.getBooleanExtra("__isGroupOwner__", false));
        return args;
    }
    public static Intent buildGroupInfoIntent(Context thisActivity, GroupEntity groupInfo)
    {
        Intent intent = new Intent(thisActivity, GroupInfoActivity.class);
        intent.putExtra("__groupInfo__", groupInfo);
        return intent;
    }
    public static Intent buildGroupMemberIntent(Context thisActivity, int usedFor, String gid, boolean isGroupOwner)
    {
        Intent intent = new Intent(thisActivity, GroupMemberActivity.class);
        intent.putExtra("__usedFor__", usedFor);
        intent.putExtra("__gid__", gid);
        intent.putExtra("__isGroupOwner__", isGroupOwner);
        return intent;
    }

    // ---------------------------------------- 当前场景名
    public static String extractSceneName(Intent intent)
    {
        // Returns null if the intent carries no __myCurrentSenceName__ extra.
        return intent.getStringExtra("__myCurrentSenceName__");
    }

    // ---------------------------------------- 通用网页界面
    public static ArrayList extractWebArgs(Intent intent)
    {
        ArrayList args = new ArrayList();
        args.add(intent.getSerializableExtra("__url__"));
        args.add(intent.getSerializableExtra("__title__"));
        // __for_safe__ was written as a boolean, so index 2 comes back as a Boolean. It is null,
        // not false, when the extra is absent, because getSerializableExtra has no default.
        args.add(intent.getSerializableExtra("__for_safe__"));
        return args;
    }
    public static Intent buildWebIntent(Activity thisActivity, String url, String title, boolean forSafe)
    {
        Intent intent = new Intent(thisActivity, CommonWebActivity2.class);
        intent.putExtra("__url__", url);
        intent.putExtra("__title__", title);
        intent.putExtra("__for_safe__", forSafe);
        return intent;
    }

    // ---------------------------------------- 查找好友
    public static Intent buildSearchFriendIntent(Activity thisActivity)
    {
        return new Intent(thisActivity, SearchFriendActivity.class);
    }

    // ---------------------------------------- 查找好友结果
    public static Intent buildFindFriendResultIntent(Activity thisActivity, String onlineStatus, String male)
    {
        Intent intent = new Intent(thisActivity, FindFriendResultActivity2.class);
        intent.putExtra("__onlineStatus__", onlineStatus);
        intent.putExtra("__male__", male);
        return intent;
    }

    // ---------------------------------------- 聊天列表（通信录）的好友或群聊选择界面
    public static ArrayList extractChatArgs(Intent intent)
    {
        // Counterpart of buildUserChooseIntent: [usedFor (Integer, -1 if absent), chatType, toId].
        ArrayList args = new ArrayList();
        args.add(intent.getIntExtra("__usedFor__", -1));
        args.add(intent.getStringExtra("__chatType__"));
        args.add(intent.getStringExtra("__toId__"));
        return args;
    }
//++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
// Only for test code below.
//++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

    public static Intent buildIMTestIntent(Activity thisActivity)
    {
        // Opens the test screen with no extras.
        return new Intent(thisActivity, IMTestActivity.class);
    }

//++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
}
