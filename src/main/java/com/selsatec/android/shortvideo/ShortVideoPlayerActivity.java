/*
 * Plays a short video either straight from a local file path or after downloading it from a URL,
 * with both sources taken from the launching intent. onCreate chooses the source. A path goes
 * directly to startPlay. A URL goes to download, whose task calls startPlay on success or shows
 * the failure hint on error. The player is paused in onPause, and in onDestroy any running
 * download is cancelled before the player is released.
 */
package com.selsatec.android.shortvideo;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import app.task.FileDownloader;
import app.video.hint.HintOverlay;

import com.renvovan.rainbowchat.R;
import com.selsatec.android.widget.BaseActivity;

import java.io.File;

/**
 * 短视频播放界面：播放本地视频文件（{@link #EXTRA_VIDEO_FILE_PATH}），或先把网址（{@link #EXTRA_DOWNLOAD_URL}）
 * 的视频下载到指定目录（{@link #EXTRA_SAVE_DIR}，文件名取网址参数 file_name）再播放.
 */
public class ShortVideoPlayerActivity extends BaseActivity
{
	public static final String EXTRA_VIDEO_FILE_PATH = "__videoFilePath__";
	public static final String EXTRA_DOWNLOAD_URL = "__downloadUrl__";
	public static final String EXTRA_SAVE_DIR = "__saveDir__";

	/** 视频显示控件（没有视频可播时隐藏） */
	public View videoView = null;
	private VideoPlayWrapper player = null;
	private HintOverlay hint = null;
	private FileDownloader.DownloadTask downloadTask = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_short_video_player_ac);
		videoView = findViewById(R.id.common_short_video_player_ac_videoView);
		player = new VideoPlayWrapper(this);
		hint = new HintOverlay(this);

		String path = getIntent().getStringExtra(EXTRA_VIDEO_FILE_PATH);
		String url = getIntent().getStringExtra(EXTRA_DOWNLOAD_URL);
		// A local path wins over a URL when both extras are present; with neither, only the
		// failure hint is shown and nothing is played.
		if (path != null)
			startPlay(path);
		else if (url != null)
			download(url, getIntent().getStringExtra(EXTRA_SAVE_DIR));
		else
			hint.showHint(true, false).setHintText(getString(R.string.common_short_video_player_download_failed));
	}

	private void startPlay(String path)
	{
		hint.showHint(false, false);
		videoView.setVisibility(View.VISIBLE);
		player.play(path);
	}

	private void download(String url, String saveDir)
	{
		// The name comes from the file_name query parameter, cut to its last path component, so
		// "a/b/c.mp4" becomes "c.mp4". A missing, empty, "." or ".." name falls back to the URL's
		// hashCode as decimal text, which can be negative, such as "-1234".
		String fileName = Uri.parse(url).getQueryParameter("file_name");
		if (fileName != null)
			fileName = new File(fileName).getName();
		if (fileName == null || fileName.isEmpty() || fileName.equals(".") || fileName.equals(".."))
			fileName = String.valueOf(url.hashCode());
		// A null save directory falls back to the app cache directory.
		final File dest = new File(saveDir != null ? saveDir : getCacheDir().getAbsolutePath(), fileName);
		// Any earlier file at the destination is removed before the download starts.
		dest.delete();
		hint.showHint(true, true).setHintIcon(R.drawable.common_default_short_video_thumb_120dp_3x)
				.setProgress(0).setHintText(getString(R.string.common_short_video_player_downloading));
		downloadTask = new FileDownloader.DownloadTask(this, url, dest.getParent(), dest.getName(), 0)
		{
			@Override
			public void onProgressUpdate(Integer... values)
			{
				hint.setProgress(values[0]);
			}

			@Override
			public void onPostExecute_onSucess(String fileAbsolutePath)
			{
				// Playback is skipped once the activity is finishing, since the callback can
				// arrive after the user has left.
				if (!isFinishing())
					startPlay(fileAbsolutePath);
			}

			@Override
			public void onPostExecute_onException(Exception e)
			{
				// The partly written destination file is removed so a failed download leaves
				// nothing behind.
				dest.delete();
				if (!isFinishing())
					hint.showHint(true, false).setHintText(getString(R.string.common_short_video_player_download_failed));
			}
		};
		downloadTask.execute();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		player.pause();
	}

	@Override
	protected void onDestroy()
	{
		// downloadTask stays null when a local file was played, so only a started download is
		// cancelled.
		if (downloadTask != null)
			downloadTask.cancel(true);
		player.release();
		super.onDestroy();
	}
}
