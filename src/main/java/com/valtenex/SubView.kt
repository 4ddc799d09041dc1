/*
 * A tile for one participant in a video call. It inflates a layout with a video surface, a name
 * label and camera, mic, switch and hang-up buttons, and it drives the TRTC instance from its
 * property setters. openLocalVideo and openLocalAudio reach the SDK only when the tile belongs to
 * the logged-in user; otherwise they just change icons. The role setters for belongLoginUser and
 * loginUserIsAdmin both rewrite button visibility, so the order they are set in decides the final
 * layout. Lifecycle methods set these flags in sequence, and button clicks go through
 * handleCameraClicked and handleMicClicked, which record who switched media off and report to
 * onSubViewClickListener.
 */
package com.valtenex

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import com.valtenex.databinding.SubViewLayoutBinding
import com.valtenex.widget.PromptMessage
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef

/**
 * 视频通话每一个用户的显示视图
 */
class SubView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    /**
     * Assigned first in init. Every view-touching setter below dereferences it, so none of them
     * may run before init.
     */
    private lateinit var binding: SubViewLayoutBinding
    private var trtcCloud: TRTCCloud //实例化对象
    private var trtcParams //进房参数
            : TRTCCloudDef.TRTCParams = TRTCCloudDef.TRTCParams()

    /**
     * 加入房间之后用户的id
     */
    var userId: String? = null

    /**
     * 用户的名字
     */
    var userName: String? = ""
        set(value) {
            // The equality check skips redundant label writes when the same name is set again.
            if (field != value) {
                field = value
                binding.userName.text = value
            }
        }
    /**
     * Time of the last accepted camera click, with 0 meaning none yet. It drives the 2-second
     * debounce in handleCameraClicked.
     */
    private var lastCameraClickedTm: Long=0
    var frontCamera=true
        set(value) {
            // The field is assigned before switchCamera, so frontCamera already reads the new
            // value here. The SDK is called only on an actual change.
            if(field!=value){
                field = value
                trtcCloud.deviceManager.switchCamera(frontCamera)
            }
        }


    /**
     * 是否打开摄像头
     */
    var openLocalVideo=true
        set(value) {
            field = value
            // Only the logged-in user's tile starts or stops the local camera. For a remote tile
            // the flag only swaps the icon and the placeholder image.
            if(belongLoginUser){
            if (openLocalVideo) {
                trtcCloud.startLocalPreview(frontCamera, binding.txVideo)
            } else {
                trtcCloud.stopLocalPreview()
            }
            }
            binding.camera.setImageResource(if(openLocalVideo) R.mipmap.video_camera_open else R.mipmap.video_camera_close)
            binding.videoPic.visibility= if(openLocalVideo) GONE else VISIBLE
        }

    /**
     * 该视图是否属于登录用户
     */
    var belongLoginUser=false
        set(value) {
            if(field!=value){
                field = value
            }
            // The control bar is hidden only for someone else's tile when the viewer is not an
            // admin. For a remote tile with an admin viewer, switch and hang-up are shown. For the
            // user's own tile they are hidden, and a non-admin's own tile also forces camera and
            // mic visible.
            if (!belongLoginUser && !loginUserIsAdmin) {
                binding.controlBar.visibility = GONE
            } else {
                binding.controlBar.visibility = VISIBLE
            }
            if (!belongLoginUser && loginUserIsAdmin) {
                binding.switchUser.visibility = VISIBLE
                binding.cancelCall.visibility = VISIBLE
            }
            if (belongLoginUser && loginUserIsAdmin) {
                binding.switchUser.visibility = GONE
                binding.cancelCall.visibility = GONE
            }
            if (belongLoginUser && !loginUserIsAdmin) {
                binding.switchUser.visibility = GONE
                binding.cancelCall.visibility = GONE
                binding.camera.visibility = VISIBLE
                binding.mic.visibility = VISIBLE
            }

        }

    /**
     * 控制台是否是管理员账户
     */

    var loginUserIsAdmin=false
        set(value) {
            if (field != value) {
                field = value
            }
            // This unconditionally overwrites controlBar and camera visibility. Setting it after
            // belongLoginUser can hide a non-admin's own camera button until belongLoginUser is
            // set again.
            binding.controlBar.visibility=if(loginUserIsAdmin) VISIBLE else GONE
            binding.camera.visibility = if (loginUserIsAdmin) VISIBLE else GONE
        }


    var openLocalAudio=true
        set(value) {
            field=value
            if(belongLoginUser){
                if(openLocalAudio){
                    // As with video, only the logged-in user's tile touches the SDK; remote tiles
                    // just change the mic icon.
                    trtcCloud.startLocalAudio(TRTCCloudDef.TRTC_AUDIO_QUALITY_DEFAULT)
                }else{
                    trtcCloud.stopLocalAudio()
                }
            }
            binding.mic.setImageResource(if(openLocalAudio) R.mipmap.microphone_open else R.mipmap.microphone_close)
        }


    /**
     * 本地， 管理员对用户视频的控制
     */
    var adminControlVideo=false
    /**
     * Becomes true once the admin mutes this remote user. handleMicClicked lets the admin unmute
     * only while it is true.
     */
    var adminControlAudio=false
    /**
     * True when the logged-in user turned off their own video. adminControlVideo marks the admin
     * doing so for a remote user. Either flag keeps the tile owned in denyRemoteVideo and allows
     * an admin re-open.
     */
    var userControlVideo=false //普通用户的音频、视频控制只能自己

    /**
     * 是否占用该视图
     */
    var isOwner=false
        set(value) {
            // Releasing the tile shows the placeholder, hides the name and clears userId to an
            // empty string rather than null.
            field = value
            binding.videoPic.visibility =if(isOwner) GONE else VISIBLE
            if(!isOwner){
                if(!loginUserIsAdmin){
                    binding.controlBar.visibility= GONE
                }
            }
            binding.userName.visibility =  if(isOwner) VISIBLE else GONE
            if(!isOwner){
                userId=""
            }

        }




    fun acceptRemoteVideo(id: String, name: String?) {
        isOwner = true
        belongLoginUser = false
        // The mic state is reset to open unless an admin is re-accepting the same user. For
        // example, if the admin muted user "a" and "a" is accepted again, openLocalAudio stays
        // false.
        if(!(loginUserIsAdmin && (userId!=null) && (userId==id))){
            openLocalAudio=true
        }
        userId = id
        this.userName = name
        openLocalVideo=true
        // The remote user's small stream is rendered into this tile's video surface.
        trtcCloud.startRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SMALL, binding.txVideo)
        adminControlVideo=false
        userControlVideo=false
    }

    fun denyRemoteVideo() {
        trtcCloud.stopRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SMALL)
        // If video was turned off on purpose by the admin or the user, the tile stays owned so it
        // can be reopened. Otherwise it is released.
        if(!(adminControlVideo or userControlVideo)){
            isOwner=false
        }
        openLocalVideo=false
    }

    // 重置本地预览以及发送状态
    fun rebindVideo() {
          isOwner = true
          belongLoginUser = true
          openLocalAudio=true
          openLocalVideo=true
          // Going true, then false, then true forces stopLocalPreview and then startLocalPreview,
          // so the preview restarts even when it was already running.
          openLocalVideo=false
          openLocalVideo=true
    }

    // 只针对本地视图下线
    fun releaseOnLine() {
        adminControlVideo=false
        userControlVideo=false
        openLocalAudio=false
        openLocalVideo=false
        belongLoginUser = false
        isOwner = false
        // Switching to the audience role stops publishing. userId is then set to null, overriding
        // the "" written by the isOwner setter.
        trtcCloud.switchRole(TRTCCloudDef.TRTCRoleAudience)
        userId=null
    }

    // 只针对本地视图上线
    fun requestOnLine() {
        isOwner = true
        belongLoginUser = true
        openLocalVideo=true
        openLocalAudio=true
        // The anchor role is needed for the local camera and mic to be published to the room.
        trtcCloud.switchRole(TRTCCloudDef.TRTCRoleAnchor)
    }

    /**
     * Same resets as releaseOnLine, but the SDK role is left unchanged and userId ends as "".
     */
    fun unbindVideo() {
        adminControlVideo=false
        userControlVideo=false
        openLocalAudio=false
        openLocalVideo=false
        belongLoginUser = false
        isOwner=false
    }

    interface OnSubViewClickListener {
        fun onCameraClickByUser(userId: String?, open: Boolean)
        fun onCameraClickByAdmin(userId: String?, open: Boolean)
        fun onMicClickByAdmin(userId: String?, open: Boolean)
        fun onSwitchClick(userId: String?)
        fun onCancelCall(userId: String?)
    }

    // 回调函数
    var onSubViewClickListener: OnSubViewClickListener? = null

    private fun handleCameraClicked(open: Boolean) {
        // Clicks within 2000 ms of the last accepted click are rejected without updating the
        // timestamp. For example, with the last click at 10000, a click at 11500 is refused and
        // one at 12001 goes through.
        if (lastCameraClickedTm!= 0L && System.currentTimeMillis() - lastCameraClickedTm <= 2000) {
            PromptMessage.displayToast(context, "不能频繁操作")
            return
        }
        lastCameraClickedTm = System.currentTimeMillis()
        if(open){
            //用户自身打开
            if (belongLoginUser) {
                userControlVideo=false
                adminControlVideo=false
                onSubViewClickListener?.onCameraClickByUser(
                    userId,
                    open
                )
            }else{
                //管理员打开的必须是用户还没有被挂断视频或者管理之前控制过的
                //前提这些个视图必须是打开了
                if(loginUserIsAdmin && (adminControlVideo or userControlVideo)){
                    onSubViewClickListener?.onCameraClickByAdmin(
                        userId,
                        open
                    )
                }
            }
        }else{
            //用户自身必须要控制
            if (belongLoginUser) {
                //不能控制两次
                userControlVideo=true
                onSubViewClickListener?.onCameraClickByUser(
                    userId,
                    open
                )
            } else {
                //管理员打开的必须是用户还没有被挂断视频或者管理之前控制过的
                //前提这些个视图必须是打开了
                if(loginUserIsAdmin && !adminControlVideo &&!userControlVideo){
                    adminControlVideo=true
                onSubViewClickListener?.onCameraClickByAdmin(userId, open)
                }
            }
        }
        // The local state and icon follow the request even when no branch notified the listener.
        openLocalVideo=open
    }

    private fun handleMicClicked(open: Boolean) {
        if(open){
            //必须是管理员
            if (!belongLoginUser) {
                // An admin can unmute only a user whom the admin muted earlier. The user's own
                // tile never triggers mic callbacks.
                if(loginUserIsAdmin && adminControlAudio){
                    adminControlAudio=false
                    onSubViewClickListener?.onMicClickByAdmin(
                        userId,
                        open
                    )
                }
            }
        }else{
            //必须是管理员
            if(!belongLoginUser){
                if(loginUserIsAdmin&& !adminControlAudio){
                    adminControlAudio=true
                    onSubViewClickListener?.onMicClickByAdmin(
                        userId,
                        open
                    )
                }
            }
        }
        // As with the camera, the mic state follows the click regardless of whether the listener
        // was called.
        openLocalAudio=open
    }

    init {
        // Inflating with this as the root attaches the layout directly to this RelativeLayout.
        binding = SubViewLayoutBinding.bind(
                LayoutInflater.from(context).inflate(R.layout.sub_view_layout, this)
        )
        trtcCloud = TRTCCloud.sharedInstance(context)
        // 摄像头
        binding.camera.setOnClickListener(OnClickListener { handleCameraClicked(!openLocalVideo) })
        // 麦克风
        binding.mic.setOnClickListener(OnClickListener { handleMicClicked(!openLocalAudio) })
        // 切换按钮
        binding.switchUser.setOnClickListener(OnClickListener {
            if (onSubViewClickListener != null) {
                onSubViewClickListener!!.onSwitchClick(userId)
            }
        })
        binding.cancelCall.setOnClickListener(OnClickListener {
            if (onSubViewClickListener != null) {
                onSubViewClickListener!!.onCancelCall(userId)
            }
        })


    }

}
