/*
 * Keeps a single MQTT client that subscribes to every TopicID name and passes incoming payloads to
 * registered listeners. Callers get the shared instance through get, register listeners, then call
 * connectToServer. The result of a connect arrives on MqttActionListener, which subscribes on
 * success or starts reconnection on failure. Lost connections and offline starts both go through
 * mqttConnectionLost, which schedules another connectToServer on the main looper. Connecting and
 * publishing lock on the instance, while the listener list has its own lock so dispatch and
 * registration never interleave.
 */
package com.valtenex.service

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log

import com.base.util.LogUtil
import com.base.util.NetUtil
import com.base.util.ToastUtil
import com.valtenex.net.HxApi
import com.valtenex.utils.ThreadUtil

import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttCallback
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttMessage

import java.util.UUID

import org.eclipse.paho.android.service.MqttAndroidClient

class MQService{

    /**
     * Called for each message whose topic matches a TopicID name, with the payload decoded to a
     * String and the broker's retained flag.
     */
    interface OnMessageListener {
        fun onReceiveMessage(topicID: TopicID, msg: String?,ratained:Boolean)
    }

    private val Tag = "MQService"
    private var isExit = false

    private var mqClient: MqttAndroidClient? = null
    private var context: Context
    private val messageListener = ArrayList<OnMessageListener>()
    private val mqConnectOpt = MqttConnectOptions()
    private val userName ="YOUR_MQTT_USERNAME"
    private val passwd ="YOUR_MQTT_PASSWORD"

    /**
     * get builds the instance only on the first call and keeps that first context, so contexts
     * passed on later calls are ignored. mqttConnectStatus is written only by MqttActionListener.
     */
    companion object {
        private var ins: MQService? = null
        var mqttConnectStatus = false
        fun get(context: Context): MQService {
            if (ins == null) {
                ins = MQService(context)
            }
            return ins!!
        }
    }

    /**
     * Topic strings on the wire are the constant names: subscribe, publish and the inbound lookup
     * in messageArrived all go through name or valueOf.
     */
    enum class TopicID(value: String) {
        UserEnterRoom("UserEnterRoom"),//用户进入教室 学生-管理员
        UserEnterRoom2("UserEnterRoom2"),//管理员-用户
        UserExitRoom("UserExitRoom"),//用户退出教室 学生-管理员
        UserExitRoom2("UserExitRoom2"),//管理员-用户
        DestroyRoom("DestroyRoom"),//开始失败后关闭教室 管理员-用户
        DismissRoom("DismissRoom"),//解散房间
        LeaveMessage("LeaveMessage"),//学生发送留言 学生-管理员
        LeaveMessage2("LeaveMessage2"),//管理员-用户
        SwitchingAdmin("SwitchingAdmin"),//切换管理员控制台界面 管理员-管理员
        SwitchingHost("SwitchingHost"),//切换用户指定教具 管理员-用户
        AdminControlCamera("AdminControlCamera"),//管理员控制摄像机  管理员-用户
        AdminControlMic("AdminControlMic"),//管理员控制麦克风  管理员-用户
        UserControlCamera("UserControlCamera"),//用户控制摄像机  用户-管理员
        RequestAnchor("RequestAnchor"),//用户申请上麦视频 学生-管理员
        ReleaseAnchor("ReleaseAnchor"),//用户释放麦位启动视频  学生-管理员
        AcceptAnchor("AcceptAnchor"),//用户接受申请上麦视频 管理员-用户
        OpenInteraction("OpenInteraction"),//启动用户上麦 管理员-用户
        CloseInteraction("CloseInteraction"),//关闭用户上麦 管理员-用户
        AgreedApply("AgreedApply"),//允许申请 管理员-用户
        DenyAnchor("DenyAnchor"),//拒绝申请 管理员-用户
        ForcedOffline("ForcedOffline"),//手机被挤占(换绑定)后 踢出原手机端
        ForcedOffline2("ForcedOffline2"),//用户在手机端上报mac到服务器，强制下线同一手机号下其他用户
        ProscribeSetting("ProscribeSetting"),//禁言列表前移 管理员-用户
        CheckUserState("CheckUserState"),//检测设备状态-学生
        AdminVideoSeq("AdminVideoSeq"),//服务器广播的视频列表-用户端
        AskAdminVideoSeq("AskAdminVideoSeq"),//界面左侧默认显示学生报名列表-管理员端
        RemoveList("RemoveList"),//服务器返回的用户移除列表
        RemoveUser("RemoveUser"),//移除用户
        ;
    }


    /**
     * Only prepares options; nothing connects until connectToServer. With a clean session the
     * broker keeps no subscriptions between connects, which is why subTopics runs after every
     * successful connect.
     */
    constructor(ctx: Context) {
        context = ctx
        // connection options and credentials
        mqConnectOpt.isCleanSession = true
        // Both values are in seconds: up to 60 to connect, and a keep-alive ping every 30.
        mqConnectOpt.connectionTimeout = 60
        mqConnectOpt.keepAliveInterval = 30
        mqConnectOpt.userName = userName
        mqConnectOpt.password = passwd.toCharArray()
        mqConnectOpt.isAutomaticReconnect = true
    }
    /**
     * tagConnectEum counts consecutive failed connects, starting at 1. canNormalNet stops more
     * than one offline wait from being scheduled at a time.
     */
    private var tagConnectEum = 1
    private var canNormalNet = false
    init {
        canNormalNet = true
    }

    /**
     * Chooses a retry path. When offline, it passes a callback to NetUtil.normalNet with 5000 and
     * reconnects from that callback. When online, it reconnects after the 10000 given to
     * ThreadUtil. Either way, connectToServer is posted to the main looper.
     */
    private fun mqttConnectionLost(){
        if (!NetUtil.isNetworkConnected(context)) {
            // Cleared before the wait and set again only inside the callback, so repeated losses
            // while offline do not stack up waits.
            if (canNormalNet){
                canNormalNet = false
                NetUtil.normalNet(context,{
                    canNormalNet = true
                    Handler(Looper.getMainLooper()).post {
                        connectToServer()
                    }
                },5000)
            }
        } else {
            ThreadUtil.runOnUiThread({
                Handler(Looper.getMainLooper()).post {
                    connectToServer()
                }
            },10000)
        }
    }

    inner class MqCallback : MqttCallback {

        override fun connectionLost(cause: Throwable?) {
            // Once disconnect has set isExit, a dropped connection is not retried.
            if (isExit) {
                return
            }
            mqttConnectionLost()
            LogUtil.d("------------------------MQTT已断开---"+System.currentTimeMillis())
        }

        override fun messageArrived(topic: String?, message: MqttMessage?) {
            LogUtil.d("mqtt:--------------------" + topic+"-----"+message)
            // A null topic is skipped. A non-null topic is matched by exact constant name with
            // valueOf, which throws for any name that is not a constant.
            val topicID: TopicID? = if (topic == null) null else TopicID.valueOf(topic)
            if (topicID != null && message != null) {
                if (message.isRetained) {
                    LogUtil.d("mqtt----- arrived message is reatained")
                }
                // Listeners run in registration order while the list lock is held, so add or
                // remove calls from other threads wait until dispatch ends. The payload bytes are
                // decoded as UTF-8.
                synchronized(messageListener) {
                    for (l in messageListener) {
                        l.onReceiveMessage(topicID, String(message.payload),message.isRetained)
                    }
                }
            }
        }

        override fun deliveryComplete(token: IMqttDeliveryToken?) {
            if (token != null && token.isComplete()) {
                Log.v(Tag, "${token.messageId} has complete")
            }
        }
    }

    private fun subTopics() {
        try {
            // Subscribes each name at QoS 1. An exception ends the loop, so the remaining topics
            // stay unsubscribed until the next successful connect.
            for (topic in TopicID.values()) {
                Log.v(Tag, "subscribe topic: " + topic.name)
                mqClient?.subscribe(topic.name, 1)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


   inner class MqttActionListener : IMqttActionListener {

        /**
         * Marks the shared status as connected, then subscribes the topics on the newly connected
         * client.
         */
        override fun onSuccess(asyncActionToken: IMqttToken?) {
            LogUtil.d("connect:连接消息服务成功")
            mqttConnectStatus = true
            tagConnectEum = 1
            subTopics()
        }

        override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
            LogUtil.d("connect:连接消息服务失败")
            mqttConnectStatus = false
            exception?.printStackTrace()
            // Only the first three failures since the last success schedule a reconnect;
            // tagConnectEum is reset in onSuccess, so from the fourth failure in a row nothing retries.
            if (!isMqConnected()
                    && tagConnectEum <= 3){
                mqttConnectionLost()
            }
            tagConnectEum ++
        }

    }

    fun addMessageListener(l: OnMessageListener) {
        synchronized(messageListener) {
            messageListener.add(l)
        }
    }

    /**
     * Each call builds a fresh client with a random UUID as its client id. An existing connected
     * client is disconnected first; one that is not connected is simply replaced.
     */
    fun connectToServer() {
        // When offline, this goes straight to retry scheduling without building a client.
        if (!NetUtil.isNetworkConnected(context)) {
            ToastUtil.showShort(context, "无法检测到网络")
            mqttConnectionLost()
            return
        }
        try {
            synchronized(this) {
                if (mqClient != null && mqClient?.isConnected == true) {
                    mqClient?.disconnect()
                    mqClient = null
                }

                mqClient =  MqttAndroidClient(this.context, HxApi.host, UUID.randomUUID().toString())
                mqClient?.setCallback(MqCallback())
                // connect is asynchronous, so the success log below only means the call was
                // issued; the real outcome arrives at MqttActionListener.
                mqClient?.connect(mqConnectOpt, null, MqttActionListener())
            }
            Log.v(Tag, "connect to MQTT success")
        } catch (e: Exception) {
            e.printStackTrace()
            Log.v(Tag, "connect to MQTT failed")
        }
    }

    fun disconnect() {
        try {
            // isExit is set first so that any connectionLost reported afterwards is ignored.
            // Nothing in this class sets it back to false.
            isExit = true
            mqClient?.disconnect()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun isMqConnected():Boolean{
        // False when no client has been created yet.
        return mqClient?.isConnected?:false
    }

    fun removeMessageListener(l: OnMessageListener) {
        synchronized(messageListener) {
            messageListener.remove(l)
        }
    }

    /**
     * Returns true once publish returns without throwing, not on delivery. If no client exists,
     * publish is skipped and true is still returned. QoS 1 is at-least-once, so receivers may see
     * duplicates. Retained asks the broker to keep the last message for later subscribers.
     */
    fun sendMessage(topicID: TopicID,msg: String,retained:Boolean = false):Boolean  {
        try {
            synchronized(this) {
                var mqMessage = MqttMessage()
                mqMessage.payload = msg.toByteArray()
                mqMessage.qos = 1
                mqMessage.isRetained = retained
                mqClient?.publish(topicID.name,mqMessage)
            }
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

}
