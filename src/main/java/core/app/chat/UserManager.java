/*
 * Points the IM SDK at the server and registers the packet, connection and QoS handlers with it.
 * It then owns the caches that the screens read and write through its getters. The caches are
 * created with the object and never replaced, so references obtained earlier stay valid across
 * logout, which empties them in place. currentChattingUid and currentFrontGroupId change only
 * through their setters and logout.
 */
package core.app.chat;

import android.content.Context;

import app.alarm.AlarmsProvider;
import app.call.CallSignalReceiver;
import app.call.ConnectionEventHandler;
import app.call.LostMessageListener;
import app.chat.cache.ChatMessageCache;
import app.chat.cache.RosterCache;
import app.chat.group.GroupListStore;
import app.chat.ui.face.FaceManager;
import app.chat.group.GroupMessageStore;
import app.chat.realtimevoice.VoiceStateListener;

import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;

import net.x52im.mobileimsdk.android.ClientCoreSDK;
import net.x52im.mobileimsdk.android.core.LocalDataSender;

/**
 * The IM client's session: the logged-in user, the caches (roster, groups, friend and group
 * messages), the IM event handlers wired into the IM SDK (incoming packets, connection events,
 * QoS), and what the screens currently show (the chat partner, the group in front).
 */
public class UserManager
{
	/**
	 * Whatever context is passed in is kept for the manager's whole lifetime.
	 */
	private final Context context;

	/**
	 * Null until setLocalUserInfo is called, and null again after logout.
	 */
	private RosterElementEntity localUserInfo = null;
	private final RosterCache rosterCache = new RosterCache();
	private final GroupListStore groupListStore = new GroupListStore();
	private final ChatMessageCache messagesProvider = new ChatMessageCache();
	private final GroupMessageStore groupMessagesProvider = new GroupMessageStore();
	/** The "messages" list: recent chats and notices */
	private final AlarmsProvider alarmsProvider;
	/** Chat emoticons */
	private final FaceManager faceManager;

	/** Incoming IM packets and AV events, and the observers the screens set for them */
	private final CallSignalReceiver transDataListener;
	/** IM connection events (login result, link lost, kicked out) */
	private final ConnectionEventHandler loginEvents;

	private VoiceStateListener voiceStateListener = null;
	private String currentChattingUid = null;
	private String currentFrontGroupId = null;

	public UserManager(Context context)
	{
		this.context = context;
		this.alarmsProvider = new AlarmsProvider(context);
		this.faceManager = new FaceManager(context);
		// The server address goes into the SDK's static fields before the handlers are registered.
		// These fields are global, so every manager shares them.
		ClientCoreSDK.serverHost = MyApplication.SERVER_HOST;
		ClientCoreSDK.serverPort = MyApplication.SERVER_PORT;
		transDataListener = new CallSignalReceiver(context);
		loginEvents = new ConnectionEventHandler(context);
		// Each setter replaces the SDK's handler of that kind, so a later UserManager would take
		// over all of these events.
		ClientCoreSDK.getInstance().setChatMessageEvent(transDataListener);
		ClientCoreSDK.getInstance().setChatBaseEvent(loginEvents);
		ClientCoreSDK.getInstance().setMessageQoSEvent(new LostMessageListener(context));
	}

	public RosterElementEntity getLocalUserInfo()
	{
		return localUserInfo;
	}

	public void setLocalUserInfo(RosterElementEntity localUserInfo)
	{
		this.localUserInfo = localUserInfo;
	}

	public RosterCache getRosterCache()
	{
		return rosterCache;
	}

	public GroupListStore getGroupListStore()
	{
		return groupListStore;
	}

	public ChatMessageCache getMessagesProvider()
	{
		return messagesProvider;
	}

	public GroupMessageStore getGroupMessagesProvider()
	{
		return groupMessagesProvider;
	}

	public AlarmsProvider getAlarmsProvider()
	{
		return alarmsProvider;
	}

	public FaceManager getFaceManager()
	{
		return faceManager;
	}

	public CallSignalReceiver getTransDataListener()
	{
		return transDataListener;
	}

	public ConnectionEventHandler getLoginEvents()
	{
		return loginEvents;
	}

	public VoiceStateListener getVoiceStateListener()
	{
		return voiceStateListener;
	}

	public void setVoiceStateListener(VoiceStateListener voiceStateListener)
	{
		this.voiceStateListener = voiceStateListener;
	}

	/** Uid of the friend (or stranger) whose chat screen is open, else null. */
	public String getCurrentChattingUid()
	{
		return currentChattingUid;
	}

	public void setCurrentChattingUid(String currentChattingUid)
	{
		this.currentChattingUid = currentChattingUid;
	}

	/** Id of the group whose chat screen is open, else null. */
	public String getCurrentFrontGroupId()
	{
		return currentFrontGroupId;
	}

	public void setCurrentFrontGroupId(String currentFrontGroupId)
	{
		this.currentFrontGroupId = currentFrontGroupId;
	}

	/** Ends the IM session: sends the logout and forgets the user and the cached data. */
	public void logout()
	{
		// The logout packet goes out first, and only then is the local state cleared. The alarms
		// list, emoticons, voice listener and registered handlers are all kept.
		LocalDataSender.getInstance().sendLoginout();
		localUserInfo = null;
		currentChattingUid = null;
		currentFrontGroupId = null;
		// Sets an empty list rather than null, so code that iterates the roster after logout sees
		// no entries.
		rosterCache.setRosterList(new java.util.ArrayList<RosterElementEntity>());
		// Clearing the maps in place keeps the same cache objects that the getters handed out.
		messagesProvider.messagesByUid.clear();
		groupMessagesProvider.messagesByUid.clear();
	}
}
