/*
 * Shows a two-pane live video room on TRTCCloud: an anchor pane for the main anchor and an audi
 * pane for one co-hosting sub anchor, each with camera, mic and screen-share buttons. enterRoom
 * must come first, since it sets mainAnchorId and decides whether the local user is the main
 * anchor. requestAnchor and releaseAnchor later move a viewer into and out of the sub-anchor role.
 * The button handlers and the SDK callbacks share the role flags, openLocalVideo, openLocalAudio
 * and beginShare, and use them to pick a pane and to gate each action.
 */
package com.valtenex

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.Toast
import com.valtenex.databinding.InteractiveLayoutBinding
import com.valtenex.utils.GenerateUserSig
import com.valtenex.widget.PromptMessage
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener

class InterActiveView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val binding = InteractiveLayoutBinding.bind(
        LayoutInflater.from(context).inflate(
            R.layout.interactive_layout, this
        )
    )
    private val trtcCloud = TRTCCloud.sharedInstance(context)
    /**
     * Set only by enterRoom; callbacks draw a user's video in the anchor pane when the ID matches
     * this, and in the audi pane otherwise.
     */
    private var mainAnchorId: String? = null
    private var subAnchorId: String? = null
    /**
     * Set only in enterRoom, while isSubAnchor is toggled by requestAnchor and releaseAnchor. When
     * neither is true, every control handler returns without acting.
     */
    private var isMainAnchor = false
    private var isSubAnchor = false
    private var frontCamera = true
    private val trtcParams = TRTCCloudDef.TRTCParams()
    /**
     * Desired state of the local camera and mic; the button handlers flip these, and
     * resetMediaImage sets them for the current role.
     */
    private var openLocalVideo = true
    private var openLocalAudio = true
    private val shareScreen = ShareScreen(context, attrs)
    /**
     * True while screen sharing runs; a camera tap then ends the share instead of toggling the
     * camera.
     */
    private var beginShare = false

    init {
        orientation = HORIZONTAL
        // The listener and encoder settings are applied before any enterRoom call, so room
        // callbacks and encoding use them from the start.
        trtcCloud.setListener(TRTCCloudImplListener())
        //开启镜像
        trtcCloud.setVideoEncoderMirror(true)
        trtcCloud.setGSensorMode(2)
        initVideoParams()
        // The buttons of both panes share these handlers, which act only when the local user holds
        // an anchor role.
        binding.anchorCamera.setOnClickListener {
            handleControlLocalVideo()
        }
        binding.audiCamera.setOnClickListener {
            handleControlLocalVideo()
        }
        binding.anchorMic.setOnClickListener {
            handleControlLocalAudio()
        }
        binding.audiMic.setOnClickListener {
            handleControlLocalAudio()
        }
        binding.anchorScreen.setOnClickListener {
            onScreenShare()
        }
        binding.audiScreen.setOnClickListener {
            onScreenShare()
        }
    }

    private fun enableVideo(enable: Boolean, v: TXCloudVideoView) {
        if (enable) {
            trtcCloud.startLocalPreview(frontCamera, v)
        } else {
            trtcCloud.stopLocalPreview()
        }
    }

    /**
     * Flips openLocalAudio, passes its inverse to muteLocalAudio and updates the mic icon of the
     * local pane.
     */
    private fun handleControlLocalAudio() {
        if (isMainAnchor || isSubAnchor) {
            openLocalAudio = !openLocalAudio
            trtcCloud.muteLocalAudio(!openLocalAudio)
            showAudioControlImg()
        }
    }

    /**
     * While sharing, a camera tap ends the share through onScreenShare. Otherwise an anchor flips
     * openLocalVideo, and showVideoControlImg starts or stops the preview to match.
     */
    private fun handleControlLocalVideo() {
        if (beginShare) {
            onScreenShare()
        } else
            if (isMainAnchor || isSubAnchor) {
                openLocalVideo = !openLocalVideo
                showVideoControlImg()
            }
    }

    private fun initVideoParams() {
        val param = TRTCCloudDef.TRTCVideoEncParam()
        param.enableAdjustRes = true
        param.minVideoBitrate = 0
        param.videoBitrate = 1200
        param.videoFps = 10
        param.videoResolution = 112
        param.videoResolutionMode = 1
        trtcCloud.setVideoEncoderParam(param)
        val networkQosParam = TRTCCloudDef.TRTCNetworkQosParam()
        networkQosParam.preference = 2
        networkQosParam.controlMode = 1
        trtcCloud.setNetworkQosParam(networkQosParam)
    }

    /**
     * Reads the role flags, so it must run after they are set. A main anchor shows its own video
     * and the audi placeholder, since no co-host is on yet; anyone without a role gets both flags
     * off and both placeholders visible.
     */
    private fun resetMediaImage() {
        if (isMainAnchor) {
            openLocalVideo = true
            openLocalAudio = true
            binding.anchorCamera.setImageResource(R.mipmap.video_camera_open)
            binding.anchorPic.visibility = GONE
            binding.anchorMic.setImageResource(R.mipmap.microphone_open)
            binding.audiPic.visibility = VISIBLE
        } else if (isSubAnchor) {
            openLocalVideo = true
            openLocalAudio = true
            binding.audiCamera.setImageResource(R.mipmap.video_camera_open)
            binding.audiPic.visibility = GONE
            binding.audiMic.setImageResource(R.mipmap.microphone_open)
        } else {
            openLocalVideo = false
            openLocalAudio = false
            binding.anchorPic.visibility = VISIBLE
            binding.audiPic.visibility = VISIBLE
        }
    }

    /**
     * Shows only the control bar of the pane the local user owns; it runs after a successful room
     * entry or role switch.
     */
    private fun setMediaControl() {
        if (isMainAnchor) {
            binding.anchorControl.visibility = VISIBLE
            binding.audiControl.visibility = GONE
        } else if (isSubAnchor) {
            binding.anchorControl.visibility = GONE
            binding.audiControl.visibility = VISIBLE
        } else {
            binding.anchorControl.visibility = GONE
            binding.audiControl.visibility = GONE
        }
    }

    private fun showAudioControlImg() {
        if (isMainAnchor) {
            binding.anchorMic.setImageResource(if (openLocalAudio) R.mipmap.microphone_open else R.mipmap.microphone_close)
        }
        if (isSubAnchor) {
            binding.audiMic.setImageResource(if (openLocalAudio) R.mipmap.microphone_open else R.mipmap.microphone_close)
        }
    }

    private fun showSubVideo(show: Boolean) {
        if (show) {
            val param = binding.anchorVideo.layoutParams as LayoutParams
            param.weight = 0.5.toFloat()
            binding.anchorVideo.layoutParams = param
            binding.audiVideo.visibility = VISIBLE
        } else {
            val param = binding.anchorVideo.layoutParams as LayoutParams
            param.weight = 1.0.toFloat()
            binding.anchorVideo.layoutParams = param
            binding.audiVideo.visibility = GONE
        }
    }

    /**
     * Starts or stops the preview in the local pane, sets the camera icon, and shows the
     * placeholder only while the camera is off.
     */
    private fun showVideoControlImg() {
        if (isMainAnchor) {
            if (openLocalVideo) {
                trtcCloud.startLocalPreview(frontCamera, binding.anchorVideo)
            } else {
                trtcCloud.stopLocalPreview()
            }
            binding.anchorCamera.setImageResource(if (openLocalVideo) R.mipmap.video_camera_open else R.mipmap.video_camera_close)
            binding.anchorPic.visibility = if (openLocalVideo) GONE else VISIBLE
        }
        if (isSubAnchor) {
            if (openLocalVideo) {
                trtcCloud.startLocalPreview(frontCamera, binding.audiVideo)
            } else {
                trtcCloud.stopLocalPreview()
            }
            binding.audiCamera.setImageResource(if (openLocalVideo) R.mipmap.video_camera_open else R.mipmap.video_camera_close)
            binding.audiPic.visibility = if (openLocalVideo) GONE else VISIBLE
        }
    }

    private fun switchCamera(isFront: Boolean) {
        frontCamera = isFront
        trtcCloud.deviceManager.switchCamera(isFront)
    }

    /**
     * Inner, so the callbacks can reach binding, trtcCloud and the role flags of this view.
     */
    inner class TRTCCloudImplListener : TRTCCloudListener() {
        /**
         * 错误通知,SDK 不可恢复的错误，一定要监听，并分情况给用户适当的界面提示
         */
        override fun onError(code: Int, errMsg: String?, extraInfo: Bundle?) {
            // Every error shows a toast with its message and code; only code -3301 also leaves the
            // room.
            Toast.makeText(context, "onError: $errMsg($code)", Toast.LENGTH_SHORT).show()
            if (code == -3301) {
                leaveRoom()
            }
        }

        override fun onEnterRoom(result: Long) {
            super.onEnterRoom(result)
            // Only a positive result shows the controls; zero or a negative result leaves them
            // hidden.
            if (result > 0) {
                setMediaControl()
            }
        }

        override fun onRemoteUserEnterRoom(userId: String?) {

        }

        override fun onRemoteUserLeaveRoom(userId: String?, reason: Int) {

        }

        override fun onSwitchRole(code: Int, msg: String?) {
            super.onSwitchRole(code, msg)
            // Only code 0 refreshes the controls, which is how the bars get shown or hidden after
            // requestAnchor and releaseAnchor.
            if (code == 0) {
                setMediaControl()
            }
        }

        /**
         * 各种用户视频数据
         */
        override fun onUserVideoAvailable(userId: String?, available: Boolean) {
            // Video from mainAnchorId goes to the anchor pane, and any other user is taken as the
            // co-host. For example, with mainAnchorId "a1", video from "b2" first ends any local
            // co-hosting and then fills the audi pane. When video stops, the view is stopped and
            // that pane's placeholder returns.
            if (available) {
                if (mainAnchorId == userId) {
                    binding.anchorPic.visibility =  GONE
                    trtcCloud.startRemoteView(
                        userId,
                        1,
                        binding.anchorVideo
                    )
                } else {
                    releaseAnchor()
                    binding.audiPic.visibility =  GONE
                    subAnchorId = userId
                    trtcCloud.startRemoteView(
                        userId,
                        1,
                        binding.audiVideo
                    )
                }
            } else {
                trtcCloud.stopRemoteView(userId)
                if (mainAnchorId == userId) {
                    binding.anchorPic.visibility = VISIBLE
                } else {
                    binding.audiPic.visibility = VISIBLE
                }
            }
        }

        override fun onFirstVideoFrame(userId: String?, streamType: Int, width: Int, height: Int) {
            // A null userId is handled as the local user's own frame and hides the placeholder of
            // the pane its role owns; otherwise the pane is chosen by mainAnchorId.
            if (userId == null) {
                if (isMainAnchor) {
                    binding.anchorPic.visibility =  GONE
                } else if (isSubAnchor) {
                    binding.audiPic.visibility = GONE
                }
            } else {
                if (userId == mainAnchorId) {
                    binding.anchorPic.visibility = GONE
                } else {
                    binding.audiPic.visibility = GONE
                }
            }
            super.onFirstVideoFrame(userId, streamType, width, height)
        }

    }

    /**
     * Starts sharing only for an anchor role and reports whether it did; onScreenShare stores the
     * result in beginShare.
     */
    fun beginShareScreen(): Boolean {
        if (isMainAnchor || isSubAnchor) {
            shareScreen.startShareScreen()
            return true
        }
        return false
    }

    fun closeShareScreen() {
        if (isMainAnchor || isSubAnchor) {
            shareScreen.stopShareScreen()
        }
    }

    /**
     * 进入视频通话的房间
     * @param userId 当前用户Id
     * @param roomid 房间号
     * @param anchorId 主播Id
     */
    fun enterRoom(userId: String, roomid: Int,anchorId: String) {
        // The local user is the main anchor exactly when its ID equals anchorId; this must be set
        // before resetMediaImage reads it.
        isMainAnchor = userId == anchorId
        mainAnchorId = anchorId
        trtcParams.apply {
            sdkAppId = GenerateUserSig.SDKAPPID
            this.userId = userId
            this.roomId = roomid
            userSig = GenerateUserSig.genUserSig(userId)
        }
        // The main anchor starts its preview in the anchor pane and its local audio before
        // entering; any other user enters as audience without capture.
        if (isMainAnchor) {
            trtcParams.role = TRTCCloudDef.TRTCRoleAnchor
            trtcCloud.startLocalPreview(frontCamera, binding.anchorVideo)
            trtcCloud.startLocalAudio(2)
        } else {
            trtcParams.role = TRTCCloudDef.TRTCRoleAudience
        }
        resetMediaImage()
        trtcCloud.enterRoom(trtcParams, TRTCCloudDef.TRTC_APP_SCENE_LIVE)
    }

    /**
     * Capture stops only for an anchor role, and a sub anchor also switches back to audience;
     * exitRoom runs in every case. isMainAnchor keeps its value until the next enterRoom.
     */
    fun leaveRoom() {
        if (isMainAnchor || isSubAnchor) {
            trtcCloud.stopLocalPreview()
            trtcCloud.stopLocalAudio()
        }
        if (isMainAnchor) {
            binding.anchorControl.visibility = GONE
        } else if (isSubAnchor) {
            releaseAnchor()
            binding.audiControl.visibility = GONE
        }
        trtcCloud.exitRoom()
    }

    /**
     * Ignored for viewers. Starting asks for confirmation, and cancel does nothing; on confirm the
     * camera is turned off if it is on, then sharing starts. Stopping ends the share, then turns
     * the camera on if it is off.
     */
    fun onScreenShare() {
        if (isMainAnchor || isSubAnchor) {
            if (!beginShare) {
                PromptMessage.showMessageDlgWithCancel(context, R.string.share_screen, { _, _ ->
                    if (openLocalVideo) {
                        // beginShare is still false here, so handleControlLocalVideo toggles the
                        // camera instead of calling back into onScreenShare.
                        handleControlLocalVideo()
                    }
                    beginShare = beginShareScreen()
                }) { _, _ ->

                }
            } else {
                closeShareScreen()
                // Must be cleared before handleControlLocalVideo below, or that call would route
                // back into onScreenShare instead of turning the camera on.
                beginShare = false
                if (!openLocalVideo) {
                    handleControlLocalVideo()
                }
            }
        }
    }

    /**
     * Acts only for a sub anchor: it shows the audi placeholder, stops capture and switches to
     * audience, after which onSwitchRole hides the audi controls.
     */
    fun releaseAnchor() {
        if (isSubAnchor) {
            isSubAnchor = false
            binding.audiPic.visibility = VISIBLE
            trtcCloud.stopLocalPreview()
            trtcCloud.stopLocalAudio()
            trtcCloud.switchRole(TRTCCloudDef.TRTCRoleAudience)
        }
    }

    /**
     * isSubAnchor is set first so that handleControlLocalAudio acts. openLocalAudio then goes from
     * false to true, so muteLocalAudio(false) runs. After that, resetMediaImage turns both flags
     * on, and capture starts in the audi pane before the switch to anchor.
     */
    fun requestAnchor() {
        if (!isSubAnchor) {
            isSubAnchor = true
            openLocalAudio = false
            handleControlLocalAudio()
            resetMediaImage()
            trtcCloud.startLocalPreview(frontCamera, binding.audiVideo)
            trtcCloud.startLocalAudio(2)
            trtcCloud.switchRole(TRTCCloudDef.TRTCRoleAnchor)
        }
    }

    fun setVideoRotation(isPortrait: Boolean) {
        if (isPortrait) {
            trtcCloud.setVideoEncoderRotation(TRTCCloudDef.TRTC_VIDEO_ROTATION_90)
        } else {
            trtcCloud.setVideoEncoderRotation(TRTCCloudDef.TRTC_VIDEO_ROTATION_0)
        }
    }

}
