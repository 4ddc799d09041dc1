// Stand-in for the RainbowAV SDK's P2P call event listener (not served).
package net.x52im.rainbowav.sdk.iface;

public interface IReceiveEventListener {
    void onReceiveEvent(int eventId, long fromAccount, byte[] detail);
}
