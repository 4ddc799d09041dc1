/*
 * Turns chat messages into list item views. inflateItemView picks a left or right layout by
 * message type and direction. bindContentView fills the holder's views from the message's content
 * string, and the send-status methods show progress or hints for outgoing media. Images go through
 * AsyncImageLoader, which returns a ready bitmap at once or null and later calls back; the private
 * loaders paint either result or a placeholder and refresh the adapter after a delayed load.
 * bindSendStatus restarts sending for pending image or voice messages, and its callback writes
 * each new state back into the Message and the status views.
 */
package app.chat.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.chat.file.FileSender;
import app.chat.gift.popup.GiftManager;
import app.chat.avatar.HeadIconUrls;
import app.chat.pic.send.PicMessageSender;
import app.chat.shortvideo.send.ShortVideoFileUtils;
import app.chat.ui.face.FaceTextUtils;
import app.chat.voice.send.VoiceFileUtils;
import app.location.preview.LocationHelper;
import app.task.ResourceBitmapDecoder;
import app.ui.CommonUtils;
import app.ui.style.RoundedImageHelper;
import app.ui.widget.AsyncImageLoader;
import app.ui.widget.ImageLoader;
import app.util.StringUtils;

import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.http.logic.dto.TimeToolKit;
import com.renvovan.rainbowchat.im.dto.MsgType;
import com.renvovan.rainbowchat.logic.chat_friend.gift.meta.Gift;
import com.renvovan.rainbowchat.logic.chat_friend.gift.meta.GiftsMeta;
import com.renvovan.rainbowchat.logic.chat_root.meta.ContactMeta;
import com.renvovan.rainbowchat.logic.chat_root.meta.FileMeta;
import com.renvovan.rainbowchat.logic.chat_root.meta.LocationMeta;
import com.renvovan.rainbowchat.logic.chat_root.meta.Message;

import java.util.Observable;
import java.util.Observer;

/**
 * 聊天信息列表中元素视图的UI渲染器。
 */
public class MessageViewHelper {

    /**
     * Used by every log call in this class and returned by getTag for the gift loading callback.
     */
    private static final String TAG = "f";

    /**
     * 对指定ImageView显示的目标Bitmap进行圆角渲染，最终去显示渲染过后的圆角样式。
     * <p>
     * 本方法内部默认按标准圆角大小进行渲染。
     *
     * @param mContext    显示时所需的上下文
     * @param originalBm  原始要显示的Bitmap
     * @param toIV        要显示目标Bitmap的目标ImageView
     */
    public static void showRoundedBitmap(Context mContext, Bitmap originalBm
            , ImageView toIV) {
        // Uses the standard rounding set in applyRoundedBitmap, so images shown this way match the
        // thumbnails drawn by loadSendPicThumb.
        applyRoundedBitmap(mContext, originalBm, toIV);
    }

    /**
     * 将指定的图片资源进行解码生成目标Bitmap并进而圆角渲染，最终去显示圆角样式。
     * <p>
     * 本方法内部默认按标准圆角大小进行渲染。
     *
     * @param mContext    显示时所需的上下文
     * @param resId       要显示的引用资源ID
     * @param toIV        要显示目标Bitmap的目标ImageView
     */
    public static void showRoundedResource(Context mContext, int resId
            , ImageView toIV) {
        // If decoding yields null, nothing is drawn and the view keeps whatever image it had
        // before.
        loadRoundedResource(mContext, resId, toIV);
    }

    /**
     * 根据设备屏幕密度，为指定的dp值计算出在此密度下应该有的像素值。
     */
    public static int dpToPx(float dp) {
        // Adds 0.5 before truncating so the result rounds to the nearest pixel. For example, 170dp
        // at density 3.0 gives 510.5, which becomes 510; 55dp at density 2.0 gives 110.5, which
        // becomes 110.
        return (int)(dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 本方法指定不同的业务类型（根据不同的视图布局），返回inflate出的View实例。
     *
     * @param inflater   inflate用到的 LayoutInflater
     * @param msgType    本聊天项视图的消息类型
     * @param isOutgoing 是否为发出去的消息（渲染到右边），否则为收到的消息（渲染到左侧）
     */
    public static View inflateItemView(LayoutInflater inflater
            , final int msgType, final boolean isOutgoing) {
        // Stays null for any message type not listed below, or when inflation throws, so callers
        // must handle a null view.
        View resultView = null;
        try {
            // System info and revoked messages each use one layout whatever the direction;
            // isOutgoing is ignored for them.
            if(msgType == MsgType.TYPE_SYSTEAM$INFO) {
                resultView = inflater.inflate(R.layout.chatting_list_item_systeminfo, null);
            }
            else if(msgType == MsgType.TYPE_REVOKE) {
                resultView = inflater.inflate(R.layout.chatting_list_item_revoked, null);
            }
            else if(msgType == MsgType.TYPE_TEXT) {
                // For every other type, outgoing messages get the right-aligned layout and
                // received ones the left-aligned layout.
                resultView = inflater.inflate(isOutgoing
                        ? R.layout.chatting_list_item_right
                        : R.layout.chatting_list_item_left, null);
            }
            else if(msgType == MsgType.TYPE_IMAGE) {
                resultView = inflater.inflate(isOutgoing
                        ? R.layout.chatting_list_item_right_image
                        : R.layout.chatting_list_item_left_image, null);
            }
            else if(msgType == MsgType.TYPE_VOICE) {
                resultView = inflater.inflate(isOutgoing
                        ? R.layout.chatting_list_item_right_voice
                        : R.layout.chatting_list_item_left_voice, null);
            }
            else if(msgType == MsgType.TYPE_GIFT$SEND) {
                resultView = inflater.inflate(isOutgoing
                        ? R.layout.chatting_list_item_right_gift4send
                        : R.layout.chatting_list_item_left_gift4send, null);
            }
            else if(msgType == MsgType.TYPE_GIFT$GET) {
                resultView = inflater.inflate(isOutgoing
                        ? R.layout.chatting_list_item_right_gift4get
                        : R.layout.chatting_list_item_left_gift4get, null);
            }
            else if(msgType == MsgType.TYPE_FILE) {
                resultView = inflater.inflate(isOutgoing
                        ? R.layout.chatting_list_item_right_file
                        : R.layout.chatting_list_item_left_file, null);
            }
            else if(msgType == MsgType.TYPE_SHORTVIDEO) {
                resultView = inflater.inflate(isOutgoing
                        ? R.layout.chatting_list_item_right_shortvideo
                        : R.layout.chatting_list_item_left_shortvideo, null);
            }
            else if(msgType == MsgType.TYPE_CONTACT) {
                resultView = inflater.inflate(isOutgoing
                        ? R.layout.chatting_list_item_right_contact
                        : R.layout.chatting_list_item_left_contact, null);
            }
            else if(msgType == MsgType.TYPE_LOCATION) {
                resultView = inflater.inflate(isOutgoing
                        ? R.layout.chatting_list_item_right_location
                        : R.layout.chatting_list_item_left_location, null);
            }
        } catch (Exception e) {
            // Inflation errors are only logged; the method then returns the null view instead of
            // throwing.
            Log.w(TAG, e);
        }

        return resultView;
    }

    /**
     * 用来进行各种业务数据类型聊天中的 "头像" 图片的显示.
     *
     * @param mContext        显示时所需的上下文
     * @param fromUid         要显示头像的用户uid
     * @param listAdapter     控件所属的ListView的adapter
     * @param viewAdavar      用于显示该用户头像的控件
     * @param asyncImageLoader 异步图片加载
     */
    private static void loadHeadIcon(final Context mContext
            , final String fromUid, final BaseAdapter listAdapter
            , final ImageView viewAdavar, final AsyncImageLoader asyncImageLoader) {
        // A null uid skips the loader entirely, so bm stays null and the default icon is shown.
        // Otherwise the returned bitmap is non-null only when the avatar is available at once.
        Bitmap bm = fromUid == null ? null : asyncImageLoader.loadImage(
                viewAdavar
                , HeadIconUrls.getAvatarDownloadUrl(mContext, fromUid), null
                , new AsyncImageLoader.ImageLoadCallback() {

                            @Override
                            public void onLoaded(ImageView imageView, Bitmap loadedBitmap) {
                                // Runs after a delayed load; the adapter refresh below makes the
                                // list redraw the row with the new avatar.
                                imageView.setImageBitmap(loadedBitmap);

                                // 目的仅仅是调用外面adapter的此方法以强制ListView刷新！
                                listAdapter.notifyDataSetChanged();
                            }
                        }, null,
                144,
                144, false);

        // 此代码生效代表本地缓存里没有对应的图片，此时显示默认图片
        if (bm != null)
            viewAdavar.setImageBitmap(bm);
        else
            viewAdavar.setImageResource(R.drawable.main_alarms_chat_message_icon);
    }

    /**
     * 用来进行各种业务数据类型聊天中的 "图片" 类的显示.
     *
     * @param mContext                  显示时所需的上下文
     * @param listAdapter               控件所属的ListView的adapter
     * @param viewAdavar                用于显示图片的控件
     * @param httpURL                    图片的URL
     * @param imageFileNameForLocal     图片的本地缓存文件名
     * @param asyncImageLoader          异步图片加载
     * @param imgForDetault              默认显示的图片资源id
     * @param imgForNotFound            要显示的"图片不存在"图片的资源id
     * @param roundAngleDP              圆角的dp值，如果大于0，则带圆角；否则完全显示原始图片
     * @param borderDP                  圆角时的边框宽度
     * @param borderColor               圆角时的边框线条颜色
     */
    private static void loadImage(final Context mContext
            , final BaseAdapter listAdapter, final ImageView viewAdavar
            , final String httpURL, final String imageFileNameForLocal
            , final AsyncImageLoader asyncImageLoader
            , final int imgForDetault, final int imgForNotFound
            , final int roundAngleDP, final int borderDP, final int borderColor) {
        // The loader returns the bitmap immediately when it is already available locally,
        // otherwise null. The callback below fires later with the loaded bitmap or a failure, so
        // the same view can be painted twice: first with the placeholder, then with the real
        // image.
        Bitmap bm = asyncImageLoader.loadImage(
                viewAdavar
                , httpURL, imageFileNameForLocal
                , new AsyncImageLoader.ImageLoadCallback() {

                            @Override
                            public void onLoaded(ImageView imageView, Bitmap loadedBitmap) {
                                // 有圆角处理
                                if (roundAngleDP > 0) {
                                    RoundedImageHelper.setRoundedBitmap(mContext
                                            , loadedBitmap, imageView
                                            , CommonUtils.dpToPx(mContext, roundAngleDP)
                                            , borderDP, borderColor);
                                }
                                // 无圆角处理
                                else {
                                    imageView.setImageBitmap(loadedBitmap);
                                }

                                // 目的仅仅是调用外面adapter的此方法以强制ListView刷新！
                                listAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onFailed(ImageView imageView) {
                                // -1 means no fallback image was given; on failure the view then
                                // keeps whatever it showed before.
                                if (imgForNotFound != -1) {
                                    // 有圆角处理
                                    if (roundAngleDP > 0) {
                                        RoundedImageHelper.loadRounded(mContext
                                                , imgForNotFound, imageView
                                                , CommonUtils.dpToPx(mContext, roundAngleDP)
                                                , borderDP, borderColor);
                                    }
                                    // 无圆角处理
                                    else {
                                        imageView.setImageResource(imgForNotFound);
                                    }
                                }
                            }
                        });

        // 此代码生效代表本地缓存里没有对应的图片，此时显示的是默认图片
        if (bm == null) {
            if (imgForDetault != -1) {
                // 有圆角处理
                if (roundAngleDP > 0) {
                    RoundedImageHelper.loadRounded(mContext
                            , imgForNotFound, viewAdavar
                            , CommonUtils.dpToPx(mContext, roundAngleDP)
                            , borderDP, borderColor);
                }
                // 无圆角处理
                else {
                    viewAdavar.setImageResource(imgForDetault);
                }
            }
        }
        // 此代码生效代表本地缓存里有图片可显示
        else {
            // 有圆角处理
            if (roundAngleDP > 0) {
                RoundedImageHelper.setRoundedBitmap(mContext
                        , bm, viewAdavar
                        , CommonUtils.dpToPx(mContext, roundAngleDP)
                        , borderDP, borderColor);
            }
            // 无圆角处理
            else {
                viewAdavar.setImageBitmap(bm);
            }
        }
    }

    /**
     * 用来进行图片消息缩略图的显示.
     * <p>
     * 本方法内部默认按标准圆角大小进行渲染。
     *
     * @param mContext        显示时所需的上下文
     * @param adapter        控件所属的ListView的adapter
     * @param viewAdavar      用于显示图片的控件
     * @param httpURL          图片的URL
     * @param imageFileNameForLocal  图片的本地存储文件名
     * @param asyncImageLoader    异步图片加载
     */
    private static void loadSendPicThumb(final Context mContext
            , final BaseAdapter adapter, final ImageView viewAdavar
            , final String httpURL, final String imageFileNameForLocal
            , final AsyncImageLoader asyncImageLoader) {

        // Callers pass a null URL to load only from the local file. On success the bitmap gets the
        // standard rounding and the adapter is refreshed. On failure the send-failed drawable is
        // shown, but the adapter is not refreshed.
        Bitmap thumbBitmap = asyncImageLoader.loadImage(viewAdavar
                , httpURL, imageFileNameForLocal
                , new AsyncImageLoader.ImageLoadCallback() {
                            @Override
                            public void onLoaded(ImageView imageView, Bitmap bm) {
                                MessageViewHelper.showRoundedBitmap(mContext, bm, imageView);
                                adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onFailed(ImageView imageView) {
                                // 失败时显示的资源图片
                                MessageViewHelper.showRoundedResource(mContext, R.drawable.chatting_send_pic_faild, imageView);
                            }
                        }, 450, 450);

        // 此代码生效代表本地缓存里没有对应的图片，此时显示默认图片
        if (thumbBitmap == null) {
            // Placeholder shown while the thumbnail is still loading.
            MessageViewHelper.loadRoundedResource(mContext, R.drawable.chatting_send_pic_defalt, viewAdavar);
        }
        // 此代表本地缓存里有对应的图片可以显示
        else {
            MessageViewHelper.applyRoundedBitmap(mContext, thumbBitmap, viewAdavar);
        }
    }

    /**
     * 用来进行位置消息预览图的显示（不带圆角）.
     *
     * @param mContext                  显示时所需的上下文
     * @param listAdapter               控件所属的ListView的adapter
     * @param viewAdavar                用于显示图片的控件
     * @param httpURL                    图片的URL
     * @param imageFileNameForLocal     图片的本地缓存文件名
     * @param asyncImageLoader          异步图片加载
     */
    private static void loadLocationPreview(final Context mContext
            , final BaseAdapter listAdapter, final ImageView viewAdavar
            , final String httpURL, final String imageFileNameForLocal
            , final AsyncImageLoader asyncImageLoader) {
        // Passing -1 for radius, border and colour turns rounding off. The same default drawable
        // serves both as the loading placeholder and as the failure image.
        loadImage(mContext, listAdapter, viewAdavar, httpURL, imageFileNameForLocal
                , asyncImageLoader
                , R.drawable.chatting_location_preview_default
                , R.drawable.chatting_location_preview_default
                , -1, -1, -1);
    }

    /**
     * 用来进行各种业务数据类型聊天中的 "小视频缩略图" 类的显示.
     * <p>
     * 本方法内部默认按标准圆角大小进行渲染。
     *
     * @param mContext                  显示时所需的上下文
     * @param listAdapter               控件所属的ListView的adapter
     * @param viewAdavar                用于显示图片的控件
     * @param httpURL                    图片的URL
     * @param imageFileNameForLocal     图片的本地缓存文件名
     * @param asyncImageLoader          异步图片加载
     */
    private static void loadShortVideoThumb(final Context mContext
            , final BaseAdapter listAdapter, final ImageView viewAdavar
            , final String httpURL, final String imageFileNameForLocal
            , final AsyncImageLoader asyncImageLoader) {
        // 14dp radius, border 1 and the white colour resource are the same values
        // applyRoundedBitmap uses, so video thumbnails match picture thumbnails.
        loadImage(mContext, listAdapter, viewAdavar, httpURL, imageFileNameForLocal
                , asyncImageLoader
                , R.drawable.common_default_short_video_thumb_120dp_3x
                , R.drawable.common_default_short_video_thumb_120dp_3x
                , 14
                , 1
                , R.color.white);
    }

    /**
     * 发送消息时的发送进度条刷新
     *
     * @param msgEntity 消息实体
     */
    public static void updateSendProgressView(Message msgEntity
            , ChatViewHolder holder) {
        // Read once; the branches below both read and write the entity's secondary progress.
        int sendStatusSecondary = msgEntity.getSendStatusSecondary();
        switch (sendStatusSecondary) {
            // none and processOk share one branch. Only processOk copies the final progress into
            // the bar before the layout is hidden.
            case Message.SendStatusSecondary.none:
            case Message.SendStatusSecondary.processOk: {
                if (sendStatusSecondary == Message.SendStatusSecondary.processOk)
                    holder.progressBar.setProgress(msgEntity.getSendStatusSecondaryProgress());
                holder.sendStatusLayout.setVisibility(View.GONE);
                // Resets the progress stored on the entity to 0 in both states, so any later
                // processing display starts from 0.
                msgEntity.setSendStatusSecondaryProgress(0);
            }
            break;
            // While processing, the bar shows the entity's current progress value.
            case Message.SendStatusSecondary.processing: {
                holder.sendStatusLayout.setVisibility(View.VISIBLE);
                holder.progressBar.setProgress(msgEntity.getSendStatusSecondaryProgress());
            }
            break;
            // Pending shows the layout but leaves the bar at whatever value it already had.
            case Message.SendStatusSecondary.pending: {
                holder.sendStatusLayout.setVisibility(View.VISIBLE);
            }
            break;
            // On failure the layout is hidden but the stored progress is not reset.
            case Message.SendStatusSecondary.processFaild: {
                holder.sendStatusLayout.setVisibility(View.GONE);
            }
            break;
        }
    }

    /**
     * 根据消息的二次发送状态刷新发送状态提示，并在待发送时开启二次发送流程。
     *
     * @param mContext          显示时所需的上下文
     * @param entity            表示消息的实体
     * @param chatListItemView  发送状态提示的容器视图
     * @param sendStatusView    发送状态提示文字控件
     * @param sendStatusHandler 发送完成时被通知的观察者
     * @param dataContentType   消息数据类型（1为图片，2为语音）
     */
    public static void bindSendStatus(final Context mContext, final Message entity
            , final View chatListItemView, final TextView sendStatusView
            , final Observer sendStatusHandler, int dataContentType) {

        // This snapshot decides the branch; the callback below may change the entity's state later
        // without this switch running again.
        final int sendStatusSecondary = entity.getSendStatusSecondary();
        switch (sendStatusSecondary) {
            // none and processOk both hide the status container; the hint text is left unchanged.
            case Message.SendStatusSecondary.none:
                setSendStatusVisible(chatListItemView, sendStatusView, false);
                break;
            case Message.SendStatusSecondary.processing: {
                setSendStatusHint(chatListItemView, sendStatusView, true, mContext.getString(R.string.chat_sendpic_send_status_sencondary_hint_sending));
            }
            break;
            // Shows the pending hint first, then starts a new send for the message's content.
            case Message.SendStatusSecondary.pending: {
                setSendStatusHint(chatListItemView, sendStatusView, true, mContext.getString(R.string.chat_sendpic_send_status_sencondary_hint_pending));

                //开启继续发送流程
                if (entity.getText() != null) {//参数检查
                    // The text goes to the sender and is also handed back to the observer together
                    // with the protocol fingerprint once sending succeeds.
                    String text = entity.getText();
                    String fingerPrint = entity.getFingerPrintOfProtocal();

                    // Each callback records the new state on the entity before touching the view,
                    // so later binds of the same message show the matching state.
                    Message.SendStatusSecondaryResult ssResult = new Message.SendStatusSecondaryResult() {


                        @Override
                        public void processOk() {
                            // Success hides the status and, when an observer was given, passes it
                            // an Object[] of {text, fingerPrint} with a null Observable.
                            entity.setSendStatusSecondary(Message.SendStatusSecondary.processOk);
                            setSendStatusVisible(chatListItemView, sendStatusView, false);

                            // 通知观察者发送已完成
                            if (sendStatusHandler != null)
                                sendStatusHandler.update(null, new Object[]{text, fingerPrint});
                        }

                        @Override
                        public void processing() {
                            entity.setSendStatusSecondary(Message.SendStatusSecondary.processing);
                            setSendStatusHint(chatListItemView, sendStatusView, true, mContext.getString(R.string.chat_sendpic_send_status_sencondary_hint_sending));
                        }

                        @Override
                        public void processFaild() {
                            // Failure marks both the secondary and the main send status as failed
                            // but does not touch the view; the next bind shows the failure hint
                            // from the processFaild branch.
                            entity.setSendStatusSecondary(Message.SendStatusSecondary.processFaild);
                            entity.setSendStatus(Message.SendStatus.sendFaild);
                        }
                    };

                    // 按消息类型开启图片或语音的二次发送流程
                    if (dataContentType == MsgType.TYPE_IMAGE) {
                        PicMessageSender.processSendPending(mContext, text, ssResult, false);
                    } else if (dataContentType == MsgType.TYPE_VOICE) {
                        VoiceFileUtils.sendVoice(mContext, text, ssResult, false);
                    }
                }
            }
            break;
            case Message.SendStatusSecondary.processFaild: {
                // The failed state only shows a hint; it does not retry.
                setSendStatusHint(chatListItemView, sendStatusView, true, mContext.getString(R.string.chat_sendpic_send_status_sencondary_hint_faild));
            }
            break;
            case Message.SendStatusSecondary.processOk:
                setSendStatusVisible(chatListItemView, sendStatusView, false);
                break;
        }
    }

    /**
     * 发送消息时的发送进度文字刷新
     *
     * @param msgEntity 消息实体
     */
    public static void bindProgressText(Message msgEntity, ChatViewHolder holder) {
        // Unlike updateSendProgressView, this writes the progress as text and never changes the
        // stored progress.
        int sendStatusSecondary = msgEntity.getSendStatusSecondary();
        switch (sendStatusSecondary) {
            case Message.SendStatusSecondary.none:
                holder.sendStatusLayout.setVisibility(View.GONE);
                holder.progressTextView.setText("");
                break;
            case Message.SendStatusSecondary.processing: {
                holder.sendStatusLayout.setVisibility(View.VISIBLE);
                // The text is a percent sign followed by the number, so a progress of 37 shows as
                // "%37".
                holder.progressTextView.setText("%" + msgEntity.getSendStatusSecondaryProgress());
            }
            break;
            case Message.SendStatusSecondary.pending: {
                holder.sendStatusLayout.setVisibility(View.VISIBLE);
                // A pending send has not started, so it shows "%0".
                holder.progressTextView.setText("%0");
            }
            break;
            case Message.SendStatusSecondary.processFaild: {
                // Failure hides the layout but leaves the last progress text in place.
                holder.sendStatusLayout.setVisibility(View.GONE);
            }
            break;
            case Message.SendStatusSecondary.processOk: {
                holder.sendStatusLayout.setVisibility(View.GONE);
                holder.progressTextView.setText("");
            }
            break;
        }
    }

    /**
     * 绑定聊天内容视图元素
     *
     * @param mContext                 显示时所需的上下文
     * @param adapter                  控件所属的ListView的adapter
     * @param holder                    控件集合，即待被绑定数据的目标view
     * @param dataContent              消息内容，不同的数据类型，意义不同
     * @param dataContentType          消息数据类型
     * @param asyncImageLoader         异步图片加载
     * @param isOutgoing               是否为本端发出去的消息
     */
    public static void bindContentView(final Context mContext
            , final BaseAdapter adapter, final ChatViewHolder holder
            , String dataContent, final int dataContentType
            , AsyncImageLoader asyncImageLoader, boolean isOutgoing) {

        // The default branch handles plain text and any type not listed, and it casts contentView
        // to TextView.
        switch (dataContentType) {
            default: {
                // Converts the raw content into a spannable that FaceTextUtils builds, and sets it
                // as the bubble text.
                SpannableString sp = FaceTextUtils.buildFaceSpannable(mContext, dataContent, 50, 50, 0);
                ((TextView) holder.contentView).setText(sp);
            }
            break;
            case MsgType.TYPE_IMAGE: {
                // With null content nothing is bound, so the view keeps what it showed for its
                // previous message.
                if(dataContent != null) {
                    if (isOutgoing) {
                        // Outgoing pictures load from the local file named by dataContent, with no
                        // URL.
                        loadSendPicThumb(mContext, adapter, (ImageView) holder.contentView
                                , null, dataContent, asyncImageLoader);
                    } else {
                        // For received pictures, the "th_"-prefixed name builds the download URL
                        // and also serves as the local cache name, so later binds find the
                        // downloaded file.
                        loadSendPicThumb(mContext, adapter, (ImageView) holder.contentView
                                , PicMessageSender.getPicDownloadUrl(mContext, "th_" + dataContent, false)
                                , "th_" + dataContent, asyncImageLoader);
                    }
                }

            }
            break;
            case MsgType.TYPE_VOICE: {

                if(dataContent != null) {
                    // The content string is parsed to whole seconds, which are shown followed by
                    // two apostrophes, as in 10''.
                    int ss = VoiceFileUtils.parseDurationSeconds(dataContent);
                    ((TextView) holder.contentView).setText(String.valueOf(ss) + "''");

                    FrameLayout fl = (FrameLayout) holder.bubbleContainer;
                    // The bubble may grow to at most 170dp. The per-second step uses integer
                    // division: at density 2.0, 340 / 60 = 5 pixels per second.
                    int mia = MessageViewHelper.dpToPx(170);
                    int minPW = mia / 60;

                    ViewGroup.LayoutParams p = fl.getLayoutParams();
                    // 加上55dp的基础宽度，避免秒数为0时宽度不足
                    int w = minPW * ss + MessageViewHelper.dpToPx(50 + 5);
                    // Widths above the 170dp maximum are clamped to it, so the 410-pixel case
                    // becomes 340.
                    p.width = w <= mia ? w : mia;
                }
            }
            break;
            case MsgType.TYPE_SHORTVIDEO: {
                // Content that does not parse gives null, and then neither the duration nor the
                // thumbnail is bound.
                FileMeta fileMetaTemp = FileMeta.fromJSON(dataContent);
                if (fileMetaTemp != null) {
                    String fileName = fileMetaTemp.getFileName();
                    String fileMd5 = fileMetaTemp.getFileMd5();
                    long fileSize = fileMetaTemp.getFileLength();
                    // 显示短视频时间长度信息
                    if (fileName != null) {
                        // The duration is parsed from the file name, not from the video, and
                        // formatted as minutes and seconds.
                        int timeSS = VoiceFileUtils.parseDurationSeconds(fileName);
                        String timeMMSS = TimeToolKit.getMMSSFromSS(timeSS);
                        ((TextView) holder.contentView).setText(timeMMSS);
                    }
                    // The thumbnail file name comes from the video file name and is used for the
                    // local lookup in both directions.
                    String thumbFileName = ShortVideoFileUtils.getThumbFileName(fileName);
                    // 加载缩略图（本端发出去的消息）
                    if (isOutgoing) {
                        loadShortVideoThumb(mContext, adapter
                                , holder.videoThumbView
                                , null, thumbFileName, asyncImageLoader);
                    }
                    // 从网络下载服务器上的缩略图
                    else {
                        // For received videos the download URL is built from the thumbnail name
                        // and the file's MD5.
                        String httpURL = ShortVideoFileUtils.getShortVideoThumbDownloadUrl(
                                mContext, thumbFileName, fileMd5);
                        loadShortVideoThumb(mContext, adapter
                                , holder.videoThumbView
                                , httpURL, thumbFileName, asyncImageLoader);
                    }

                }
            }
            break;
            case MsgType.TYPE_CONTACT: {
                // If the contact content does not parse, the item keeps its previous texts and
                // avatar.
                ContactMeta fc = ContactMeta.fromJSON(dataContent);
                if (fc != null) {
                    TextView nickNameTV = (TextView) holder.contentView;
                    TextView uidTV = holder.uidView;
                    ImageView headIconIV = holder.headIconView;

                    String uid = fc.getUid();
                    String nn = fc.getNickName();
                    // An empty nickname falls back to a fixed placeholder text, and a null uid to
                    // a fixed placeholder after the "UID: " prefix.
                    nickNameTV.setText(StringUtils.isEmpty(nn) ? "昵称未定义" : nn);
                    uidTV.setText("UID: " + (uid == null ? "未定义" : uid));
                    // A null uid makes loadHeadIcon show the default icon.
                    loadHeadIcon(mContext, uid, adapter, headIconIV, asyncImageLoader);
                }
                break;
            }
            case MsgType.TYPE_LOCATION: {
                LocationMeta fc = LocationMeta.fromJSON(dataContent);
                if (fc != null) {
                    String title = fc.getLocationTitle();
                    String content = fc.getLocationContent();
                    String preImgUrl = fc.getPrewviewImgFileName();
                    double longitude = fc.getLongitude();
                    double latitude = fc.getLatitude();

                    TextView titleTV = (TextView) holder.contentView;
                    TextView contentTV = holder.locationDetailView;
                    ImageView preIV = holder.locationPreviewView;

                    // An empty title falls back to the general location description string
                    // resource.
                    titleTV.setText(StringUtils.isEmpty(title, true) ? mContext.getResources().getString(R.string.general_location_desc) : title);
                    // Without a description, the text shows the longitude and latitude instead.
                    contentTV.setText(StringUtils.isEmpty(content, true) ? "经度:" + longitude + " 纬度:" + latitude : content);

                    // 加载缩略图（本端发出去的消息）
                    if (isOutgoing) {
                        // Outgoing messages show the locally stored preview file, without
                        // rounding.
                        loadLocationPreview(mContext, adapter
                                , preIV
                                , null, preImgUrl, asyncImageLoader);
                    }
                    // 从服务器下载的预览图
                    else {
                        // If a received message carries no preview file name, a static map URL is
                        // built from the coordinates; otherwise the stored preview is downloaded.
                        String httpURL = StringUtils.isEmpty(preImgUrl)
                                ? LocationHelper.buildStaticMapUrl(mContext, longitude, latitude)
                                : LocationHelper.buildLocationDownloadUrl(mContext, preImgUrl, false);
                        Log.d(TAG, "[AAAAAAAAAAAA]httpURL=" + httpURL);
                        // Received previews go through ImageLoader rather than AsyncImageLoader,
                        // so no adapter refresh follows. The default preview drawable is passed
                        // for both image arguments.
                        ImageLoader.load(preIV, httpURL
                                , R.drawable.chatting_location_preview_default
                                , R.drawable.chatting_location_preview_default);
                    }
                }
                break;
            }
            case MsgType.TYPE_FILE: {
                FileMeta fc = FileMeta.fromJSON(dataContent);

                if (fc != null) {
                    String filename = fc.getFileName();
                    String fileMD5 = fc.getFileMd5();
                    long fileSize = fc.getFileLength();

                    ((TextView) holder.contentView).setText(filename);
                    // The file size in bytes is formatted for display by StringUtils.
                    holder.fileSizeView.setText(StringUtils.formatFileSize(fileSize, 2));

                    // The icon resource is chosen from the file name.
                    holder.fileIconView.setImageDrawable(mContext.getResources().getDrawable(FileSender.getFileIconRes(filename)));
                }
            }
            break;
            case MsgType.TYPE_GIFT$SEND:
            case MsgType.TYPE_GIFT$GET: {
                // The gifts metadata is shared through GiftManager's single instance; the content
                // string is used as the gift's identifier.
                GiftManager gmm = GiftManager.getInstance();
                final GiftsMeta gm = gmm.getGiftsMeta(false);
                // When the metadata is already loaded, the gift is drawn at once. An unknown
                // identifier leaves the views unchanged.
                if (gm.isHasLoaded()) {
                    Gift g = gm.getGift(dataContent);
                    if (g != null) {
                        GiftsMeta.showGiftDrawable(mContext, (ImageView) holder.contentView, g.getRes_drawable_id());

                        // dialogueView and priceView are null-checked because holder fields may be
                        // unset for a given layout. Only received-gift items show the dialogue,
                        // and only sent-gift items show the price.
                        if (holder.dialogueView != null && dataContentType == MsgType.TYPE_GIFT$GET) {
                            holder.dialogueView.setText(g.getRes_dialogue());
                        }

                        if (holder.priceView != null && dataContentType == MsgType.TYPE_GIFT$SEND) {
                            holder.priceView.setText(String.valueOf(g.getPrice()));
                        }
                    }
                } else {
                    // Otherwise the metadata is loaded in the background with no progress UI, and
                    // the observer receives the loaded GiftsMeta as its data argument.
                    new GiftManager.GiftsLoadTask(mContext).setShowProgress(false).execute(gm, new Observer() {
                        @Override
                        public void update(Observable observable, Object data) {
                            GiftsMeta gm = (GiftsMeta) data;
                            Gift g = gm.getGift(dataContent);
                            if (g != null) {
                                GiftsMeta.showGiftDrawable(mContext, (ImageView) holder.contentView, g.getRes_drawable_id());

                                if (holder.dialogueView != null && dataContentType == MsgType.TYPE_GIFT$GET) {
                                    holder.dialogueView.setText(g.getRes_dialogue());
                                }
                            } else {
                                // A gift missing even after loading is only logged.
                                Log.w(getTag(), "gm.getGift(giftIdent) is null!!!!");
                            }
                        }
                    });
                }
            }
            break;
        }
    }


    /**
     * 信息发送状态提示显示控制
     *
     * @param tvSendstatusSencondaryLayout     包含提示控件的容器
     * @param tvSendstatusSencondaryHintView   显示状态信息的提示控件
     * @param visible                           是否显示此控件
     */
    public static void setSendStatusVisible(final View tvSendstatusSencondaryLayout
            , final TextView tvSendstatusSencondaryHintView, boolean visible) {
        // Passing a null hint changes visibility only and keeps the current hint text.
        setSendStatusHint(tvSendstatusSencondaryLayout, tvSendstatusSencondaryHintView, visible, null);
    }

    /**
     * 信息发送状态提示显示控制
     *
     * @param tvSendstatusSencondaryLayout   包含提示控件的容器
     * @param tvSendstatusSencondaryHintView 显示状态信息的提示控件
     * @param visible                           是否显示此控件
     * @param hintInfo                           不为null时，更新此提示信息到提示控件上
     */
    public static void setSendStatusHint(final View tvSendstatusSencondaryLayout
            , final TextView tvSendstatusSencondaryHintView, boolean visible, String hintInfo) {
        // A null container is skipped, so a layout without one can still have its hint updated.
        if (tvSendstatusSencondaryLayout != null) {
            if (visible)
                tvSendstatusSencondaryLayout.setVisibility(View.VISIBLE);
            else
                tvSendstatusSencondaryLayout.setVisibility(View.GONE);
        }

        // The text is updated only when both the view and the hint are non-null, independently of
        // the visibility change above.
        if (tvSendstatusSencondaryHintView != null && hintInfo != null)
            tvSendstatusSencondaryHintView.setText(hintInfo);
    }

    /**
     * 从图片资源中解码出Bitmap，并以圆角样式显示。
     * <p>
     * 本方法内部默认按标准圆角大小进行渲染。
     *
     * @param mContext   显示时所需的上下文
     * @param resId  要使用的原始图片资源drawableRID
     * @param toIV    最终用于显示的目标ImageView
     */
    private static void loadRoundedResource(Context mContext, int resId, ImageView toIV) {
        // A failed decode leaves the target view untouched.
        Bitmap resBM = ResourceBitmapDecoder.decodeResource(mContext, resId);
        if (resBM != null)
            applyRoundedBitmap(mContext, resBM, toIV);
    }

    /**
     * 直接使用Bitmap作为一个圆角图标进行展示的方法.
     * <p>
     * 本方法内部默认按标准圆角大小进行渲染。
     *
     * @param originalBm       要显示的原始Bitmap
     * @param roundedImageView 本图标要显示到的目标ImageView视图控件
     */
    private static void applyRoundedBitmap(Context mContext, Bitmap originalBm
            , ImageView roundedImageView) {
        // The standard rounding used across this class: a 14dp radius converted to pixels, a
        // border of 1, and the white colour resource.
        RoundedImageHelper.setRoundedBitmap(mContext, originalBm, roundedImageView
                , CommonUtils.dpToPx(mContext, 14.0f)
                , 1
                , R.color.white);
    }

    /**
     * Returns the same tag the static log calls use.
     */
    public static String getTag(){
        return TAG ;
    }
}
