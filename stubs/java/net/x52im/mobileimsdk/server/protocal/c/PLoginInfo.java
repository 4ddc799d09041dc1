package net.x52im.mobileimsdk.server.protocal.c;

/** Stand-in for MobileIMSDK's login packet body: user id and token. */
public class PLoginInfo
{
	private final String loginUserId;
	private final String loginToken;

	public PLoginInfo(String loginUserId, String loginToken)
	{
		this.loginUserId = loginUserId;
		this.loginToken = loginToken;
	}

	public String getLoginUserId() { return loginUserId; }
	public String getLoginToken() { return loginToken; }
}
