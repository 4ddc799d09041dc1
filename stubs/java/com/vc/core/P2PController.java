// Stand-in for the AV SDK's P2P signalling controller (com.vc.core.P2PController, native, not
// served). There is no AV server: login succeeds locally, call actions are accepted (0) and
// recorded, and no media flows. Listeners get the login result on a background thread; what the
// AV server would send about the peer (agreed, hung up...) comes from serverEvent, which a test
// calls for the peer it plays.
package com.vc.core;

import android.content.Context;

import net.x52im.rainbowav.sdk.iface.ILoginEventListener;
import net.x52im.rainbowav.sdk.iface.IReceiveEventListener;

import java.util.concurrent.CopyOnWriteArrayList;

public class P2PController {
    private static P2PController instance;

    private final CopyOnWriteArrayList<IReceiveEventListener> listeners = new CopyOnWriteArrayList<>();
    private ILoginEventListener loginEventListener;
    private boolean netInited = false;
    private long loggedInAccount = 0;
    /** Peer of the current call (0 = none) and its type (1 voice, 2 video). */
    private long peerAccount = 0;
    private int actionType = 0;

    public static synchronized P2PController getInstance() {
        if (instance == null) instance = new P2PController();
        return instance;
    }

    public void initNet(Context context) {
        netInited = true;
    }

    public void setLoginEventListener(ILoginEventListener listener) {
        this.loginEventListener = listener;
    }

    public void registryRequestEventListener(IReceiveEventListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegistryRequestEventListener(IReceiveEventListener listener) {
        listeners.remove(listener);
    }

    /** Returns 0 when the login was sent; the outcome comes through the login listener. */
    public int userLogin(final long account, String password) {
        if (!netInited) return -1;
        new Thread(new Runnable() {
            @Override
            public void run() {
                loggedInAccount = account;
                ILoginEventListener l = loginEventListener;
                if (l != null) l.onLoginSucc(account, null);
            }
        }).start();
        return 0;
    }

    public void userLogOut(long account) {
        loggedInAccount = 0;
    }

    public int requestAction(long myAccount, long toAccount, int apn, int type) {
        if (!netInited) return -1;
        peerAccount = toAccount;
        actionType = type;
        return 0;
    }

    public int receiveAction(long myAccount, long fromAccount, int apn, int type, int reserved) {
        if (!netInited) return -1;
        peerAccount = fromAccount;
        actionType = type;
        return 0;
    }

    public void closeAction(long myAccount, long toAccount, int type) {
        if (peerAccount == toAccount) {
            peerAccount = 0;
            actionType = 0;
        }
    }

    /** An event from the AV server (e.g. 1 video agreed, 2 voice agreed, 18 peer hung up). */
    public void serverEvent(int eventId, long fromAccount) {
        for (IReceiveEventListener l : listeners) l.onReceiveEvent(eventId, fromAccount, null);
    }

    public long getPeerAccount() {
        return peerAccount;
    }

    public void uinit() {
        listeners.clear();
        netInited = false;
        peerAccount = 0;
        actionType = 0;
    }
}
