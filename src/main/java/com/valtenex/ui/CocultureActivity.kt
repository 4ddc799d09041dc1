/*
 * Runs a live co-practice room for one course, driven by a status LiveData whose observer turns
 * each state change into video-view calls and outgoing MQ messages. initView reads the course id
 * and registers that observer. initData then fetches course details, and its first success sets
 * EnterRoom. onDestroy sets LeaveRoom, which publishes the exit. onReceiveMessage parses incoming
 * topics and filters them by course id and sender. It keeps the online user list, the pending
 * speak-request list, the host id (anchorId) and the local status in step with the other clients.
 * The host approves or denies speak requests through an activity-result launcher and hands the
 * host role over through the repository followed by a broadcast.
 */
package com.valtenex.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View

import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.LiveData

import com.lxj.xpopup.XPopup

import com.base.network.BaseGson
import com.base.network.basegson.BaseUserBean
import com.base.network.net.BaseObserver
import com.base.util.LogUtil
import com.base.util.StatusBarUtil
import com.base.util.ToastUtil
import com.valtenex.ValteNexView
import com.valtenex.R
import com.valtenex.SubView
import com.valtenex.databinding.ActivityCocultureBinding
import com.valtenex.net.Repository
import com.valtenex.net.cache.CacheRepository
import com.valtenex.net.dao.DaoHelper
import com.valtenex.net.dao.MQCmd
import com.valtenex.net.dao.User
import com.valtenex.net.gson.CourseInfoGson
import com.valtenex.service.MQService.TopicID
import com.valtenex.widget.MedChatMessage
import com.valtenex.widget.PromptMessage
import com.loopj.android.http.TextHttpResponseHandler

import cz.msebera.android.httpclient.Header

import java.util.ArrayList

import kotlin.properties.Delegates

import org.json.JSONObject

class CocultureActivity : MQActivity(),
    MedChatMessage.OnBarClickListener,
    SubView.OnSubViewClickListener,
    ValteNexView.OnChangerListener {
    private val Tag = "CocultureActivity"
    lateinit var binding: ActivityCocultureBinding;
    /**
     * Reading this before initView assigns it throws, because of the notNull delegate. It is 0
     * when the intent has no "courseid" extra, and handleActiveObserver then skips EnterRoom.
     */
    var courseId: Int by Delegates.notNull()    //课程Id
    /**
     * Guarded by synchronized(userList). queryOnlineUsers and showAllUsers replace it wholesale,
     * the enter and exit topics edit it, and its size is what the title bar shows as the person
     * count.
     */
    private val userList = ArrayList<User>()   //在线人数列表
    /**
     * Compared as a string against the user's id in isMainAnchor. It is set from course info and
     * from the SwitchingAdmin and SwitchingHost topics.
     */
    var anchorId: String? = null   //主持人的UserId
    private lateinit var mBatInfoReceiver: BroadcastReceiver   //监测屏幕锁屏广播
    /**
     * Becomes true on every successful course-info response and false in onDestroy. It gates
     * exit-message handling and the reload in onResume.
     */
    private var hasCreate = false      //界面是否创建完毕
    var courseDetail: CourseInfoGson? = null//课程信息
    /**
     * Paired with lastSn by checkRightTopicSn to drop a message that repeats the previous topic
     * and sequence number.
     */
    private var lastTopic: TopicID? = null  //主题
    private var lastSn = "0"                //消息序列号
    /**
     * Seconds left in the speaking slot, counted down by spokesmanTimer.
     */
    private var speakTime = 0   //剩余发言时长
    /**
     * Mirrors the last count passed to setPersonNum. exitRoom decrements it once before publishing
     * the exit.
     */
    private var totalNum = 0    //在线人数
    private var beginShare = false //是否开启屏幕共享
    /**
     * Toggled by the full-screen button. Its negation is passed to onChangedConfiguration, so the
     * first tap hides the title bar and chat.
     */
    private var ivFull = false //全屏按钮
    /**
     * Consumed by the next onPause so that a pause following a full-screen toggle does not finish
     * a viewer's activity.
     */
    private var ivFullClick = false //全屏按钮是否被点击
    /**
     * True while the room user list screen is open, which keeps onPause from finishing and
     * onResume from reloading.
     */
    private var showAllUsers = false
    private var user: BaseUserBean? = null
    /**
     * spokesmanTimer replaces this handler, and onDestroy removes its pending callbacks so the
     * countdown cannot fire after the activity is gone.
     */
    private var speakHandler = Handler()
    /**
     * Set only when the slot is longer than 70 s, so the 60-seconds-left warning appears only if
     * the slot started above that mark.
     */
    private var isPrompt = true
    var cocultureStatus = CocultureLive()

    /**
     * Declaration order matters: exitRoom uses compareTo (ordinal) against EnterRoom, so every
     * state declared after EnterRoom counts as being inside the room. The constructor value v is
     * not stored.
     */
    enum class CocultureStatus(v: Int) {
        Nothing(0), EnterRoom(1), LeaveRoom(2), AsAdmin(3), RequestActive(4), ReleaseActive(5), WaitActive(6), AgreeActive(7), DenyActive(8), HasActive(9), NotActive(10), NotAdmin(11)
    }

    override fun getContentView(): View {
        binding = ActivityCocultureBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * Linear search under the list lock. When no user matches, it refreshes the online list
     * without broadcasting and returns an empty name; a later call may find the user once the
     * refresh lands.
     */
    override fun getUserName(id: String): String {
        var userName = ""
        synchronized(userList) {
            for (user in userList) {
                if (user.userId.equals(id)) {
                    userName = user.nickName
                    break
                }
            }
        }
        if (0 == userName.length) {
            queryOnlineUsers(false)
        }
        return userName
    }

    /**
     * Loads the cached user only once, then requests course info. The request reads courseId, so
     * initView must already have set it, and a null cached user throws at the !! here.
     */
    override fun initData() {
        super.initData()
        if (user == null) user = CacheRepository.getCacheBaseUser()
        courseInfoResponse(courseId.toString(), user!!)
    }

    /**
     * 初始化界面
     */
    override fun initView() {
        super.initView()
        StatusBarUtil.setColor(this, resources.getColor(R.color.button_bkcolor))
        binding.chatMsg.addSoftKeyListener(this)
        courseId = intent.getIntExtra("courseid", 0)
        binding.chatMsg.courseId = courseId
        val tvTitle = intent.getStringExtra("tvTitle")
        binding.barLay.tvTitle.text = tvTitle
        binding.barLay.tvTitle.setMarqueeEnable(true)

        //退出房间
        binding.barLay.ivReturn.setOnClickListener { destroyTheActivity() }
        // ivFullClick is raised before the layout changes so the following onPause keeps a viewer
        // in the room.
        binding.ivFull.setOnClickListener {
            ivFullClick = true
            onChangedConfiguration(!ivFull)
            ivFull = !ivFull
        }
        //显示所有用户（房间用户）
        binding.barLay.allUsers.setOnClickListener { showAllUsers() }
        //共修视频Holder
        binding.cocultureView.setOnSubViewClickListener(this)
        //聊天Holder
        binding.chatMsg.setOnBarClickListener(this)
        //共修方向切换
        binding.cocultureView.onChangerListener = this
        // observeForever is not tied to the lifecycle, so every status change calls
        // handleActiveObserver until the process ends. setValue calls made inside the handler
        // chain states, such as RequestActive to WaitActive.
        cocultureStatus.observeForever { status: CocultureStatus -> handleActiveObserver(status) }
        // The receiver registered here is unregistered in onDestroy, so onDestroy relies on
        // initView having run first.
        initActionScreen()
    }

    /**
     * 主持人视频位置发生变化
     */
    override fun onAdminVideoPosChange(videoSeq: String) {
        // Broadcasts the host's video ordering; only other clients whose anchorId matches the
        // sender apply it.
        Log.v(Tag, "onAdminVideoPosChange, userId:" + user!!.userId + ",courseId:" + courseId + ",seq:" + videoSeq)
        val cmd = MQCmd()
        cmd.courseId = courseId.toString()
        cmd.userId = user!!.userId.toString()
        cmd.videoSeq = videoSeq
        sendMQMessage(TopicID.AdminVideoSeq, cmd.toJson(), true)
    }
    /**
     * 获取主持人的视频位置
     */
    override fun onAskAdminVideoPos() {
        // anchorId is sent as the target so that only the host answers, because the
        // AskAdminVideoSeq handler requires the target to be both anchorId and the local user.
        Log.v(Tag, "onAskAdminVideoPos, adminId:$anchorId,courseId:$courseId")
        val cmd = MQCmd()
        cmd.courseId = courseId.toString()
        cmd.userId = anchorId.toString()
        sendMQMessage(TopicID.AskAdminVideoSeq, cmd.toJson(), true)
    }
    /**
     * 返回键调用的接口
     */
    override fun onBackPressed() {
        // In landscape the first back press restores the normal layout instead of leaving the
        // room.
        if (this.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            onChangedConfiguration(false)
        } else {
            destroyTheActivity()
        }
    }
    /**
     * 上麦/下麦请求
     */
    override fun onCallActive() {
        // From EnterRoom, NotActive or NotAdmin it offers a speak request; from HasActive or
        // WaitActive it offers to release. Any other state does nothing, and the cancel buttons do
        // nothing.
        val value = cocultureStatus.getValue()
        if (value == CocultureStatus.EnterRoom || value == CocultureStatus.NotActive || value == CocultureStatus.NotAdmin) {
            PromptMessage.showMessageDlgWithCancel(this, R.string.request_active,
                DialogInterface.OnClickListener { dialog: DialogInterface, which: Int -> cocultureStatus.setValue(CocultureStatus.RequestActive) }, DialogInterface.OnClickListener { dialog: DialogInterface, which: Int -> })
        } else if (value == CocultureStatus.HasActive || value == CocultureStatus.WaitActive) {
            PromptMessage.showMessageDlgWithCancel(this, R.string.release_active,
                DialogInterface.OnClickListener { dialog: DialogInterface, which: Int -> cocultureStatus.setValue(CocultureStatus.ReleaseActive) }, DialogInterface.OnClickListener { dialog: DialogInterface, which: Int -> })
        }
    }
    /**
     * 显示请求列表
     */
    override fun onCallPerson() {
        // Only the host opens the pending-request list; the chosen accept or deny comes back
        // through lanucher.
        if (!isMainAnchor()) return
        lanucher.launch(Intent(this,RequestUserActivity()::class.java).putExtra("userList",requestUserList))
    }

    /**
     * 由管理员授权打开摄像机
     * @param userId
     * @param open
     */
    override fun onCameraClickByAdmin(userId: String?, open: Boolean) {
        // Host only. Receivers that are not the host apply the change to the named user's camera.
        if (isMainAnchor()) {
            val cmd = MQCmd()
            cmd.userId = userId.toString()
            cmd.courseId = courseId.toString()
            cmd.isOpen = open
            sendMQMessage(TopicID.AdminControlCamera, cmd.toJson(), true)
        }
    }
    /**
     * 由用户请求打开摄像机
     * @param userId
     * @param open
     */
    override fun onCameraClickByUser(userId: String?, open: Boolean) {
        // Any user may publish this. Receivers other than the named user apply it through
        // userControlCamera.
        val cmd = MQCmd()
        cmd.userId = userId.toString()
        cmd.courseId = courseId.toString()
        cmd.isOpen = open
        sendMQMessage(TopicID.UserControlCamera, cmd.toJson(), true)
    }

    /**
     * The host drops the speaker from its accepted set, then publishes ForcedOffline2. The
     * target's handler moves it through DenyActive to NotActive.
     */
    override fun onCancelCall(userId: String?) {
        if (userId != null) {
            binding.cocultureView.removeAcceptUserId(userId)

            //将用户下线推送
            val cmd = MQCmd()
            cmd.courseId = courseId.toString()
            cmd.userId= userId
            sendMQMessage(TopicID.ForcedOffline2, cmd.toJson(), true)
        }
    }

    /**
     * 共修连接断开回调
     */
    override fun onCocultureConnectLost() {
        // The host only gets a toast. A speaker is stepped down to NotActive, which releases its
        // online video and resets the call button.
        if (isMainAnchor()) {
            ToastUtil.showLong(this, "共修网络断开")
        } else if (cocultureStatus.getValue() == CocultureStatus.HasActive) {
            ToastUtil.showLong(this, "共修网络断开,自动下麦")
            cocultureStatus.setValue(CocultureStatus.NotActive)
        }
    }

    override fun onCocultureReconnected() {
        ToastUtil.showLong(this, "共修网络已恢复")
    }

    override fun onDestroy() {
        hasCreate = false
        // LeaveRoom must be set while the binding and user are still usable, because the observer
        // runs exitRoom synchronously here, publishing the exit and leaving the video room.
        cocultureStatus.setValue(CocultureStatus.LeaveRoom)
        unregisterReceiver(mBatInfoReceiver) //注销广播
        speakHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * 由管理员授权打开麦克风
     * @param userId
     * @param open
     */
    override fun onMicClickByAdmin(userId: String?, open: Boolean) {
        // Host only. Only the receiver whose own id matches the named user applies the mic change.
        if (isMainAnchor()) {
            val cmd = MQCmd()
            cmd.userId= userId.toString()
            cmd.courseId= courseId.toString()
            cmd.isOpen = open
            sendMQMessage(TopicID.AdminControlMic, cmd.toJson(), true)
        }
    }

    override fun onNumberChange(number: Int) {}
    /**
     * A viewer who is not the host leaves the room whenever the activity pauses, except while the
     * user list is open or right after a full-screen toggle, in which case the flag is cleared
     * once.
     */
    override fun onPause() {
        super.onPause()
        if (!isMainAnchor() && !showAllUsers) {
            if (ivFullClick) {
                ivFullClick = false
            } else {
                finish()
            }
        }
    }

    /**
     * Every payload must be JSON with an "sn". Duplicates and stale retained messages are dropped
     * before the per-topic branch runs, and any missing key or parse error ends handling through
     * the outer catch.
     */
    override fun onReceiveMessage(topicID: TopicID, msg: String?, retained: Boolean) {
        LogUtil.d("$Tag mqtt:-------------$topicID--------MQ: $msg, retained:$retained")
        if (null == msg) return
        try {
            val jsonObject = JSONObject(msg)
            val sn = jsonObject.getString("sn")
            if (!checkRightTopicSn(topicID, sn)) {
                return
            }
            // A retained message older than 2000 ms is cleared by publishing an empty retained
            // payload on the same topic, then ignored. For example, sendTime 10000 with now 12500
            // gives a delta of 2500, so it is cleared. A payload without sendTime is still
            // processed.
            if (retained) {
                try {
                    val sendTime = jsonObject.getLong("sendTime")
                    val delta = System.currentTimeMillis() - sendTime
                    if (delta > 2000) { //过期了，清除消息
                        sendMQMessage(topicID, "", true)
                        return
                    }
                } catch (e: Exception) {
                }
            }
            when (topicID) {
                // A known user id only refreshes the nickname, and an unknown id is appended. The
                // shown count is the list size, not the message's totalNum.
                TopicID.UserEnterRoom2 -> {
                    val courseId = jsonObject.getInt("courseId")
                    if (courseId == this.courseId) {
                        val totalNum = jsonObject.getInt("totalNum")
                        val userId = jsonObject.getString("userId")
                        val nickName = jsonObject.getString("nickName")
                        val face = jsonObject.getString("face")
                        var bFind = false
                        synchronized(userList) {
                            val size = userList.size
                            if (size > 0) {
                                var i = 0
                                // i is post-incremented, so i - 1 is the index just tested. The
                                // size check ends the loop after the last element, and the outer
                                // size > 0 guard keeps an empty list from being indexed.
                                while (true) {
                                    if (userList[i++].userId == userId) {
                                        userList[i - 1].nickName = nickName
                                        bFind = true
                                        break
                                    }
                                    if (i >= size) {
                                        break
                                    }
                                }
                            }
                            if (!bFind) {
                                val user = User()
                                user.userId = userId
                                user.nickName = nickName
                                user.face = face
                                userList.add(user)
                            }
                        }
                        setPersonNum(userList.size)
                    }
                }
                TopicID.UserExitRoom2 -> {
                    val userId = jsonObject.getInt("userId")
                    val courseId = jsonObject.getInt("courseId")
                    val totalNum = jsonObject.getInt("totalNum")
                    // Ignored until course info has loaded, and ignored when the exit is the local
                    // user's own.
                    if (hasCreate && courseId == this.courseId && (null == user!!.userId || userId != user!!.userId)) {
                        synchronized(userList) {
                            val size = userList.size
                            if (size > 0) {
                                var i = 0
                                while (true) {
                                    if (userList[i++].userId == userId.toString()) {
                                        userList.removeAt(i - 1)
                                        break
                                    }
                                    if (i >= size) {
                                        break
                                    }
                                }
                            }
                        }

                        setPersonNum(userList.size)
                        // The host also discards any pending speak request from the departed user,
                        // which may hide the request tip.
                        if (isMainAnchor()) {
                            val user = User()
                            user.userId = userId.toString()
                            removeRequestUser(user)
                        }
                        binding.cocultureView.clearCameraControlFlag(userId.toString())
                    }
                }
                // The end-of-room notice from another user in this course shows its message, or a
                // default text when the message is empty, and finishes one second later.
                TopicID.DestroyRoom -> {
                    val userId = jsonObject.getInt("userId")
                    val courseId = jsonObject.getInt("courseId")
                    if (courseId == this.courseId && (null == user!!.userId || userId != user!!.userId)) {
                        val message = jsonObject.getString("message")
                        ToastUtil.showShort(this, if (message.length == 0) "主持人结束共修" else jsonObject.getString("message"))
                        Handler().postDelayed({ finish() }, 1000)
                    }
                }
                // Unlike DestroyRoom, this is honoured whoever sent it.
                TopicID.DismissRoom -> {
                    val courseId = jsonObject.getInt("courseId")
                    if (courseId == this.courseId) {
                        val message = jsonObject.getString("message")
                        ToastUtil.showShort(this, if (message.length == 0) "管理员结束共修" else jsonObject.getString("message"))
                        Handler().postDelayed({ finish() }, 1000)
                    }
                }
                // Chat from other users in this course is shown; the local user's own messages are
                // skipped.
                TopicID.LeaveMessage2 -> {
                    val message = jsonObject.getString("message")
                    val userId = jsonObject.getInt("userId")
                    val nickName = jsonObject.getString("nickName")
                    val cid = jsonObject.getInt("courseId")
                    if ((null == user!!.userId || userId != user!!.userId) && cid == courseId) {
                        binding.chatMsg.showOtherMessage(message, nickName, null)
                    }
                }
                // The outgoing host clears its request list, and a viewer still waiting has its
                // request released, because pending requests belonged to the old host. If the new
                // admin is the local user, the status becomes AsAdmin.
                TopicID.SwitchingAdmin -> {
                    val adminId = jsonObject.getInt("userId")
                    val cid = jsonObject.getInt("courseId")
                    showFullButton(cid)
                    if (cid == courseId) {
                        if (isMainAnchor()) {
                            removeAllRequestUser()
                        } else if (cocultureStatus.getValue() == CocultureStatus.WaitActive) {
                            cocultureStatus.setValue(CocultureStatus.ReleaseActive)
                        }
                        anchorId = adminId.toString()
                        configActivity()
                    }
                    if (null == user!!.userId || adminId != user!!.userId || cid != courseId) return
                    //此用户设置为主持人
                    cocultureStatus.setValue(CocultureStatus.AsAdmin)
                }
                // The key here is "userid" in lower case. The current host steps down and
                // rebroadcasts SwitchingAdmin for the new id, while the named user takes AsAdmin
                // directly.
                TopicID.SwitchingHost -> { //主持人切换
                    val userId = jsonObject.getString("userid")
                    val cid = jsonObject.getString("courseId")
                    if (isMainAnchor() && user!!.userId.toString() != userId) {
                        cocultureStatus.setValue(CocultureStatus.NotAdmin)
                        val cmd = MQCmd()
                        cmd.userId = userId
                        cmd.courseId = courseId.toString()
                        sendMQMessage(TopicID.SwitchingAdmin, cmd.toJson(), true)
                    } else if (user!!.userId.toString() == userId) {
                        cocultureStatus.setValue(CocultureStatus.AsAdmin)
                    }
                    if (courseId.toString() == cid) {
                        anchorId = userId
                        configActivity()
                    }
                }
                // Only non-host clients follow the host's camera command for the named user.
                TopicID.AdminControlCamera -> {
                    val userId = jsonObject.getInt("userId")
                    val cid = jsonObject.getInt("courseId")
                    val isOpen = jsonObject.getBoolean("isOpen")
                    if (cid == courseId && !isMainAnchor()) {
                        binding.cocultureView.adminControlCamera(userId.toString(), isOpen)
                    }
                }
                TopicID.AdminControlMic -> {
                    val userId = jsonObject.getInt("userId")
                    val cid = jsonObject.getInt("courseId")
                    val isOpen = jsonObject.getBoolean("isOpen")
                    // Applies only on the named user's own client.
                    if (null == user!!.userId || userId != user!!.userId || cid != courseId) return
                    binding.cocultureView.adminControlMic(userId.toString(), isOpen)
                }
                TopicID.UserControlCamera -> {
                    val userId = jsonObject.getInt("userId")
                    val cid = jsonObject.getInt("courseId")
                    val isOpen = jsonObject.getBoolean("isOpen")
                    if (cid == courseId && (null == user!!.userId || userId != user!!.userId)) {
                        binding.cocultureView.userControlCamera(userId.toString(), isOpen)
                    }
                }
                // The host collects requests from others in this course. addRequestUser ignores
                // duplicates but still shows the tip.
                TopicID.RequestAnchor -> {
                    val userId = jsonObject.getInt("userId")
                    val nickname = jsonObject.getString("nickName")
                    val face = jsonObject.getString("face")
                    val cid = jsonObject.getInt("courseId")
                    if (isMainAnchor()) {
                        if (cid == courseId && (null == user!!.userId || userId != user!!.userId)) {
                            val user = User()
                            user.userId = userId.toString()
                            user.nickName = nickname.toString()
                            user.face = face.toString()
                            addRequestUser(user)
                        }
                    }
                }
                // For other users, this removes the released speaker from the host's request list
                // and clears the speaker's accepted and camera flags in every client's video view.
                TopicID.ReleaseAnchor -> {
                    val userId = jsonObject.getInt("userId")
                    val nickName = jsonObject.getString("nickName")
                    val cid = jsonObject.getInt("courseId")
                    showFullButton(cid, -1)
                    if (cid != courseId) return
                    if (null == user!!.userId || userId != user!!.userId) {
                        if (isMainAnchor()) {
                            val user = User()
                            user.userId = userId.toString()
                            user.nickName = nickName.toString()
                            removeRequestUser(user)
                        }
                        binding.cocultureView.removeAcceptUserId(userId.toString())
                        binding.cocultureView.clearCameraControlFlag(userId.toString())
                    }
                }
                // Only the accepted user reacts. AgreeActive brings it online and moves it to
                // HasActive, then the countdown starts. courseDetail must already be loaded,
                // otherwise the outer catch ends handling here.
                TopicID.AcceptAnchor -> {
                    val userId = jsonObject.getInt("userId")
                    val cid = jsonObject.getInt("courseId")
                    showFullButton(cid, 1)
                    if (cid != courseId) return
                    if (null == user!!.userId || userId != user!!.userId) return
                    cocultureStatus.setValue(CocultureStatus.AgreeActive)
                    if (courseDetail!!.countdown != 0) ToastUtil.showShort(this, "主持人同意上麦请求，您的发言时间为" + courseDetail!!.countdown + "s")
                    spokesmanTimer()
                }
                TopicID.DenyAnchor -> {
                    val userId = jsonObject.getInt("userId")
                    val cid = jsonObject.getInt("courseId")
                    if (cid != courseId) return
                    if (null == user!!.userId || userId != user!!.userId) return
                    cocultureStatus.setValue(CocultureStatus.DenyActive)
                }
                // Other clients only clear the target's camera flag. The target goes through
                // DenyActive, which shows the deny toast and ends at NotActive.
                TopicID.ForcedOffline2 -> {
                    val userId = jsonObject.getInt("userId")
                    val cid = jsonObject.getInt("courseId")
                    showFullButton(cid, -1)
                    if (cid != courseId) return
                    if (null == user!!.userId || userId != user!!.userId) {
                        binding.cocultureView.clearCameraControlFlag(userId.toString())
                        return
                    }
                    cocultureStatus.setValue(CocultureStatus.DenyActive)
                }
                TopicID.ProscribeSetting -> {
                    val cid = jsonObject.getInt("courseId")
                    val state = jsonObject.getInt("state")
                    if (cid == courseId) {
                        // A state of 1 enables sending chat; any other value disables it.
                        binding.chatMsg.enableSendMessage(state == 1)
                    }
                }
                TopicID.AdminVideoSeq -> {
                    val userId = jsonObject.getString("userId")
                    val cid = jsonObject.getInt("courseId")
                    val videoSeq = jsonObject.getString("videoSeq")
                    // Applied only when the sender is the current host and is not the local user.
                    if (cid == courseId && userId == anchorId && userId != user!!.userId.toString()) {
                        binding.cocultureView.adjustVideoByAdminSeq(videoSeq)
                    }
                }
                TopicID.AskAdminVideoSeq -> {
                    val userId = jsonObject.getString("userId")
                    val cid = jsonObject.getInt("courseId")
                    // Answered only by the current host, which republishes its ordering through
                    // onAdminVideoPosChange.
                    if (cid == courseId && userId == anchorId && userId == user!!.userId.toString()) {
                        binding.cocultureView.sendAdminVideoPostion()
                    }
                }
                TopicID.RemoveList -> {
                    val userId = jsonObject.getString("userId")
                    val courseId = jsonObject.getInt("courseId")
                    if (courseId == this.courseId && userId == user!!.userId.toString()) {
                        cocultureStatus.setValue(CocultureStatus.DenyActive)
                        ToastUtil.showShort(this, "管理员拒绝了您的上麦")
                    }
                }
                // This topic uses the lowercase "userid" key. The removed user sees the message or
                // a default text and finishes after one second.
                TopicID.RemoveUser -> {
                    val userId = jsonObject.getString("userid")
                    val courseId = jsonObject.getInt("courseId")
                    if (courseId == this.courseId && userId == user!!.userId.toString()) {
                        val message = jsonObject.getString("message")
                        ToastUtil.showShort(this, if (message.length == 0) "管理员将您移出房间" else jsonObject.getString("message"))
                        Handler().postDelayed({ finish() }, 1000)
                    }
                }
                else -> {
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        // A non-host viewer who is not speaking re-requests course info after appKeyPressed is
        // set. Because courseDetail is already filled, the response only sets hasCreate and
        // returns.
        if (!isMainAnchor() && hasCreate && !showAllUsers && cocultureStatus.getValue() != CocultureStatus.HasActive && appKeyPressed) {
            appKeyPressed = false
            courseInfoResponse(courseId.toString(), user!!)
        }
        super.onResume()
    }

    override fun onScreenShare() {
        if (isMainAnchor()) {
            // beginShare keeps whatever beginShareScreen returned, so a failed start leaves the
            // next tap offering to start again.
            if (!beginShare) PromptMessage.showMessageDlgWithCancel(this, R.string.share_screen,
                DialogInterface.OnClickListener { dialog: DialogInterface, which: Int -> beginShare = binding.cocultureView.beginShareScreen() }, DialogInterface.OnClickListener { dialog: DialogInterface, which: Int -> }) else {
                binding.cocultureView.closeShareScreen()
                beginShare = false
            }
        }
    }

    //切换主持人
    override fun onSwitchClick(userId: String?) {
        // The server switch must succeed first. The host then drops to NotAdmin and, 200 ms later,
        // broadcasts SwitchingAdmin naming the new host. A failure toasts the server message.
        XPopup.Builder(this)
            .asConfirm("切换主持人", "是否确定切换主持人", "取消", "确定",
                {
                    if (userId != null) {
                        Repository.switchAdmin(userId, courseId, object : BaseObserver<String>() {
                            override fun onSuccess(data: String?, response: BaseGson<String>) {
                                cocultureStatus.setValue(CocultureStatus.NotAdmin)
                                val cmd = MQCmd()
                                cmd.userId = userId
                                cmd.courseId = courseId.toString()
                                Handler().postDelayed({ sendMQMessage(TopicID.SwitchingAdmin, cmd.toJson(), true) }, 200)
                            }

                            override fun onFailure(e: Throwable?, response: BaseGson<String>) {
                                ToastUtil.showShort(mContext, response.msg ?: "请求失败")
                            }
                        })
                    }
                },
                { }, false).show()
    }

    /**
     * Deduplicates by userId under the list lock and always shows the request tip.
     */
    private fun addRequestUser(user: User) {
        synchronized(requestUserList) {
            var bFind = false
            for (user1 in requestUserList) {
                if (user1.userId == user.userId) {
                    bFind = true
                    break
                }
            }
            if (!bFind) {
                requestUserList.add(user)
            }
            binding.chatMsg.showPersonTip(true)
        }
    }

    /**
     * Returns false only when both the topic and the sn equal those of the immediately preceding
     * message. (A,"5"),(A,"5") drops the second, while (A,"5"),(B,"7"),(A,"5") passes all three.
     * The stored pair is updated either way.
     */
    private fun checkRightTopicSn(topic: TopicID, sn: String): Boolean {
        val result = lastTopic == null || topic !== lastTopic || lastSn != sn
        lastTopic = topic
        lastSn = sn
        return result
    }

    /**
     * The return icon and the admin voice control depend on the host role, and the video view is
     * told the host id whenever it is known.
     */
    private fun configActivity() {
        if (isMainAnchor()) {
            binding.barLay.ivReturn.setImageResource(R.mipmap.end)
        } else {
            binding.barLay.ivReturn.setImageResource(R.mipmap.back_white)
        }
        //设置语音按钮
        binding.chatMsg.setEnableAdmin(isMainAnchor())
        if (null != anchorId) binding.cocultureView.switchAdminId(anchorId!!)
    }

    /**
     * Only the first successful response fills courseDetail, anchorId and the chat setting and
     * sets EnterRoom. Later successes only mark hasCreate. Code 201 shows a blocking dialog that
     * finishes on confirm; other failures show a short message.
     */
    private fun courseInfoResponse(courseId: String, user: BaseUserBean) {
        Repository.courseInfoRepos(courseId, user.userId.toString(), user.getNickname(),
            user.userTel?: (user.userEmail?:""), user.userHeadImg?:"",
            object : BaseObserver<CourseInfoGson>() {
                override fun onSuccess(gson: CourseInfoGson?, response: BaseGson<CourseInfoGson>) {
                    if (null == gson) return
                    hasCreate = true
                    if (courseDetail != null) return
                    synchronized(this@CocultureActivity) {
                        courseDetail = gson
                        anchorId = courseDetail!!.anchorId.toString()
                        // Refreshes the online list and broadcasts this user's entry with the new
                        // count.
                        queryOnlineUsers()
                        configActivity()
                        if (courseDetail != null) {
                            // isOpenTiWen 0 disables sending and 1 enables it; other values leave
                            // the chat as it is.
                            if (courseDetail!!.isOpenTiWen==0)  binding.chatMsg.enableSendMessage(false)
                            if (courseDetail!!.isOpenTiWen==1)  binding.chatMsg.enableSendMessage(true)
                        }
                        // Set last so the EnterRoom branch of the observer sees anchorId and the
                        // user already in place.
                        cocultureStatus.setValue(CocultureStatus.EnterRoom)
                    }
                }

                override fun onFailure(e: Throwable?, response: BaseGson<CourseInfoGson>) {
                    if (response.code == 201) {
                        runOnUiThread {
                            val message =
                                response.msg ?: "您不能进入房间"
                            XPopup.Builder(this@CocultureActivity).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                                .asConfirm("提示", message,
                                null, "确定",
                                { finish() }, null, true).show()
                        }
                        return
                    }
                    Handler(Looper.getMainLooper()).post {
                        showMsg("请求失败")
                    }
                }
            })
    }

    /*
    返回界面
     */
    private fun destroyTheActivity() {
        // The host must confirm. It then publishes DestroyRoom so others leave, and finishes.
        // Everyone else finishes at once. Finishing reaches onDestroy, which sets LeaveRoom.
        if (isMainAnchor()) {
            PromptMessage.showMessageDlgWithCancel(this, R.string.destroy_room,
                DialogInterface.OnClickListener { dialog: DialogInterface, which: Int ->
                    val cmd = MQCmd()
                    cmd.userId = user!!.userId.toString()
                    cmd.courseId = courseId.toString()
                    sendMQMessage(TopicID.DestroyRoom, cmd.toJson(),  true) //退出房间，通知其他人
                    finish()
                }, DialogInterface.OnClickListener { dialog: DialogInterface, which: Int -> })
        } else {
            finish()
        }
    }

    /**
     * Called only from the LeaveRoom branch of the observer. It publishes the exit with a count
     * one lower, never below 0, and when course info exists it leaves the video room and reports
     * the exit over HTTP with both results ignored.
     */
    private fun exitRoom() {
        //退出房间
        synchronized(this) {
            if (totalNum > 0) totalNum--
            val cmd = MQCmd()
            cmd.userId = user!!.userId.toString()
            cmd.courseId= courseId.toString()
            cmd.totalNum=totalNum
            sendMQMessage(TopicID.UserExitRoom2, cmd.toJson(), true)
            if (null != courseDetail) {
                // Relies on enum ordinal order: any status from EnterRoom onward means the video
                // room was joined.
                if (cocultureStatus.getValue().compareTo(CocultureStatus.EnterRoom) >= 0) {
                    binding.cocultureView.leaveRoom(user!!.userId.toString()) //退出房间
                }
                DaoHelper.exitRoom(user!!.userId ?: 0, user!!.getNickname(), binding.chatMsg.courseId, user!!.userTel,
                    courseDetail!!.uniqid, object : TextHttpResponseHandler() {
                        override fun onSuccess(statusCode: Int, headers: Array<Header>?, responseString: String?) {}
                        override fun onFailure(statusCode: Int, headers: Array<Header>?, responseString: String?, throwable: Throwable?) {}
                    })
            }
        }
    }

    /**
     * The state machine for the status LiveData. RequestActive goes to WaitActive after a
     * successful send, ReleaseActive goes to NotActive, AgreeActive goes to HasActive, and
     * DenyActive goes to NotActive. Each nested setValue re-enters this method.
     */
    private fun handleActiveObserver(value: CocultureStatus) {
        var face = ""
        when (value) {
            CocultureStatus.NotActive -> {
                //将状态显示为“上麦”
                binding.cocultureView.releaseOnline(user!!.userId.toString())
                binding.chatMsg.changeCallStatus(false)
            }
            // Joining is skipped without a user, with a non-positive course id or without a known
            // host.
            CocultureStatus.EnterRoom -> if (null == user || 0 >= courseId || null == anchorId) {
            } else {
                if (!isMainAnchor()) binding.chatMsg.changeCallStatus(false)
                binding.cocultureView.enterRoom(user!!.userId.toString(), user!!.getNickname(), courseId, anchorId.toString())
            }
            CocultureStatus.LeaveRoom -> exitRoom()
            CocultureStatus.AsAdmin -> binding.cocultureView.requestAsMainAnchor(user!!.userId.toString(), user!!.getNickname())
            CocultureStatus.NotAdmin -> {
                binding.cocultureView.releaseMainAnchor(anchorId.toString())
                binding.chatMsg.changeCallStatus(false)
            }
            CocultureStatus.RequestActive -> {
                val cmd = MQCmd()
                cmd.userId = user!!.userId.toString()
                cmd.courseId= courseId.toString()
                cmd.nickName=user!!.getNickname()
                cmd.face= user!!.userHeadImg?:face
                // When the send fails, the status stays at RequestActive, so a later change still
                // counts as a change.
                if (!sendMQMessage(TopicID.RequestAnchor, cmd.toJson(), true)) {
                    PromptMessage.displayToast(this, "发送消息失败")
                    return
                }
                cocultureStatus.setValue(CocultureStatus.WaitActive)
            }
            CocultureStatus.ReleaseActive -> {
                val cmd = MQCmd()
                cmd.userId = user!!.userId.toString()
                cmd.courseId= courseId.toString()
                cmd.nickName=user!!.getNickname()
                cmd.face= user!!.userHeadImg?:face
                if (!sendMQMessage(TopicID.ReleaseAnchor, cmd.toJson(), true)) {
                    PromptMessage.displayToast(this, "发送消息失败")
                    return
                }
                // Pauses the calling thread for one second after the release is sent and before
                // switching to NotActive.
                try {
                    Thread.sleep(1000)
                } catch (e: Exception) {
                }
                cocultureStatus.setValue(CocultureStatus.NotActive)
            }
            CocultureStatus.WaitActive -> {
                PromptMessage.displayToast(this, "等待主持人同意你的上麦请求")
                binding.chatMsg.changeCallStatus(true)
            }
            CocultureStatus.AgreeActive -> {
                binding.cocultureView.requestOnline(user!!.userId.toString(), user!!.getNickname())
                cocultureStatus.setValue(CocultureStatus.HasActive)
            }
            CocultureStatus.DenyActive -> {
                PromptMessage.displayToast(this, "主持人拒绝了你的上麦请求")
                cocultureStatus.setValue(CocultureStatus.NotActive)
            }
            else -> {
            }
        }
    }

    /**
     * Runs when the room user list closes, so onPause and onResume resume their usual handling.
     */
    private val lanucherUsers  = registerForActivityResult(ActivityResultContracts.StartActivityForResult()){
        showAllUsers = false
    }


    /**
     * Pending speak requests, shown to the host. Guarded by synchronized(requestUserList) in the
     * add and remove helpers.
     */
    private var requestUserList  = ArrayList<User>()
    //请求上麦代码
    private val lanucher  = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        var data =it.data
        if (it.resultCode == RESULT_OK) {
                // A missing "result" extra defaults to 1, which counts as accept.
                val result = data?.getIntExtra("result", 1)
                val userId = data?.getStringExtra("userId")
                if(userId==null) return@registerForActivityResult
                val cmd = MQCmd()
                cmd.userId = userId.toString()
                cmd.courseId= courseId.toString()
                val json = cmd.toJson()
                if (null!=result && result == 1) {
                    if (binding.cocultureView.isFull()) {
                        PromptMessage.displayToast(this, "允许通过的用户到达最大值，不再允许接入")
                        return@registerForActivityResult
                    }
                    binding.cocultureView.addAcceptUserId(userId)
                    sendMQMessage(TopicID.AcceptAnchor, json, true)
                } else
                    sendMQMessage(TopicID.DenyAnchor, json, true)
                var user = User()
                user.userId = userId;
                removeRequestUser(user!!)
                try { Thread.sleep(1000) } catch (e: Exception) {}
        }
    }

    /**
     * Only ACTION_SCREEN_OFF acts: it behaves like the return button, so the host gets the
     * end-room dialog and viewers finish. The other registered actions are ignored.
     */
    private fun initActionScreen() {
        val fil = IntentFilter()
        fil.addAction(Intent.ACTION_SCREEN_OFF)
        fil.addAction(Intent.ACTION_SCREEN_ON)
        fil.addAction(Intent.ACTION_USER_PRESENT)
        fil.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
        mBatInfoReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val action = intent.action
                if (Intent.ACTION_SCREEN_OFF == action) {
                    destroyTheActivity()
                }
            }
        }
        registerReceiver(mBatInfoReceiver, fil)
    }

    /**
     * False while anchorId is null. Throws if user has not been loaded.
     */
    private fun isMainAnchor(): Boolean {
        return user!!.userId.toString() == anchorId
    }

    /**
     * isWindow true hides the title bar and chat for the rotated video; false shows them again.
     * Either way the video rotation is updated and the chat popup reset.
     */
    private fun onChangedConfiguration(isWindow: Boolean) {
        if (isWindow) {
            showComponent(View.GONE)
        } else {
            showComponent(View.VISIBLE)
        }
        binding.cocultureView.setVideoRotation(isWindow)
        binding.chatMsg.setPopupNull()
    }

    /**
     * Replaces userList with the server's list when the response code is 200. With mqNotify true,
     * the default, it also broadcasts this user's entry carrying the new count. getUserName passes
     * false so lookups do not rebroadcast.
     */
    private fun queryOnlineUsers(mqNotify: Boolean=true) {
        DaoHelper.queryOnlineUsers(courseId, object : TextHttpResponseHandler() {
            override fun onFailure(statusCode: Int, headers: Array<Header>?, responseString: String?,
                                   throwable: Throwable?) {
                ToastUtil.showLong(this@CocultureActivity, "查询在线用户失败:" + throwable?.message)
            }

            override fun onSuccess(statusCode: Int, headers: Array<Header>?, responseString: String?) {
                try {
                    val json = JSONObject(responseString)
                    val code = json.getInt("code")
                    if (code == 200) {
                        val data = json.getJSONArray("data")
                        synchronized(userList) {
                            userList.clear()
                            val size = data.length()
                            if (size > 0) {
                                var i = 0
                                while (true) {
                                    val userJson = data.get(i++) as JSONObject
                                    val ui = User()
                                    ui.userId = userJson.getString("userId")
                                    ui.nickName = userJson.getString("nickName")
                                    ui.face = userJson.getString("headImg")
                                    userList.add(ui)
                                    if (i >= size) {
                                        break
                                    }
                                }
                            }
                        }
                        setPersonNum(userList.size)
                        if (mqNotify) {
                            val num = userList.size
                            val cmd = MQCmd()
                            cmd.courseId= courseId.toString()
                            cmd.userId = user!!.userId.toString()
                            cmd.nickName=user!!.getNickname()
                            cmd.face= user!!.userHeadImg?:""
                            cmd.totalNum=num
                            sendMQMessage(TopicID.UserEnterRoom2, cmd.toJson(), true)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Clears the list under its lock, then hides the request tip once the list is empty.
     */
    private fun removeAllRequestUser() {
        synchronized(requestUserList) { requestUserList.clear() }
        if (requestUserList.size == 0) {
            binding.chatMsg.showPersonTip(false)
        }
    }

    /**
     * Removes the first entry with a matching userId, using the same post-increment scan as the
     * user-list edits. The tip is hidden once no requests remain.
     */
    private fun removeRequestUser(user: User) {
        synchronized(requestUserList) {
            val size = requestUserList.size
            if (size > 0) {
                var i = 0
                while (true) {
                    if (requestUserList[i++].userId == user.userId) {
                        requestUserList.removeAt(i - 1)
                        break
                    }
                    if (i >= size) {
                        break
                    }
                }
            }
        }
        if (requestUserList.size == 0) binding.chatMsg.showPersonTip(false)
    }

    /**
     * Keeps totalNum in step with the count shown in the title bar.
     */
    private fun setPersonNum(number: Int) {
        totalNum = number
        binding.barLay.tvPersonNum.text = totalNum.toString()
    }

    /**
     * Refreshes userList from the server, then opens the list screen on the main looper.
     * showAllUsers is raised first so the resulting pause keeps the viewer in the room. Failures
     * are ignored.
     */
    private fun showAllUsers() {
        DaoHelper.queryOnlineUsers(courseId, object : TextHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<Header>?, responseString: String?) {
                try {
                    val json = JSONObject(responseString)
                    val code = json.getInt("code")
                    if (code == 200) {
                        synchronized(userList) {
                            userList.clear()
                            val data = json.getJSONArray("data")
                            val size = data.length()
                            if (size > 0) {
                                var i = 0
                                while (true) {
                                    val userJson = data.get(i++) as JSONObject
                                    val ui = User()
                                    ui.userId = userJson.getString("userId")
                                    ui.nickName = userJson.getString("nickName")
                                    ui.face = userJson.getString("headImg")
                                    userList.add(ui)
                                    if (i >= size) {
                                        break
                                    }
                                }
                            }
                        }

                        Handler(Looper.getMainLooper()).post {
                            showAllUsers = true
                            lanucherUsers.launch(Intent(this@CocultureActivity,RequestUserActivity()::class.java)
                                .putExtra("userList", userList)
                                .putExtra("showButtons",false)
                                .putExtra("title","房间用户列表"));
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onFailure(statusCode: Int, headers: Array<Header>?, responseString: String?,
                                   throwable: Throwable?) {
            }
        })
    }

    private fun showComponent(visibility: Int) {
        binding.barLay.rlTitle.setVisibility(visibility)
        binding.chatMsg.setVisibility(visibility)
    }

    private fun showFullButton(cid: Int, change: Int=0) {
        courseId
    }

    /**
     * Hosts and zero-length slots get no timer. With a countdown of 90, the first tick runs after
     * 100 ms and each later one after 1 s. The warning shows at 60, and after about 90.1 s the
     * tick that finds 0 sets ReleaseActive. With a countdown of 60, isPrompt is false, so no
     * warning shows.
     */
    private fun spokesmanTimer() {
        if (null == courseDetail || isMainAnchor()) return
        speakTime = courseDetail!!.countdown
        if (speakTime == 0) return
        isPrompt = speakTime>70
        speakHandler.removeCallbacksAndMessages(null)
        speakHandler = Handler()
        val task: Runnable = object : Runnable {
            override fun run() {
                if (speakTime > 0) {
                    speakTime--
                    speakHandler.postDelayed(this, 1000)
                    if(isPrompt && speakTime == 60 ){
                        ToastUtil.showShort(this@CocultureActivity, "您的发言时间仅剩余$speakTime"+"s，请注意时间")
                    }
                } else { //发言时间到，自动下麦
                    // A user who became host during the slot is never released automatically.
                    if (isMainAnchor()) return
                    ToastUtil.showShort(this@CocultureActivity, "您的发言时间完毕，下麦")
                    cocultureStatus.setValue(CocultureStatus.ReleaseActive)
                }
            }
        }
        speakHandler.postDelayed(task, 100)
    }

    /**
     * Keeps its own status so getValue never returns null and starts at Nothing. setValue
     * dispatches only on a real change, so repeating a status never re-runs handleActiveObserver.
     * As a LiveData setter, it must run on the main thread.
     */
    class CocultureLive : LiveData<CocultureStatus>() {
        private var status = CocultureStatus.Nothing

        override fun getValue(): CocultureStatus {
            return status
        }

        public override fun setValue(value: CocultureStatus) {
            if (this.status != value) {
                this.status = value
                super.setValue(value)
            }
        }
    }
}
