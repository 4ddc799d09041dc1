/*
 * Sends a recorded short video. An instance holds the recording's path, duration and target, and
 * shows a confirmation dialog. On confirmation it validates the file, computes its MD5 off the UI
 * thread, renames the file, writes a first-frame thumbnail and passes the result to the static
 * sendShortVideoMessage. That method stores an outgoing message entity for the friend, guest or
 * group chat chosen by usedFor, starts the upload, and sends the chat message from the upload
 * observer. A generated fingerprint ties the stored entity to the message sent later, and
 * cancelling the dialog deletes the recording instead.
 */
package app.chat.shortvideo.send;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.Log;

import app.framework.android.BitmapLoader;
import app.task.ResourceBitmapDecoder;
import app.ui.widget.ProgressTask;
import app.ui.dialog.CustomAlertDialog;
import app.common.util.HashUtils;
import app.util.StringUtils;
import app.AppConstants;
import app.group.send.GroupMessageNotifier;
import app.group.send.GroupMessageSender;
import app.chat.guest.GuestChatSender;
import app.chat.guest.GuestMessageHandler;
import app.chat.incoming.ChatMessageSender;
import app.chat.incoming.IncomingMessageHandler;
import app.upload.UploadManager;
import app.ui.CommonUtils;

import com.selsatec.android.widget.WidgetUtils;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.logic.chat_root.meta.FileMeta;
import com.renvovan.rainbowchat.logic.chat_root.meta.MessageExt;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

import net.x52im.mobileimsdk.server.protocal.Protocal;

/**
 * 短视频发送器。
 * 用于短视频发送的整体逻辑和界面UI显示。
 */
public class ShortVideoSender {
    /**
     * Shared by the instance methods, the static helpers and the anonymous ProgressTask, which
     * reaches it through getLogTag.
     */
    private static final String logTag = "c";

    private Context context = null;
    private String toId = null;
    private String toName = null;
    // 用于注明本短视频是用于什么发出的。
    // 取值范围，请见 AppConstants 中的 CHAT_TYPE_XXXX
    private String usedFor = "";

    /**
     * Read by every check and by the background hashing; after a successful rename the file no
     * longer exists at this path.
     */
    private String originalPath = null;
    /**
     * Milliseconds; it must be at least 1000 to pass checkFileBeforeSend, and it is also encoded
     * into the renamed file name through ShortVideoFileUtils.getVideoFileName.
     */
    private long originalDuration = 0;
    /**
     * Only switches the confirmation text to the variant that mentions the maximum recording
     * length.
     */
    private boolean reachedMaxRecordTime = false;

    /**
     * Constructor.
     *
     * @param context 上下文对象
     * @param usedFor 短视频的用途，取值见 AppConstants 中的 CHAT_TYPE_XXXX
     * @param toId 要发送的对象Id
     * @param toName 要发送的对象名称
     * @param originalPath 要发送的短视频的在本地已经录制完成的缓存路径
     * @param originalDuration 短视频时长（毫秒）
     * @param reachedMaxRecordTime 短视频录制是否因为达到最大录制时间结束
     */
    public ShortVideoSender(Context context, String usedFor, String toId, String toName, String originalPath, long originalDuration, boolean reachedMaxRecordTime) {
        super();
        this.context = context;
        this.usedFor = usedFor;
        this.toId = toId;
        this.toName = toName;
        this.originalPath = originalPath;
        this.originalDuration = originalDuration;
        this.reachedMaxRecordTime = reachedMaxRecordTime;
    }

    /**
     * 发送一条不自动向用户弹出确认发送的对话框的短视频：先上传文件，上传完成后再发送短视频消息。
     *
     * @param context    上下文
     * @param toUserId   要发送给的对象Id
     * @param toName     要发送给的对象名称
     * @param usedFor    告知短视频发送者是给谁用的，允许的取值：USED_FOR_XXXX
     * @param filePath   短视频文件的本地完整路径
     * @param fileMd5    短视频文件的MD5码
     */
    public static void sendShortVideoMessage(final Context context, final String toUserId, final String toName,
                                             final String usedFor, final String filePath,
                                             final String fileMd5) {
        File file = new File(filePath);
        final String fileName = file.getName();
        // The size is read once and reused in both FileMeta objects. Below, the outgoing entity is
        // stored by the friend, guest or group handler that usedFor selects, always built with the
        // same fingerprint, and that handler's return value goes to the upload; an unrecognised
        // usedFor passes null and stores nothing.
        final long fileSize = file.length();
        // 生成消息指纹，用于关联该条消息的发送状态
        final String _fp = Protocal.genFingerPrint();

        //** 创建文件Meta信息
        FileMeta fileMeta = new FileMeta(fileName, fileMd5, fileSize, filePath);
        // 进行上传操作
        ShortVideoUploader.upload(context, fileName, filePath, fileMd5,
                (AppConstants.CHAT_TYPE_FRIEND.equals(usedFor)) ? IncomingMessageHandler.saveChatMessage(context, toUserId, MessageExt.createChatMsgEntity_OUTGO_SHORTVIDEO(fileMeta, _fp))
                : (AppConstants.CHAT_TYPE_GUEST.equals(usedFor)) ? GuestMessageHandler.saveMessage(context, toUserId, MessageExt.createChatMsgEntity_OUTGO_SHORTVIDEO(fileMeta, _fp))
                : (AppConstants.CHAT_TYPE_GROUP.equals(usedFor)) ? GroupMessageNotifier.saveOutgoingMessage(context, toUserId, MessageExt.createChatMsgEntity_OUTGO_SHORTVIDEO(fileMeta, _fp))
                : null,
                new Observer() {
            // Called back by ShortVideoUploader; the message sent here carries the same
            // fingerprint as the entity saved before upload, so both refer to one message.
            @Override
            public void update(Observable observable, Object data) {
                //** 上传完成后，发送该短视频消息
                FileMeta fileMeta = new FileMeta(fileName, fileMd5, fileSize, null);
                // This FileMeta has a null local path, unlike the one saved before upload. Each
                // branch casts context to Activity, so callers for these chat types must pass an
                // Activity or the cast throws ClassCastException; an unmatched usedFor sends
                // nothing.
                if (AppConstants.CHAT_TYPE_FRIEND.equals(usedFor)) {
                    ChatMessageSender.sendShortVideoMessage((Activity) context, toUserId, fileMeta, _fp, null);
                } else if (AppConstants.CHAT_TYPE_GUEST.equals(usedFor)) {
                    GuestChatSender.sendAttachmentMessage((Activity)context, toUserId, toName, fileMeta, _fp, null);
                } else if (AppConstants.CHAT_TYPE_GROUP.equals(usedFor)) {
                    GroupMessageSender.sendVideoMessage((Activity)context, toUserId, fileMeta, _fp, null);
                }
            }
        });

    }

    /**
     * Returns true only when the file exists, is not a directory, is between 1 and 52428800 bytes,
     * and the duration is at least one second. Each failed check shows its own toast or dialog and
     * leaves r false, and any exception is caught and reported as a generic failure, so callers
     * only test the result.
     */
    public boolean checkFileBeforeSend() {
        boolean r = false;
        try {
            // 判断文件在本地是否存在
            File f = new File(this.originalPath);
            //noinspection RedundantIfStatement
            if(this.originalPath == null || !f.exists()) {
                Log.w(logTag, "【SendShortVideo】要发送的短视频文件"+this.originalPath+"不存在，本地发送没有继续！");
                WidgetUtils.showToast(context, "短视频文件不存在，发送已被取消！", WidgetUtils.ToastType.WARN);
            }
            // 判断文件是否是目录
            else if(f.isDirectory()) {
                Log.w(logTag, "【SendShortVideo】要发送的"+this.originalPath+"不是文件，本地发送没有继续！");
                WidgetUtils.showToast(context, "不是文件，发送已被取消！", WidgetUtils.ToastType.WARN);
            }
            // 判断文件大小是否合法
            else if(f.length() > 52428800L
                    || f.length() <= 0) {
                // 52428800 bytes is 50 × 1024 × 1024. An empty file also lands in this branch,
                // although the dialog only says the file is too large.
                Log.w(logTag, "【SendShortVideo】要发送的短视频文件"+this.originalPath+"大小非法，(MAX=52428800字节)，本地发送没有继续！");
                WidgetUtils.showAlertDialog(context, "文件超限提示", "文件过大，当前允许最大发送"+StringUtils.formatFileSize(5.24288E07, 0)+"的短视频，本次发送已取消！");
            }
            // 判断文件时长是否合法
            else if(this.originalDuration/1000 < 1) {
                // Integer division truncates: 999 ms gives 0 and is rejected, while 1500 ms gives
                // 1 and passes.
                Log.w(logTag, "【SendShortVideo】要发送的短视频文件"+this.originalPath+"时长太短duration="+this.originalDuration+"毫秒(MIN=1秒)，本地发送没有继续！");
                WidgetUtils.showToast(context, "视频时间太短，发送已被取消！", WidgetUtils.ToastType.INFO);
            }
            else
                r = true;
        } catch(Exception e) {
            Log.e(logTag, "【SendShortVideo】短视频文件发送前的检查过程中出错了！", e);
            WidgetUtils.showToast(context, "短视频文件发送失败，请重试！", WidgetUtils.ToastType.INFO);
        }
        return r;
    }

    /**
     * Rejects a null path, a missing file or a directory with an alert before any dialog is built,
     * so the buttons below always act on an existing file.
     */
    public void showSendConfirmDialog() {
        if(this.originalPath == null) {
            WidgetUtils.showAlertDialog(context, "友情提示", "无效的参数，短视频发送没有继续！");
            return;
        }

        File f = new File(this.originalPath);
        if(!f.exists() || f.isDirectory()) {
            WidgetUtils.showAlertDialog(context, "友情提示", "要发送的短视频不存在，请稍后再试！");
            return;
        }

        //> 弹出确认发送的提示框
        String size = StringUtils.formatFileSize((double)f.length(), 2);
        // The size uses two decimals; the 10-second figure is fixed text and is not derived from
        // originalDuration.
        String msg = this.reachedMaxRecordTime?
                "当前录制已达最大允许的10秒时长（视频文件大小为："+size+"），是否发送该短视频消息？"
                :"视频文件大小为："+size+"，是否发送该短视频消息？";

        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context);
        builder.setTitle2(context.getResources().getString(R.string.short_video_recording_complete_alert_title));
        builder.setMessage(msg);

        // OK leads through confirmSend to validation, hashing, renaming and upload.
        builder.setNeutralButton(context.getResources().getString(R.string.general_ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // 开始短视频发送过程
                        ShortVideoSender.this.confirmSend();
                    }
                });

        // Cancel removes the recording at originalPath, so this sender cannot send it afterwards.
        builder.setNegativeButton(context.getResources().getString(R.string.general_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // 删除之前录制的短视频缓存文件
                        HashUtils.deleteFile(ShortVideoSender.this.getOriginalPath());
                    }
                });

        builder.setCancelable(false);// 必须选择确定或取消
        builder.show2();
    }

    /**
     * Only links the dialog's OK button to prepareAndSendVideo.
     */
    private void confirmSend() {
        // 开始短视频发送过程
        this.prepareAndSendVideo();
    }

    /**
     * 初始化要发送的文件的md5码。若初始化失败，则等价于短视频文件不存在，显然将取消发送过程。
     */
    private void prepareAndSendVideo() {
        //**1 检查短视频文件
        // 短视频文件不存在或大小（时间太短）非法则无法发送
        if(!checkFileBeforeSend())
            return;

        // The MD5 is computed in doInBackground, and onPostExecuteImpl runs the rest of the
        // pipeline with that result. A failed hash returns null, which the post step turns into a
        // warning toast that ends the send.
        new ProgressTask<String, Integer, String>(context,"视频准备中，请稍候..") {
            @Override
            public String doInBackground(String... params) {
                try {
                    // 计算短视频的md5码，重命名短视频文件时就需要带上该短视频文件的MD5码
                    return CommonUtils.getFileMD5(getOriginalPath());
                } catch (Exception e) {
                    Log.w(logTag, e);
                }
                return null;
            }

            @Override
            public void onPostExecuteImpl(Object res) {
                if(null == res || !(res instanceof String)) {
                    WidgetUtils.showToast(context, "短视频的MD5码计算失败，发送已被取消！", WidgetUtils.ToastType.WARN);
                    return;
                }

                //**2 将要发送的短视频文件MD5规范化（即：将文件名改成包含文件MD5码的名称）
                File destF = renameTempVideoFile(new File(getOriginalPath()), (String)res, getOriginalDuration());
                if(destF == null) {
                    Log.e(getLogTag(), "【SendShortVideo】要发送的短视频重命名失败！");
                    WidgetUtils.showToast(context, "短视频文件重命名失败，请检查SD卡，发送已被取消！",WidgetUtils.ToastType.INFO);
                    return;
                }
                Log.d(getLogTag(), "【SendShortVideo】要发送的短视频文件重命名完成.");

                String destFileName = destF.getName();
                destF.length();
                String destFileFullPath = destF.getAbsolutePath();
                // 检查是否已存在相同文件的上传任务
                UploadManager um = MyApplication.from(context).getMessageManager();
                // A null UploadManager skips the duplicate check and the upload proceeds.
                if(um != null && um.isUploading((String)res)) {
                    Log.d(getLogTag(), "【短视频上传】要上传的短视频："+destFileFullPath+"， 已存在相同的上传任务，本次任务没有继续！");
                    WidgetUtils.showToast(context, "文件"+destFileName+"已经在发送中，无需重复发送！",WidgetUtils.ToastType.INFO);
                } else {
                    // 提取视频首帧，作为视频的预览图
                    try
                    {
                        // The thumbnail is best effort: a null frame, failed scaling, a failed
                        // save, exceptions and OutOfMemoryError are only logged, and sending
                        // continues afterwards. The preview is scaled by 0.60 and saved at quality
                        // 75 under a name derived from the video file name.
                        Bitmap firstScreenBitmap = BitmapLoader.getVideoFirstFrame(destFileFullPath);
                        if(firstScreenBitmap != null) {
                            Bitmap previewBitmapCompress = ResourceBitmapDecoder.scaleBitmap(firstScreenBitmap, 0.60f, true);
                            if(previewBitmapCompress != null) {
                                String _previewImgName = ShortVideoFileUtils.getThumbFileName(destFileName);
                                File previewImgFile = new File(ShortVideoFileUtils.getImageDirPathWithSlash()+_previewImgName);
                                if(!previewImgFile.getParentFile().exists())
                                    previewImgFile.getParentFile().mkdirs();
                                // 保存成本地文件
                                if(ResourceBitmapDecoder.saveBitmap(previewBitmapCompress, 75, previewImgFile))
                                    Log.i(getLogTag(), "【短视频上传-首帧预览图生成】首帧保存文件成功【OK】（位置："+previewImgFile.getAbsolutePath()+"）");
                            } else {
                                Log.w(getLogTag(), "【短视频上传-首帧预览图生成】视频"+destFileFullPath+"的首帧图片尺寸压缩失败了，结果为null，本次首帧处理提前结束！");
                            }
                        } else {
                            Log.w(getLogTag(), "【短视频上传-首帧预览图生成】视频"+destFileFullPath+"的首帧预览图保存失败！");
                        }
                    }
                    catch(OutOfMemoryError e)
                    {
                        // OutOfMemoryError is an Error, not an Exception, so it needs its own
                        // catch to keep a bitmap memory failure from aborting the send.
                        Log.w(getLogTag(), "【短视频上传-首帧预览图生成】视频"+destFileFullPath+"的首帧图片尺寸压缩时OOM了", e);
                    }
                    catch(Exception e)
                    {
                        Log.w(getLogTag(), "【短视频上传-首帧预览图生成】视频"+destFileFullPath+"的首帧生成过程中出错了，原因："+e.getMessage(), e);
                    }

                    // 上传并发送该短视频消息
                    ShortVideoSender.sendShortVideoMessage(context, getToId(), getToName(), getUsedFor(), destFileFullPath, (String)res);
                }
            }
        }.execute();
    }

    /** 将传入的欲发送的短视频文件重命名（新文件名由时长和md5值生成）。
     */
    public static File renameTempVideoFile(File tempFileSavedPath, String fileMd5, long durationOfVideo) {
        // Returns the renamed file, in the same directory, on success. Returns null for a null
        // MD5, when renameTo returns false (the temp file is kept), or when building the name
        // throws (destFile is still null then). If creating or renaming the file throws, control
        // falls through to the cleanup below.
        File destFile = null;
        if(fileMd5 != null) {
            try {
                String destFileName = ShortVideoFileUtils.getVideoFileName(durationOfVideo, fileMd5);
                try {
                    destFile = new File(tempFileSavedPath.getParent()+"/"+destFileName);
                    if(tempFileSavedPath.renameTo(destFile))
                        return destFile;
                    Log.e(logTag, "【SendShortVideo】将临时文件"+tempFileSavedPath+"重命名失败了，上传将不能继续！");
                    return null;
                } catch (Exception e) {
                    Log.e(logTag, "【SendShortVideo】将临时文件"+tempFileSavedPath+"重命名失败了，上传将不能继续！", e);
                }
            } catch (Exception e) {
                Log.e(logTag, "【SendShortVideo】重命名短视频文临时文件的逻辑中出错了，"+e.getMessage()+"，上传将不能继续！", e);
                return destFile;
            }
            // Reached only after an exception in the inner try. Both the target and the temp file
            // are deleted and null is returned; errors while deleting are ignored.
            try
            {
                destFile.delete();
                tempFileSavedPath.delete();
            }
            catch (Exception e2)
            {
            }
        }
        return null;
    }

    /**
     * Lets the anonymous ProgressTask log under the same tag as the rest of the class.
     */
    public static String getLogTag() {
        return logTag;
    }

    /**
     * @return the originalPath
     */
    public String getOriginalPath() {
        // Returns the path given at construction, even after the file there has been renamed.
        return originalPath;
    }

    /**
     * @return the originalDuration
     */
    public long getOriginalDuration() {
        return originalDuration;
    }

    /**
     * @return the toId
     */
    public String getToId() {
        // toId, toName and usedFor are passed unchanged to sendShortVideoMessage once the file is
        // prepared.
        return toId;
    }

    /**
     * @return the toName
     */
    public String getToName() {
        return toName;
    }

    /**
     * @return the usedFor
     */
    public String getUsedFor() {
        return usedFor;
    }
}
