/*
 * Lets the user preview a chosen local image and, on confirm, sends it as a chat image.
 * onConfirmButtonClick drives the chain. compressAndSaveImage finds the file from a path or a Uri
 * and compresses the displayed bitmap into it. It then calls renameByMd5, which renames the file
 * after the MD5 of its new bytes and passes the bare name to an Observer. That observer fills
 * processedFileName synchronously, before sendImageMessage reads it to record an outgoing image
 * message for a friend, guest or group chat.
 */
package com.renvovan.rainbowchat.logic.chat_root.sendimg;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import app.task.ResourceBitmapDecoder;
import app.util.android.UriUtils;
import app.chat.guest.GuestMessageHandler;
import app.chat.incoming.IncomingMessageHandler;
import app.group.send.GroupMessageNotifier;
import app.common.util.HashUtils;
import app.AppConstants;
import app.chat.pic.send.PicMessageSender;

import com.selsatec.android.widget.ImageViewActivity;
import com.selsatec.android.widget.WidgetUtils;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.logic.chat_root.meta.MessageExt;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

import net.x52im.mobileimsdk.server.protocal.Protocal;

/**
 * 用户在选择本地图片作为发送图片时，先要来启本Activity进行图片的预览，确认后压缩并发送。
 *
 * @see ImageViewActivity
 */
public class PreviewAndSendActivity extends ImageViewActivity {
    private final static String logTag = PreviewAndSendActivity.class.getSimpleName();

    /**
     * 给图片二次处理压缩时传递的质量压缩因子
     */
    private final int compressQuality = 75;
    /**
     * 当前图片处理完成后的文件名，随着图片内容被压缩而会出现与原始文件名不一致情况
     */
    private String processedFileName = null;

    /**
     * Static helper that writes the name into the given instance and returns it. The anonymous
     * observer in onConfirmButtonClick uses it to reach the outer activity's field.
     */
    private static String setProcessedFileName(PreviewAndSendActivity self, String processedFileName) {
        self.processedFileName = processedFileName;
        return self.processedFileName;
    }

    /**
     * 将图片按指定质量压缩保存到临时文件，并以文件内容的md5码重命名。
     *
     * @param context 上下文
     * @param imageDataType 图片数据的来源类型：0表示本地文件路径，1表示图片Uri，对应于 {@link ImageViewActivity#imageDataType}
     * @param imageDataSrc  对应于 {@link ImageViewActivity#imageDataSrc}，一般这个变量的值就是该图片的全路径文件名或Uri
     * @param originalBitmap 原始要压缩并保存的图片
     * @param COMPRESS_QUALITY 压缩的质量因子，
     * 见{@link ResourceBitmapDecoder#compressToFile(Bitmap, int, File)}的compressQuality参数解释
     * @param notifyObserverAfterSucess 图片成功处理完成后要通知新图片名的观察者
     * @return 返回图片是否压缩并重命名成功，true表示成功，否则失败
     * @see ResourceBitmapDecoder#compressToFile(Bitmap, int, File)
     */
    public static boolean compressAndSaveImage(Context context, int imageDataType, String imageDataSrc,
                                               Bitmap originalBitmap, final int COMPRESS_QUALITY,
                                               Observer notifyObserverAfterSucess) {
        // A null bitmap fails at once, before any file is touched, so the caller shows its
        // compression-failed toast.
        if(originalBitmap == null)
            return false;

        boolean ok = false;
        File tempToBeZipFile = null;// 需要压缩处理和重命名的临时文件
        // imageDataType 0 means a file path and 1 means a Uri string. Any other value is only
        // logged and leaves the file null, so the null branch below returns false.
        try {
            // 取得“要发送的图片”的文件对象
            if(imageDataType == 0)
                // 图片文件路径
                tempToBeZipFile = new File(imageDataSrc);
            else if(imageDataType == 1)
                // 图片Uri
                tempToBeZipFile = UriUtils.getFileFromUri(context, Uri.parse(imageDataSrc));
            else
                Log.w(logTag, "无效的imageDataType="+imageDataType);

            if (tempToBeZipFile != null) {
                // The bitmap is encoded at COMPRESS_QUALITY into the source file itself. Renaming
                // runs only when compressToFile reports success.
                if (ResourceBitmapDecoder.compressToFile(originalBitmap, COMPRESS_QUALITY, tempToBeZipFile)) {
                    Log.d(logTag, "【SendPic】质量压缩完成，压缩质量为：" + COMPRESS_QUALITY + ", 临时文件保存路径是："+tempToBeZipFile);

                    // 将压缩后的图片文件名改为文件内容的md5
                    ok = renameByMd5(context, tempToBeZipFile, notifyObserverAfterSucess);
                    // ok is true only when both compression and renaming succeed. A null file, a
                    // compression failure or any exception caught below all leave it false.
                    if (ok) {
                        Log.d(logTag, "【SendPic】要发送的图片重命名完成.");
                    }
                    else {
                        Log.e(logTag, "【SendPic】要发送的图片重命名失败！");
                    }
                }
                else
                    Log.w(logTag, "【SendPic】质量压缩失败！！！压缩质量为：" + COMPRESS_QUALITY+", 将要保存路径是："+tempToBeZipFile);
            }
            else
                Log.e(logTag, "【SendPic】质量压缩时，压缩完成后将要保存的路径居然是null ？！savedPath=" + tempToBeZipFile);
        }
        catch (Exception e) {
            // Exceptions from resolving the Uri or from compressing end here, and the method
            // returns false.
            Log.e(logTag, "【SendPic】降低图片质量的过程中出错了！", e);
        }

        return ok;
    }

    /**
     * 真正去发送图片消息的封装方法，消息指纹在此处生成。
     *
     * @param context 上下文
     * @param chatWith 正在与之聊天的对象
     * @param usedFor 图片用途，请使用{@link AppConstants#CHAT_TYPE_FRIEND}（朋友聊天用）、
     * {@link AppConstants#CHAT_TYPE_GUEST}（访客聊天用）、
     * {@link AppConstants#CHAT_TYPE_GROUP}（群聊用）三个值
     * @param fileName 图片文件名
     */
    public static void sendImageMessage(final Context context, String chatWith, String usedFor, String fileName) {
        // A single fingerprint is generated per send and used for whichever chat type matches. A
        // usedFor value that matches none of the three constants saves no message at all.
        String fingerPrint = Protocal.genFingerPrint();
        if(AppConstants.CHAT_TYPE_FRIEND.equals(usedFor))
            IncomingMessageHandler.saveChatMessage(context, chatWith, MessageExt.createChatMsgEntity_OUTGO_IMAGE(fileName, fingerPrint));
        else if(AppConstants.CHAT_TYPE_GUEST.equals(usedFor))
            GuestMessageHandler.saveMessage(context, chatWith, MessageExt.createChatMsgEntity_OUTGO_IMAGE(fileName, fingerPrint));
        else if(AppConstants.CHAT_TYPE_GROUP.equals(usedFor))
            GroupMessageNotifier.saveOutgoingMessage(context, chatWith, MessageExt.createChatMsgEntity_OUTGO_IMAGE(fileName, fingerPrint));
    }

    /**
     * 通用计算且以字符串形式返回数据的md5算法计算方法。
     *
     * @param input 要计算md5的数据
     * @return 返回计算完成的值，出错时返回null
     */
    private static String computeMd5(byte[] input) {
        try {
            // Any exception from the hashing helper turns into null, which renameByMd5 treats as
            // failure.
            return HashUtils.getMd5(input);
        }
        catch (Exception e) {
            Log.w(logTag, "【SendPic】计算MD5码时出错了，" + e.getMessage(), e);
            return null;
        }
    }

    /**
     * 将指定的文件实际内容去计算md5码，然后用由md5码生成的新文件名重命名本文件。
     *
     * @param context 上下文
     * @param tempFile 要修改名称的文件路径
     * @param notifyObserverAfterSucess 图片成功处理完成后要通知新图片名的观察者
     * @return 是否重命名成功，true表示成功，否则失败
     */
    private static boolean renameByMd5(Context context, File tempFile, Observer notifyObserverAfterSucess) {
        try {
            // The whole compressed file is read into memory to be hashed. That is why an
            // OutOfMemoryError is caught separately further down.
            byte[] fileData = HashUtils.readFileBytes(tempFile);
            if(fileData == null)
                return false;

            // 计算文件内容的MD5码
            String imgMd5 = computeMd5(fileData);
            // Without a hash there is no target name, so the file keeps its current name and the
            // observer is never called.
            if (imgMd5 == null)
                return false;

            // 用md5码生成图片的新名称
            String newNameToUpload = PicMessageSender.getFileNameFromMd5(imgMd5);
            File newTempFile = null;
            try {
                // The new file stays in the same directory as the temporary file; only its name,
                // derived from the MD5, changes.
                newTempFile = new File(tempFile.getParent() + "/" + newNameToUpload);
                tempFile.renameTo(newTempFile);
                // 此处通知的是新图片文件名（纯文件名，不含路径）
                if (notifyObserverAfterSucess != null)
                    notifyObserverAfterSucess.update(null, newTempFile.getName());
                return true;
            } catch (Exception e) {
                Log.e(logTag, "【SendPic】将临时文件" + tempFile + "重命名失败了，上传将不能继续！", e);
            }

            // This is reached only when the inner block threw. The best-effort delete swallows any
            // further exception, including one caused by newTempFile still being null.
            try {
                newTempFile.delete();
            } catch (Exception e) {
            }
            return false;
        } catch (Exception e) {
            Log.e(logTag, "【SendPic】尝试将图片临时文件数据读取出来时出错了，" + e.getMessage() + "，上传将不能继续！", e);
            return false;
        } catch (OutOfMemoryError e) {
            // OutOfMemoryError is an Error rather than an Exception, so the catch above cannot see
            // it. The user is warned with a toast on the given context.
            WidgetUtils.showToast(context, context.getString(R.string.chat_sendpic_preview_and_send_oom), WidgetUtils.ToastType.WARN);
            Log.e(logTag, "【SendPic】将图片文件数据读取到内存时内存溢出了，上传没有继续！", e);
            return false;
        }
    }

    /**
     * @see ImageViewActivity#initViews(Bundle)
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        // 显示“图片预览与发送”界面对应的标题
        setTitle(getResString(R.string.chat_sendpic_preview_and_send_title));

        // The shared image viewer's confirm bar is shown and its button relabelled as the send
        // action.
        getConfirmLayout().setVisibility(View.VISIBLE);
        getConfirmButton().setVisibility(View.VISIBLE);
        getConfirmButton().setText(getString(R.string.chat_sendpic_image_view_sendpic));
        // 本界面中隐藏掉功能按钮
        functionButton.setVisibility(View.GONE);
    }


    /**
     * 本方法实现发送图片的过程：先降低图片质量，再发送
     *
     * @see ImageViewActivity#onConfirmButtonClick()
     */
    @Override
    public void onConfirmButtonClick() {
        // 将压缩并重命名后的图片文件名存到processedFileName中
        final Observer fileNameObserver = new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                // The data passed to update is the bare file name supplied by renameByMd5.
                setProcessedFileName(PreviewAndSendActivity.this, (String) data);
            }
        };

        // 只有在图片压缩成功后才进行发送操作
        if(compressAndSaveImage(PreviewAndSendActivity.this, imageDataType, imageDataSrc, bitmapForView, compressQuality, fileNameObserver)) {
            sendImageMessage(PreviewAndSendActivity.this, toId, usedFor, processedFileName);
        }
        else {
            // On failure nothing is sent, and the activity still finishes right after this toast,
            // just as it does after a successful send.
            WidgetUtils.showToast(PreviewAndSendActivity.this, getResString(R.string.chat_sendpic_preview_and_send_compressfailed), WidgetUtils.ToastType.WARN);
        }
        // 完成操作后关闭本界面
        finish();
    }
}
