/*
 * Records one short video clip from the camera into the directory passed as the "__saveDir__"
 * intent extra, stops it automatically at 10 seconds, and returns the file path, duration and
 * whether the limit was hit as the activity result. Surface callbacks open the camera and start
 * the preview when the preview surface is created, and release it when the surface is destroyed.
 * The record button toggles between startRecording and stopRecording. Starting unlocks the camera,
 * configures MediaRecorder in its required order, then prepares and starts it. Stopping goes
 * through cancelRecording, which releases the recorder and camera and clears the recording flag
 * that finish() checks before asking for confirmation.
 */
package com.selsatec.android.shortvideo;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.dialog.CustomAlertDialog;

import app.common.util.HashUtils;

import com.selsatec.android.widget.BaseActivity;
import com.renvovan.rainbowchat.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 视频录制Activity。
 */
public class ShortVideoRecordActivity extends BaseActivity
{
	private static final String TAG = ShortVideoRecordActivity.class.getSimpleName();

	/**
	 * The file name is appended with no separator added, so the file lands inside this directory
	 * only when the value ends with one.
	 */
	private String saveDir = null;
	/** 是否正在录制中 */
	private boolean recording = false;
	/** 最近一次的录制开始时间（用于录制时长计算）*/
	private long recordStartTime = 0;
	
	/** 视频预览对象 */
	private SurfaceView surfaceView;
	/** 录制阶段只有"开始录制"按钮，录制视频中时显示"停止录制" */
	private ImageView recordControlView;
	/** 录制进度的时间显示（单位：秒） */
	private  Chronometer recordChronometer;
	/**
	 * Shows the fixed 10 second limit that matches setMaxDuration in prepareRecorder.
	 */
	private TextView maxTimeView;
	/** 录制动画（状态指示） */
	private ImageView recordAnimView;
	/** 关闭按钮（退出当前视频录制界面时使用） */
	private Button closeButton;
	
	private SurfaceHolder surfaceHolder;
	/**
	 * Opened in initCamera when the surface is created; null after releaseCamera.
	 */
	private Camera camera;
	/**
	 * A new instance is built for each recording in prepareRecorder and set to null again by
	 * releaseRecorder.
	 */
	private MediaRecorder mediaRecorder;
	
	private String outputPath;
	/** true when the last MediaRecorder.stop() failed */
	private boolean stopFailed = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		saveDir = this.getIntent().getStringExtra("__saveDir__");

		this.setContentView(R.layout.common_short_video_record_activity);

		// When the extra is missing, a dialog is shown whose OK button closes the screen;
		// initialisation below still runs while the dialog is open.
		if(saveDir == null)
		{
			new CustomAlertDialog.Builder(this).setTitle2(getResources().getString(R.string.general_prompt))
					.setMessage(getResources().getString(R.string.short_video_dir_not_prepared))
					.setNeutralButton(getResources().getString(R.string.general_ok)
							, new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									// Calls super.finish() directly, which skips the overridden
									// finish() and its recording check.
									ShortVideoRecordActivity.super.finish();
								}
							}).show2();
		}

		initView();
		bindListeners();
	}
	
	/**
	 * The close button routes here. While recording, the user must confirm. OK discards the clip
	 * and closes the screen, while the other button only dismisses the dialog and recording
	 * continues.
	 */
	@Override
	public void finish()
	{
		if(recording)
		{
			new CustomAlertDialog.Builder(this).setTitle2(getResources().getString(R.string.general_prompt))
					.setMessage("视频正在录制中，点击\"确认\"将取消本次录制并退出当前界面。")
					.setNeutralButton(getResources().getString(R.string.general_ok)
							, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							// Passes true so the partly written file is deleted. The screen then
							// closes through super.finish() so that this check is not entered
							// again.
							cancelRecording(true);
							ShortVideoRecordActivity.super.finish();
						}
					}).setPositiveButton(getResources().getString(R.string.general_cancel)
					,null).show2();
		}
		else
			super.finish();
	}

	/**
	 * 准备视频，初始化{@link MediaRecorder}对象，之后即可调用{@link MediaRecorder#prepare()}等后续录制逻辑。
	 * <p>
	 * 本方法里的方法调用必须按以下顺序进行，否则会引发异常或无法工作。
	 */
	private void prepareRecorder()
	{
		mediaRecorder = new MediaRecorder();
		mediaRecorder.reset();
		// The camera must already be unlocked; startMediaRecorder calls camera.unlock() before it
		// calls this method.
		mediaRecorder.setCamera(camera);
		mediaRecorder.setOnErrorListener(errorListener);
		mediaRecorder.setOnInfoListener(infoListener);
		// 单位是毫秒，即：最大10秒时长的录制
		mediaRecorder.setMaxDuration(10000);
		//1，setPreviewDisplay 必须在 setOutputFormat之前
		mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
		//2，setAudioSource/setVideoSource
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		//3,setOutputFormat
		mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
		//4,setEncoders(setAudioEncoder/setVideoEncoder)
		mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
		//5，设置高质量配置
		CamcorderProfile profile;
		try
		{
			// CamcorderProfile.get throws if the device has no 480P profile, so the lowest profile
			// is used as a fallback.
			profile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
		}
		catch (Exception e)
		{
			Log.w(TAG, "【视频录制】此手机不支持QUALITY_480P录制，为保兼容性将使用最低质量进行录制。", e);
			profile = CamcorderProfile.get(CamcorderProfile.QUALITY_LOW);
		}
		Log.i(TAG, "【视频录制】预定义录制参数中，mProfile.videoFrameWidth=" + profile.videoFrameWidth + ", mProfile.videoFrameHeight=" + profile.videoFrameHeight);
		mediaRecorder.setAudioEncodingBitRate(44100);
		// Caps the video bitrate using the profile: a profile bitrate of 2,500,000 is above
		// 2,097,152, so 2,097,152 is used; a profile bitrate of 1,500,000 is not, so 1,048,576 is
		// used.
		if(profile.videoBitRate > 1024 * 2048)
			mediaRecorder.setVideoEncodingBitRate(1024 * 2048);
		else
			mediaRecorder.setVideoEncodingBitRate(1024 * 1024);
		mediaRecorder.setVideoFrameRate(profile.videoFrameRate);
		// The rotation hint follows the orientation configureCamera picked for the preview.
		mediaRecorder.setOrientationHint(getResources().getConfiguration().orientation
				== Configuration.ORIENTATION_LANDSCAPE ? 0 : 90);
		mediaRecorder.setVideoSize(profile.videoFrameWidth, profile.videoFrameHeight);
		//6,setOutputFile
		mediaRecorder.setOutputFile(outputPath);
	}

	/**
	 * Called only from configureCamera, inside its SDK check. It changes params only when the
	 * device reports that stabilization is supported, and the change takes effect when
	 * configureCamera calls setParameters.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
	private void enableVideoStabilization(Camera.Parameters params)
	{
		if (params.isVideoStabilizationSupported())
			params.setVideoStabilization(true);
	}
	/**
	 * 生成录制文件名，时间戳精度到秒（yyyyMMdd_HHmmss）。
	 */
	private String generateFileName()
	{
		// Two recordings started within the same second get the same name and therefore the same
		// outputPath.
		return "shortvideo_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".mp4";
	}
	/**
	 * 初始化或重新打开照相机，并开始预览。
	 */
	private void initCamera ()
	{
		try
		{
			// Any camera that is already open is released first, so a second surfaceCreated does
			// not hold two cameras.
			if(camera != null)
				releaseCamera();
			camera = Camera.open();
			if(camera != null)
			{
				// The preview display is attached before configuration and startPreview. Any
				// exception is only logged, leaving the screen with no preview.
				camera.setPreviewDisplay(surfaceHolder);
				configureCamera();
				camera.startPreview();
			}
			else
			{
				Toast.makeText(this, "未能获取到相机！", Toast.LENGTH_SHORT).show();
			}
		}
		catch(Exception e)
		{
			Log.w(TAG, "【视频录制】Error initCamera: " + e.getMessage(), e);
		}
	}
	
	private void bindListeners()
	{
		this.recordControlView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if(view.getId() == R.id.common_short_video_record_ac_record_control)
				{
					if(!recording)
						startRecording();
					else
						stopRecording(false, -1);
				}
			}
		});
		this.closeButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}

	/**
	 * 更新界面上的相关控件的UI显示状态。
	 */
	private void updateRecordingUi()
	{
		if (recording)
		{
			// Resetting the base to the current time makes the chronometer count from zero for
			// each recording.
			recordChronometer.setBase(SystemClock.elapsedRealtime());
			recordChronometer.start();
			this.recordControlView.setImageResource(R.drawable.common_short_video_recordvideo_stop);
			// 防止连点
			this.recordControlView.setEnabled(false);
			this.recordAnimView.setImageResource(R.drawable.common_short_video_recording_animation);
			((AnimationDrawable)this.recordAnimView.getDrawable()).start();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					recordControlView.setEnabled(true);
				}
			}, 1 * 1000);
		} else {
			recordChronometer.stop();
			this.recordControlView.setImageResource(R.drawable.common_short_video_recordvideo_start);
			this.recordAnimView.setImageResource(R.drawable.common_short_video_recordvideo_start_amination_normal);
		}
	}
	/**
	 * 释放Camera资源（以释放给其它APP使用）。
	 */
	private void releaseCamera()
	{
		// The null check lets this method be called repeatedly. For example, surfaceDestroyed
		// calls it after cancelRecording may already have released the camera.
		if(camera != null)
		{
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/**
	 * 开始视频录制。
	 */
	public void startRecording()
	{
		this.outputPath = saveDir + this.generateFileName();
		File saveFile = new File(saveDir);
		// The result of mkdirs is not checked; a failure shows up later as a prepare or start
		// exception in startMediaRecorder.
		if (!saveFile.exists())
			saveFile.mkdirs();
		
		//** 为MediaRecorder准备参数等内容
		boolean readyToRecorder = startMediaRecorder();
		// On failure, recording stays false and the dialog closes the screen without setting a
		// result.
		if(!readyToRecorder)
		{
			new CustomAlertDialog.Builder(this).setTitle2(getResources().getString(R.string.general_prompt))
					.setMessage("视频录制启动时出错了，请稍后再试！")
					.setNeutralButton(getResources().getString(R.string.general_ok), new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							ShortVideoRecordActivity.super.finish();
						}
					}).show2();
			return;
		}
		//** 到这里说明已为MediaRecorder准备ok了
		
		recording = true;
		// stopRecording subtracts this value from the current time. For example, a start at
		// 1,000,000 ms and a manual stop at 1,006,500 ms give a duration of 6500.
		recordStartTime = System.currentTimeMillis();

		updateRecordingUi();
	}

	/**
	 * 录制信息回调：到达最大录制时长时停止录制。
	 */
	private MediaRecorder.OnInfoListener infoListener = new MediaRecorder.OnInfoListener()
	{
		@Override
		public void onInfo(MediaRecorder mediaRecorder, int what, int extra)
		{
			if(what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED)
			{
				Log.v(TAG, "【视频录制】到达了最大录制时长（10000ms）");
				// Reports exactly 10000 ms rather than the measured time.
				stopRecording(true, 10000);
			}
		}
	};
	/**
	 * An error occurred while recording.
	 */
	private MediaRecorder.OnErrorListener errorListener = new MediaRecorder.OnErrorListener()
	{
		@Override
		public void onError(MediaRecorder mediaRecorder, int what, int extra)
		{
			try
			{
				// Only resets the recorder; the recording flag, the UI and the camera are left as
				// they are.
				if (mediaRecorder != null)
					mediaRecorder.reset();
			}
			catch (Exception e)
			{
				Log.e(TAG, e.getMessage(), e);
			}
		}
	};
	/**
	 * 如当前正在录制中，则停止录制并释放相关资源。
	 * <p>
	 * 注意：录制<b>中及非录制中</b>均可调用，停止录制时发生的异常会被捕获并记录日志。
	 *
	 * @param deleteFile true表示同时删除本次录制的文件
	 */
	public void cancelRecording(boolean deleteFile)
	{
		//** 如果当前正在录制状态中，先停止录制相关逻辑
		if(recording)
		{
			Log.d(TAG, "【视频录制】当前正在录制中，cancelRecording时需先停止录制相关逻辑。。。");
			try
			{
				// The order matters. The recorder is released first, then lock() takes the camera
				// back from MediaRecorder, and only then is the camera released. An exception
				// anywhere in this block is logged and skips every later step, including clearing
				// the recording flag.
				this.releaseRecorder();
				this.recordStartTime = 0;
				camera.lock();
				releaseCamera();
				recording = false;
				this.updateRecordingUi();
				// ** 删除当前录制的文件
				if(deleteFile)
				{
					if(this.outputPath != null)
						HashUtils.deleteFile(this.outputPath);
				}
			}
			catch (Exception e)
			{
				Log.w(TAG, "【视频录制】cancelRecording时发生异常，原因：" + e.getMessage(), e);
			}
		}
		// 当前未在录制中，cancelRecording时直接通出当前界面即可
		else
		{
			Log.d(TAG, "【视频录制】当前未在录制中，cancelRecording时直接通出当前界面即可。");
		}
	}

	/**
	 * 停止录制，包括释放相应的资源等，并将录制结果返回给调用者。
	 *
	 * @param stopByMaxRecordTime true表示由于达到了最大录制时长而停止录制，否则是用户手动操作
	 * @param recordDuration 本次录制完成的时长（单位：毫秒），为-1时将按录制开始时间计算
	 */
	public void stopRecording(boolean stopByMaxRecordTime, long recordDuration)
	{
		//** 计算最终的录制时长表示
		if(recordDuration == -1)
			recordDuration = System.currentTimeMillis() - recordStartTime;

		//** 执行录制资源释放工作和录制状态重置操作（recording值置false）
		this.cancelRecording(false);
		// stopFailed is set by releaseRecorder inside cancelRecording. When it is set, the file is
		// deleted and RESULT_CANCELED is returned without a result intent.
		if(stopFailed)
		{
			HashUtils.deleteFile(this.outputPath);
			this.setResult(RESULT_CANCELED);
			super.finish();
			return;
		}

		Log.i(TAG, "【视频录制】视频录制完成(时长:"+recordDuration+"ms)，保存路径是：" + this.outputPath);
		// The caller reads the path as a String extra, the duration in ms as a long, and the limit
		// flag as a boolean.
		Intent _resultIntent = new Intent();
		_resultIntent.putExtra("path", this.outputPath);
		_resultIntent.putExtra("duration", recordDuration);
		_resultIntent.putExtra("reachedMaxRecordTime", stopByMaxRecordTime);
		//  ** 向调用者返回录制结果
		this.setResult(RESULT_OK, _resultIntent);
		//* 返回之
		super.finish();
	}
	
	/**
	 * 启动并准备好{@link MediaRecorder}，之后即可调用{@link MediaRecorder#start()}，以开启录制逻辑和执行预览最终效果。
	 *
	 * @return true表示启动无误，否则异常
	 */
	private boolean startMediaRecorder()
	{
		try
		{
			// 1,unlock the camera
			camera.unlock();
			// 2,配置MediaRecorder
			this.prepareRecorder();
			// 3,prepare
			mediaRecorder.prepare();
			// 4,Now you can start recording
			mediaRecorder.start();
			
			return true;
		}
		catch (Exception e)
		{
			Log.w(TAG, e);
		}
		return false;
	}
	/**
	 * 视频录制时结束时的"录制资源释放"操作。
	 */
	private void releaseRecorder()
	{
		// The error listener is removed first, so errorListener is not called for this instance
		// while it is being torn down.
		mediaRecorder.setOnErrorListener(null);
		mediaRecorder.setPreviewDisplay(null);
		// stop() can throw a RuntimeException. It is logged and noted in stopFailed, and the
		// reset, release and null assignment below still run.
		stopFailed = false;
		try
		{
			mediaRecorder.stop();
		}
		catch (RuntimeException e)
		{
			Log.w(TAG, "【视频录制】MediaRecorder.stop()失败：" + e.getMessage(), e);
			stopFailed = true;
		}
		
		mediaRecorder.reset();
		mediaRecorder.release();
		mediaRecorder = null;
	}
	
	////////////////////////////////////// 以下初始化相关方法 //////////////////////////////////////
	
	private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback()
	{
		@Override
		public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height)
		{
			// 在surface的大小发生改变时激发
			if (ShortVideoRecordActivity.this.surfaceHolder.getSurface() == null)
				return;
		}
		@Override
		public void surfaceCreated(SurfaceHolder holder)
		{
			// 在创建时激发：初始化相机
			initCamera();
		}
		@Override
		public void surfaceDestroyed(SurfaceHolder holder)
		{
			// 销毁时激发：释放相机
			cancelRecording(true);
			releaseCamera();
		}
	};
	
	private void initView()
	{
		surfaceView = (SurfaceView) findViewById(R.id.common_short_video_record_ac_record_surfaceView);
		recordControlView = (ImageView) findViewById(R.id.common_short_video_record_ac_record_control);
		recordChronometer = (Chronometer) findViewById(R.id.common_short_video_record_ac_record_time);
		maxTimeView = (TextView) findViewById(R.id.common_short_video_record_ac_record_maxtime);
		recordAnimView = (ImageView) findViewById(R.id.common_short_video_record_ac_record_anim);
		closeButton = (Button) findViewById(R.id.common_short_video_record_ac_record_closeBtn);

        maxTimeView.setText("(最长10秒)");

		surfaceHolder = surfaceView.getHolder();
		// PUSH_BUFFERS is needed only on old platform versions; later versions ignore setType.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// Fixes the surface buffer at 320x280, which the SurfaceView scales to its layout size.
		surfaceHolder.setFixedSize(320, 280);
		surfaceHolder.setKeepScreenOn(true);
		// Registered last; surfaceCreated then opens the camera once the surface exists.
		surfaceHolder.addCallback(surfaceCallback);
	}
	
	/**
	 * 往相机对象设置录制相关参数，即：适配页面上下显示、对焦模式等。
	 */
	private void configureCamera()
	{		
		Camera.Parameters parameters = camera.getParameters();
		
		int orientation = this.getResources().getConfiguration().orientation;
		// Any orientation other than landscape is treated as portrait and rotates the preview by
		// 90 degrees. prepareRecorder makes the same choice for the recording's rotation hint.
		if (orientation != Configuration.ORIENTATION_LANDSCAPE)
		{
			parameters.set("orientation", "portrait");
			camera.setDisplayOrientation(90);
		}
		else
		{
			parameters.set("orientation", "landscape");
			camera.setDisplayOrientation(0);
		}

		// 用于录像的连续自动对焦模式
		if(parameters.getSupportedFocusModes().contains(
				Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO))
		{
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
		}
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
			// 提示相机本次采集的数据将用于视频录制
			parameters.setRecordingHint(true);
			enableVideoStabilization(parameters);
		}
		
		// Changes made to the Parameters object take effect only here, in a single setParameters
		// call.
		camera.setParameters(parameters);
	}
}
