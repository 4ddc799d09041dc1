/*
 * Renders chat messages from a subclass-supplied observable list as list rows, choosing a layout
 * by message type and direction, and sends taps on a row to viewers, voice playback, a resend
 * prompt or a user lookup. getView builds or reuses a ChatViewHolder, then binds the time, sender
 * name, send status, voice state, download progress, content and avatar in that order. The click
 * listeners stored in the holder are pointed at the current position on every bind. The voice
 * player and this adapter share currentVoiceMessage, which marks the message whose clip is
 * playing. A scroll listener tracks whether the last row is visible, so scrollToBottomIfNeeded
 * moves the list only when the user is already at the bottom.
 */
package app.chat.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.chat.pic.send.PicMessageSender;
import app.chat.shortvideo.send.ShortVideoFileUtils;
import app.chat.ui.revoke.AbstractVoicePlayer;
import app.roster.task.FindFriendByUidTask;
import app.task.IntentUtils;
import app.ui.ActivityIntents;
import app.ui.dialog.CustomAlertDialog;
import app.ui.widget.AsyncImageLoader;
import app.ui.widget.ImageLoader;
import app.ui.widget.ListDataAdapter;
import app.util.StringUtils;

import com.selsatec.android.ArrayListObservable;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.im.dto.MsgType;
import com.renvovan.rainbowchat.im.dto.RevokedMeta;
import com.renvovan.rainbowchat.logic.chat_root.meta.ContactMeta;
import com.renvovan.rainbowchat.logic.chat_root.meta.FileMeta;
import com.renvovan.rainbowchat.logic.chat_root.meta.LocationMeta;
import com.renvovan.rainbowchat.logic.chat_root.meta.Message;
import com.renvovan.rainbowchat.logic.chat_root.meta.MessageExt;

import java.io.File;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * 聊天界面Adapter的基类封装。
 *
 */
public abstract class AbstractChatAdapter extends ListDataAdapter<Message>
{
	/**
	 * Log tag for the warnings written by the click listeners and for the short-video debug lines.
	 */
	private static final String TAG = AbstractChatAdapter.class.getSimpleName(); 
	/** 列表控件，为实现列表到最底部的自动滚动 */
	public ListView listView = null;
	/** 界面是否已到最底部标志，如果是就表示需要自动滚动到列表最下方 (在滚动事件中可以跟踪赋值) */
	private boolean lastItemVisible = true;
	/** 当前聊天双方中对于我(本地用户)而言，朋友的用户ID */
	public String friendUid = null;
	
	//--------------------------------------------------------------------------- Section for media
	public AsyncImageLoader imageLoader = null;
    /**
     * Created once in the constructor. updateVoiceStatus reads it to pick each row's voice icon,
     * and ContentClickListener uses it to start or stop playback.
     */
    private AbstractVoicePlayer voicePlayer = null;
    /** 当前语音消息播放时，正在进行播放的消息对象 */
    private Message currentVoiceMessage = null;
    /**
     * Copied into every ContentClickListener, which passes it on to picture download URL building
     * and to voice playback.
     */
    private boolean needDump = true;
	//--------------------------------------------------------------------------- Constructor
	public AbstractChatAdapter(Activity context, ListView theListView, String friendUIDForInit, boolean needDump) {
		super(context, -1);
		this.listView = theListView;
        this.friendUid = friendUIDForInit;
        this.needDump = needDump;
		
		// Rooted at the same picture directory that ContentClickListener uses to build local image
		// paths. It is handed to MessageViewHelper.bindContentView for every normal row.
		imageLoader = new AsyncImageLoader(PicMessageSender.getPicDirPath(context));
		
		// The anonymous subclass keeps the player's notion of the current message in this
		// adapter's field, so the player and updateVoiceStatus see the same value.
		voicePlayer = new AbstractVoicePlayer(context, this)
		{
            @Override
            public Message getCurrentMessage() {
                // isCurrentMessage comparisons are made against whatever updateMessageView last
                // stored here, which may be null when nothing is playing.
                return currentVoiceMessage;
            }

            @Override
            public void updateMessageView(Message currentVoicePlayingCME) {
                // Only records the message. The row itself is redrawn on its next getView, when
                // updateVoiceStatus compares it against this value.
                currentVoiceMessage = currentVoicePlayingCME;
            }
        };
		
		// Without a list view no scroll listener is set, and lastItemVisible keeps its initial
		// true.
		if(theListView != null)
		{
			theListView.setOnScrollListener(new AbsListView.OnScrollListener()
			{
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState)
				{
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
				{
				    //  这里，如果最后一项已经显示在界面上（可见）
					if (firstVisibleItem + visibleItemCount == totalItemCount)
					{
						setLastItemVisible(true);
						// Called on each scroll callback that lands in this branch, so subclasses
						// overriding onListEnd may receive it several times in a row.
						onListEnd();
					}
					else
					{
						// Once the user scrolls up, new messages no longer pull the list down
						// until the last row is visible again.
						setLastItemVisible(false);
					}
				}
			});
		}
	}
	
	//--------------------------------------------------------------------------- Defined method
	private void setLastItemVisible(boolean lastItemVisible)
	{
		this.lastItemVisible = lastItemVisible;
	}

	/**
	 * Starts as true, so the first scrollToBottomIfNeeded call scrolls even before any scroll
	 * event has arrived.
	 */
	public boolean isLastItemVisible()
	{
		return lastItemVisible;
	}

	/**
	 * Delegates to the shared voice player. The currently playing row updates on its next bind.
	 */
	public void stopVoicePlayback()
	{
		voicePlayer.stopVoice();
	}

	/**
	 * 直接调用父类的notifyDataSetChanged()刷新列表。
	 */
	public void notifyDataSetChangedDirectly()
	{
		// Goes straight to ListDataAdapter and skips this class's own notifyDataSetChanged
		// override.
		super.notifyDataSetChanged();
	}

	/**
	 * 仅当列表最后一项可见时才滚动到最底部。
	 */
	public void scrollToBottomIfNeeded()
	{
		if(isLastItemVisible())
		{
			// scrollToBottom dereferences listView, so callers rely on a list view having been
			// given to the constructor.
			scrollToBottom();
		}
	}
	
	/**
	 * 已经滚动到最底部时的通知方法。
	 * 子类根据需求可以重写。
	 */
	public void onListEnd()
	{
	}
	
	//--------------------------------------------------------------------------- Override method
	@Override
	public ArrayList<Message> createList()
	{
	    // 返回被观察的消息列表数据
		return getMessageList().getDataList();
	}
	
	/**
	 * 接收的语音消息，根据下载状态显示或隐藏进度条。
	 *
	 * @param entity
	 * @param viewProgressBar
	 */
    public void updateProgress(Message entity, ProgressBar viewProgressBar)
    {
        // Only incoming voice messages drive the bar. For any other message the bar's visibility
        // and progress are left exactly as they were.
        if (entity.isOutgoing() == false)
        {
            if (entity.getMsgType() == MsgType.TYPE_VOICE)
            {
                int status = entity.getDownloadStatus().getStatus();
                // NONE, PROCESS_OK and PROCESS_FAILD hide the bar. PROCESSING shows it with the
                // current progress. Any other status value leaves the bar unchanged.
                if (status == Message.DownloadStatus.NONE || status == Message.DownloadStatus.PROCESS_OK || status == Message.DownloadStatus.PROCESS_FAILD)
                {
                    viewProgressBar.setVisibility(View.GONE);
                }
                else if(status == Message.DownloadStatus.PROCESSING)
                {
                    viewProgressBar.setVisibility(View.VISIBLE);
                    // The value is taken as is from the download status and is read against the
                    // ProgressBar's own max.
                    viewProgressBar.setProgress(entity.getDownloadStatus().getProgress());
                }
            }
        }
    }

	/**
	 * 根据（聊天双方中）当前处理的消息，来确定头像该显示发送人（自己），还是对方用户。
	 *
	 * @param entity
	 * @param viewHead
	 */
	public void updateAvatar(Message entity, ImageView viewHead)
	{
		// For outgoing messages a bitmap from the subclass wins. Otherwise the local user's avatar
		// file is loaded with the default avatar as placeholder. If neither exists, the view keeps
		// whatever image it already had.
		if(entity.isOutgoing())
		{
			Bitmap bitmap = getOutgoingAvatar();
            Log.d("avatar---file:", 1+"" );
			if(bitmap != null)
			{
				viewHead.setImageBitmap(bitmap);
			}
			else
			{
				RosterElementEntity re = MyApplication.from(context).getUserManager().getLocalUserInfo();
				// The avatar file is loaded only when the local user info exists and its avatar
				// file name is not empty.
				if(re != null && !StringUtils.isEmpty(re.getUserAvatarFileName(), true))
				{
					ImageLoader.load(viewHead, re.getUserAvatarFileName(), R.drawable.default_avatar_70_3x, R.drawable.default_avatar_70_3x);
				}
			}
		}
		else
		{
			// Incoming rows use only the subclass bitmap. The default implementation returns null,
			// so nothing is set.
			Bitmap bitmap = getIncomingAvatar();
            Log.d("avatar---file:", 2+"" );
			if(bitmap != null)
				viewHead.setImageBitmap(bitmap);
		}
	}

	@Override
	public int getItemViewType(int position)
	{
		Message entity = getMessageList().get(position);
		// The type comes from the registry keyed on message type plus direction, so a recycled
		// convertView always carries the layout for that pair. Every value returned here must be
		// below getViewTypeCount.
		return MsgTypeRegistry.getInstance().getItemViewType(entity.getMsgType(), entity.isOutgoing());
	}

	@Override
	public int getViewTypeCount()
	{
		// Must match the number of distinct values getItemViewType can return, or ListView
		// recycling fails.
		return MsgTypeRegistry.getInstance().getViewTypeCount();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
        // Each of the three branches below is applied twice: once when the holder is built, and
        // once for binding on every call.
        final Message entity = getMessageList().get(position);
        int msgType = entity.getMsgType();
        boolean isOutgoing = entity.isOutgoing();
    
        ChatViewHolder holder = null;
        // A new row is inflated only when ListView has nothing to recycle. The holder fields and
        // listeners are set up once here and reused afterwards.
        if (convertView == null)
        {
            convertView = MessageViewHelper.inflateItemView(inflater, msgType, isOutgoing);
            // When no layout exists for this type and direction, null goes back to the ListView.
            if(convertView == null) {
                return null;
            }
            // System-info and revoke rows only need the time and a text view, and they get no
            // click listeners.
            if(msgType == MsgType.TYPE_SYSTEAM$INFO) {
                holder = new ChatViewHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.mv_sendtime2020);
                holder.contentView = convertView.findViewById(R.id.mv_chatcontent);
            }else if(msgType == MsgType.TYPE_REVOKE) {
                holder = new ChatViewHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.mv_sendtime2020);
                holder.contentView = convertView.findViewById(R.id.mv_chatcontent);
            }else {
                holder = new ChatViewHolder();
                // viewType records the message type the holder was built for.
                holder.viewType = msgType;
                holder.titleView = (TextView) convertView.findViewById(R.id.mv_sendtime2020);
                holder.bubbleContainer = (ViewGroup) convertView.findViewById(R.id.mv_chatcontent_main_layout);
                holder.contentView = (View) convertView.findViewById(R.id.mv_chatcontent);

                // 注意：这里将列表item中“可能”用到的各种view全都一次性地预先初始化好了。
                // 有的控件（比如auxImageView1）在有的消息类型里是没有的，
                // 因此“有可能为null”，在后续的UI属性设置时，要特别注意哦。
                holder.auxImageView1 = (ImageView) convertView.findViewById(R.id.mv_chat_send_faild);
                holder.auxImageView2 = (ImageView) convertView.findViewById(R.id.mv_userhead);
                holder.auxTextView = (TextView) convertView.findViewById(R.id.mv_username);
                holder.sendStatusLayout = convertView.findViewById(R.id.ev_sendstatus_sencondary_ll);
                holder.progressTextView = (TextView) convertView.findViewById(R.id.ev_sendstatus_sencondary_viewHint); //小球体上的进度文字提示
                holder.auxImageView3 = (ImageView) convertView.findViewById(R.id.ev_chatcontent_playStatus_for_voice);
                holder.imageView = (ImageView) convertView.findViewById(R.id.ev_chatcontent_gift_rotate_efectView);
                holder.dialogueView = (TextView) convertView.findViewById(R.id.ev_chatcontent_dialogue_4getgift);
                holder.priceView = (TextView) convertView.findViewById(R.id.ev_chatcontent_price_4sendgift);
                holder.fileIconView = (ImageView) convertView.findViewById(R.id.ev_chatcontent_fileicon_forFile);
                holder.fileSizeView = (TextView) convertView.findViewById(R.id.ev_chatcontent_filesize_forFile);
                holder.videoThumbView = (ImageView) convertView.findViewById(R.id.ev_chatcontent_previewimg_forShortVideo);  //视频消息预览图
                holder.headIconView = (ImageView) convertView.findViewById(R.id.ev_chatcontent_headicon_forContact); //名片消息头像
                holder.uidView = (TextView) convertView.findViewById(R.id.ev_chatcontent_desc_forContact);  //名片消息附带显示的ID号
                holder.locationPreviewView = (ImageView) convertView.findViewById(R.id.ev_chatcontent_previewimg_forLocation); //位置消息预览大图
                holder.locationDetailView = (TextView) convertView.findViewById(R.id.ev_chatcontent_desc_forLocation);  //位置消息的描述文本
                holder.progressBar = (ProgressBar) convertView.findViewById(R.id.ev_chatcontent_Progress);
                // One listener instance per row view, created once and reused when the view is
                // recycled. Its position is reset on every bind.
                ContentClickListener onClickListener = new ContentClickListener(this.needDump);
                holder.bubbleContainer.setOnClickListener(onClickListener);
                holder.clickListener = onClickListener;

                //设置点击监听
                AvatarClickListener secondOnClickListener = new AvatarClickListener();
                // These layouts must contain mv_userhead and mv_chatcontent_main_layout, because
                // both get listeners without a null check.
                holder.auxImageView2.setOnClickListener(secondOnClickListener);
                holder.secondClickListener = secondOnClickListener;
                //设置点击监听
                if(holder.auxImageView1 != null) {
                    // The resend listener exists only when the layout has the send-failed icon.
                    // The bind step checks the same condition before using it.
                    ResendClickListener thirdOnClickListener = new ResendClickListener();
                    holder.auxImageView1.setOnClickListener(thirdOnClickListener);
                    holder.thirdClickListener = thirdOnClickListener;
                }
            }
            // The holder is stored on the view so that recycled views skip every findViewById
            // call.
            convertView.setTag(holder);
        }
        else
        {
            // The cast holds because getItemViewType hands a recycled view only to a row of the
            // same type and direction.
            holder = (ChatViewHolder) convertView.getTag();
        }

        // The type tested here comes from the same message as the layout, so the branch always
        // matches the kind of holder built above.
        if(msgType == MsgType.TYPE_SYSTEAM$INFO) {
            holder.titleView.setText(entity.getDateHuman());
            holder.titleView.setVisibility(entity.isShowTopTime() ? View.VISIBLE : View.GONE);

            ((TextView)holder.contentView).setText(entity.getText());
        }
        else if(msgType == MsgType.TYPE_REVOKE) {
            holder.titleView.setText(entity.getDateHuman());
            holder.titleView.setVisibility(entity.isShowTopTime() ? View.VISIBLE : View.GONE);

            // For revoke rows, the message text is JSON that is parsed into RevokedMeta and turned
            // into a preview line.
            RevokedMeta rm = RevokedMeta.fromJSON(entity.getText());
            ((TextView)holder.contentView).setText(MessageExt.getMessageContentPreviewForRevoked(context, rm));
        }
        else {
            ((ContentClickListener) holder.clickListener).setPosition(position);
            ((AvatarClickListener) holder.secondClickListener).setPosition(position);
            // Positions are refreshed on every bind because recycled views move between rows.
            // Without this, a tap would act on the message the view showed before.
            if(holder.auxImageView1 != null) {
                ((ResendClickListener) holder.thirdClickListener).setPosition(position);
            }

            // send time
            holder.titleView.setText(entity.getDateHuman());
            // The timestamp header shows only when the message is flagged to show its top time.
            holder.titleView.setVisibility(entity.isShowTopTime() ? View.VISIBLE : View.GONE);

            // sender name
            if(entity.isOutgoing()) {
                // Own messages never show a sender name.
                holder.auxTextView.setVisibility(View.GONE);
            }
            else {
                // An incoming name shows only when the subclass opts in through isShowSenderName
                // and the display name is not empty.
                if(isShowSenderName() && !StringUtils.isEmpty(entity.getSenderDisplayName(), true)) {
                    holder.auxTextView.setVisibility(View.VISIBLE);
                    holder.auxTextView.setText(entity.getSenderDisplayName());
                }
                else {
                    holder.auxTextView.setVisibility(View.GONE);
                }
            }

            // send status
            updateSendStatus(entity, holder.auxImageView1);

            // voice play status
            updateVoiceStatus(entity, holder.auxImageView3);

            // download progress of incoming voice messages
            updateProgress(entity, holder.progressBar);

            // Fills the type-specific content views, such as text, picture, file, video, contact
            // or location, from the raw message text.
            MessageViewHelper.bindContentView(context, this, holder, entity.getText(), entity.getMsgType(), this.imageLoader, entity.isOutgoing());

            // 消息发送进度显示
            if (isOutgoing && (entity.getMsgType() == MsgType.TYPE_IMAGE || entity.getMsgType() == MsgType.TYPE_VOICE)) {
                // Outgoing image and voice messages get a send-status observer. It reports
                // completion back through onFileTransferUpdate with this message type.
                MessageViewHelper.bindSendStatus(context, (Message)entity, holder.sendStatusLayout, holder.progressTextView, this.createSendStatusObserver(entity.getMsgType()), entity.getMsgType());
            }
            // 文件进度显示
            if (isOutgoing && entity.getMsgType() == MsgType.TYPE_FILE) {
                // Outgoing file messages show their upload progress in the holder's views.
                MessageViewHelper.updateSendProgressView((Message)entity, holder);
            }
            // 短视频进度显示
            if (isOutgoing && entity.getMsgType() == MsgType.TYPE_SHORTVIDEO) {
                // Outgoing short videos show a progress text in the holder.
                MessageViewHelper.bindProgressText((Message)entity, holder);
            }
            // The avatar is set after the content so that it reflects the current direction of the
            // recycled view.
            updateAvatar(entity, holder.auxImageView2);
            Log.d("avatar--adapter:","进来了" );
            // An incoming gift-send row starts its animated background. This requires the layout
            // to give that view an AnimationDrawable background.
            if (!isOutgoing && entity.getMsgType() == MsgType.TYPE_GIFT$SEND) {
                AnimationDrawable animationDrawable = (AnimationDrawable) holder.imageView.getBackground();
                animationDrawable.start();
            }
        }
        return convertView;
	}

    /**
     * 显示当前语音消息的播放状态。
     *
     * @param entity
     * @param viewPlayStatus
     */
    public void updateVoiceStatus(Message entity, ImageView viewPlayStatus)
    {
        // Holds isOutgoing: true selects the _r drawables and false the _l ones.
        boolean msgPositionLExpected = entity.isOutgoing();

        if(entity.getMsgType() == MsgType.TYPE_VOICE)
        {
            // The message the player reports as current gets the animated playing icon. Every
            // other voice row gets the static icon. Non-voice rows are not touched.
            if (voicePlayer.isCurrentMessage(entity))
            {
                int resId = 0;
                if(msgPositionLExpected)
                {
                    resId = R.drawable.chatting_voice_playing_anim_r;
                }
                else {
                    resId = R.drawable.chatting_voice_playing_anim_l;
                }

                if (resId != 0)
                {
                    // The playing drawables are started right after being set, which requires them
                    // to be AnimationDrawable resources.
                    viewPlayStatus.setImageResource(resId);
                    ((AnimationDrawable) viewPlayStatus.getDrawable()).start();
                }
            }
            else
            {
                viewPlayStatus.setImageResource(msgPositionLExpected ? R.drawable.chatting_voice_normal_r : R.drawable.chatting_voice_normal_l);
            }
        }
    }

    /**
	 * 用于控制聊天列表信息展示为发送状态（对圈圈发送中、发送成功、发送失败状态图标的展示）。
	 * 仅自己发送的消息用得到。
	 *
	 * @param entity
	 * @param viewSendFaild
	 */
	public void updateSendStatus(Message entity, ImageView viewSendFaild)
	{
		// Holds isOutgoing. For incoming messages the view is left as it is.
		boolean msgPositionLExpected = entity.isOutgoing();

		if(msgPositionLExpected)
		{
			int ss = entity.getSendStatus();

			// sendFaild shows the error icon and beReceived hides the view. Any other status, for
			// example a message still being sent, shows the loading image.
			if(ss == Message.SendStatus.sendFaild)
			{
				viewSendFaild.setImageResource(R.drawable.chatting_list_view_item_msg_send_error);
				viewSendFaild.setVisibility(View.VISIBLE);
			}
			else if(ss == Message.SendStatus.beReceived)
			{
				viewSendFaild.setImageDrawable(null);
				viewSendFaild.setVisibility(View.GONE);
			}
			else
			{
				// show progress
				viewSendFaild.setImageResource(R.drawable.common_loading_small1);
				viewSendFaild.setVisibility(View.VISIBLE);
			}

			// Only the loading image can be animated here. The error icon is set too, but it is
			// started only if it is an AnimationDrawable.
			if(viewSendFaild.getDrawable() != null && viewSendFaild.getDrawable() instanceof AnimationDrawable)
				((AnimationDrawable)viewSendFaild.getDrawable()).start();
		}
	}

	/**
	 * 滚动到列表的最底部位置。
	 */
	public void scrollToBottom()
	{
		// For example, with 20 rows this selects index 19, the newest message. With an empty list
		// it passes -1.
		listView.setSelection(listView.getCount()-1);
	}

	/**
	 * 通知adapter更新ui。
	 * 需要注意的是，此方法必须在主线程中调用，否则：CalledFromWrongThreadException: only the original thread that created a view hierachy can touch its views 
	 * @see android.widget.BaseAdapter#notifyDataSetChanged()
	 */
	@Override
	public void notifyDataSetChanged()
    {
		// Delegates to the parent. The override exists to document the main-thread requirement for
		// callers.
		super.notifyDataSetChanged();
    }
	
	/**
	 * 子类需实现的自已的对象本地化缓存管理。
	 * 
	 * @return 本地化对象
	 */
	public abstract ArrayListObservable<Message> getMessageList();
	
	/**
	 * 朋友用户给我(本地用户)发过来的消息时，头像显示。
	 * <p>
	 * 如果子类没有重写此方法的实现，则返回null，不设置头像。
	 * 
	 * @return 返回非null值有效。
	 */
	public Bitmap getIncomingAvatar()
	{
		// Default null means incoming rows get no avatar from this adapter.
		return null;
	}
	
	/**
	 * 本地发送给朋友的消息时，头像显示。
	 * <p>
	 * 如果子类没有重写此方法的实现，则默认值null将表示：头像按本地用户的头像文件加载。
	 * 
	 * @return 返回非null值有效。
	 */
	public Bitmap getOutgoingAvatar()
	{
		// Default null makes updateAvatar fall back to the local user's avatar file.
		return null;
	}
	
	/**
	 * 用来决定是否在对方发过来的消息中显示对方用户名的方法。
	 * <p>
	 * true表示显示，false表示不显示，默认没有显示（且用户名也得非空才能显示）。
	 * <p>
	 * 子类可重写此方法以决定是否实现当对方发过来消息时在UI界面显示其发送人的昵称。
	 * 
	 * @return
	 */
	public boolean isShowSenderName()
	{
		// Off by default, so incoming rows hide the sender name unless a subclass returns true.
		return false;
	}

	/**
	 * Called only after the user confirms the resend dialog opened from the send-failed icon.
	 */
	public abstract void resendMessage(Message entity);

	/**
	 * Called from the send-status observer. isOutgoing is always true from that path.
	 */
	public abstract void onFileTransferUpdate(int msgType, boolean isOutgoing, String fileName, String fingerPrint);

    /**
     * A fresh observer is created on each bind of an outgoing image or voice row, and it captures
     * that row's message type.
     */
    public Observer createSendStatusObserver(final int msgType) {
        return new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                // Notified when a pending image/voice send completes. data must be an Object[]
                // whose first two entries are Strings, the file name then the fingerprint.
                // Anything else fails the cast. Every update is reported with isOutgoing true.
                Object[] dd = (Object[]) data;
                String fileName = (String) dd[0];
                String fingerPrint = (String) dd[1];
                onFileTransferUpdate(msgType, true, fileName, fingerPrint);
            }
        };
    }

    /**
     * Handles taps on the send-failed icon. Its private constructor means only this adapter
     * creates it, once per row view.
     */
    public class ResendClickListener implements View.OnClickListener
    {
        private int position = 0;

        private ResendClickListener() {
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Reads the message at the position set during the last bind.
            final Message entity = (Message)getItem(position);
            // A null message only logs a warning. Incoming messages do nothing.
            if(entity != null)
            {
                // 自已发送的消息
                if (entity.isOutgoing())
                {
                    //  询问是否要重发
                    new CustomAlertDialog.Builder(context)
                            .setTitle(context.getResources().getString(R.string.chat_resend_prompt_title))
                            .setMessage(context.getResources().getString(R.string.chat_resend_prompt_msg))
                            .setPositiveButton(context.getResources().getString(R.string.general_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The resend happens only on the positive button. The cancel
                                    // button just closes the dialog.
                                    resendMessage(entity);
                                }
                            })
                            .setNegativeButton(context.getResources().getString(R.string.general_cancel), null)
                            .show();
                }
            }
            else
            {
                Log.w(TAG, "entity是null，消息重发不能继续哦。");
            }
        }
    }

	/**
	 * Handles avatar taps. Only incoming messages start a lookup of the sender by ID. Taps on your
	 * own avatar do nothing.
	 */
	public class AvatarClickListener implements View.OnClickListener
    {
        private int position = 0;

        private AvatarClickListener() {
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Message entity = (Message)getItem(position);
            int msgType = entity.getMsgType();
            // 对方发来的消息
            if (!entity.isOutgoing()) {
                // The sender's user ID is passed to FindFriendByUidTask together with false and
                // null.
                new FindFriendByUidTask((Activity) context).execute(false, null, entity.getSenderId());
            }
        }
    }

	public class ContentClickListener implements View.OnClickListener
    {
        private int position = 0;
        /**
         * A per-listener copy of the adapter flag, passed to picture download URLs and voice
         * playback.
         */
        private boolean needDump = true;

        public ContentClickListener(boolean needDump) {
            this.needDump = needDump;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Dispatches on message type. Types not listed below ignore the tap.
            Message entity = (Message)getItem(position);
            boolean isOutgoing = entity.isOutgoing();

            // image message.
            if (entity.getMsgType() == MsgType.TYPE_IMAGE)
            {
                // 消息内容为从本地图片文件名
                if(isOutgoing)
                {
                    // For outgoing images the text is the local file name. The viewer opens the
                    // path under the picture directory without checking that the file exists.
                    String fileName = entity.getText();
                    if(fileName != null)
                    {
                        String path = PicMessageSender.getPicDirPath(context) + fileName;
                        ((Activity)context).startActivity(IntentUtils.createImageViewIntent(context, path));
                    }
                }
                // 消息内容为从网上下载图片文件名
                else
                {
                    String fileName = entity.getText();
                    if(fileName != null) {
                        // Incoming images open the local copy if one exists. Otherwise a
                        // download-view intent is built from the picture URL and save path.
                        File file = new File(PicMessageSender.getPicDirPath(context) + fileName);
                        if (file.exists())
                            ((Activity) context).startActivity(IntentUtils.createImageViewIntent(context, file.getAbsolutePath()));
                        else {
                            ((Activity) context).startActivity(IntentUtils.createImageDownloadViewIntent(context, PicMessageSender.getPicDownloadUrl(context, fileName, needDump), PicMessageSender.getPicSavePath(context)));
                        }
                    }
                }
            }
            else if(entity.getMsgType() == MsgType.TYPE_VOICE) {
                // Tapping the clip that is playing releases the player. Tapping any other voice
                // message marks it as current and plays it, and refreshUI(true) runs when
                // playVoice returns false.
                if(voicePlayer.isCurrentMessage(entity)) {
                    voicePlayer.release();
                } else {
                    voicePlayer.refreshMessage(entity, true);

                    if(!voicePlayer.playVoice(entity, this.needDump)) {
                        voicePlayer.refreshUI(true);
                    }
                }
            }
            else if(entity.getMsgType() == MsgType.TYPE_FILE) {
                // The file's metadata comes from the parsed text object. The parent folder of its
                // local path is passed as the directory for the file viewer. Any exception, such
                // as new File(null) throwing, is logged and the tap is ignored.
                FileMeta fm = (FileMeta)entity.getTextObject();
                if(fm != null) {
                    try {
                        String fileName = fm.getFileName();
                        String fileMD5 = fm.getFileMd5();
                        long fileSize = fm.getFileLength();
                        String fileLocalPath = fm.getFilePath();
                        boolean isIncoming = !isOutgoing;

                        File file = new File(fileLocalPath);
                        String uidDir = file.getParentFile().getAbsolutePath();

                        // 跳到文件详细信息界面
                        Intent intent = ActivityIntents.buildBigFileViewerIntent((Activity)context, fileName, uidDir, fileMD5, fileSize, isIncoming);
                        ((Activity)context).startActivity(intent);
                    } catch (Exception e) {
                        Log.w(TAG, e);
                    }
                }
            }
            else if(entity.getMsgType() == MsgType.TYPE_SHORTVIDEO) {
                FileMeta fm = (FileMeta)entity.getTextObject();
                if(fm != null) {
                    try {
                        String fileName = fm.getFileName();
                        String fileMD5 = fm.getFileMd5();
                        long fileSize = fm.getFileLength();
                        String fileLocalPath = fm.getFilePath();

                        File file = new File(fileLocalPath);
                        String uidDir = file.getParentFile().getAbsolutePath();

                        // 本地存在则直接播放了
                        if(file.exists() && file.length() == fileSize) {
                            Log.d(TAG, "点击的视频文件：" + fileName + "已经存在，直接播放之！");
                            ((Activity)context).startActivity(IntentUtils.createVideoPlayIntent(context, fileLocalPath));
                        }
                        // 否则，先下载吧
                        else {
                            Log.d(TAG, "点击的视频文件：" + fileName + "不存在或不完整，播放前可能需要下载哦。。。");

                            // The download URL is built from the file name and MD5, and the video
                            // is saved into the same folder as the expected local path.
                            Intent intent = IntentUtils.createVideoDownloadIntent(context, ShortVideoFileUtils.getShortVideoDownloadUrl(context, fileName, fileMD5), uidDir);
                            ((Activity)context).startActivity(intent);
                        }
                    } catch (Exception e) {
                        Log.w(TAG, e);
                    }
                }
            }
            else if(entity.getMsgType() == MsgType.TYPE_CONTACT) {
                // Contact cards open a lookup of the carried user ID, like an avatar tap does.
                ContactMeta cm = (ContactMeta)entity.getTextObject();
                if(cm != null) {
                    // 跳到对方详细信息界面吧
                    new FindFriendByUidTask((Activity)context).execute(false, null, cm.getUid());
                }
            }
            else if(entity.getMsgType() == MsgType.TYPE_LOCATION) {
                // Location messages open the full-screen location view built from the parsed
                // LocationMeta.
                LocationMeta lm = (LocationMeta)entity.getTextObject();
                if(lm != null) {
                    // 跳到全屏位置查看界面吧
                    ((Activity)context).startActivity(ActivityIntents.buildViewLocationIntent(context, lm));
                }
            }
        }

    }

}
