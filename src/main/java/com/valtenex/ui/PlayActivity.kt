/*
 * Runs a course viewing screen that either plays a live FLV stream or joins an interactive room,
 * depending on the course's roomModel, and tracks the viewer's progress through requesting and
 * leaving on-mic interaction. Course details come from Repository.courseInfoRepos, which fills
 * courseDetail and anchorId and then starts playback (roomModel 1) or pushes BeginActive
 * (roomModel 2). MQTT messages reaching onReceiveMessage are filtered by topic and sn, matched
 * against this courseId and user, and turned into InterActiveLive status changes, head counts,
 * chat lines or closing the screen. Status changes are delivered to handleActiveObserver, which
 * updates the request button and calls the interaction view or the HTTP request and release calls.
 * onChangedConfiguration switches the overlays between full-screen landscape and windowed
 * portrait.
 */
package com.valtenex.ui

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.lifecycle.LiveData

import com.lxj.xpopup.XPopup

import com.base.network.BaseGson
import com.base.network.basegson.BaseUserBean
import com.base.network.net.BaseObserver
import com.base.util.LogUtil
import com.base.util.StatusBarUtil
import com.base.util.ToastUtil
import com.valtenex.R
import com.valtenex.databinding.ActivityPlayBinding
import com.valtenex.net.Repository
import com.valtenex.net.cache.CacheRepository
import com.valtenex.net.dao.DaoHelper
import com.valtenex.net.gson.CourseInfoGson
import com.valtenex.service.MQService
import com.valtenex.utils.OtherUtil
import com.valtenex.utils.PermissionsUtil
import com.loopj.android.http.TextHttpResponseHandler
import com.tencent.liteav.demo.superplayer.SuperPlayerView

import cz.msebera.android.httpclient.Header

import org.json.JSONObject

import kotlin.properties.Delegates

/**
 * Receives the player's full-screen callbacks through OnSuperPlayerViewCallback and MQTT messages
 * through the onReceiveMessage override.
 */
class PlayActivity : MQActivity(), SuperPlayerView.OnSuperPlayerViewCallback {
    /**
     * Cached logged-in user, filled lazily from CacheRepository; many methods dereference it with
     * !!, so a missing cached user throws there.
     */
    private var user: BaseUserBean? = null
    /**
     * Reading this before initVideo assigns it throws, because Delegates.notNull has no initial
     * value.
     */
    private var courseId by Delegates.notNull<Int>()

    /**
     * Assigned only in the course info success callback, from courseDetail.anchorId; isMainAnchor
     * reads it, so it must be set before any interaction status is handled.
     */
    lateinit var anchorId: String
    /**
     * Set at the end of initData's setup and cleared in onDestroy; UserExitRoom messages are
     * ignored while it is false.
     */
    private var hasCreate = false

    // 房间模式 1直播房间 2互动房间
    var courseDetail: CourseInfoGson? = null
    /**
     * Inflated in getContentView, which must run before initData and initView touch any view.
     */
    lateinit var binding: ActivityPlayBinding
    /**
     * Topic of the last MQTT message that was handled; with lastSn it lets checkRightTopicSn drop
     * repeated deliveries.
     */
    private var lastTopic: MQService.TopicID? = null
    private var lastSn = "0"

    // 互动状态
    enum class InterActiveStatus(v: Int) {
        /**
         * The request button cycles NotActive or BeginActive, then RequestActive, then WaitActive,
         * then HasActive; ReleaseActive goes back to NotActive, or to the saved earlier status if
         * the release call fails.
         */
        NotActive(0),
        BeginActive(1),
        CloseActive(2),
        RequestActive(3),
        ReleaseActive(4),
        WaitActive(5),
        HasActive(6)
    }

    // 仅在状态变化时才通知观察者
    class InterActiveLive : LiveData<InterActiveStatus>() {
        /**
         * Backing field kept separately, so getValue returns NotActive before anything has ever
         * been set, rather than the null that LiveData would return.
         */
        private var status = InterActiveStatus.NotActive

        /**
         * Returning the backing field keeps value non-null, so the when blocks can match it
         * without null checks.
         */
        override fun getValue(): InterActiveStatus = status

        /**
         * Made public so the activity can assign value directly; assigning the current status
         * again is dropped, which keeps handleActiveObserver from repeating network calls or view
         * setup.
         */
        public override fun setValue(value: InterActiveStatus) {
            if (status != value) {
                status = value
                // Forwards to LiveData only on a real change, so observers fire once for each
                // transition.
                super.setValue(value)
            }
        }
    }

    /**
     * Single status holder for the whole screen; every interaction transition is written here and
     * observed in initData.
     */
    private var interActiveLive = InterActiveLive()
    /**
     * Status to go back to if a release request fails, so a viewer who was waiting or on mic keeps
     * that state instead of dropping to NotActive.
     */
    private var statusBeforeRelease = InterActiveStatus.HasActive

    override fun getContentView(): View {
        binding = ActivityPlayBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * Registers the status observer before init() runs, so the BeginActive pushed by the course
     * info response is not missed.
     */
    override fun initData() {
        super.initData()
        // observeForever takes no lifecycle owner, so the observer stays registered and runs for
        // every transition, including ones made while the activity is paused.
        interActiveLive.observeForever {
            handleActiveObserver(it)
        }
        // Camera and audio permissions are requested first; the toggle only runs inside the
        // permission callback.
        binding.requestInter.setOnClickListener {
            PermissionsUtil.getPermissions(this, PermissionsUtil.cameraAudio) {
                // The same button starts a request from NotActive or BeginActive and releases from
                // WaitActive or HasActive; while a request or release is running, the button is
                // disabled and the other statuses do nothing.
                when (interActiveLive.value) {
                    InterActiveStatus.NotActive, InterActiveStatus.BeginActive -> {
                        interActiveLive.value = InterActiveStatus.RequestActive
                    }
                    InterActiveStatus.WaitActive, InterActiveStatus.HasActive -> {
                        // Saved before switching, so releaseInterActive's failure paths can
                        // restore it; for example, a failed release from HasActive puts the viewer
                        // back on mic.
                        statusBeforeRelease = interActiveLive.value
                        interActiveLive.value = InterActiveStatus.ReleaseActive
                    }
                    else -> {}
                }
            }
        }
        // hasCreate is raised before init() so that MQTT exit messages handled during setup can
        // already update the head count.
        hasCreate = true
        init()

        // Tablets start out in full-screen landscape, since onAccelerometer flips from the current
        // portrait orientation.
        if (OtherUtil.isTablet(this) || OtherUtil.isPad(this)) {
            onAccelerometer()
        }
        binding.screenBackImg.setOnClickListener { onChangedConfiguration(false) }
        // Shown until the course info response or the first UserEnterRoom count replaces it; if
        // the MQTT service reports no connection, the failure text is shown instead.
        binding.personNumTxt.text = "消息连接中..."
        if (!MQService.mqttConnectStatus) {
            binding.personNumTxt.text = "消息连接失败"
        }
    }

    /**
     * Loads the cached user here as well, so later code that dereferences user finds it even when
     * initView runs before initVideo.
     */
    override fun initView() {
        super.initView()
        StatusBarUtil.setFakeBar(this, binding.playFadeView)
        binding.chatMsg.addSoftKeyListener(this)
        if (user == null) {
            user = CacheRepository.getCacheBaseUser()
        }
        binding.pBarLay.tvTitle.setMarqueeEnable(true)
        binding.pBarLay.allUsers.visibility = View.INVISIBLE
    }

    /**
     * Reads the title extra, wires the back and full-screen buttons, then starts loading the
     * course through initVideo.
     */
    fun init() {
        val title = intent.getStringExtra("tvTitle")
        binding.pBarLay.tvTitle.text = title
        binding.pBarLay.ivReturn.setOnClickListener {
            this@PlayActivity.finish()
        }
        binding.ivFull.setOnClickListener {
            onAccelerometer()
        }
        initVideo()
    }


    /**
     * 切换横竖屏
     */
    private fun onAccelerometer() {
        // Flips the current orientation: landscape goes back to windowed portrait, portrait goes
        // to full-screen landscape.
        if (isLANDSCAPE()) {
            onChangedConfiguration(false)
        } else {
            onChangedConfiguration(true)
        }
    }

    /**
     * A true isWindow selects full-screen landscape and hides the title bar, head count and chat;
     * false restores them in portrait. Both branches also rotate the interaction view to match.
     */
    private fun onChangedConfiguration(isWindow: Boolean) {
        OtherUtil.fullScreen(this, isWindow)
        if (isWindow) {
            binding.playFadeView.visibility = View.GONE
            binding.screenBackImg.visibility = View.VISIBLE
            binding.pBarLay.rlTitle.visibility = View.GONE
            binding.personNumTxt.visibility = View.GONE
            binding.chatMsg.visibility = View.GONE
            // 直播全屏时，隐藏直播浮层
            if (courseDetail?.roomModel == 2) {
                // In an interactive room the request button is hidden and ivFull shows the window
                // icon; in a live room the player's own icon is switched instead.
                binding.requestInter.visibility = View.GONE
                binding.ivFull.setImageResource(R.drawable.superplayer_ic_vod_window)
            } else {
                SuperPlayerView.modifyImage(true)
            }
            // Locks the orientation rather than following the sensor, so a later rotation does not
            // undo the mode chosen here.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            binding.interActive.setVideoRotation(false)
        } else {
            // 恢复窗模式的逻辑
            binding.playFadeView.visibility = View.VISIBLE
            binding.screenBackImg.visibility = View.GONE
            binding.pBarLay.rlTitle.visibility = View.VISIBLE
            binding.personNumTxt.visibility = View.VISIBLE
            binding.chatMsg.visibility = View.VISIBLE

            // ui恢复
            if (courseDetail?.roomModel == 2) {
                // The main anchor never gets the request button back, because anchors do not apply
                // to go on mic.
                if (!isMainAnchor()) {
                    binding.requestInter.visibility = View.VISIBLE
                }
                binding.ivFull.setImageResource(R.drawable.superplayer_ic_vod_fullscreen)
            } else {
                SuperPlayerView.modifyImage(false)
            }
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            binding.interActive.setVideoRotation(true)
        }
        // Runs in both modes, so any chat popup is cleared on every mode switch.
        binding.chatMsg.setPopupNull()
    }

    /**
     * Reads the current resource configuration, so the result follows the orientation already
     * applied, not one that was just requested.
     */
    private fun isLANDSCAPE() =
        resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE


    /**
     * Runs from init and again from every onResume, so the course info request can be sent several
     * times; the success callback keeps only the first non-null result.
     */
    private fun initVideo() {
        // A missing "courseid" extra gives 0, which is then sent as the course id and compared
        // with incoming MQTT courseId values.
        courseId = intent.getIntExtra("courseid", 0)
        binding.chatMsg.courseId = this.courseId

        // Registers the callback only once, even though this method runs again on each resume.
        if (!binding.txVideo.isSetPlayerViewCallback) {
            binding.txVideo.setPlayerViewCallback(this)
        }
        if (user == null) {
            user = CacheRepository.getCacheBaseUser()
        }
        // user!! requires a cached user by now; without one this throws before any request is
        // sent.
        this.courseInfoResponse(
            this.courseId.toString(),
            this.user!!,
        )
    }

    /**
     * Compares the user id as a string with anchorId; for example, userId 42 and anchorId "42"
     * match. Throws if anchorId has not been set yet.
     */
    private fun isMainAnchor() = user!!.userId.toString() == anchorId

    /**
     * Maps each status to its view and network work: BeginActive, CloseActive, RequestActive and
     * ReleaseActive start the actions of the same names, and the other statuses only relabel the
     * button or change anchor state.
     */
    private fun handleActiveObserver(value: InterActiveStatus) {
        when (value) {
            // NotActive re-enables the button and, for non-anchors, calls releaseAnchor; the
            // anchor's own stream is left alone.
            InterActiveStatus.NotActive -> {
                binding.requestInter.isEnabled = true
                binding.requestInter.text = "申请互动"
                if (!isMainAnchor()) {
                    binding.interActive.releaseAnchor()
                }
            }
            InterActiveStatus.BeginActive -> beginInterActive()
            InterActiveStatus.CloseActive -> closeInterActive()
            InterActiveStatus.RequestActive -> requestInterActive()
            InterActiveStatus.ReleaseActive -> releaseInterActive()
            InterActiveStatus.WaitActive -> {
                binding.requestInter.isEnabled = true
                binding.requestInter.text = "终止申请"
            }
            // Only at HasActive, which is reached through an AgreedApply message for this user,
            // does the viewer call requestAnchor.
            InterActiveStatus.HasActive -> {
                binding.requestInter.isEnabled = true
                binding.requestInter.text = "退出互动"
                // 此时自己才能上麦
                binding.interActive.requestAnchor()
            }
        }
    }

    /**
     * Prefixes the count with the str_room_num string, replacing any "connecting" or "failed"
     * text.
     */
    private fun setPersonNum(num: Int) {
        val text = getString(R.string.str_room_num) + num.toString()
        binding.personNumTxt.text = text
        LogUtil.d("人数: $text")
    }

    /**
     * Returns false only when both topic and sn equal the previous message's. With last values
     * (LeaveMessage, "7"), a new (LeaveMessage, "7") returns false, while (LeaveMessage, "8") or
     * (UserEnterRoom, "7") returns true. The last values are stored even when the result is false.
     */
    private fun checkRightTopicSn(topic: MQService.TopicID, sn: String): Boolean {
        val result =
            lastTopic?.let {
                topic != it || lastSn != sn // topic或sn跟上一次的不一樣才需要處理
            } ?: true // 第1次直接返回true
        lastTopic = topic // 一直刷新上一次的topic
        lastSn = sn
        return result
    }

    /**
     * Every handled message must be JSON with an "sn" field; after the duplicate check, each topic
     * reads its own fields and acts only when courseId matches this screen.
     */
    override fun onReceiveMessage(
        topicID: MQService.TopicID,
        msg: String?,
        isRetained: Boolean
    ) {
        // Retained messages are ignored, so state the broker kept from before the user joined does
        // not replay.
        if (isRetained) return
        msg?.let {
            try {
                LogUtil.d("MQ: $it")
                val jsonObject =
                    JSONObject(it)
                // A missing "sn" or malformed JSON throws here; the catch below logs it and the
                // message is dropped.
                val sn = jsonObject.getString("sn")
                // The non-local return leaves onReceiveMessage entirely, skipping every topic
                // branch.
                if (!checkRightTopicSn(topicID, sn)) {
                    return@onReceiveMessage // 要退出
                }
                when (topicID) {
                    // Moves to HasActive only when both userid and courseId match this viewer;
                    // approvals meant for other users are ignored.
                    MQService.TopicID.AgreedApply -> {
                        // 申请被同意
                        val userId = jsonObject.getInt("userid")
                        val courseId = jsonObject.getInt("courseId")
                        if (this@PlayActivity.user!!.userId != null
                            && userId == this@PlayActivity.user!!.userId!!
                            && courseId == this.courseId
                        ) {
                            interActiveLive.value =
                                InterActiveStatus.HasActive
                        }
                    }
                    // Here userid is read as a string and compared with the user id's string form,
                    // unlike the integer comparison used for AgreedApply.
                    MQService.TopicID.RemoveList -> {
                        // 取消用户的上麦权限
                        val userId = jsonObject.getString("userid")
                        val courseId = jsonObject.getInt("courseId")
                        if (courseId == this.courseId
                            && userId == this.user!!.userId.toString()) {
                            interActiveLive.value = InterActiveStatus.NotActive
                            ToastUtil.showShort(this@PlayActivity, "管理员拒绝了您的上麦")
                        }
                    }
                    // Drops this user back to NotActive without a toast; handleActiveObserver then
                    // releases the anchor for non-anchors.
                    MQService.TopicID.ForcedOffline -> {
                        val userId = jsonObject.getInt("userid")
                        val courseId = jsonObject.getInt("courseId")
                        if (this.user!!.userId != null
                            && userId == this.user!!.userId!!
                            && courseId == this.courseId
                        ) {
                            interActiveLive.value =
                                InterActiveStatus.NotActive
                        }
                    }
                    // Sets BeginActive for this course; if the status is already BeginActive,
                    // InterActiveLive drops the repeat and the room is not entered twice.
                    MQService.TopicID.OpenInteraction -> {
                        val courseId = jsonObject.getInt("courseId")
                        if (courseId == this.courseId) {
                            interActiveLive.value =
                                InterActiveStatus.BeginActive
                        }
                    }
                    MQService.TopicID.CloseInteraction -> {
                        val courseId = jsonObject.getInt("courseId")
                        if (courseId == this.courseId) {
                            interActiveLive.value =
                                InterActiveStatus.CloseActive
                        }
                    }
                    // userid is read but not used; only totalNum for this course updates the
                    // label.
                    MQService.TopicID.UserEnterRoom -> {
                        val userId = jsonObject.getInt("userid")
                        val courseId = jsonObject.getInt("courseId")
                        if (courseId == this.courseId) {
                            val totalNum = jsonObject.getInt("totalNum")
                            setPersonNum(totalNum)
                        }
                    }
                    MQService.TopicID.UserExitRoom -> {
                        val userId = jsonObject.getInt("userid")
                        val totalNum = jsonObject.getInt("totalNum")
                        val courseId = jsonObject.getInt("courseId")

                        // Exits onReceiveMessage without updating anything once onDestroy has
                        // cleared hasCreate.
                        if (!hasCreate) return
                        if (courseId == this.courseId) {
                            // The user's own exit does not change the count; only other users'
                            // exits update it.
                            if (this.user!!.userId == null
                                || userId != this.user!!.userId!!
                            ) {
                                setPersonNum(totalNum)
                            }
                        }
                    }
                    // Messages from this user are skipped, so the chat view shows only other
                    // people's messages from MQTT.
                    MQService.TopicID.LeaveMessage -> {
                        val message = jsonObject.getString("message")
                        val userId = jsonObject.getInt("userid")
                        val userNickname = jsonObject.getString("nickName")
                        val courseId = jsonObject.getInt("courseId")
                        // 不是当前用户
                        if ((this.user!!.userId == null
                                    || userId != this.user!!.userId!!)
                            && courseId == this.courseId
                        ) {
                            binding.chatMsg.showOtherMessage(message, userNickname, null)
                        }
                    }
                    // A state of 1 enables sending and any other value disables it, overriding
                    // what the course info set at load.
                    MQService.TopicID.ProscribeSetting -> {
                        val courseId = jsonObject.getInt("courseId")
                        val state = jsonObject.getInt("state")
                        if (courseId == this.courseId) {
                            LogUtil.d("---------------禁言开启/mqtt$courseId")
                            binding.chatMsg.enableSendMessage(state == 1)
                        }
                    }
                    // Shows the server's message, then finishes one second later so the toast can
                    // appear first.
                    MQService.TopicID.RemoveUser -> {
                        val userId = jsonObject.getString("userid")
                        val courseId = jsonObject.getInt("courseId")
                        if (courseId == this.courseId
                            && userId == this.user!!.userId.toString()
                        ) {
                            ToastUtil.showShort(
                                this@PlayActivity,
                                jsonObject.getString("message")
                            )
                            // The no-argument Handler binds to the calling thread's looper, so the
                            // finish is posted on the thread that delivered this message.
                            Handler().postDelayed(
                                { this@PlayActivity.finish() }, 1000)
                        }
                    }
                    else -> {}
                }
            } catch (e: Exception) {
                // Any parse or field error is swallowed after printing, so one bad message leaves
                // the screen running.
                e.printStackTrace()
            }
        }
    }

    // 課程完整信息
    private fun courseInfoResponse(
        courseId: String,
        user: BaseUserBean
    ) {
        // Sends the user's identity for the course: nickname falls back to account, phone falls
        // back to email, and null values become empty strings.
        Repository.courseInfoRepos(
            courseId,
            user.userId.toString(),
            user.userNickName ?: (user.userAccount ?: ""),
            user.userTel ?: (user.userEmail ?: ""),
            user.userHeadImg ?: "",
            object : BaseObserver<CourseInfoGson>() {
                @SuppressLint("SetTextI18n")
                override
                fun onSuccess(
                    bean: CourseInfoGson?,
                    baseGosn: BaseGson<CourseInfoGson>
                ) {
                    // A null body only shows a toast, posted to the main looper; courseDetail
                    // stays null, so the next resume can try again.
                    if (bean == null) {
                        Handler(
                            Looper.getMainLooper())
                            .post { ToastUtil.showShort(this@PlayActivity, "获取课程信息为空") }
                        return
                    }
                    // 后台调用多次保护
                    if (this@PlayActivity.courseDetail != null) return

                    // Only the first non-null response gets this far, so playback, BeginActive and
                    // the head count are set up once.
                    this@PlayActivity.courseDetail = bean
                    anchorId = courseDetail?.anchorId.toString()
                    // roomModel 1 plays the FLV URL; roomModel 2 starts interaction through the
                    // status observer. Any other value does neither.
                    if (courseDetail != null && courseDetail!!.roomModel == 1) {
                        binding.txVideo.play(bean.flvPlayUrl)
                    } else if (courseDetail != null && courseDetail!!.roomModel == 2) {
                        interActiveLive.value = InterActiveStatus.BeginActive
                    }
                    // isOpenTiWen 0 disables sending and 1 enables it; other values leave the chat
                    // view as it is.
                    if (bean.isOpenTiWen == 0) {
                        binding.chatMsg.enableSendMessage(false)
                        LogUtil.d("---------------禁言开启/接口${bean.isOpenTiWen}")
                    } else if (bean.isOpenTiWen == 1) {
                        binding.chatMsg.enableSendMessage(true)
                    }

                    // The count from course info is shown only while MQTT is connected, so it does
                    // not cover the "消息连接失败" text.
                    if (MQService.mqttConnectStatus) {
                        val text =
                            getString(R.string.str_room_num) + courseDetail?.count
                        binding.personNumTxt.text = text
                    }
                }


                override
                fun onFailure(
                    e: Throwable?,
                    baseGosn: BaseGson<CourseInfoGson>
                ) {
                    // Code 201 means entry is refused: a non-cancellable confirm dialog shows the
                    // server message, or a default, and finishes the activity on confirm.
                    if (baseGosn.code == 201) {
                        this@PlayActivity.runOnUiThread {
                            var str = baseGosn.msg
                            if (str == null) str = "您不能进入房间"
                            XPopup.Builder(this@PlayActivity)
                                .dismissOnBackPressed(false)
                                .dismissOnTouchOutside(false)
                                .asConfirm("提示",
                                    str,
                                    null,
                                    "确定",
                                    {
                                        this@PlayActivity.finish()
                                    },
                                    null,
                                    true)
                                .show()
                        }
                    } else {
                        // Other failures only show a toast with the throwable, and the screen
                        // stays open.
                        ToastUtil.showShort(
                            this@PlayActivity,
                            "获取课程信息失败$e")
                    }
                }

            })
    }

    // 退出房间
    private fun exitRoom() {
        // Nothing is sent until course info has loaded, because the request needs courseDetail's
        // uniqid.
        if (courseDetail == null) return
        DaoHelper.exitRoom(
            user!!.userId ?: 0,
            user!!.userNickName,
            binding.chatMsg.courseId,
            user!!.userTel,
            courseDetail!!.uniqid,
            object : TextHttpResponseHandler() {
                override fun onFailure(
                    i: Int,
                    headeres: Array<out Header>?,
                    s: String?,
                    error: Throwable?
                ) {
                }

                override fun onSuccess(
                    i: Int,
                    headeres: Array<out Header>?,
                    s: String?
                ) {
                }
            })
    }

    /**
     * Reloading on every resume covers returning from the background; the courseDetail guard keeps
     * the first course result.
     */
    override fun onResume() {
        super.onResume()
        initVideo()
    }

    /**
     * Clears hasCreate first, so MQTT exit messages arriving during teardown are ignored.
     */
    override fun onDestroy() {
        hasCreate = false
        // Leaves the interactive room and switches back to the live view before releasing the
        // player.
        if (courseDetail != null && courseDetail!!.roomModel == 2) {
            closeInterActive()
        }
        // Sends exit-room after the interaction teardown; onPause also calls it, so both calls can
        // run.
        exitRoom()
        binding.txVideo.release()
        binding.txVideo.resetPlayer()
        super.onDestroy()
    }

    /**
     * The player is reset only when the activity is finishing; a plain pause keeps it and lets
     * onResume continue.
     */
    override fun onPause() {
        super.onPause()
        if (this.isFinishing) {
            binding.txVideo.resetPlayer()
        }
        exitRoom()
    }

    /**
     * In landscape, back returns to windowed portrait instead of closing the screen.
     */
    override fun onBackPressed() {
        // 在全屏模式时，back退出全屏
        val mOrientation =
            resources.configuration.orientation
        val isLandscape = mOrientation == Configuration.ORIENTATION_LANDSCAPE
        if (isLandscape) {
            onChangedConfiguration(false)
            return
        }
        super.onBackPressed()
    }

//********************开始互动*****************************************************************************/


    // 開始互動
    private fun beginInterActive() {
        // Switches the cached course to roomModel 2, so onChangedConfiguration and onDestroy treat
        // the room as interactive from now on.
        courseDetail?.let {
            it.roomModel = 2
        }
        // The FLV player is released and hidden before the interaction view is shown in its place.
        binding.txVideo.release()
        binding.txVideo.resetPlayer()
        binding.txVideo.visibility = View.GONE
        binding.interActive.visibility = View.VISIBLE
        binding.ivFull.visibility = View.VISIBLE
        if (isLANDSCAPE()) {
            binding.ivFull.setImageResource(R.drawable.superplayer_ic_vod_window)
        }
        // 不是主播怎么上麦
        if (!isMainAnchor()) {
            // The request button shows only in portrait; onChangedConfiguration shows it again
            // when the screen returns to window mode.
            if (!isLANDSCAPE()) { // 非全屏才显示
                binding.requestInter.visibility = View.VISIBLE
            }
            binding.requestInter.text = "申请互动"
        }
        // Every participant, the anchor included, enters the room with their user id, courseId and
        // anchorId.
        binding.interActive.enterRoom(
            user!!.userId.toString(),
            courseId,
            anchorId)
    }

    // 申请互動
    private fun requestInterActive() {
        // getNickname must not return null, because the value is unwrapped with !! below.
        val mobileNo =
            user!!.getNickname()
        // The button stays disabled until the HTTP callback runs, so repeated taps cannot send
        // duplicate requests.
        binding.requestInter.isEnabled = false
        DaoHelper.requestInterActive(
            user!!.userId.toString(),
            courseId.toString(),
            mobileNo!!,
            object : TextHttpResponseHandler() {
                override fun onFailure(
                    statusCode: Int,
                    headers: Array<out Header>?,
                    responseString: String?,
                    throwable: Throwable?
                ) {
                    // Failure goes back to NotActive on the main looper and re-enables the button.
                    Handler(Looper.getMainLooper()).post {
                        interActiveLive.value = InterActiveStatus.NotActive
                        binding.requestInter.isEnabled = true
                        showMsg("请求失败")
                    }
                }

                // A 200 code in the body moves to WaitActive; any other code or an unparsable body
                // goes back to NotActive and shows the server message or a default.
                override fun onSuccess(statusCode: Int, headers: Array<out Header>?, responseString: String?) {
                    Handler(Looper.getMainLooper()).post { binding.requestInter.isEnabled = true }
                    try {
                        val oResp = JSONObject(responseString)
                        val code = oResp.getInt("code")
                        when (code) {
                            200 -> {
                                // 请求成功
                                interActiveLive.value = InterActiveStatus.WaitActive
                            }
                            else -> {
                                Handler(Looper.getMainLooper() )
                                    .post {
                                        interActiveLive.value = InterActiveStatus.NotActive
                                        showMsg(oResp.getString("msg"))
                                    }
                            }
                        }
                    } catch (e: Exception) {
                        Handler(Looper.getMainLooper())
                            .post {
                                interActiveLive.value = InterActiveStatus.NotActive
                                showMsg("申请失败")
                            }
                    }
                }
            }
        )

    }

    // 取消申請 / 退出交互
    private fun releaseInterActive() {
        val mobileNo =
            user!!.getNickname()
        binding.requestInter.isEnabled = false
        DaoHelper.releaseInterActive(
            user!!.userId.toString(),
            courseId.toString(),
            mobileNo!!,
            object : TextHttpResponseHandler() {
                override fun onFailure(
                    statusCode: Int,
                    headers: Array<out Header>?,
                    responseString: String?,
                    throwable: Throwable?
                ) {
                    Handler(Looper.getMainLooper()).post {
                        // Failure restores the status saved before the release, so a viewer who
                        // was waiting or on mic stays in that state.
                        interActiveLive.value = statusBeforeRelease
                        binding.requestInter.isEnabled = true
                        showMsg("请求失败")
                    }
                }

                override fun onSuccess(statusCode: Int, headers: Array<out Header>?, responseString: String?) {
                    // A 200 code moves to NotActive; any other code or an unparsable body restores
                    // statusBeforeRelease.
                    Handler(Looper.getMainLooper()).post { binding.requestInter.isEnabled = true }
                    try {
                        val oResp = JSONObject(responseString)
                        val code = oResp.getInt("code")
                        when (code) {
                            200 -> {
                                interActiveLive.value = InterActiveStatus.NotActive
                            }
                            else -> {
                                Handler(Looper.getMainLooper())
                                    .post {
                                        interActiveLive.value = statusBeforeRelease
                                        showMsg(oResp.getString("msg"))
                                    }
                            }
                        }
                    } catch (e: Exception) {
                        Handler(Looper.getMainLooper()).post {
                            interActiveLive.value = statusBeforeRelease
                            showMsg("请求失败")
                        }
                    }
                }
            }
        )
    }

    /**
     * Reverses beginInterActive: sets roomModel 1, leaves the room, hides the interaction controls
     * and plays the FLV URL again.
     */
    private fun closeInterActive() {
        courseDetail?.let {
            it.roomModel = 1
        }

        binding.interActive.leaveRoom()
        binding.txVideo.visibility = View.VISIBLE
        binding.interActive.visibility = View.GONE
        binding.ivFull.visibility = View.GONE
        binding.requestInter.visibility = View.GONE
        // courseDetail!! requires course info to have loaded; CloseInteraction messages arriving
        // before that throw here.
        binding.txVideo.play(courseDetail!!.flvPlayUrl)
    }

    /**
     * The player's full-screen button goes through the same path as ivFull, so both use one set of
     * overlay rules.
     */
    override fun onStartFullScreenPlay() {
        onChangedConfiguration(true)
    }

    override fun onStopFullScreenPlay() {
        onChangedConfiguration(false)
    }

    /**
     * Floating-window and small-return events are not used by this screen.
     */
    override fun onClickFloatCloseBtn() {}
    override fun onClickSmallReturnBtn() {}
    override fun onStartFloatWindowPlay() {}
}
