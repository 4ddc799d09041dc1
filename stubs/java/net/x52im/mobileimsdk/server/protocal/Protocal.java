package net.x52im.mobileimsdk.server.protocal;

import java.util.UUID;

/** Stand-in for MobileIMSDK's packet: type (2 = common data), content, from, to, QoS, fingerprint, typeu. */
public class Protocal
{
	private final int type;
	private final String dataContent;
	private final String from;
	private final String to;
	private final boolean QoS;
	private final String fp;
	private final int typeu;

	public Protocal(int type, String dataContent, String from, String to, boolean QoS, String fp, int typeu)
	{
		this.type = type;
		this.dataContent = dataContent;
		this.from = from;
		this.to = to;
		this.QoS = QoS;
		this.fp = fp;
		this.typeu = typeu;
	}

	/** A new unique fingerprint for a packet. */
	public static String genFingerPrint()
	{
		return UUID.randomUUID().toString();
	}

	public int getType() { return type; }
	public String getDataContent() { return dataContent; }
	public String getFrom() { return from; }
	public String getTo() { return to; }
	public boolean isQoS() { return QoS; }
	public String getFp() { return fp; }
	public int getTypeu() { return typeu; }
}
