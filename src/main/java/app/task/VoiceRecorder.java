/*
 * Records microphone audio to a file with MediaRecorder. A main-thread Runnable repeats every 100
 * ms while a recorder is active and reports the amplitude and elapsed time to overridable
 * callbacks. start and stop are synchronized and set or clear mediaRecorder. The Runnable reads
 * that same field to decide whether to keep running.
 */
package app.task;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * 语音录制器（AMR-NB 单声道）：录制中每 100ms 在主线程回调一次当前音量（MediaRecorder 最大振幅 0~32767）和已录时长（毫秒）.
 */
public class VoiceRecorder
{
	private static final long UPDATE_INTERVAL_MS = 100;

	protected Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private MediaRecorder mediaRecorder = null;
	private String filePath = null;
	private long startTime = 0;
	private long duration = 0;

	private final Runnable updater = new Runnable()
	{
		@Override
		public void run()
		{
			// Reads the field into a local once, so a stop() running between checks cannot cause a
			// null dereference. A null value ends the repeating updates.
			MediaRecorder r = mediaRecorder;
			if (r == null)
				return;
			duration = SystemClock.elapsedRealtime() - startTime;
			try
			{
				// getMaxAmplitude reports the peak since the previous call, so each tick gives the
				// loudest level of the last interval. Errors from a recorder in a bad state are
				// ignored so the timer keeps running.
				onVolumeUpdate(r.getMaxAmplitude());
			}
			catch (Exception ignored)
			{
			}
			onDurationUpdate(duration);
			// Reschedules itself. This continues until stop() removes the callbacks or the
			// recorder field becomes null.
			handler.postDelayed(this, UPDATE_INTERVAL_MS);
		}
	};

	public VoiceRecorder(Context context)
	{
		this.context = context;
	}

	/** 开始录制到指定文件（目录不存在时先建好；已在录制时先停止上一次）. */
	public synchronized void start(String filePath) throws Exception
	{
		if (isRecording())
			stop();
		new java.io.File(filePath).getParentFile().mkdirs();
		MediaRecorder r = new MediaRecorder();
		try
		{
			// MediaRecorder requires this order: source, then format, then encoder, then output
			// file, then prepare, then start. Changing it makes the calls throw
			// IllegalStateException.
			r.setAudioSource(MediaRecorder.AudioSource.MIC);
			r.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			r.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			r.setOutputFile(filePath);
			r.prepare();
			r.start();
		}
		catch (Exception e)
		{
			// A failed setup releases the native recorder and rethrows. No state fields have been
			// changed at this point, so isRecording() stays false.
			r.release();
			throw e;
		}
		// State is committed only after start() succeeds, and mediaRecorder is assigned last so
		// the updater sees a running recorder.
		this.filePath = filePath;
		this.startTime = SystemClock.elapsedRealtime();
		this.duration = 0;
		this.mediaRecorder = r;
		handler.post(updater);
	}

	/** 停止录制，返回录制的文件路径（未在录制时返回 null）. */
	public synchronized String stop()
	{
		MediaRecorder r = mediaRecorder;
		if (r == null)
			return null;
		// The field is cleared and the updater removed before stopping. isRecording() is therefore
		// false even if r.stop() throws.
		mediaRecorder = null;
		handler.removeCallbacks(updater);
		duration = SystemClock.elapsedRealtime() - startTime;
		try
		{
			// MediaRecorder.stop throws a RuntimeException when almost no data was recorded. The
			// exception reaches the caller, and the finally block still releases the recorder.
			r.stop();
		}
		finally
		{
			r.release();
		}
		return filePath;
	}

	/** 清零时长（用于新一次录制前）. */
	public void reset()
	{
		duration = 0;
	}

	/** 已录制的时长（毫秒）. */
	public long getDuration()
	{
		return duration;
	}

	public boolean isRecording()
	{
		return mediaRecorder != null;
	}

	/** 音量更新（主线程）. */
	public void onVolumeUpdate(double volume)
	{
	}

	/** 时长更新（主线程）. */
	public void onDurationUpdate(long durationInMillis)
	{
	}
}
