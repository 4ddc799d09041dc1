package stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the site's api.php (home menu and banners, news, notices, news search, each user's
 * menu order) and its pages (news items, the audio classroom page), serving what it stores. The
 * app reaches api.php with the endpoint in the query (op, a); links it hands out point back here.
 */
public final class HomeRoutes {
    public final List<Map<String, Object>> menus = new CopyOnWriteArrayList<>();
    public final List<Map<String, Object>> banners = new CopyOnWriteArrayList<>();
    public final List<Map<String, Object>> news = new CopyOnWriteArrayList<>();
    public final List<Map<String, Object>> notices = new CopyOnWriteArrayList<>();
    /** Menu ids in the order each user saved (addUserProduct), by userId. */
    public final Map<String, List<String>> menuOrder = new ConcurrentHashMap<>();
    /** The audio classroom page (temple/Audio/index.html). */
    public volatile String classroom = "<html><head><title>音频课堂</title></head><body>"
            + "<h1>音频课堂</h1><ul><li>晨钟暮鼓</li><li>心经讲读</li></ul></body></html>";

    private static final int PAGE = 10;

    public static HomeRoutes install(StandInServer s) {
        HomeRoutes h = new HomeRoutes();
        String[][] menu = {{"fabaoliutong", "法宝流通"}, {"temple", "寺院简介"}, {"dharma", "法务活动"},
                {"lecture", "讲经说法"}, {"merit", "功德回向"}, {"library", "经书典籍"}, {"calendar", "佛历"},
                {"volunteer", "义工报名"}, {"contact", "联系我们"}};
        for (int i = 0; i < menu.length; i++) {
            h.menus.add(item("id", String.valueOf(i + 1), "product_code", menu[i][0], "product_name", menu[i][1],
                    "product_icon", "", "product_url", i == 0 ? "" : "home/page?kind=menu&id=" + (i + 1)));
        }
        h.banners.add(item("id", "1", "product_img", "", "url", "home/page?kind=banner&id=1"));
        h.banners.add(item("id", "2", "product_img", "", "url", "home/page?kind=banner&id=2"));
        String[] titles = {"浴佛节法会通知", "禅修营报名开始", "寺院开放时间调整", "中秋祈福法会圆满"};
        for (int i = 0; i < titles.length; i++) {
            h.news.add(item("id", String.valueOf(i + 1), "title", titles[i], "catname", "寺院动态",
                    "thumb", "", "inputtime", 1700000000L + i * 86400L, "url", "home/page?kind=news&id=" + (i + 1)));
        }
        h.notices.add(item("id", "1", "title", "本周六上午举行共修", "url", "home/page?kind=notice&id=1"));
        h.notices.add(item("id", "2", "title", "山门每日六点开放", "url", "home/page?kind=notice&id=2"));

        s.route("api.php/?op=app_product&a=lists", c -> {
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("carousel", links(c, h.banners));
            out.put("list", links(c, h.menuFor(c.param("userId"))));
            return out;
        });
        s.route("api.php/?op=news&a=lists", c -> links(c, h.news));
        s.route("api.php/?op=news&a=notice", c -> links(c, h.notices));
        s.route("api.php/?op=news&a=search", c -> {
            String words = c.param("keywords") == null ? "" : c.param("keywords").trim();
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> n : h.news) {
                if (!words.isEmpty() && String.valueOf(n.get("title")).contains(words)) found.add(n);
            }
            int page = c.param("page") == null ? 1 : Math.max(1, Integer.parseInt(c.param("page")));
            return links(c, found.subList(Math.min(found.size(), (page - 1) * PAGE), Math.min(found.size(), page * PAGE)));
        });
        s.route("api.php?op=app_product&a=addUserProduct", c -> {
            JsonObject sort = JsonParser.parseString(String.valueOf(c.param("jsonString"))).getAsJsonObject();
            if (!sort.has("userId") || sort.get("userId").isJsonNull()) throw new StandInServer.Failure(400, "no user");
            List<String> ids = new ArrayList<>();
            for (JsonElement e : sort.getAsJsonArray("data")) ids.add(e.getAsJsonObject().get("id").getAsString());
            h.menuOrder.put(sort.get("userId").getAsString(), ids);
            return true;
        });
        s.route("home/page", c -> new StandInServer.Raw("text/html; charset=utf-8", h.page(c).getBytes(StandardCharsets.UTF_8)));
        s.route("temple/Audio/index.html", c -> new StandInServer.Raw("text/html; charset=utf-8",
                h.classroom.getBytes(StandardCharsets.UTF_8)));
        return h;
    }

    /** The menu in the order the user saved; items the order doesn't name follow in stored order. */
    private List<Map<String, Object>> menuFor(String userId) {
        List<String> order = userId == null ? null : menuOrder.get(userId);
        if (order == null) return menus;
        List<Map<String, Object>> out = new ArrayList<>();
        for (String id : order) {
            for (Map<String, Object> m : menus) if (id.equals(m.get("id"))) out.add(m);
        }
        for (Map<String, Object> m : menus) if (!out.contains(m)) out.add(m);
        return out;
    }

    /** A stored item's page: its title (or name) as the page's title and heading. */
    private String page(StandInServer.Call c) {
        List<Map<String, Object>> from = "menu".equals(c.param("kind")) ? menus : "banner".equals(c.param("kind")) ? banners
                : "notice".equals(c.param("kind")) ? notices : news;
        for (Map<String, Object> m : from) {
            if (m.get("id").equals(c.param("id"))) {
                Object title = m.containsKey("title") ? m.get("title") : m.getOrDefault("product_name", "图片" + m.get("id"));
                return "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>";
            }
        }
        throw new StandInServer.Failure(404, "no such page");
    }

    /** Copies of the items with their relative links made absolute on the origin the app called. */
    private static List<Map<String, Object>> links(StandInServer.Call c, List<Map<String, Object>> items) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : items) {
            Map<String, Object> copy = new LinkedHashMap<>(m);
            for (String k : new String[]{"url", "product_url"}) {
                Object v = copy.get(k);
                if (v != null && !v.toString().isEmpty()) copy.put(k, "http://" + c.headers.get("host") + "/" + v);
            }
            out.add(copy);
        }
        return out;
    }

    private static Map<String, Object> item(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
