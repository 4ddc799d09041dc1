package com.base.network;

/**
 * The one setting for where the app's servers are. Every base URL, host and port that the code
 * names is read through here, with the code's own value as the default; a run or a test points
 * them at another machine with the system properties below.
 * <ul>
 * <li>{@code server.origin}: replaces the scheme, host and port of every HTTP base URL, e.g.
 * {@code http://127.0.0.1:18080};</li>
 * <li>{@code server.host}: replaces every bare host name or address (socket and MQTT hosts);</li>
 * <li>{@code server.port.NAME}: replaces the port that the code names for NAME.</li>
 * </ul>
 */
public final class ServerConfig {

    private ServerConfig() {
    }

    public static String url(String codeUrl) {
        String origin = System.getProperty("server.origin");
        // Without the property the code's URL is used unchanged, and a URL not starting with http
        // is never rewritten.
        if (origin == null || codeUrl == null) return codeUrl;
        int scheme = codeUrl.indexOf("://");
        if (scheme < 0 || !codeUrl.startsWith("http")) return codeUrl;
        int path = codeUrl.indexOf('/', scheme + 3);
        // Everything from the first slash after the host is kept: a code URL with path /v1/a
        // becomes the origin followed by /v1/a, and one with no path becomes the origin plus a
        // slash.
        return origin + (path < 0 ? "/" : codeUrl.substring(path));
    }

    public static String host(String codeHost) {
        return System.getProperty("server.host", codeHost);
    }

    public static int port(String name, int codePort) {
        // Integer.getInteger also falls back to codePort when the property cannot be decoded as an
        // integer; it accepts hex such as 0x50.
        return Integer.getInteger("server.port." + name, codePort);
    }
}
