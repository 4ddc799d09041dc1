package stubs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Stand-in for the IM server's chat side, which can't be had: temporary chats between users who
 * are not friends (typeu 42 to the server, handed on as 43 with the same fingerprint, so that a
 * later revoke finds the message).
 */
public final class ImChatRoutes {
    private ImChatRoutes() {
    }

    /** The HTTP side (rest_post actions, uploaders, downloaders), at the server's construction. */
    public static void install(StandInServer s) {
    }

    /** The relay's handlers of chat packets sent to the server. */
    public static void relay(ImRelay relay, ImRoutes im) {
        relay.onServer(42, (c, p) -> {
            JsonObject body = JsonParser.parseString(p.get("data").getAsString()).getAsJsonObject();
            String to = body.get("t").getAsString();
            if (!im.users.containsKey(to)) {
                relay.send("0", c.uid, 6, "No such user: " + to);
                return;
            }
            JsonObject out = ImRelay.packet("0", to, 43, true, p.get("data").getAsString());
            out.add("fp", p.get("fp"));
            relay.deliver(out);
        });
    }
}
