/*
 * MainActivity hosts the app's bottom-tab screen: four fragments (home, video, room, mine) are
 * built at start, and a fifth message tab is appended once IM login reports success. The selected
 * tab index is kept in selectedIndex, saved on instance-state save and read back in initState,
 * which setupNavigation relies on when it picks the initial tab. Each resume registers chat
 * request observers and retries IM login until it succeeds, and a successful login also binds
 * GeniusService. MQTT CheckUserState messages log the user out when the same account has logged in
 * again at the same time or later.
 */
package com.lorrefen.quavirix

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.view.View
import androidx.fragment.app.Fragment
import app.chat.cache.ChatRequestObservers
import app.chat.realtimevoice.VideoCallManager
import app.login.LoginHelper
import app.service.FileUploadApi
import app.task.ActivityTracker
import com.alibaba.android.arouter.facade.annotation.Route
import com.base.network.net.GsonUtil
import com.base.util.ActivityManagerUtil
import com.base.util.DisplayUtil
import com.base.util.LogUtil
import com.base.util.StatusBarUtil
import com.base.util.ToastUtil
import com.valtenex.net.gson.MqttMsgGson
import com.valtenex.service.MQService
import com.valtenex.ui.RoomFragment
import com.renvovan.rainbowchat.MyApplication
import com.renvovan.rainbowchat.service.GeniusService
import com.lorrefen.common.IOnBackPressed
import com.lorrefen.common.cache.DLCacheUtil
import com.lorrefen.common.net.Repository
import com.lorrefen.common.service.MyService
import com.lorrefen.common.ui.base.BaseMqttActivity
import com.lorrefen.common.ui.user.LoginActivity
import com.lorrefen.common.util.update.UpdateApk
import com.lorrefen.dlfy.QuaviRixVideoFragment
import com.lorrefen.quavirix.databinding.ActivityMainBinding
import com.lorrefen.home.HomeFragment
import com.lorrefen.imlibrary.IMFragment
import com.lorrefen.mine.ui.MineFragment
import lib.core.app.util.AppStateUtils
import java.util.Observer

@Route(path = "/app/MainActivity")
class MainActivity : BaseMqttActivity() {

    /**
     * Time of the last accepted tab tap, used for the 300 ms debounce in the navigation listener.
     */
    private var lastClickTime: Long = 0
    private val positionKey = "position" //选中的菜单下标
    /**
     * Index into fragments; it must match the order in which tabs and menu items are added.
     */
    private var selectedIndex = 0
    private val fragments = mutableListOf<Fragment>()
    private val roomIndex = 2 //家园index

    private lateinit var binding: ActivityMainBinding
    private lateinit var serviceIntent: Intent //服务

    private lateinit var roomFragment: RoomFragment //聊天室
    /**
     * Stays true until the room tab is first selected, so the room click handlers are installed
     * once.
     */
    private var roomClickPending = true //是否还需设置家园click

    override fun getContentView(): View {
        binding = ActivityMainBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initState(savedInstanceState: Bundle?) {
        super.initState(savedInstanceState)
        //初始化选中的菜单
        selectedIndex = savedInstanceState?.getInt(positionKey) ?: 0
    }



    override fun initView() {
        super.initView()
        setupNavigation()
        StatusBarUtil.setFakeBar(this, binding.mainStatusView, true)
        ActivityTracker.getInstance().register(this)
    }

    //初始化数据
    override fun initData() {
        super.initData()
        serviceIntent = Intent(this, MyService::class.java)
        startService(serviceIntent)
        // The update check runs 5 seconds after data setup, on the thread that created the
        // Handler.
        Handler().postDelayed({ checkAppUpdate() }, 5000)
    }

    /**
     * 初始化菜单
     */
    private fun setupNavigation() {
        binding.bottomNavigationView.run {
            itemIconSize = DisplayUtil.dp2px(24F)
            itemIconTintList = null
        }
        // Clearing first means the menu holds only the items added below, in the same order as the
        // fragments list.
        binding.bottomNavigationView.menu.clear()
        roomFragment = RoomFragment()
        fragments.add(HomeFragment())
        fragments.add(QuaviRixVideoFragment())
        fragments.add(roomFragment)
        fragments.add(MineFragment())

        addHomeMenuItem()
        addDlMenuItem()
        addHxMenuItem()
        addMyMenuItem()

        // A restored index past the current tabs (the message tab comes only after IM login) falls back to home.
        if (selectedIndex >= fragments.size) selectedIndex = 0
        initFragment(R.id.main_fragment, fragments, selectedIndex)


        binding.bottomNavigationView.setOnNavigationItemSelectedListener {
            val curTime = System.currentTimeMillis()
            // A tap within 300 ms of the last accepted one is rejected and lastClickTime is left
            // unchanged: taps at 1000 and 1250 ms give 250 < 300, so the second returns false and
            // the item is not selected.
            if (curTime - lastClickTime < 300) return@setOnNavigationItemSelectedListener false
            lastClickTime = curTime

            // Each item id maps to its position in fragments; item_im exists only after the IM tab
            // has been appended at index 4.
            when (it.itemId) {
                R.id.item_dl -> {
                    binding.mainStatusView.setBackgroundResource(R.color.color_C0)
                    selectedIndex = 1
                }
                R.id.item_home -> {
                    binding.mainStatusView.setBackgroundResource(R.color.white)
                    selectedIndex = 0
                }
                // The status bar color is left unchanged here because the room tab hides the
                // status view below.
                R.id.item_hx -> {
                    selectedIndex = roomIndex
                }
                R.id.item_my -> {
                    binding.mainStatusView.setBackgroundResource(R.color.color_C0)
                    selectedIndex = 3
                }
                R.id.item_im -> selectedIndex = 4
            }
            showFragment(selectedIndex)
            // The room tab hides the fake status bar view; any other tab makes it visible again.
            if (selectedIndex == roomIndex) {
                binding.mainStatusView.visibility = View.GONE
                setRoomClick()
                return@setOnNavigationItemSelectedListener true
            }
            binding.mainStatusView.visibility = View.VISIBLE
            return@setOnNavigationItemSelectedListener true
        }
    }

    //设置家园模块点击事件
    private fun setRoomClick() {
        // The flag is cleared before setClick, so later room selections skip this.
        if (!roomClickPending) return
        roomClickPending = false
        // The first lambda returns the result of Repository.checkLogin(); the second opens
        // LoginActivity.
        roomFragment.setClick({
            Repository.checkLogin()
        }, {
            startActivity(Intent(this, LoginActivity::class.java))
        })
    }

    //首页
    private fun addHomeMenuItem(
        iconId: Int = R.drawable.selector_main_home, str: String = resources.getString(
            R.string.main_str_home
        )
    ) {
        // Using the current menu size as the order appends each item after those already added,
        // keeping menu positions aligned with fragment indexes.
        binding.bottomNavigationView.menu.add(
            0, R.id.item_home, binding.bottomNavigationView.menu.size(), str
        ).setIcon(iconId)
    }

    //动林
    private fun addDlMenuItem(
        iconId: Int = R.drawable.selector_main_dl, str: String = resources.getString(
            R.string.main_str_dl
        )
    ) {
        binding.bottomNavigationView.menu.add(
            0, R.id.item_dl, binding.bottomNavigationView.menu.size(), str
        ).setIcon(iconId)
    }

    //家园
    private fun addHxMenuItem(
        iconId: Int = R.drawable.selector_main_hx, str: String = resources.getString(
            R.string.main_str_hx
        )
    ) {
        binding.bottomNavigationView.menu.add(
            0, R.id.item_hx, binding.bottomNavigationView.menu.size(), str
        ).setIcon(iconId)
    }

    //我的
    private fun addMyMenuItem(
        iconId: Int = R.drawable.selector_main_mine, str: String = resources.getString(
            R.string.main_str_my
        )
    ) {
        binding.bottomNavigationView.menu.add(
            0, R.id.item_my, binding.bottomNavigationView.menu.size(), str
        ).setIcon(iconId)
    }

    //消息
    private fun addImMenuItem(
        iconId: Int = R.drawable.selector_main_msg, str: String = resources.getString(
            R.string.main_str_msg
        )
    ) {
        binding.bottomNavigationView.menu.add(
            0, R.id.item_im, binding.bottomNavigationView.menu.size(), str
        ).setIcon(iconId)
    }

    //保存当前fragment的下标
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in initState, so a recreated activity reopens the same tab.
        outState.putInt(positionKey, selectedIndex)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        LogUtil.d("-----new intent-----")
    }

    override fun onBackPressed() {
        // The current fragment may consume back; if it does not, the activity shows the desktop
        // instead of calling super, so the default finish does not happen.
        val fragment = fragments[selectedIndex]
        if (fragment is IOnBackPressed) {
            if ((fragment as IOnBackPressed).onBackPressed()) {
                return
            }
        }
        ActivityManagerUtil.showDesktop(this)
    }

    override fun onDestroy() {
        // The service started in initData is stopped here; the observers are cleared before the
        // base teardown.
        stopService(serviceIntent)
        unregisterObservers()
        unbindGeniusService()
        super.onDestroy()
        ActivityTracker.getInstance().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume; imUserSent keeps a completed IM login from being repeated.
        registerObservers()
        initImUser()
    }

    override fun onReceiveMessage(topicID: MQService.TopicID, msg: String?, ratained: Boolean) {
        // Messages are ignored while no user is logged in.
        if (!Repository.checkLogin()) return
        if (topicID === MQService.TopicID.CheckUserState) {//异地登录
            LogUtil.d("MQService=$msg")
            val baseMqttGson = GsonUtil.toObject(
                msg ?: "", MqttMsgGson::class.java
            )
            // Only messages tagged with this app's package name are handled.
            if (baseMqttGson.appname == "com.lorrefen.quavirix") {//是当前应用
                // A null cached userId never matches, so no logout happens without a known user.
                val userIdEquals =
                    DLCacheUtil.cacheBaseUser.userId != null && DLCacheUtil.cacheBaseUser.userId == baseMqttGson.userid
                // A null cached login time counts as 0. For example, a cached 1000 and a message
                // loginTime of 1500 give 1000 <= 1500, which is true, so if the ids match the user
                // is logged out.
                val isOverdue: Boolean =
                    (DLCacheUtil.cacheBaseUser.userEndLogin ?: 0L) <= GsonUtil.toObject(
                        msg ?: "", MqttMsgGson::class.java
                    ).loginTime
                if (userIdEquals && isOverdue) {
                    // The toast is shown only in the foreground, but logout happens either way.
                    if (AppStateUtils.isAppForeground()) {
                        ToastUtil.showLong(this, R.string.common_str_user_other)
                    }
                    DLCacheUtil.loginOut(this)
                }
            }
        }
    }

    private fun registerObservers() {
        MyApplication.from(this).userManager.transDataListener.setVideoChatRequestObserver(statusObserver)
        MyApplication.from(this).userManager.transDataListener.setRealTimeVoiceChatRequestForNotIntChatUIObserver(messageObserver)
    }

    private fun unregisterObservers() {
        MyApplication.from(this).userManager.transDataListener.setVideoChatRequestObserver(null)
        MyApplication.from(this).userManager.transDataListener.setRealTimeVoiceChatRequestForNotIntChatUIObserver(null)
    }

    private var imUserSent = false
    private fun initImUser() {
        // Clearing the flag when IM info is gone lets the next login with fresh info run the flow
        // again.
        if (DLCacheUtil.iMUserInfo == null) imUserSent =
            false //iMUserInfo查不到时重置状态


        if (DLCacheUtil.iMUserInfo != null && !imUserSent) {
            // The observer is passed to LoginHelper.loginWithRoster, and its body runs whenever
            // that helper notifies it.
            val userinfoImObserver = Observer { o, arg ->
                imUserSent = true
                // Signed in to IM: its tab joins the four
                if (fragments.size == 4) {
                    fragments.add(IMFragment()); initFragment(R.id.main_fragment, fragments, selectedIndex); addImMenuItem()
                }
                // Any exception from the video call login or the service bind is caught and
                // dropped, and imUserSent stays true.
                try {
                    LogUtil.d("userInfoIm=" + GsonUtil.toJson(DLCacheUtil.iMUserInfo))
                    VideoCallManager.getInstance(MyApplication.from(this))
                        .login(MyApplication.from(this).userManager.localUserInfo.user_uid)
                    bindGeniusService()
                } catch (e: Exception) {
                }
            }
            LoginHelper.loginWithRoster(this, this, FileUploadApi.parseRosterElementEntity(DLCacheUtil.iMUserInfo), userinfoImObserver)
        }
    }

    /**
     * Created once per activity; set on the shared transDataListener in onResume and replaced with
     * null in onDestroy.
     */
    private val statusObserver: Observer = ChatRequestObservers.VideoRequestObserver(this)

    private val messageObserver: Observer = ChatRequestObservers.ChatOpenObserver(this)

    private fun bindGeniusService() {
        val intent = Intent(applicationContext, GeniusService::class.java)
        // Binding uses the application context, and unbindGeniusService unbinds through the same
        // context. BIND_AUTO_CREATE creates the service if it is not already running.
        applicationContext.bindService(
            intent, geniusConnection, Context.BIND_AUTO_CREATE
        )
    }

    private var geniusService: GeniusService? = null

    private val geniusConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            // The cast assumes the service returns its LocalBinder, which holds for an in-process
            // bound service.
            val binder = service as GeniusService.LocalBinder
            setGeniusService(binder.service)
        }

        override fun onServiceDisconnected(className: ComponentName) {
            setGeniusService(null)
        }
    }

    private fun setGeniusService(service: GeniusService?) {
        geniusService = service
    }

    private fun unbindGeniusService() {
        try {
            // unbindService throws when the connection was never bound, as when IM login never
            // completed, and that exception is swallowed here.
            applicationContext.unbindService(geniusConnection)
        } catch (ignored: Exception) {
        }

    }

    // 检测当前版本是否需要更新
    private fun checkAppUpdate() {
        // Called from the delayed post in initData with the activity context.
        UpdateApk.checkoutPermission(mContext, "", "2")
    }


}
