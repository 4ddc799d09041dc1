// Stand-in for the RainbowAV SDK's P2P login event listener (not served).
package net.x52im.rainbowav.sdk.iface;

public interface ILoginEventListener {
    void onLoginSucc(long fromAccount, byte[] detail);

    void onLoginFail(long fromAccount, byte[] detail);
}
