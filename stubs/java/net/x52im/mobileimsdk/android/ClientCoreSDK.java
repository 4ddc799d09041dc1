/*
 * Speaks line-delimited JSON over one TCP socket and has no init(Context) step, whereas
 * MobileIMSDK's client must be initialised with a Context before logging in and keeps its link
 * alive with a heartbeat, which nothing here sends.
 */
package net.x52im.mobileimsdk.android;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import net.x52im.mobileimsdk.android.event.ChatBaseEvent;
import net.x52im.mobileimsdk.android.event.ChatMessageEvent;
import net.x52im.mobileimsdk.android.event.MessageQoSEvent;
import net.x52im.mobileimsdk.server.protocal.Protocal;
import net.x52im.mobileimsdk.server.protocal.s.PKickoutInfo;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the MobileIMSDK client core (the IM SDK is the maker's own and not used): one TCP
 * connection to the IM relay, carrying JSON objects one per line (UTF-8).
 * <pre>
 * client -> relay: {"t":"login","uid":..,"token":..}   {"t":"logout"}
 *                  {"t":"data","fp":..,"from":..,"to":..,"typeu":..,"qos":true|false,"data":..}
 *                  {"t":"ack","fp":..,"to":..}          (receipt of a QoS message from "to")
 * relay -> client: {"t":"login_resp","code":0}          (0 = ok)
 *                  {"t":"data",...as above...}          (a message routed to this user; "from" "0" is the server)
 *                  {"t":"ack","fp":..}                  (the relay took the QoS message with that fingerprint)
 *                  {"t":"error","code":..,"msg":..}     {"t":"kickout","code":..,"reason":..}
 * </pre>
 * QoS messages not acked within {@link #QOS_TIMEOUT_MS} are reported lost through {@link MessageQoSEvent}.
 * Events are delivered on the main thread.
 */
public class ClientCoreSDK
{
	private static final String TAG = "ClientCoreSDK";
	public static final long QOS_TIMEOUT_MS = 10000;

	/** The relay's host and port; the app sets them before logging in. */
	public static String serverHost = "127.0.0.1";
	public static int serverPort = 9903;

	private static final ClientCoreSDK instance = new ClientCoreSDK();

	private final Handler main = new Handler(Looper.getMainLooper());
	private final ExecutorService writer = Executors.newSingleThreadExecutor();
	private final Map<String, Object[]> qosPending = new ConcurrentHashMap<>();
	private volatile Socket socket;
	private volatile OutputStream out;
	private volatile String currentLoginUserId;
	private volatile boolean loginHasInit = false;
	private ChatBaseEvent chatBaseEvent;
	private ChatMessageEvent chatMessageEvent;
	private MessageQoSEvent messageQoSEvent;

	public static ClientCoreSDK getInstance()
	{
		return instance;
	}

	public void setChatBaseEvent(ChatBaseEvent e) { this.chatBaseEvent = e; }
	public ChatBaseEvent getChatBaseEvent() { return chatBaseEvent; }
	public void setChatMessageEvent(ChatMessageEvent e) { this.chatMessageEvent = e; }
	public ChatMessageEvent getChatMessageEvent() { return chatMessageEvent; }
	public void setMessageQoSEvent(MessageQoSEvent e) { this.messageQoSEvent = e; }
	public MessageQoSEvent getMessageQoSEvent() { return messageQoSEvent; }

	public String getCurrentLoginUserId() { return currentLoginUserId; }
	public boolean isLoginHasInit() { return loginHasInit; }
	public boolean isConnected() { return socket != null && socket.isConnected() && !socket.isClosed(); }

	/** Connects (if needed) and sends the login; blocking, so call it off the main thread. 0 = sent. */
	public synchronized int login(String uid, String token)
	{
		try
		{
			if (!isConnected())
				connect();
			currentLoginUserId = uid;
			loginHasInit = true;
			JSONObject j = new JSONObject().put("t", "login").put("uid", uid).put("token", token == null ? "" : token);
			writeLine(j);
			return 0;
		} catch (Exception e)
		{
			Log.w(TAG, "login failed: " + e);
			return 1;
		}
	}

	private void connect() throws Exception
	{
		Socket s = new Socket();
		s.connect(new InetSocketAddress(serverHost, serverPort), 5000);
		socket = s;
		out = s.getOutputStream();
		Thread r = new Thread(() -> readLoop(s), "im-reader");
		r.setDaemon(true);
		r.start();
		Thread q = new Thread(() -> qosLoop(s), "im-qos");
		q.setDaemon(true);
		q.start();
	}

	private synchronized void writeLine(JSONObject j) throws Exception
	{
		OutputStream o = out;
		if (o == null)
			throw new IllegalStateException("not connected");
		o.write((j.toString() + "\n").getBytes(StandardCharsets.UTF_8));
		o.flush();
	}

	/** Queues a data packet; returns 0 when connected and queued, non-zero otherwise. */
	public int sendData(final Protocal p)
	{
		if (!isConnected())
			return 2;
		if (p.isQoS() && p.getFp() != null)
			qosPending.put(p.getFp(), new Object[]{p, System.currentTimeMillis()});
		writer.execute(() -> {
			try
			{
				writeLine(new JSONObject().put("t", "data").put("fp", p.getFp() == null ? "" : p.getFp()).put("from", p.getFrom())
						.put("to", p.getTo()).put("typeu", p.getTypeu()).put("qos", p.isQoS()).put("data", p.getDataContent()));
			} catch (Exception e)
			{
				Log.w(TAG, "send failed: " + e);
			}
		});
		return 0;
	}

	/** Sends the logout (off the calling thread) and closes the connection. */
	public int logout()
	{
		writer.execute(() -> {
			try
			{
				if (isConnected())
					writeLine(new JSONObject().put("t", "logout"));
			} catch (Exception ignored)
			{
			}
			release();
		});
		return 0;
	}

	public synchronized void release()
	{
		loginHasInit = false;
		currentLoginUserId = null;
		qosPending.clear();
		try
		{
			if (socket != null)
				socket.close();
		} catch (Exception ignored)
		{
		}
		socket = null;
		out = null;
	}

	private void readLoop(Socket s)
	{
		try (BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8)))
		{
			String line;
			while ((line = in.readLine()) != null)
			{
				if (line.trim().isEmpty())
					continue;
				final JSONObject j = new JSONObject(line);
				switch (j.optString("t"))
				{
					case "login_resp":
						final int code = j.optInt("code", 1);
						main.post(() -> { if (chatBaseEvent != null) chatBaseEvent.onLoginResult(code); });
						break;
					case "data":
						final String fp = j.optString("fp", null), from = j.optString("from"), data = j.optString("data");
						final int typeu = j.optInt("typeu", -1);
						if (j.optBoolean("qos") && fp != null && !fp.isEmpty())
							writer.execute(() -> {
								try { writeLine(new JSONObject().put("t", "ack").put("fp", fp).put("to", from)); } catch (Exception ignored) { }
							});
						main.post(() -> { if (chatMessageEvent != null) chatMessageEvent.onRecieveMessage(fp, from, data, typeu); });
						break;
					case "ack":
						final String afp = j.optString("fp");
						if (qosPending.remove(afp) != null)
							main.post(() -> { if (messageQoSEvent != null) messageQoSEvent.messagesBeReceived(afp); });
						break;
					case "error":
						final int ec = j.optInt("code");
						final String em = j.optString("msg");
						main.post(() -> { if (chatMessageEvent != null) chatMessageEvent.onErrorResponse(ec, em); });
						break;
					case "kickout":
						final PKickoutInfo k = new PKickoutInfo(j.optInt("code"), j.optString("reason"));
						main.post(() -> { if (chatBaseEvent != null) chatBaseEvent.onKickout(k); });
						break;
					default:
						break;
				}
			}
		} catch (Exception e)
		{
			Log.i(TAG, "connection ended: " + e);
		}
		// When the link drops, this stub only clears the socket and reports onDisconnected, while
		// MobileIMSDK's client goes on to log in again by itself in the background.
		if (socket == s)
		{
			socket = null;
			out = null;
			main.post(() -> { if (chatBaseEvent != null) chatBaseEvent.onDisconnected(-1); });
		}
	}

	/**
	 * Timed-out QoS messages are reported lost at once with no resend, unlike MobileIMSDK, which
	 * retries an unacknowledged QoS message before reporting it lost.
	 */
	private void qosLoop(Socket s)
	{
		while (socket == s)
		{
			try
			{
				Thread.sleep(2000);
			} catch (InterruptedException e)
			{
				return;
			}
			final ArrayList<Protocal> lost = new ArrayList<>();
			long now = System.currentTimeMillis();
			for (Iterator<Object[]> it = qosPending.values().iterator(); it.hasNext(); )
			{
				Object[] v = it.next();
				if (now - (Long) v[1] > QOS_TIMEOUT_MS)
				{
					lost.add((Protocal) v[0]);
					it.remove();
				}
			}
			if (!lost.isEmpty())
				main.post(() -> { if (messageQoSEvent != null) messageQoSEvent.messagesLost(lost); });
		}
	}
}
