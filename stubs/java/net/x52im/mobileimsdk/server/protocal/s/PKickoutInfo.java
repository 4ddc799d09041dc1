package net.x52im.mobileimsdk.server.protocal.s;

/** Stand-in for MobileIMSDK's kick-out notice: code (1 = duplicate login, 2 = by admin) and reason. */
public class PKickoutInfo
{
	private final int code;
	private final String reason;

	public PKickoutInfo(int code, String reason)
	{
		this.code = code;
		this.reason = reason;
	}

	public int getCode() { return code; }
	public String getReason() { return reason; }
}
