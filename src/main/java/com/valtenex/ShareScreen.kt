package com.valtenex

import android.Manifest
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions

import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef

/**
 * Drives screen sharing on the shared TRTCCloud instance and shows an overlay view while capture
 * is running.
 */
class ShareScreen(ctx: Context, attrs: AttributeSet?) {

    private val context: Context = ctx
    private var trtcCloud: TRTCCloud
    private var videoEncParams // 视频编码参数，详情请参考 TRTCCloudDef#TRTCVideoEncParam
            : TRTCCloudDef.TRTCVideoEncParam
    private var floatingView: View? = null

    init {
        trtcCloud = TRTCCloud.sharedInstance(context)
        videoEncParams = TRTCCloudDef.TRTCVideoEncParam()
        // 修改屏幕分享的视频编码参数
        videoEncParams.enableAdjustRes = true // 是否允许 SDK 调整分辨率（必须设为 true）
        videoEncParams.minVideoBitrate = 0 // 最小码率（当分辨率自动调整触发后，码率就不能低于 minVideoBitrate）
        videoEncParams.videoBitrate = 300 // 目标码率（这里设定之后，SDK 会根据目前网络状况在 maxBitrate 和 minBitrate 之间自动调整码率）
        videoEncParams.videoFps = 10 // 视频采集帧率（对屏幕分享而言，10 - 15 fps 即可）
        videoEncParams.videoResolution = 110 // 视频分辨率（可以选取较大的分辨率，一旦分辨率自适应开启，SDK 会根据当前的网络状况自动调整分辨率）
        videoEncParams.videoResolutionMode = 1 // 横屏分辨率还竖屏分辨率
    }


    /**
     * Does nothing when no overlay is shown. Clearing the field makes the next showFloatingView
     * inflate a new view.
     */
    private fun hideFloatingView() {
        if (floatingView != null) {
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            windowManager.removeViewImmediate(floatingView)
            floatingView = null
        }
    }

    /**
     * Reuses an already inflated view. The view is added to the window unless it is attached already.
     */
    private fun showFloatingView() {
        if (floatingView == null) {
            floatingView = LayoutInflater.from(context)
                    .inflate(R.layout.screen_capture_floating_window, null, false)
        }
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // The window type depends on SDK level: the application-overlay type from O, the phone
        // type on levels above N, and the toast type otherwise.
        var layoutType = WindowManager.LayoutParams.TYPE_TOAST
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            layoutType = WindowManager.LayoutParams.TYPE_PHONE
        }
        val layoutParams = WindowManager.LayoutParams(layoutType)
        // Not focusable, so the overlay never takes input focus from the app beneath it. It is
        // told about touches outside its bounds without consuming them.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        layoutParams.flags = layoutParams.flags or WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.format = PixelFormat.TRANSLUCENT
        layoutParams.gravity = Gravity.RIGHT
        if (floatingView!!.parent == null) {
            windowManager.addView(floatingView, layoutParams)
        }
    }

    private fun startScreenCapture() {
        if (videoEncParams != null) {
            val params = TRTCCloudDef.TRTCScreenShareParams()
            // Capture goes into the main (big) stream in place of the camera, which the callers turn
            // off first; viewers get it through onUserVideoAvailable. The overlay is shown right
            // after capture is requested.
            trtcCloud.startScreenCapture(TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, videoEncParams, params)
            showFloatingView()
        }
    }

    /**
     * The request is asynchronous, so capture only starts from onGranted. That callback starts
     * capture once the overlay permission is among those granted, even when allGranted is false.
     */
    fun startShareScreen() {
        XXPermissions.with(context).permission(
                Manifest.permission.SYSTEM_ALERT_WINDOW
        ).permission(Manifest.permission.READ_PHONE_STATE).request(object : OnPermissionCallback {
            override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                if (permissions.contains(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                    startScreenCapture()
                }
            }

            override fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) {
                // The system will not show the dialog again, so the user is sent to the app's
                // permission settings.
                if (doNotAskAgain) {
                    Toast.makeText(context.applicationContext, "被永久拒绝授权，请手动授予悬浮窗权限", Toast.LENGTH_SHORT).show()
                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                    XXPermissions.startPermissionActivity(context, permissions)
                } else {
                    Toast.makeText(context.applicationContext, "需要打开悬浮窗权限", Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    /**
     * Removes the overlay first, then stops capture.
     */
    fun stopShareScreen() {
        hideFloatingView()
        trtcCloud.stopScreenCapture()
    }

}
