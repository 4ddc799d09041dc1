package net.x52im.mobileimsdk.android.event;

import net.x52im.mobileimsdk.server.protocal.s.PKickoutInfo;

/** Stand-in for MobileIMSDK's connection events: login result, link lost, kicked out. */
public interface ChatBaseEvent
{
	void onLoginResult(int errorCode);

	void onDisconnected(int errorCode);

	void onKickout(PKickoutInfo kickoutInfo);
}
