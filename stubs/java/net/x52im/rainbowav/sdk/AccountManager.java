// Stand-in for the RainbowAV SDK's AccountManager (net.x52im.rainbowav.sdk, not served):
// holds the account id the P2P layer is logged in with (0 = none).
package net.x52im.rainbowav.sdk;

public class AccountManager {
    public static long myAccount = 0;
}
