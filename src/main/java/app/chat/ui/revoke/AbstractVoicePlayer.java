/*
 * Plays chat voice messages through a speaker player and keeps the chat list in step with playback
 * and downloads. playVoice takes the local file name from the subclass's current message and plays
 * the file if it is already cached. Otherwise, for incoming messages, it downloads the file,
 * recording status and progress on the message and refreshing the adapter from each download
 * callback. Subclasses supply the current message and how a message view is redrawn; refreshUI and
 * refreshMessage both end in updateMessageView, optionally followed by an adapter notify. Playback
 * completion and release each trigger a full refresh.
 */
package app.chat.ui.revoke;

import android.app.Activity;
import android.util.Log;

import app.chat.alert.SpeakerPlayer;
import app.chat.ui.AbstractChatAdapter;
import app.chat.voice.send.VoiceFileUtils;
import app.framework.android.FileTask.DownloadTask;
import app.framework.android.VoicePlayer;

import com.selsatec.android.widget.WidgetUtils;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.logic.chat_root.meta.Message;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

public abstract class AbstractVoicePlayer {
	private static String tag = "g";

	private Activity activity = null;
	private AbstractChatAdapter chattingListAdapter = null;
	private VoicePlayer player = null;
	
	public AbstractVoicePlayer(Activity activity, AbstractChatAdapter chattingListAdapter) {
		this.activity = activity;
		this.chattingListAdapter = chattingListAdapter;
		player = new SpeakerPlayer(activity, true);

		// 播放结束后刷新界面
		this.player.setPlayCompleteObserver(new Observer()
		{
			@Override
			public void update(Observable observable, Object data)
			{
				// Passing true redraws with a null message and also notifies the adapter, so the
				// list reflects that playback has ended.
				refreshUI(true);
			}
		});
	}

	public abstract void updateMessageView(Message en);
	public abstract Message getCurrentMessage();
	
	public void refreshUI(boolean isCallChattingListAdapterForDataViewRefresh) {
		refreshMessage(null, isCallChattingListAdapterForDataViewRefresh);
	}
	
	public boolean isCurrentMessage(Message mEntity) {
		// The comparison is by reference, so an equal but distinct Message object is not current,
		// and a null current message always gives false.
		if(getCurrentMessage() != null && getCurrentMessage() == mEntity)
			return true;
		return false;
	}

	public boolean playVoice(final Message mEntity, boolean needDump) {
		boolean playStarted = false;
		
		// The file name comes from getCurrentMessage(), while direction and download status come
		// from mEntity; with no current message or a null file name, nothing happens and false is
		// returned.
		if (getCurrentMessage() != null)
		{
			final String localFileName = getCurrentMessage().getText();
			if (localFileName != null)
			{
				// 本地已有语音文件，直接播放即可

				String localPathPlay = VoiceFileUtils.getVoiceDirWithSlash(activity) + localFileName;
				File testFile = new File(localPathPlay);
				if(testFile.exists())
				{
					try
					{
						player.play(localPathPlay);
						// This is set only when play returns without throwing; a download path
						// leaves the result false because playback then happens later in the
						// callback.
						playStarted = true;
					}
					catch (Exception e)
					{
						WidgetUtils.showToast(activity, activity.getString(R.string.chat_playvoice_play_faild), WidgetUtils.ToastType.WARN);
					}
				}
				// 本地没有语音文件，则转为从服务端下载
				else
				{
					// 对方发过来的语音，主动下载之，我发给对方的语音，友好提示文件不存在
					if(!mEntity.isOutgoing())
					{
						// The download runs asynchronously: needDump is forwarded to the URL
						// builder and the file is saved into the voice directory.
						new DownloadTask(activity
								, VoiceFileUtils.buildDownloadUrl(activity, localFileName, needDump)
								, VoiceFileUtils.getVoiceDir(activity))
								{
									@Override
									public void onPreExecute()
									{
										mEntity.getDownloadStatus().setStatus(Message.DownloadStatus.PROCESSING);
										chattingListAdapter.notifyDataSetChangedDirectly();
									}

									@Override
									public void onProgressUpdate(Integer... progress)
									{
										// Only the first progress value is stored, and the adapter
										// is redrawn on every update.
										mEntity.getDownloadStatus().setProgress(progress[0]);
										chattingListAdapter.notifyDataSetChangedDirectly();
									}

									@Override
									public void onDownloadFailed(Exception e)
									{
										WidgetUtils.showToast(activity, activity.getString(R.string.chat_playvoice_play_faild4), WidgetUtils.ToastType.WARN);
										mEntity.getDownloadStatus().setStatus(Message.DownloadStatus.PROCESS_FAILD);
										refreshUI(true);
									}

									@Override
									public void onDownloadSuccess(String fileSavedPath)
									{
										try {
											player.play(fileSavedPath);
											// This redraws just this message's view without a
											// notify, since the status change right after is
											// followed by its own adapter notify.
											refreshMessage(mEntity, false);

											mEntity.getDownloadStatus().setStatus(Message.DownloadStatus.PROCESS_OK);
											chattingListAdapter.notifyDataSetChangedDirectly();
										} catch (Exception e) {
											WidgetUtils.showToast(activity, activity.getString(R.string.chat_playvoice_play_faild3), WidgetUtils.ToastType.WARN);
											refreshUI(true);
										}
									}
								}.execute();
					}
					else
					{
						// An outgoing message whose file is missing is not downloaded again; only
						// an informational toast is shown.
						WidgetUtils.showToast(activity, activity.getString(R.string.chat_playvoice_play_faild2), WidgetUtils.ToastType.INFO);
					}
				}
			}
		}
		
		return playStarted;
	}

	public void stopVoice() {
		player.stop();
	}

	public void refreshMessage(Message messageEntity, boolean isCallChattingListAdapterForDataViewRefresh) {
		updateMessageView(messageEntity);

		if (isCallChattingListAdapterForDataViewRefresh)
			chattingListAdapter.notifyDataSetChangedDirectly();
	}


	public void release() {
		// The list is refreshed before the player is released; an exception from release is logged
		// and swallowed so teardown still completes.
		refreshUI(true);
		
		try {
			player.release();
		} catch (Exception e) {
			Log.w(tag, e);
		}
	}
}
