/*
 * Answers the shop's IM actions from lists and maps kept in memory, seeded with two goods whose
 * colour pictures are drawn as solid PNGs and served under temp_for_mall/. An order goes through
 * submit, which rechecks prices and totals and stores it unpaid, then paid, then setStatus from a
 * test, then comment. Recharges add to the token balances that the 8000 query reads. Refusals are
 * ImRoutes.Refused.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the shop's side of the IM server, which can't be had: rest_post actions 8003 (goods
 * on sale, each goods' colours with their pictures), 8002 (orders: submit, paid, list, detail
 * lines, comments), 8001 (token recharges and their history) and 8000 (the SQL query the app sends,
 * answered from the balances it keeps), over the goods, pictures, orders and recharges it stores;
 * the pictures are served under temp_for_mall/ (PNG files it draws).
 */
public final class ShopRoutes {
    /** Goods on sale, as the app's Device reads them (feature = the featured picture). */
    public final List<JsonObject> goods = new CopyOnWriteArrayList<>();
    /** device_id -> its colours, each with picsOfColor. */
    public final Map<String, List<JsonObject>> colours = new ConcurrentHashMap<>();
    /** pic_path -> PNG bytes. */
    public final Map<String, byte[]> pictures = new ConcurrentHashMap<>();
    /** Orders as stored (SO with soDetails and soConsigneeInfo), newest last. */
    public final List<JsonObject> orders = new CopyOnWriteArrayList<>();
    public final List<JsonObject> comments = new CopyOnWriteArrayList<>();
    public final List<JsonObject> recharges = new CopyOnWriteArrayList<>();
    /** user uid -> tokens bought. */
    public final Map<String, Integer> tokens = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1);
    private final StandInServer server;

    private ShopRoutes(StandInServer server) {
        this.server = server;
    }

    public static ShopRoutes install(StandInServer s) {
        ShopRoutes shop = new ShopRoutes(s);
        shop.addGoods("Aurora X1", "Smart watch", "199.00", "259.00", "1", "Free shipping|2 year warranty", "AMOLED|GPS",
                "Black", 0x202020, "Silver", 0xC0C0C0);
        shop.addGoods("Lumen Pad", "10 inch tablet", "329.50", "399.00", "0", "Gift case", "64 GB|Wi-Fi", "Rose", 0xE08090);
        ImRoutes im = s.im;
        im.action(8003, 5, d -> shop.goods);
        im.action(8003, 7, d -> shop.colours.getOrDefault(value(d), List.of()));
        im.action(8002, 0, shop::submit);
        im.action(8002, 1, shop::paid);
        im.action(8002, 8, d -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject o : shop.orders) if (value(d).equals(str(o, "for_user_uid"))) mine.add(0, o);
            return mine;
        });
        im.action(8002, 22, d -> shop.order(value(d)).get("soDetails"));
        im.action(8002, 9, shop::comment);
        im.action(8001, 0, shop::recharge);
        im.action(8001, 5, shop::history);
        im.action(8001, 9, shop::history);
        im.action(8000, 0, shop::query);
        s.raw("/" + ImRoutes.ROOT + "temp_for_mall/", ex -> {
            byte[] png = shop.pictures.get(ex.getRequestURI().getPath().substring(("/" + ImRoutes.ROOT + "temp_for_mall/").length()));
            s.received.add("GET " + ex.getRequestURI().getPath().substring(1));
            ex.sendResponseHeaders(png == null ? 404 : 200, png == null ? -1 : png.length);
            try (OutputStream os = ex.getResponseBody()) {
                if (png != null) os.write(png);
            }
        });
        // PayPal's web checkout, a billing service: a plain stand-in page that takes no payment (never st=completed)
        s.raw("/cgi-bin/webscr", ex -> {
            s.received.add(ex.getRequestMethod() + " cgi-bin/webscr");
            byte[] page = "<html><body>Payment not completed.</body></html>".getBytes(java.nio.charset.StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, page.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(page);
            }
        });
        return shop;
    }

    /** Puts goods on sale with its colours (name, RGB pairs); each colour gets two pictures. */
    public JsonObject addGoods(String name, String desc, String price, String refPrice, String forSex, String saleInfo,
                               String basicInfo, Object... colourPairs) {
        JsonObject d = new JsonObject();
        // Goods ids follow the list size, so the seeded goods are 1001 and 1002, with colours
        // 1001-1 and 1001-2 and pictures 1001_1_1.png and so on.
        String id = String.valueOf(1000 + goods.size() + 1);
        d.addProperty("device_id", id);
        d.addProperty("device_short_name", name);
        d.addProperty("device_desc", desc);
        d.addProperty("sale_price", price);
        d.addProperty("sale_currency_type", "0");
        d.addProperty("reference_price", refPrice);
        d.addProperty("for_sex", forSex);
        d.addProperty("device_sale_info", saleInfo);
        d.addProperty("device_basic_info", basicInfo);
        List<JsonObject> list = new ArrayList<>();
        for (int i = 0; i < colourPairs.length; i += 2) {
            JsonObject c = new JsonObject();
            c.addProperty("color_id", id + "-" + (i / 2 + 1));
            c.addProperty("color_desc", (String) colourPairs[i]);
            JsonArray pics = new JsonArray();
            for (int n = 1; n <= 2; n++) {
                JsonObject p = new JsonObject();
                String path = id + "_" + (i / 2 + 1) + "_" + n + ".png";
                pictures.put(path, png((Integer) colourPairs[i + 1], n));
                p.addProperty("pic_path", path);
                pics.add(p);
            }
            c.add("picsOfColor", pics);
            list.add(c);
        }
        d.add("feature", list.get(0).getAsJsonArray("picsOfColor").get(0).deepCopy());
        colours.put(id, list);
        goods.add(d);
        return d;
    }

    /** The stored order with this id; refused if there is none. */
    public JsonObject order(String orderId) {
        for (JsonObject o : orders) if (o.get("order_id").getAsString().equals(orderId)) return o;
        throw new ImRoutes.Refused("no such order " + orderId);
    }

    /** The seller's side: "2" shipped, "3" received (what allows comments). */
    public void setStatus(String orderId, String status) {
        order(orderId).addProperty("order_status", status);
    }

    private JsonObject goodsOf(String deviceId) {
        for (JsonObject d : goods) if (d.get("device_id").getAsString().equals(deviceId)) return d;
        throw new ImRoutes.Refused("no such goods " + deviceId);
    }

    /** 8002-0: checks the user, goods, colours, address and amounts, then stores the order unpaid. */
    private Object submit(JsonObject so) {
        if (!server.im.users.containsKey(String.valueOf(str(so, "for_user_uid")))) throw new ImRoutes.Refused("unknown user");
        JsonArray details = so.has("soDetails") ? so.getAsJsonArray("soDetails") : new JsonArray();
        if (details.size() == 0 || !so.has("soConsigneeInfo")) throw new ImRoutes.Refused("no goods or no address");
        double amount = 0;
        // Order ids count up from 20240001 for this instance, so the first order is 20240001 and
        // its lines are 20240001-1, 20240001-2.
        String id = String.valueOf(20240000 + nextId.getAndIncrement());
        for (int i = 0; i < details.size(); i++) {
            JsonObject line = details.get(i).getAsJsonObject();
            JsonObject d = goodsOf(str(line, "device_id"));
            if (colours.get(str(d, "device_id")).stream().noneMatch(c -> str(c, "color_id").equals(str(line, "color_id"))))
                throw new ImRoutes.Refused("no such colour");
            int quantity = Integer.parseInt(str(line, "purchase_quantity"));
            if (quantity < 1) throw new ImRoutes.Refused("bad quantity");
            line.addProperty("purchase_price", str(d, "sale_price"));
            line.addProperty("so_detail_id", id + "-" + (i + 1));
            line.addProperty("order_id", id);
            line.addProperty("is_evaluate", "0");
            amount += Double.parseDouble(str(d, "sale_price")) * quantity;
        }
        double total = amount + Double.parseDouble(str(so, "fare_amount"));
        // The app's total must match the stored prices times quantities plus fare within half a
        // cent: a 199.00 watch bought twice with 10.00 fare needs order_total 408.00.
        if (Math.abs(total - Double.parseDouble(str(so, "order_total"))) > 0.005) throw new ImRoutes.Refused("amounts changed");
        so.addProperty("order_id", id);
        so.addProperty("order_status", "0");
        so.addProperty("order_amount", String.format(java.util.Locale.US, "%.2f", amount));
        so.addProperty("sign", UUID.randomUUID().toString().replace("-", "").substring(0, 20));
        so.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        orders.add(so);
        return so;
    }

    /** 8002-1: the app's record of a payment made; the order becomes paid ("1"). */
    private Object paid(JsonObject so) {
        JsonObject o = order(str(so, "order_id"));
        if (!str(o, "for_user_uid").equals(str(so, "for_user_uid")) || str(so, "pay_key") == null || str(so, "pay_key").isEmpty())
            throw new ImRoutes.Refused("not this user's payment");
        o.addProperty("order_status", "1");
        o.addProperty("pay_key", str(so, "pay_key"));
        o.addProperty("pay_time", str(so, "pay_time"));
        return "1";
    }

    /** 8002-9: a comment on a received order's line, which is then marked commented. */
    private Object comment(JsonObject c) {
        for (JsonObject o : orders)
            for (JsonElement e : o.getAsJsonArray("soDetails")) {
                JsonObject line = e.getAsJsonObject();
                if (!str(line, "so_detail_id").equals(str(c, "so_detail_id"))) continue;
                if (!"3".equals(str(o, "order_status")) || !str(o, "for_user_uid").equals(str(c, "for_user_uid")))
                    throw new ImRoutes.Refused("order not received by this user");
                line.addProperty("is_evaluate", "1");
                comments.add(c);
                return "true";
            }
        throw new ImRoutes.Refused("no such order line");
    }

    /** 8001-0: a paid token recharge; the tokens go to the user's balance. */
    private Object recharge(JsonObject h) {
        if (str(h, "pay_key") == null || str(h, "pay_key").isEmpty()) throw new ImRoutes.Refused("not paid");
        if (!server.im.users.containsKey(String.valueOf(str(h, "user_uid")))) throw new ImRoutes.Refused("unknown user");
        tokens.merge(str(h, "user_uid"), Integer.parseInt(str(h, "history_token")), Integer::sum);
        h.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        recharges.add(h);
        return "1";
    }

    /** 8001-5, 8001-9: the user's recharges, newest first. */
    private Object history(JsonObject d) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject h : recharges) if (value(d).equals(str(h, "user_uid"))) mine.add(0, h);
        return mine;
    }

    private static final Pattern SELECT = Pattern.compile(
            "select\\s+(\\w+(?:\\s*,\\s*\\w+)*)\\s+from\\s+(\\w+)\\s+where\\s+(\\w+)\\s*=\\s*'((?:[^']|'')*)'\\s*", Pattern.CASE_INSENSITIVE);

    /** 8000-0: runs the app's query (select columns from table where column = 'text') over the tables it keeps; rows as arrays. */
    private Object query(JsonObject d) {
        // Only one form is understood: select columns from one table where a column equals quoted
        // text, with '' standing for a quote inside the text. Only the token_user_token table is
        // known, with the columns user_uid and current_token_count. For example, select
        // current_token_count from token_user_token where user_uid = 'u7', after u7 recharged 5
        // and then 3, gives [["8"]].
        Matcher m = SELECT.matcher(value(d));
        if (!m.matches() || !m.group(2).equalsIgnoreCase("token_user_token")) throw new ImRoutes.Refused("unsupported query");
        List<String> columns = List.of("user_uid", "current_token_count");
        String[] wanted = m.group(1).toLowerCase().split("\\s*,\\s*");
        int where = columns.indexOf(m.group(3).toLowerCase());
        for (String c : wanted) if (!columns.contains(c)) throw new ImRoutes.Refused("no such column " + c);
        if (where < 0) throw new ImRoutes.Refused("no such column " + m.group(3));
        String key = m.group(4).replace("''", "'");
        JsonArray rows = new JsonArray();
        tokens.forEach((uid, count) -> {
            List<String> row = List.of(uid, String.valueOf(count));
            if (!row.get(where).equals(key)) return;
            JsonArray out = new JsonArray();
            for (String c : wanted) out.add(row.get(columns.indexOf(c)));
            rows.add(out);
        });
        return rows;
    }

    private static String value(JsonObject d) {
        return str(d, "newData");
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    /** A plain picture: a solid colour, lighter for the second view. */
    private static byte[] png(int rgb, int view) {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(160, 120, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(view == 1 ? new java.awt.Color(rgb) : new java.awt.Color(rgb).brighter());
        g.fillRect(0, 0, 160, 120);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
