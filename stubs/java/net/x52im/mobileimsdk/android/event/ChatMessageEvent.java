package net.x52im.mobileimsdk.android.event;

/** Stand-in for MobileIMSDK's message events: a data packet arrived, or the server answered an error. */
public interface ChatMessageEvent
{
	void onRecieveMessage(String fingerPrintOfProtocal, String userid, String dataContent, int typeu);

	void onErrorResponse(int errorCode, String errorMsg);
}
