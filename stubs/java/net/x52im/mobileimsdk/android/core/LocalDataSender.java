package net.x52im.mobileimsdk.android.core;

import net.x52im.mobileimsdk.android.ClientCoreSDK;
import net.x52im.mobileimsdk.server.protocal.Protocal;
import net.x52im.mobileimsdk.server.protocal.c.PLoginInfo;

/**
 * Stand-in for MobileIMSDK's LocalDataSender: sends login, logout and data packets through
 * {@link ClientCoreSDK}. Return codes: 0 = sent (or queued), non-zero = not connected / failed.
 */
public class LocalDataSender
{
	private static final LocalDataSender instance = new LocalDataSender();

	public static LocalDataSender getInstance()
	{
		return instance;
	}

	/** Blocking: connects to the relay if needed; call it off the main thread. */
	public int sendLogin(PLoginInfo loginInfo)
	{
		return ClientCoreSDK.getInstance().login(loginInfo.getLoginUserId(), loginInfo.getLoginToken());
	}

	public int sendLoginout()
	{
		return ClientCoreSDK.getInstance().logout();
	}

	public int sendCommonData(String dataContent, String toId, boolean QoS, String fingerPrint, int typeu)
	{
		String from = ClientCoreSDK.getInstance().getCurrentLoginUserId();
		return ClientCoreSDK.getInstance().sendData(new Protocal(2, dataContent, from, toId, QoS, fingerPrint, typeu));
	}
}
