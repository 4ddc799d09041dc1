package stubs;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The IM server's gifts and scores, rest_post processor 1017 (app.service.FileUploadApi): the gift
 * catalogue (1), each user's package of received gifts (2), giving a gift (3: the giver's score is
 * checked and the price taken, the gift goes into the receiver's package and the record), the score
 * (4), exchanging the whole package into score (5) and the record of one gift received (6). Every
 * IM user starts with START_SCORE.
 */
public class ImGiftRoutes {
    public static final int START_SCORE = 100;
    /** gift_ident to {gift_ident, gift_name, price, res_drawable_id, res_dialogue}, in catalogue order. */
    public final Map<String, String[]> gifts = new LinkedHashMap<>();
    public final Map<String, Integer> scores = new ConcurrentHashMap<>();
    /** uid to gift_ident to the quantity received and not yet exchanged. */
    public final Map<String, Map<String, Integer>> packages = new ConcurrentHashMap<>();
    /** Every gift given: {rec_id, receiver uid, giver uid, time in ms, gift_ident}. */
    public final List<String[]> history = new CopyOnWriteArrayList<>();
    private final AtomicInteger lastRec = new AtomicInteger();
    private final ImRoutes im;

    private ImGiftRoutes(ImRoutes im) {
        this.im = im;
    }

    public static ImGiftRoutes install(StandInServer s) {
        ImGiftRoutes g = new ImGiftRoutes(s.im);
        g.gift("rose", "玫瑰", 10, "送你一朵玫瑰");
        g.gift("cake", "蛋糕", 30, "生日快乐");
        g.gift("car", "跑车", 500, "开着跑车去兜风");
        s.im.action(1017, 1, d -> new ArrayList<>(g.gifts.values()));
        s.im.action(1017, 2, d -> g.packageOf(str(d, "user_uid")));
        s.im.action(1017, 3, d -> g.give(str(d, "src_uid"), str(d, "dest_uid"), str(d, "gift_ident")));
        s.im.action(1017, 4, d -> String.valueOf(g.score(str(d, "user_uid"))));
        s.im.action(1017, 5, d -> g.exchange(str(d, "user_uid")));
        s.im.action(1017, 6, d -> g.received(str(d, "user_uid"), str(d, "gift_ident")));
        return g;
    }

    private void gift(String ident, String name, int price, String dialogue) {
        gifts.put(ident, new String[]{ident, name, String.valueOf(price), "gifts_1_default", dialogue});
    }

    public int score(String uid) {
        if (im.users.get(uid) == null) throw new ImRoutes.Refused("no such user " + uid);
        return scores.computeIfAbsent(uid, k -> START_SCORE);
    }

    private List<String[]> packageOf(String uid) {
        List<String[]> rows = new ArrayList<>();
        packages.getOrDefault(uid, Map.of()).forEach((ident, n) -> {
            String[] gift = gifts.get(ident);
            rows.add(new String[]{ident, gift[1], gift[2], gift[3], String.valueOf(n)});
        });
        return rows;
    }

    /**
     * Result code 0 given, 2 score too low (the app offers a recharge), 3 refused; value: the
     * giver's score as checked, before the price is taken (the app takes it off the shown score
     * once the gift message is out, BalanceRefreshObserver).
     */
    private synchronized JsonObject give(String from, String to, String ident) {
        int score = score(from);
        String[] gift = gifts.get(ident);
        if (gift == null || im.users.get(to) == null) return result(3, score);
        int price = Integer.parseInt(gift[2]);
        if (score < price) return result(2, score);
        scores.put(from, score - price);
        packages.computeIfAbsent(to, k -> new ConcurrentHashMap<>()).merge(ident, 1, Integer::sum);
        history.add(new String[]{String.valueOf(lastRec.incrementAndGet()), to, from, String.valueOf(System.currentTimeMillis()), ident});
        return result(0, score);
    }

    /** The package's worth is added to the score and the package emptied; 3 when it is empty. */
    private synchronized JsonObject exchange(String uid) {
        Map<String, Integer> p = packages.remove(uid);
        int score = score(uid);
        if (p == null || p.isEmpty()) return result(3, score);
        for (Map.Entry<String, Integer> e : p.entrySet()) score += Integer.parseInt(gifts.get(e.getKey())[2]) * e.getValue();
        scores.put(uid, score);
        return result(0, score);
    }

    /** Rows {rec_id, uid, from, time, time, consume id, gift_ident, giver's nickname, price, drawable}. */
    private List<String[]> received(String uid, String ident) {
        List<String[]> rows = new ArrayList<>();
        for (String[] h : history) {
            if (!h[1].equals(uid) || !h[4].equals(ident)) continue;
            String[] gift = gifts.get(ident);
            rows.add(new String[]{h[0], h[1], h[2], h[3], h[3], h[0], ident, im.users.get(h[2]).nickname, gift[2], gift[3]});
        }
        return rows;
    }

    private static JsonObject result(int code, int score) {
        JsonObject r = new JsonObject();
        r.addProperty("resultCode", code);
        r.addProperty("resultValue", String.valueOf(score));
        return r;
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }
}
