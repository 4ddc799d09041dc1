/*
 * Hosts up to four video windows for a TRTC video-call room: the anchor window `anchView` plus
 * three audience `SubView`s from the inflated layout. `enterRoom` sets the connection parameters
 * and joins the room. The inner listener then receives SDK callbacks and routes video availability
 * to `acceptRemoteVideo`/`denyRemoteVideo`. Those bind users to windows and rebuild the grid
 * through `queryUsedViews` and `adjustVideoByUsed`. When the local user is admin, the window order
 * goes out as comma-joined user ids through `onAdminVideoPosChange`; other clients ask for it and
 * apply it with `adjustVideoByAdminSeq`. `isAdmin`, `adminId`, `myVideoView`, `subViewList` and
 * `acceptUserList` are shared by most methods, with the lists locked by `synchronized` blocks.
 */
package com.valtenex

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast
import com.valtenex.databinding.ValtenexLayoutBinding
import com.valtenex.utils.GenerateUserSig
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener

/**
 * Properties initialize in declaration order, so `binding` is inflated before the `init` block
 * reads `audiView1..3` from it.
 */
class ValteNexView(context: Context, attrs: AttributeSet?) : RelativeLayout(
    context,
    attrs
) {

    private val Tag = ValteNexView::class.java.simpleName
    /**
     * Inflating with `this` as root attaches the layout's children directly to this
     * RelativeLayout, so their layout params are RelativeLayout params, which `adjustVideoByUsed`
     * casts to.
     */
    private var binding: ValtenexLayoutBinding =
        ValtenexLayoutBinding.bind(LayoutInflater.from(context).inflate(R.layout.valtenex_layout, this))
    /**
     * `sharedInstance` returns the SDK's shared object, so the listener and encoder settings
     * applied in `init` act on that one shared instance.
     */
    private var trtcCloud: TRTCCloud = TRTCCloud.sharedInstance(context)

    //Used landing params
    private val trtcParams = TRTCCloudDef.TRTCParams()

    //Encode params
    private val videoEncParams = TRTCCloudDef.TRTCVideoEncParam()

    //Share screen
    private var shareScreen: ShareScreen = ShareScreen(context,attrs)

    //Cocultures subViews list
    private val subViewList = ArrayList<SubView>()

    //Accept users list
    private val acceptUserList = ArrayList<String>()

    //Owner video view
    private var myVideoView: SubView? = null
    /**
     * True when the local user is the room admin. It is set by `enterRoom` and
     * `requestAsMainAnchor` and cleared by `releaseMainAnchor`. It gates audio flag updates,
     * position broadcasting, screen sharing and the accept-list ordering in `queryUsedViews`.
     */
    private var isAdmin: Boolean = false
    /**
     * Makes `beginShareScreen` and `closeShareScreen` start and stop sharing only once each.
     */
    private var isShare: Boolean = false
    /**
     * Holds the last answer from `isFull()` or `setFull`; each `isFull()` call recomputes it.
     */
    private var isFull: Boolean = false
    /**
     * Recomputed by every `getUsedWndNums` call; a value from `setUsedWndNums` lasts only until
     * the next count.
     */
    private var usedWndNums: Int = 0
    /**
     * Set by `switchAdminId` when the new admin had no control flags set. The next
     * `denyRemoteVideo` for the admin id reads it, resets it and also releases that user's
     * SubView.
     */
    private var isSwitchAdmin = false

    /**
     * The user whose stream goes to `anchView`; `acceptRemoteVideo`, `denyRemoteVideo` and
     * `adjustVideoByAdminSeq` all compare ids against it.
     */
    var adminId: String? = null
    /**
     * Member count as seen through callbacks: +1 for our own successful entry, +1 per remote
     * entry, -1 per remote exit, reset to 0 on exit. Example: we enter, two remote users join and
     * one leaves, giving 1 + 2 - 1 = 2.
     */
    private var enterRoomNumber = 0

    /**
     * Events arriving while this is null are dropped, and `getUserName` then yields a null display
     * name.
     */
    var onChangerListener: OnChangerListener? = null

    /**
     * The SubViews are added in the order audiView1, audiView2, audiView3. `findFreeSubView` and
     * the non-admin branch of `queryUsedViews` both follow this order when filling and laying out
     * windows.
     */
    init {
        // The listener is installed at construction, before any public method can call
        // `enterRoom`, so no room callback is missed.
        trtcCloud.setListener(TRTCCloudImplListener())
        trtcCloud.setVideoEncoderMirror(true)
        //Setting orientation mode for sdk
        trtcCloud.setGSensorMode(2)

        subViewList.add(binding.audiView1)
        subViewList.add(binding.audiView2)
        subViewList.add(binding.audiView3)
        // Encoder and network settings are applied once, here, and stay in force for later room
        // entries.
        initVideoParams()
    }

    /**
     * Declared `inner` so the callbacks can reach the view's fields and helpers directly.
     */
    inner class TRTCCloudImplListener : TRTCCloudListener() {
        override fun onConnectionLost() {
            super.onConnectionLost()
            onChangerListener?.onCocultureConnectLost()
        }

        override fun onConnectionRecovery() {
            super.onConnectionRecovery()
            onChangerListener?.onCocultureReconnected()
        }

        /**
         * Only a positive result is counted; zero or negative leaves the member count unchanged.
         */
        override fun onEnterRoom(result: Long) {
            super.onEnterRoom(result)
            if (result > 0) {
                setEnterRoomNumber(enterRoomNumber + 1)
            }
        }

        /**
         * Every error shows a toast. For the single code checked, the view leaves the room as the
         * user stored in `trtcParams`; if `enterRoom` never set a userId, the `let` skips that
         * step.
         */
        override fun onError(code: Int, errMsg: String?, extraInfo: Bundle?) {
            Toast.makeText(context, "onError: $errMsg($code)", Toast.LENGTH_SHORT)
                .show()
            if (code == -3301) {
                trtcParams.userId?.let { leaveRoom(it) }
            }
        }

        /**
         * The count returns to 0 whatever the exit reason.
         */
        override fun onExitRoom(reason: Int) {
            super.onExitRoom(reason)
            setEnterRoomNumber(0)
        }


        override fun onRemoteUserEnterRoom(userId: String?) {
            setEnterRoomNumber(enterRoomNumber + 1)
            Log.v(Tag, "enterNumber:{$enterRoomNumber}")
        }

        override fun onRemoteUserLeaveRoom(userId: String?, reason: Int) {
            // Decrements without a lower bound, mirroring the increment in
            // `onRemoteUserEnterRoom`.
            setEnterRoomNumber(enterRoomNumber - 1)
            Log.v(Tag, "enterNumber:{$enterRoomNumber}")
        }

        override fun onRemoteVideoStatusUpdated(
            userId: String?,
            streamType: Int,
            status: Int,
            reason: Int,
            extraInfo: Bundle?
        ) {
            super.onRemoteVideoStatusUpdated(userId, streamType, status, reason, extraInfo)
        }

        override fun onSwitchRole(code: Int, msg: String?) {
            super.onSwitchRole(code, msg)
        }


        /**
         * Null user ids are ignored. Otherwise availability decides between binding a window and
         * releasing it, and each path ends in a relayout.
         */
        override fun onUserVideoAvailable(userId: String?, available: Boolean) {
            if (available) {
                if (userId != null) {
                    acceptRemoteVideo(userId)
                }
            } else {
                if (userId != null) {
                    denyRemoteVideo(userId)
                }
            }
        }

        /**
         * Only an admin client tracks remote microphones, and only SubViews are searched, not
         * `anchView`.
         */
        override fun onUserAudioAvailable(userId: String?, available: Boolean) {
            if (available) {
                if (userId != null && isAdmin) {
                    synchronized(subViewList) {
                        subViewList.forEach {
                            if (it.userId != null && it.userId == userId) {
                                it.openLocalAudio = true
                                // This `return` sits inside an inlined `forEach`, so it exits
                                // `onUserAudioAvailable` itself after updating the first matching
                                // view. Leaving the `synchronized` block this way releases its
                                // lock.
                                return
                            }
                        }
                    }
                }
            } else {
                if (userId != null && isAdmin) {
                    synchronized(subViewList) {
                        subViewList.forEach {
                            if (it.userId != null && it.userId == userId) {
                                it.openLocalAudio = false
                                return
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Callbacks from this view to its host; every call goes through a null-safe reference.
     */
    interface OnChangerListener {
        fun onCocultureConnectLost()
        fun onCocultureReconnected()
        fun onNumberChange(number: Int)
        /**
         * Called on non-admin clients after a window change, so the host can fetch the admin's
         * current order and pass it to `adjustVideoByAdminSeq`.
         */
        fun onAskAdminVideoPos()
        /**
         * Asked synchronously whenever a remote video is bound, to label the window.
         */
        fun getUserName(userId: String): String
        /**
         * Receives the comma-separated user id order built by `sendAdminVideoPostion`.
         */
        fun onAdminVideoPosChange(videoSeq: String)
    }


    /**
     * The admin's stream always goes to `anchView`. Any other user first reuses an owned SubView
     * already bound to that id, otherwise takes the first free one. When all three SubViews are
     * owned, no window is found and the null-safe calls bind nothing.
     */
    private fun acceptRemoteVideo(userId: String) {
        val userName: String?
        userName = onChangerListener?.getUserName(userId)
        // `userName` is null when no listener is set.
        if (userId == adminId) {
            binding.anchView.acceptRemoteVideo(userId,userName)
        } else {
            var remoteVideoView: SubView? = null
            synchronized(subViewList) {
                for (subView in subViewList) {
                    if (subView.userId != null && subView.userId == userId && subView.isOwner) {
                        remoteVideoView = subView
                        break
                    }
                }
            }
            // Example: user "b" already owns audiView2, so audiView2 is reused. A new user "c"
            // takes the first non-owned view, here audiView1 if free.
            if (remoteVideoView == null) {
                remoteVideoView = findFreeSubView()
            }
            // Passes the local role on so the window knows whether the local user is admin.
            remoteVideoView?.loginUserIsAdmin = isAdmin
            remoteVideoView?.acceptRemoteVideo(userId,userName)
        }
        adjustVideoWnd()

        // The admin publishes the new order; everyone else asks the host for the admin's order, so
        // all clients end with the same arrangement.
        if (isAdmin){
            sendAdminVideoPostion()
        }else{
            onChangerListener?.onAskAdminVideoPos()
        }
    }

    /**
     * Releases the window showing `userId` and then, like `acceptRemoteVideo`, relayouts and syncs
     * the window order.
     */
    private fun denyRemoteVideo(userId: String) {
        if (userId == adminId) {
            binding.anchView.denyRemoteVideo()
            // After an admin switch, the new admin may still be bound to a SubView from before.
            // This releases the first SubView with that id, owned or not, and the flag is consumed
            // once.
            if (isSwitchAdmin){
                isSwitchAdmin = false
                synchronized(subViewList){
                    for (subView in subViewList) {
                        if (subView.userId == userId){
                            subView.denyRemoteVideo()
                            break
                        }
                    }
                }
            }
        } else {
            // No `break` here, so every owned SubView bound to this id is released.
            synchronized(subViewList) {
                subViewList.forEach {
                    if (it.userId != null && it.userId == userId && it.isOwner) {
                        it.denyRemoteVideo()
                    }
                }
            }
        }

        adjustVideoWnd()

        if (isAdmin){
            sendAdminVideoPostion()
        }else{
            onChangerListener?.onAskAdminVideoPos()
        }
    }


    /**
     * The single place that changes the member count, so every change reaches `onNumberChange`.
     */
    private fun setEnterRoomNumber(value: Int) {
        enterRoomNumber = value
        onChangerListener?.onNumberChange(enterRoomNumber)
    }

    /**
     * Affects only the local user's window; it does nothing when `myVideoView` is null.
     */
    private fun switchCamera(isFront: Boolean) {
        myVideoView?.frontCamera = isFront
    }

    /**
     * Arranges 1 to 4 views in a grid using this layout's current pixel size. Each case first
     * removes rules that other cases may have left on the same LayoutParams, because rules persist
     * between calls. A list of 0 or more than 4 views leaves every window's layout unchanged.
     */
    private fun adjustVideoByUsed(usedViews: ArrayList<SubView>) {
        // Locking on the view serializes layout passes coming from callbacks and public calls.
        synchronized(this){
            // The size is read as it is now, so it reflects the last completed layout pass of this
            // view.
            val needAdjustWidth = width
            val needAdjustHeight = height
            when (usedViews.size) {
                // A width and height of -1 is MATCH_PARENT: the single view fills the layout and
                // is centered.
                1 -> {
                    val view1 = usedViews[0]
                    val lp = view1.layoutParams as LayoutParams
                    lp.width = -1
                    lp.height = -1
                    lp.removeRule(ALIGN_PARENT_LEFT)
                    lp.removeRule(ALIGN_PARENT_TOP)
                    lp.removeRule(ALIGN_PARENT_RIGHT)
                    lp.removeRule(ALIGN_PARENT_BOTTOM)
                    lp.removeRule(CENTER_HORIZONTAL)
                    // -1 is RelativeLayout.TRUE, the value that switches a verb rule on; every
                    // `addRule` call below uses it.
                    lp.addRule(CENTER_IN_PARENT, -1)
                    view1.layoutParams = lp
                }
                // Two columns at full height. Example: a 1083x600 layout gives each window
                // (1083-3)/2 = 540 wide and 600-2 = 598 high, the first aligned left and the
                // second right.
                2 -> {
                    val wndWidth = (needAdjustWidth - 3) / 2
                    val wndHeight = needAdjustHeight - 2
                    val view1 = usedViews[0]
                    var lp1 = view1.layoutParams as LayoutParams
                    lp1.width = wndWidth
                    lp1.height = wndHeight
                    lp1.removeRule(ALIGN_PARENT_RIGHT)
                    lp1.removeRule(ALIGN_PARENT_BOTTOM)
                    lp1.removeRule(CENTER_HORIZONTAL)
                    lp1.addRule(ALIGN_PARENT_LEFT, -1)
                    lp1.addRule(ALIGN_PARENT_TOP, -1)
                    lp1.setMargins(1, 1, 1, 1)
                    view1.layoutParams = lp1
                    val view2 = usedViews[1]
                    lp1 = view2.layoutParams as LayoutParams
                    lp1.width = wndWidth
                    lp1.height = wndHeight
                    lp1.removeRule(ALIGN_PARENT_LEFT)
                    lp1.removeRule(ALIGN_PARENT_BOTTOM)
                    lp1.removeRule(CENTER_HORIZONTAL)
                    lp1.addRule(ALIGN_PARENT_RIGHT, -1)
                    lp1.addRule(ALIGN_PARENT_TOP, -1)
                    lp1.setMargins(1, 1, 1, 1)
                    view2.layoutParams = lp1
                }
                // The first view spans the top, centered horizontally, and the other two share the
                // bottom row. Example: 1083x603 gives a 1080x300 top window and two 540x300
                // windows below.
                3 -> {
                    val wndWidth = (needAdjustWidth - 3) / 2
                    val wndHeight = (needAdjustHeight - 3) / 2
                    val view1 = usedViews[0]
                    val lp1 = view1.layoutParams as LayoutParams
                    lp1.width = needAdjustWidth - 3
                    lp1.height = wndHeight
                    lp1.removeRule(ALIGN_PARENT_LEFT)
                    lp1.removeRule(ALIGN_PARENT_RIGHT)
                    lp1.removeRule(ALIGN_PARENT_BOTTOM)
                    // Clears the centering a previous single-view pass may have left, which would
                    // otherwise conflict with top alignment.
                    lp1.removeRule(CENTER_IN_PARENT)
                    lp1.addRule(ALIGN_PARENT_TOP, -1)
                    lp1.addRule(CENTER_HORIZONTAL, -1)
                    lp1.setMargins(1, 1, 1, 1)
                    view1.layoutParams = lp1
                    val view2 = usedViews[1]
                    var lp2 = view2.layoutParams as LayoutParams
                    lp2.width = wndWidth
                    lp2.height = wndHeight
                    lp2.removeRule(ALIGN_PARENT_TOP)
                    lp2.removeRule(ALIGN_PARENT_RIGHT)
                    lp2.removeRule(CENTER_HORIZONTAL)
                    lp2.removeRule(CENTER_IN_PARENT)
                    lp2.addRule(ALIGN_PARENT_LEFT, -1)
                    lp2.addRule(ALIGN_PARENT_BOTTOM, -1)
                    lp2.setMargins(1, 1, 1, 1)
                    view2.layoutParams = lp2
                    val view3 = usedViews[2]
                    lp2 = view3.layoutParams as LayoutParams
                    lp2.width = wndWidth
                    lp2.height = wndHeight
                    lp2.removeRule(ALIGN_PARENT_LEFT)
                    lp2.removeRule(ALIGN_PARENT_TOP)
                    lp2.removeRule(CENTER_HORIZONTAL)
                    lp2.removeRule(CENTER_IN_PARENT)
                    lp2.addRule(ALIGN_PARENT_RIGHT, -1)
                    lp2.addRule(ALIGN_PARENT_BOTTOM, -1)
                    lp2.setMargins(1, 1, 1, 1)
                    view3.layoutParams = lp2
                }
                // A 2x2 grid in list order: top-left, top-right, bottom-left, bottom-right, each
                // (width-3)/2 by (height-3)/2.
                4 -> {
                    val wndWidth = (needAdjustWidth - 3) / 2
                    val wndHeight = (needAdjustHeight - 3) / 2
                    val view1 = usedViews[0]
                    var lp = view1.layoutParams as LayoutParams
                    lp.width = wndWidth
                    lp.height = wndHeight
                    lp.removeRule(ALIGN_PARENT_RIGHT)
                    lp.removeRule(ALIGN_PARENT_BOTTOM)
                    lp.removeRule(CENTER_IN_PARENT)
                    lp.removeRule(CENTER_HORIZONTAL)
                    lp.addRule(ALIGN_PARENT_TOP, -1)
                    lp.addRule(ALIGN_PARENT_LEFT, -1)
                    lp.setMargins(1, 1, 1, 1)
                    view1.layoutParams = lp
                    val view2 = usedViews[1]
                    lp = view2.layoutParams as LayoutParams
                    lp.width = wndWidth
                    lp.height = wndHeight
                    lp.removeRule(ALIGN_PARENT_LEFT)
                    lp.removeRule(ALIGN_PARENT_TOP)
                    lp.removeRule(ALIGN_PARENT_RIGHT)
                    lp.removeRule(ALIGN_PARENT_BOTTOM)
                    lp.removeRule(CENTER_IN_PARENT)
                    lp.removeRule(CENTER_HORIZONTAL)
                    lp.addRule(ALIGN_PARENT_RIGHT, -1)
                    lp.addRule(ALIGN_PARENT_TOP, -1)
                    lp.setMargins(1, 1, 1, 1)
                    view2.layoutParams = lp
                    val view3 = usedViews[2]
                    lp = view3.layoutParams as LayoutParams
                    lp.width = wndWidth
                    lp.height = wndHeight
                    lp.removeRule(ALIGN_PARENT_LEFT)
                    lp.removeRule(ALIGN_PARENT_TOP)
                    lp.removeRule(ALIGN_PARENT_RIGHT)
                    lp.removeRule(ALIGN_PARENT_BOTTOM)
                    lp.removeRule(CENTER_IN_PARENT)
                    lp.removeRule(CENTER_HORIZONTAL)
                    lp.addRule(ALIGN_PARENT_LEFT, -1)
                    lp.addRule(ALIGN_PARENT_BOTTOM, -1)
                    lp.setMargins(1, 1, 1, 1)
                    view3.layoutParams = lp
                    val view4 = usedViews[3]
                    lp = view4.layoutParams as LayoutParams
                    lp.width = wndWidth
                    lp.height = wndHeight
                    lp.removeRule(ALIGN_PARENT_LEFT)
                    lp.removeRule(ALIGN_PARENT_TOP)
                    lp.removeRule(ALIGN_PARENT_RIGHT)
                    lp.removeRule(ALIGN_PARENT_BOTTOM)
                    lp.removeRule(CENTER_IN_PARENT)
                    lp.removeRule(CENTER_HORIZONTAL)
                    lp.addRule(ALIGN_PARENT_RIGHT, -1)
                    lp.addRule(ALIGN_PARENT_BOTTOM, -1)
                    lp.setMargins(1, 1, 1, 1)
                    view4.layoutParams = lp
                }
            }
        }
    }

    /**
     * Relayouts from local state; `queryUsedViews` also updates window visibility as a side
     * effect.
     */
    private fun adjustVideoWnd() {
        adjustVideoByUsed(queryUsedViews())
    }

    /**
     * If the user's window had either control flag set, both are cleared and, when `denyRemote` is
     * true, its remote video is released through `denyRemoteVideo`. Otherwise nothing happens.
     */
    fun clearCameraControlFlag(userId: String,denyRemote : Boolean = true){
        var userSubView : SubView? = null
        synchronized(subViewList) {
            // Only the first view bound to this user is checked
            for (subView in subViewList) {
                if (subView.userId == userId) {
                    if (subView.adminControlVideo || subView.userControlVideo){
                        subView.adminControlVideo = false
                        subView.userControlVideo = false
                        userSubView = subView
                    }
                    // The search stops at the first view bound to the user even when no flag was
                    // set on it.
                    break
                }
            }
        }
        if (userSubView != null && denyRemote){
            denyRemoteVideo(userId)
        }
    }

    /**
     * Sets a fixed bitrate of 300 with a minimum of 0, 15 fps and `enableAdjustRes`. Resolution,
     * resolution mode and QoS preference are passed as raw SDK numbers, and QoS control is handed
     * to the server mode.
     */
    private fun initVideoParams() {
        videoEncParams.enableAdjustRes = true
        videoEncParams.minVideoBitrate = 0
        videoEncParams.videoBitrate = 300
        videoEncParams.videoFps = 15
        videoEncParams.videoResolution = 54
        videoEncParams.videoResolutionMode = 1
        trtcCloud.setVideoEncoderParam(videoEncParams)
        val qosParam = TRTCCloudDef.TRTCNetworkQosParam()
        qosParam.preference = 2
        qosParam.controlMode = TRTCCloudDef.TRTCQosControlModeServer
        trtcCloud.setNetworkQosParam(qosParam)
    }

    /**
     * Removing any existing entry before appending keeps each id in the list once, at the end.
     * Example: [a, b] plus a becomes [b, a]. That order matters because `queryUsedViews` lays out
     * admin-side windows in list order.
     */
    fun addAcceptUserId(userId: String) {
        synchronized(acceptUserList) {
            for (acceptUserId in acceptUserList) {
                if (acceptUserId == userId) {
                    // The `break` right after the removal stops iteration, so the loop never
                    // continues over the modified list.
                    acceptUserList.remove(acceptUserId)
                    break
                }
            }
        }
        acceptUserList.add(userId)
    }


    /**
     * For the first SubView bound to the user, `open=false` sets `adminControlVideo` to true. The
     * local camera is switched only when that view belongs to the logged-in user. The call then
     * blocks the calling thread for one second.
     */
    fun adminControlCamera(userId: String,open : Boolean){
        synchronized(subViewList) {
            for (subView in subViewList) {
                if (subView.userId != userId) {
                    continue
                }
                subView.adminControlVideo = !open
                if (subView.belongLoginUser) {
                    subView.openLocalVideo = open
                }
                break
            }
        }
        try {
            Thread.sleep(1000)
        } catch (exception: Exception) {
        }
    }

    /**
     * Mirrors `adminControlCamera` for audio: `adminControlAudio` becomes `!open`, and only the
     * logged-in user's own window switches its microphone. It then blocks for one second.
     */
    fun adminControlMic(userId : String,open: Boolean) {
        synchronized(subViewList) {
            for (subView in subViewList) {
                if (subView.userId != userId) {
                    continue
                }
                subView.adminControlAudio = !open
                if (subView.belongLoginUser) {
                    subView.openLocalAudio = open
                }
                break
            }
        }
        try {
            Thread.sleep(1000)
        } catch (exception: Exception) {
        }
    }


    /**
     * Turns the admin's comma-separated order into windows. The admin id maps to `anchView`, any
     * other id to every owned SubView bound to it, and unknown ids are skipped. Example: "u1,u2"
     * with adminId u1 and u2 in audiView2 gives [anchView, audiView2], a two-column layout. More
     * than four matches leaves the layout unchanged.
     */
    fun adjustVideoByAdminSeq(seq: String) {
        if (seq.isEmpty()) return
        val split = seq.split(",")
        // A non-empty string always splits into at least one element.
        if (split.isNotEmpty()) {
            val needAdjustViews = ArrayList<SubView>()
            split.forEach innerIT@{ seqUserId ->
                if (seqUserId == adminId) {
                    needAdjustViews.add(binding.anchView)
                    // Skips to the next id in the sequence; `anchView` is added without checking
                    // its owner flag.
                    return@innerIT
                } else {
                    synchronized(subViewList) {
                        subViewList.forEach {
                            if (it.isOwner && seqUserId == it.userId) {
                                needAdjustViews.add(it)
                            }
                        }
                    }
                }
            }
            adjustVideoByUsed(needAdjustViews)
        }
    }

    /**
     * Only the admin can share. The anchor camera is turned off before sharing starts, and a
     * repeated call while sharing changes nothing but still returns true. Non-admins get false.
     */
    fun beginShareScreen() : Boolean{
        return if (isAdmin){
            if (!isShare){
                binding.anchView.openLocalVideo = false
                shareScreen.startShareScreen()
                isShare = true
            }
            true
        }else{
            false
        }
    }

    /**
     * Reverses `beginShareScreen`, turning the anchor camera back on; it does nothing unless the
     * admin is currently sharing.
     */
    fun closeShareScreen(){
        if (isAdmin && isShare){
            shareScreen.stopShareScreen()
            binding.anchView.openLocalVideo = true
            isShare = false
        }
    }

    /**
     * Admin status is plain equality of `userId` and `anchorId`. The admin publishes from
     * `anchView` as an anchor, while everyone else joins as audience with `myVideoView` untouched.
     * The signature is generated locally from the user id. The join result arrives later through
     * `onEnterRoom`.
     */
    fun enterRoom(userId: String, userName: String, roomId: Int, anchorId: String): Boolean {
        isAdmin = userId == anchorId
        this@ValteNexView.adminId = anchorId
        trtcParams.sdkAppId = APP_EM_ID
        trtcParams.userId = userId
        trtcParams.roomId = roomId
        trtcParams.userSig = GenerateUserSig.genUserSig(userId)
        if (isAdmin) {
            trtcParams.role = TRTCCloudDef.TRTCRoleAnchor
            binding.anchView.apply {
                loginUserIsAdmin = true
                belongLoginUser = true
                openLocalVideo = true
                openLocalAudio = true
                this.userId = userId
                this.userName = userName
                isOwner = true
            }
            myVideoView = binding.anchView
        } else {
            trtcParams.role = TRTCCloudDef.TRTCRoleAudience
        }
        trtcCloud.enterRoom(trtcParams, TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL)
        return true
    }

    /**
     * Counts `anchView` if owned plus every owned SubView, so the result ranges from 0 to 4; it
     * also overwrites `usedWndNums`.
     */
    fun getUsedWndNums(): Int {
        usedWndNums = if (binding.anchView.isOwner) 1 else 0
        synchronized(subViewList) {
            subViewList.forEach {
                if (it.isOwner) usedWndNums++
            }
        }
        return usedWndNums
    }

    fun isFull(): Boolean {
        // True only when all four windows are owned.
        isFull = if (getUsedWndNums() == 4) true else false
        return isFull
    }

    /**
     * The local window is released before exiting, so the grid is rebuilt while still in the room.
     * Exceptions are printed rather than thrown.
     */
    fun leaveRoom(userId: String) {
        try {
            releaseOnline(userId)
            trtcCloud.exitRoom()
        }catch (exception: Exception){
            exception.printStackTrace()
        }
    }

    /**
     * Acts only when `userId` is the admin and the local user holds that role. It drops admin
     * status on every owned window, releases `anchView`, relayouts and blocks for two seconds.
     * `adminId` is left unchanged.
     */
    fun releaseMainAnchor(userId: String) {
        if (adminId == userId && isAdmin) {
            isAdmin = false
            binding.anchView.loginUserIsAdmin = false
            synchronized(subViewList) {
                subViewList.forEach {
                    if (it.isOwner){
                        it.loginUserIsAdmin = false
                    }
                }
            }
            binding.anchView.releaseOnLine()
            myVideoView = null
            adjustVideoWnd()
            try {
                Thread.sleep(2000)
            } catch (exception: Exception) {
            }
        }
    }
    /**
     * Acts only when the local window, `anchView` or a SubView, is bound to `userId`. It then
     * releases the window, forgets it, relayouts and blocks for one second.
     */
    fun releaseOnline(userId: String) {
        if (myVideoView != null && myVideoView!!.userId.equals(userId)) {
            myVideoView?.releaseOnLine()
            myVideoView = null
            adjustVideoWnd()
            try {
                Thread.sleep(1000)
            } catch (exception: Exception) {
            }
        }
    }

    /**
     * Removes the first matching entry; an id that is not in the list is ignored.
     */
    fun removeAcceptUserId(userId: String) {
        synchronized(acceptUserList) {
            for (acceptUserId in acceptUserList) {
                if (acceptUserId == userId) {
                    acceptUserList.remove(acceptUserId)
                    break
                }
            }
        }
    }

    /**
     * Unbinds the current local window and waits two seconds, then rebinds `anchView` to this user
     * as admin. Owned SubViews are marked as seen by an admin and as not belonging to the login
     * user.
     */
    fun requestAsMainAnchor(userId: String, userName: String) {
        myVideoView?.unbindVideo()
        try {
           Thread.sleep(2000);
        } catch (exception: Exception) {
        }

        binding.anchView.apply {
            this.userId = userId
            this.userName = userName
            this.loginUserIsAdmin = true
        }
        this.adminId = userId
        this.isAdmin = true
        binding.anchView.rebindVideo()
        myVideoView = binding.anchView
        synchronized(subViewList) {
            subViewList.forEach {
                if (it.isOwner){
                    it.loginUserIsAdmin = true
                    it.belongLoginUser = false
                }
            }
        }
        adjustVideoWnd()
    }


    /**
     * Returns false when an owned SubView already shows this user; `anchView` is not checked. A
     * previously owned local window is released first. If no SubView is free, `myVideoView` ends
     * up null and nothing is bound.
     */
    fun requestOnline(userId: String, userName: String): Boolean {
        if (isOnline(userId)){
            return false
        }
        if (myVideoView != null && myVideoView!!.isOwner) {
            myVideoView?.userId?.let {
                releaseOnline(it)
            }
            try {
                Thread.sleep(1000)
            } catch (exception: Exception) {
            }
        }
        myVideoView = findFreeSubView()
        myVideoView?.userId = userId
        myVideoView?.userName = userName
        myVideoView?.loginUserIsAdmin = false
        myVideoView?.requestOnLine()
        adjustVideoWnd()
        try {
            Thread.sleep(1000)
        } catch (exception: Exception) {
        }
        return true
    }

    /**
     * Picks the first non-owned view in audiView1..3 order, or null when all three are owned.
     */
    private fun findFreeSubView(): SubView? {
        var freeSubView: SubView? = null
        synchronized(subViewList) {
            for (subView in subViewList) {
                if (!subView.isOwner) {
                    freeSubView = subView
                    break
                }
            }
        }
        return freeSubView
    }

    private fun isOnline(userId: String) : Boolean{
        synchronized(subViewList) {
            subViewList.forEach {
                // The `return` inside the inlined `forEach` exits `isOnline` with true on the
                // first match.
                if (it.isOwner && it.userId?.equals(userId) == true) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * `anchView` is always first, whether owned or not. Owned SubViews become VISIBLE and free
     * ones GONE. An admin with accepted users lists SubViews in accept-list order, for example [c,
     * b] with b in audiView1 and c in audiView2 gives [anchView, audiView2, audiView1]; otherwise
     * list order is used.
     */
    private fun queryUsedViews(): ArrayList<SubView> {
        val usedViews = ArrayList<SubView>()
        usedViews.add(binding.anchView)
        if (isAdmin && acceptUserList.size > 0) {
            synchronized(acceptUserList) {
                acceptUserList.forEach {
                    subViewList.forEach { subViews ->
                        if (subViews.isOwner) {
                            subViews.visibility = View.VISIBLE
                            if (subViews.userId == it) {
                                usedViews.add(subViews)
                            }
                        } else {
                            subViews.visibility = View.GONE
                        }
                    }

                }
            }
        } else {
            subViewList.forEach {
                if (it.isOwner) {
                    it.visibility = View.VISIBLE
                    usedViews.add(it)
                } else {
                    it.visibility = View.GONE
                }
            }
        }
        return usedViews
    }


    /**
     * Joins window user ids in layout order, for example "a,b" for `anchView` "a" and audiView1
     * "b". A window with no user id contributes the text "null". Only an admin with a listener
     * sends; the call still updates visibility through `queryUsedViews`.
     */
    fun sendAdminVideoPostion() {
        val usedViews = queryUsedViews()
        if (isAdmin && onChangerListener != null) {
            if (usedViews.size > 0) {
                var adminVideoPosSeq = ""
                usedViews.forEach {
                    if (adminVideoPosSeq.isEmpty()) {
                        adminVideoPosSeq = it.userId.toString()
                    } else {
                        adminVideoPosSeq = "$adminVideoPosSeq,${it.userId}"
                    }
                }
                onChangerListener?.onAdminVideoPosChange(adminVideoPosSeq)
            }
        }
    }

    /**
     * Overwritten by the next `isFull()` call.
     */
    fun setFull(isFull: Boolean) {
        this.isFull = isFull
    }

    /**
     * The same listener is shared by all four windows.
     */
    fun setOnSubViewClickListener(listener: SubView.OnSubViewClickListener){
        binding.anchView.onSubViewClickListener = listener
        binding.audiView1.onSubViewClickListener = listener
        binding.audiView2.onSubViewClickListener = listener
        binding.audiView3.onSubViewClickListener = listener
    }


    /**
     * Overwritten by the next `getUsedWndNums` call.
     */
    fun setUsedWndNums(usedWndNums: Int) {
        this.usedWndNums = usedWndNums
    }

    /**
     * Portrait encodes with a 90-degree rotation, landscape with none.
     */
    fun setVideoRotation(isPortrait : Boolean){
        if (isPortrait){
            trtcCloud.setVideoEncoderRotation(TRTCCloudDef.TRTC_VIDEO_ROTATION_90)
        }else{
            trtcCloud.setVideoEncoderRotation(TRTCCloudDef.TRTC_VIDEO_ROTATION_0)
        }
    }

    /**
     * The first id is simply stored, and the same id is a no-op. If the new admin's SubView has a
     * control flag set, the flags are cleared and its video is released. That release runs before
     * `adminId` changes, so `denyRemoteVideo` takes the SubView branch rather than `anchView`.
     * Otherwise `isSwitchAdmin` defers the cleanup.
     */
    fun switchAdminId(userId: String) {
        if (adminId.isNullOrEmpty()) {
            adminId = userId
            return
        }
        if (adminId == userId) return
        var isClearController: SubView? = null
        synchronized(subViewList) {
            for (subView in subViewList) {
                if (subView.userId == userId && (subView.adminControlVideo || subView.userControlVideo)) {
                    isClearController = subView
                    break
                }
            }
        }
        if (isClearController != null) {
            isClearController!!.adminControlVideo = false
            isClearController!!.userControlVideo = false
            denyRemoteVideo(userId)
        }else{
            isSwitchAdmin = true
        }
        adminId = userId
    }

    /**
     * Only the first SubView bound to the user is updated; `open=false` sets `userControlVideo` to
     * true.
     */
    fun userControlCamera(userId: String,open: Boolean){
        synchronized(subViewList) {
            for (subView in subViewList) {
                if (subView.userId == userId) {
                    subView.userControlVideo = !open
                    break
                }
            }
        }
    }

    /**
     * The room's app id comes from the same source as the signature generator, so both use one
     * value.
     */
    companion object {
        // TRTC application id
        private const val APP_EM_ID = GenerateUserSig.SDKAPPID
    }
}
