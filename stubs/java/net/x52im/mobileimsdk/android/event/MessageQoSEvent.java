package net.x52im.mobileimsdk.android.event;

import net.x52im.mobileimsdk.server.protocal.Protocal;

import java.util.ArrayList;

/** Stand-in for MobileIMSDK's QoS events: QoS packets never acked, or acked by fingerprint. */
public interface MessageQoSEvent
{
	void messagesLost(ArrayList<Protocal> lostMessages);

	void messagesBeReceived(String fingerPrint);
}
