/*
 * Serves the free-goods mall's endpoints on a StandInServer and holds everything they touch in
 * memory: install builds one instance, seeds a small catalogue, dictionaries, ads, notices, help
 * entries and subscription topics, then maps each path pattern to a method, mostly resolving the
 * caller through userOf. Per-user data (carts, collections, views, addresses, subscriptions,
 * applications) lives in concurrent maps keyed by user id, and every id comes from one shared
 * counter that starts at 5000. Direct buys and cart buys both go through place, which checks the
 * address, the 30-day order count, at most two uploaded photos, stock and the per-top-category
 * quota from permission, and only then lowers stock under a lock and stores the order. An order's
 * status then moves on through operate (cancel, confirm receipt, change address), ship and track,
 * feedback, and deleteOrder. List endpoints end in /{page}/{limit}, and page slices the full
 * result from those two numbers.
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.StandInServer.Call;
import stubs.StandInServer.Failure;
import stubs.StandInServer.User;

/**
 * The free-goods mall's endpoints on the server replacement (org.quavirix.free, MaHttpService):
 * categories, goods with their specs and stock, spec templates, the mall's dictionaries, banner
 * ads, notices and help pages, and per user the cart, the collected goods and the viewing history.
 * Per-user routes take the user from the request's token (StandInServer.userOf). Errors the app
 * shows as the server's own message come with code -1, as the app expects.
 */
public final class MallRoutes {

    /** A category; top-level ones have parentId 0. */
    public static class Category {
        public int id, parentId;
        public String categoryName, categoryCode, categoryIcon = "";
    }

    /** One spec of a goods (its values in spec-group order, comma-joined as suk) and its stock. */
    public static class Spec {
        public int id, goodsId, stock, boxRule = 20;
        public String suk, image = "";
    }

    /** A goods. pleaseNum counts the copies requested (恭请量); the order part raises it. */
    public static class Goods {
        public int id, categoryId, goodsAttrTemplate = 1, pleaseNum;
        public int goodsAlbum, goodsIssueMethod, goodsPackMethod; // values of goodsSeries, issuWay, goodsPackWay
        public String goodsName, goodsCover, goodsDetail, goodsUnit = "0"; // goodsUnit: a goodsUnit value
        public List<String> goodsImgList = new ArrayList<>();
        /** Field code (of the template) -> value. */
        public Map<String, String> attrs = new LinkedHashMap<>();
        /** Spec group name -> its values, e.g. 版本 -> [简体, 繁体]. */
        public Map<String, List<String>> specGroups = new LinkedHashMap<>();
        public List<Spec> specs = new CopyOnWriteArrayList<>();
    }

    /** A field of a spec template: fieldCode names the key in a goods' attrs. */
    public static class TemplateField {
        public int id;
        public String fieldName, fieldCode, fieldTitle, fieldDvalue = "", fieldDunit = "", fieldDtype = "string", fieldInputType = "text";
    }

    /** A row of a user's cart: so many copies of one spec of one goods. */
    public static class CartItem {
        public int id, goodsId, attrDetailId, pleaseNum;
        public String suk;
    }

    /** A visit of a goods' detail page; createTime in seconds. */
    public static class View {
        public int id, goodsId;
        public long createTime;
    }

    /** A help-centre entry (questionCode notice, guide or question). */
    public static class Question {
        public int id, questionSort, enableFlag = 1;
        public String questionCode, questionTitle, questionValue;
    }

    public final List<Category> categories = new CopyOnWriteArrayList<>();
    public final Map<Integer, Goods> goods = new ConcurrentHashMap<>();
    /** Spec template id -> its fields. */
    public final Map<Integer, List<TemplateField>> templates = new ConcurrentHashMap<>();
    /** Ads by place (addrCode): maps of id, adName, adImages, adLinkurl. */
    public final Map<String, List<Map<String, Object>>> ads = new ConcurrentHashMap<>();
    /** Notices by noticeCode: maps of id, noticeTitle, noticeBrief, noticeStatus, noticeTime. */
    public final Map<String, List<Map<String, Object>>> notices = new ConcurrentHashMap<>();
    public final List<Question> questions = new CopyOnWriteArrayList<>();
    /** Per user id: the cart (newest first), collected goods id -> time (oldest first), views (newest first). */
    public final Map<Integer, List<CartItem>> carts = new ConcurrentHashMap<>();
    public final Map<Integer, Map<Integer, Long>> collections = new ConcurrentHashMap<>();
    public final Map<Integer, List<View>> views = new ConcurrentHashMap<>();

    /** A user's delivery address (AddressBean); areaName is read off the region id (assets/city.json). */
    public static class Address {
        public int id, areaId, defaultFlag;
        public String name, tel, areaName, addr;
    }

    /** One goods line of an order (OrderItemChildBean: its id is the goods id). */
    public static class OrderLine {
        public int id, attrDetailId, pleaseNum;
        public String goodsName, goodsCover, suk;
    }

    /** An entry of a shipment's trail (LogisticsStatasGson). */
    public static class Track {
        public String time, ftime, context, status, areaCode = "", areaName = "";
    }

    /** An order; orderStatus takes ParamsEnum.OrderStatus values (0 待确认 .. 7 已驳回). */
    public static class Order {
        public int id, userId, orderStatus, cancelReason;
        public String orderNo, remarks;
        public long orderTime;
        public Address address;
        public List<OrderLine> carts = new CopyOnWriteArrayList<>();
        public List<String> imgList = new CopyOnWriteArrayList<>();
        public boolean deleted;
        public Integer logisticsState;
        public String logisticsName, logisticsNo;
        public List<Track> trail = new CopyOnWriteArrayList<>();
        public JsonElement feedback;
    }

    /** A user's application (larger quota, circulation point) and its audit; auditStatus 0 待审核, 1 通过, 2 驳回, 3 取消. */
    public static class Audit {
        public Integer auditStatus = 0;
        public String auditDesc;
        public long createTime = System.currentTimeMillis() / 1000;
        public transient JsonElement form;
    }

    /** The user's certifications as the mall reads them (0 none, 1 认证中, 2 未通过, 3 通过): real name (card), identity, subject. */
    public static class Certification {
        public int cardStatus, identityStatus, subjectStatus;
    }

    /** A referrer application: createBy asks recommendBy to be its referrer; auditStatus 0 待审核, 1 同意, 2 拒绝. */
    public static class Recommend {
        public int id, createBy, recommendBy, auditStatus;
    }

    public final Map<Integer, List<Address>> addresses = new ConcurrentHashMap<>();
    public final Map<Integer, Order> orders = new ConcurrentHashMap<>();
    /** Subscription topics (SubDetailGson maps: id, goodsName, goodsDesc, goodsImgs). */
    public final List<Map<String, Object>> subjects = new CopyOnWriteArrayList<>();
    /** Per user id: the subscription (SubscribeDetailGson fields) and the applications. */
    public final Map<Integer, Map<String, Object>> subscriptions = new ConcurrentHashMap<>();
    public final Map<Integer, Audit> largeApplications = new ConcurrentHashMap<>();
    public final Map<Integer, Audit> pointApplications = new ConcurrentHashMap<>();
    public final List<Recommend> recommends = new CopyOnWriteArrayList<>();
    private Map<Integer, String> areaNames;

    private final StandInServer server;
    private final AtomicInteger lastId = new AtomicInteger(5000);

    private MallRoutes(StandInServer server) {
        this.server = server;
    }

    public static MallRoutes install(StandInServer s) {
        MallRoutes m = new MallRoutes(s);
        m.seed();
        s.route("app/goods/category/select", c -> m.categories(Integer.parseInt(String.valueOf(c.param("parentId")))));
        s.route("app/goods/*/*", m::goodsList);
        s.route("app/goods/*", c -> m.goodsDetail(s.userOf(c), m.goodsOf(c.path, 2)));
        s.route("app/goods/tattr/field/*", c -> m.template(Integer.parseInt(c.path.split("/")[4])));
        s.route("app/goods/hot", c -> m.hot());
        s.route("app/system/ads/listAdsByAddr", c -> m.ads.getOrDefault(String.valueOf(c.param("addrCode")), new ArrayList<>()));
        s.route("app/pub/system/notice/type/code/*/*", c -> page(m.notices.getOrDefault(String.valueOf(c.param("noticeCode")), new ArrayList<>()), c.path));
        s.route("app/goods/questions/code", c -> m.questions(String.valueOf(c.param("questionCode"))));
        s.route("app/goods/collect/*", c -> m.collect(s.userOf(c), m.goodsOf(c.path, 3)));
        s.route("app/goods/collection/*/*", c -> m.collection(s.userOf(c), c.path));
        s.route("app/goods/views/*/*", c -> m.viewList(s.userOf(c), c.path));
        s.route("app/goods/please/cart", c -> c.method.equals("PUT") ? m.changeCart(s.userOf(c), c) : m.addToCart(s.userOf(c), c));
        s.route("app/goods/please/cart/*/*", c -> m.cartList(s.userOf(c), c.path));
        s.route("app/goods/please/cart/del", c -> m.deleteFromCart(s.userOf(c), c.json));
        s.route("app/goods/address/detail", c -> m.addresses(s.userOf(c)));
        s.route("app/goods/default/address", c -> m.addresses(s.userOf(c)).stream().filter(a -> a.defaultFlag == 1).findFirst().orElse(null));
        s.route("app/goods/address", c -> m.saveAddress(s.userOf(c), c));
        s.route("app/goods/address/default", c -> m.makeDefault(m.addressOf(s.userOf(c), intParam(c, "id"))));
        s.route("app/goods/address/*", c -> m.addresses(s.userOf(c)).remove(m.addressOf(s.userOf(c), Integer.parseInt(c.path.split("/")[3]))));
        s.route("app/goods/directly/buy", c -> m.directBuy(s.userOf(c), c));
        s.route("app/goods/please/buyOrder", c -> m.cartBuy(s.userOf(c), c));
        s.route("app/goods/please/order/*/*", c -> m.orderList(s.userOf(c), c));
        s.route("app/goods/please/order/*", c -> m.orderDetail(m.orderOf(s.userOf(c), c.path, 4)));
        s.route("app/goods/please/order", c -> m.operate(s.userOf(c), c));
        s.route("app/goods/please/deleteOrder/*", c -> m.deleteOrder(m.orderOf(s.userOf(c), c.path, 4)));
        s.route("app/order/logisticsDetails/*", c -> m.logistics(m.orderOf(s.userOf(c), c.path, 3)));
        s.route("mall/logistics/*", c -> m.trailPage(m.orders.get(Integer.parseInt(c.path.split("/")[2]))));
        s.route("app/goods/order/comments", c -> m.feedback(s.userOf(c), c));
        s.route("app/goods/order/comments/detail/*", c -> {
            Order o = m.orderOf(s.userOf(c), c.path, 5);
            if (o.feedback == null) throw new Failure(-1, "该订单暂无反馈");
            return o.feedback;
        });
        s.route("app/goods/subject/*/*", c -> page(m.subjects, c.path));
        s.route("app/goods/subjectUsersR/info", c -> m.subscriptionJson(m.subscriptions.get(s.userOf(c).id)));
        s.route("app/goods/subjectUsersR", c -> c.method.equals("PUT") ? m.changeSubscription(s.userOf(c), c) : m.subscribe(s.userOf(c), c));
        s.route("app/goods/user/permission", c -> m.permission(s.userOf(c)));
        s.route("app/goods/please/large/user", c -> c.method.equals("POST") ? m.applyLarge(s.userOf(c)) : m.largeStatus(s.userOf(c)));
        s.route("app/goods/circulatePoint/status", c -> m.certification(s.userOf(c)));
        s.route("app/goods/circulate/point/status", c -> m.pointApplications.get(s.userOf(c).id));
        s.route("app/goods/circulatePoint", c -> m.applyPoint(s.userOf(c), c));
        s.route("app/goods/mine/recommend", c -> m.myReferrers(s.userOf(c)));
        s.route("app/goods/mine/recommend/*", c -> m.recommends.remove(m.recommendOf(c.path, 4, r -> r.createBy == s.userOf(c).id)));
        s.route("app/goods/recommend/name/*", c -> m.findReferrer(s.userOf(c), c.path.split("/")[4]));
        s.route("app/goods/recommend/name", c -> m.applyReferrer(s.userOf(c), intParam(c, "recommendBy")));
        s.route("app/goods/recommend/apply", c -> c.method.equals("PUT") ? m.answerApplication(s.userOf(c), c) : m.applicationsTo(s.userOf(c)));
        return m;
    }

    // ---- the catalogue ----

    private List<Category> categories(int parentId) {
        List<Category> out = new ArrayList<>();
        for (Category k : categories) if (k.parentId == parentId) out.add(k);
        return out;
    }

    /** Whether the category is the given one or lies under it; 0 stands for all. */
    private boolean within(int categoryId, Integer wanted) {
        if (wanted == null || wanted == 0) return true;
        for (Category k : categories) {
            if (k.id == categoryId) return k.id == wanted || within(k.parentId, wanted);
        }
        return false;
    }

    /** POST app/goods/{page}/{limit}: GoodsParams filters; pleaseSort 1 most requested first, 0 least. */
    private Map<String, Object> goodsList(Call c) {
        if (!c.method.equals("POST")) throw new Failure(404, "not found: " + c.path);
        List<Goods> found = new ArrayList<>();
        for (Goods g : goods.values()) {
            if (within(g.categoryId, intParam(c, "categoryId"))
                    && (c.param("keyword") == null || g.goodsName.contains(c.param("keyword")))
                    && matches(g.goodsAlbum, intParam(c, "goodsAlbum"))
                    && matches(g.goodsIssueMethod, intParam(c, "goodsIssueMethod"))
                    && matches(g.goodsPackMethod, intParam(c, "goodsPackMethod"))) found.add(g);
        }
        Comparator<Goods> byRequests = Comparator.comparingInt(g -> g.pleaseNum);
        found.sort(Integer.valueOf(0).equals(intParam(c, "pleaseSort")) ? byRequests : byRequests.reversed());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Goods g : found) rows.add(goodsJson(g, null));
        return page(rows, c.path);
    }

    private static boolean matches(int value, Integer wanted) {
        return wanted == null || wanted == value;
    }

    private Goods goodsOf(String path, int index) {
        Goods g = goods.get(Integer.parseInt(path.split("/")[index]));
        if (g == null) throw new Failure(-1, "法宝不存在");
        return g;
    }

    /** The goods as GoodsGson reads it; for a user, with the collect status. */
    private Map<String, Object> goodsJson(Goods g, User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", g.id);
        m.put("goodsName", g.goodsName);
        m.put("goodsCover", g.goodsCover);
        m.put("pleaseNum", g.pleaseNum);
        m.put("categoryId", g.categoryId);
        if (u == null) return m;
        Gson gson = new Gson();
        List<Map<String, String>> groups = new ArrayList<>();
        g.specGroups.forEach((name, values) -> groups.add(Map.of("goodsAttrName", name, "goodsAttrValue", String.join(",", values))));
        m.put("goodsDetail", g.goodsDetail);
        m.put("goodsImgList", g.goodsImgList);
        m.put("goodsUnit", g.goodsUnit);
        m.put("goodsAttrTemplate", g.goodsAttrTemplate);
        m.put("goodsAttrJson", gson.toJson(g.attrs));
        m.put("goodsSpecAttrJson", gson.toJson(groups));
        m.put("goodsAttrDetailList", g.specs);
        m.put("collectStatus", collected(u).containsKey(g.id) ? 1 : 0);
        m.put("collectNum", String.valueOf(collectors(g.id)));
        return m;
    }

    /** GET app/goods/{id}: the detail, which also goes into the user's viewing history (once a day per goods). */
    private Map<String, Object> goodsDetail(User u, Goods g) {
        long now = System.currentTimeMillis() / 1000;
        List<View> list = views.computeIfAbsent(u.id, k -> new CopyOnWriteArrayList<>());
        list.removeIf(v -> v.goodsId == g.id && v.createTime / 86400 == now / 86400);
        View v = new View();
        v.id = lastId.incrementAndGet();
        v.goodsId = g.id;
        v.createTime = now;
        list.add(0, v);
        return goodsJson(g, u);
    }

    private Map<String, Object> template(int id) {
        List<TemplateField> fields = templates.get(id);
        if (fields == null) throw new Failure(-1, "规格模板不存在");
        return page(fields, 1, Math.max(1, fields.size()));
    }

    /** The goods most viewed by all users (then most requested), as hot searches. */
    private List<Map<String, Object>> hot() {
        Map<Integer, Integer> seen = new ConcurrentHashMap<>();
        views.values().forEach(list -> list.forEach(v -> seen.merge(v.goodsId, 1, Integer::sum)));
        List<Goods> all = new ArrayList<>(goods.values());
        all.sort(Comparator.<Goods>comparingInt(g -> seen.getOrDefault(g.id, 0)).thenComparingInt(g -> g.pleaseNum).reversed());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Goods g : all.subList(0, Math.min(10, all.size()))) out.add(Map.of("goodsId", g.id, "goodsName", g.goodsName, "goodsCover", g.goodsCover));
        return out;
    }

    private List<Question> questions(String code) {
        List<Question> out = new ArrayList<>();
        for (Question q : questions) if (q.questionCode.equals(code) && q.enableFlag == 1) out.add(q);
        out.sort(Comparator.comparingInt(q -> q.questionSort));
        return out;
    }

    // ---- collections and views ----

    private Map<Integer, Long> collected(User u) {
        return collections.computeIfAbsent(u.id, k -> java.util.Collections.synchronizedMap(new LinkedHashMap<>()));
    }

    private int collectors(int goodsId) {
        int n = 0;
        for (Map<Integer, Long> m : collections.values()) if (m.containsKey(goodsId)) n++;
        return n;
    }

    /** PUT app/goods/collect/{id}: toggles; answers the new status (1 collected, 0 not). */
    private int collect(User u, Goods g) {
        Map<Integer, Long> mine = collected(u);
        if (mine.remove(g.id) != null) return 0;
        mine.put(g.id, System.currentTimeMillis() / 1000);
        return 1;
    }

    /** GET app/goods/collection/{page}/{limit}: the collected goods, last collected first, with goodsId. */
    private Map<String, Object> collection(User u, String path) {
        List<Integer> ids = new ArrayList<>(collected(u).keySet());
        java.util.Collections.reverse(ids);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int id : ids) {
            Map<String, Object> row = goodsJson(goods.get(id), null);
            row.put("goodsId", id);
            rows.add(row);
        }
        return page(rows, path);
    }

    /** GET app/goods/views/{page}/{limit}: FootPrintGson rows, newest first. */
    private Map<String, Object> viewList(User u, String path) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (View v : views.getOrDefault(u.id, new ArrayList<>())) {
            Goods g = goods.get(v.goodsId);
            rows.add(Map.of("id", v.id, "goodsId", v.goodsId, "goodsName", g.goodsName, "goodsCover", g.goodsCover, "createTime", v.createTime));
        }
        return page(rows, path);
    }

    // ---- the cart ----

    private List<CartItem> cart(User u) {
        return carts.computeIfAbsent(u.id, k -> new CopyOnWriteArrayList<>());
    }

    /** POST app/goods/please/cart (AddGoodsCartParams): the spec named by attrDetail; the same spec adds up. */
    private boolean addToCart(User u, Call c) {
        Goods g = goods.get(intParam(c, "goodsId"));
        Spec spec = null;
        if (g != null) for (Spec s : g.specs) if (s.suk.equals(c.param("attrDetail"))) spec = s;
        if (spec == null) throw new Failure(-1, "请选择规格");
        int num = intParam(c, "pleaseNum") == null ? 0 : intParam(c, "pleaseNum");
        CartItem item = rowOf(u, spec.id);
        int total = num + (item == null ? 0 : item.pleaseNum);
        if (num < 1) throw new Failure(-1, "数量有误");
        if (total > spec.stock) throw new Failure(-1, "库存不足");
        if (item == null) item = newRow(u, g.id, spec.id, spec.suk);
        item.pleaseNum = total;
        return true;
    }

    private CartItem rowOf(User u, int specId) {
        for (CartItem i : cart(u)) if (i.attrDetailId == specId) return i;
        return null;
    }

    private CartItem newRow(User u, int goodsId, int specId, String suk) {
        CartItem item = new CartItem();
        item.id = lastId.incrementAndGet();
        item.goodsId = goodsId;
        item.attrDetailId = specId;
        item.suk = suk;
        cart(u).add(0, item);
        return item;
    }

    /** PUT app/goods/please/cart (CartGoodsGson): a new quantity for one of the user's rows. */
    private boolean changeCart(User u, Call c) {
        CartItem item = null;
        for (CartItem i : cart(u)) if (Integer.valueOf(i.id).equals(intParam(c, "id"))) item = i;
        if (item == null) throw new Failure(-1, "购物车中没有该法宝");
        int num = intParam(c, "pleaseNum");
        if (num < 1) throw new Failure(-1, "数量有误");
        for (Spec s : goods.get(item.goodsId).specs) if (s.id == item.attrDetailId && num > s.stock) throw new Failure(-1, "库存不足");
        item.pleaseNum = num;
        return true;
    }

    /** GET app/goods/please/cart/{page}/{limit}: CartGoodsGson rows, last added first. */
    private Map<String, Object> cartList(User u, String path) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (CartItem i : cart(u)) {
            Goods g = goods.get(i.goodsId);
            rows.add(Map.of("id", i.id, "goodsId", i.goodsId, "attrDetailId", i.attrDetailId, "suk", i.suk,
                    "pleaseNum", i.pleaseNum, "goodsName", g.goodsName, "goodsCover", g.goodsCover, "templeId", 1));
        }
        return page(rows, path);
    }

    /** POST app/goods/please/cart/del {cartIds}: removes those of the user's rows. */
    private boolean deleteFromCart(User u, JsonElement body) {
        List<Integer> ids = new ArrayList<>();
        if (body != null && body.getAsJsonObject().has("cartIds")) body.getAsJsonObject().getAsJsonArray("cartIds").forEach(e -> ids.add(e.getAsInt()));
        if (ids.isEmpty()) throw new Failure(-1, "暂无选中");
        cart(u).removeIf(i -> ids.contains(i.id));
        return true;
    }

    // ---- addresses ----

    private List<Address> addresses(User u) {
        return addresses.computeIfAbsent(u.id, k -> new CopyOnWriteArrayList<>());
    }

    private Address addressOf(User u, Integer id) {
        for (Address a : addresses(u)) if (Integer.valueOf(a.id).equals(id)) return a;
        throw new Failure(-1, "地址不存在");
    }

    /** Region id -> province, city and area names joined, as the picker shows them (assets/city.json). */
    private synchronized String areaName(int areaId) {
        if (areaNames == null) {
            areaNames = new ConcurrentHashMap<>();
            try {
                JsonElement all = com.google.gson.JsonParser.parseString(java.nio.file.Files.readString(java.nio.file.Path.of("src/main/assets/city.json")));
                names(all.getAsJsonObject().getAsJsonArray("data"), "");
            } catch (java.io.IOException e) {
                throw new Failure(500, "city.json: " + e.getMessage());
            }
        }
        return areaNames.get(areaId);
    }

    private void names(com.google.gson.JsonArray areas, String prefix) {
        for (JsonElement e : areas) {
            String name = prefix + e.getAsJsonObject().get("areaName").getAsString();
            areaNames.put(e.getAsJsonObject().get("id").getAsInt(), name);
            if (e.getAsJsonObject().has("childrens")) names(e.getAsJsonObject().getAsJsonArray("childrens"), name);
        }
    }

    /** POST (add) or PUT (edit) app/goods/address with AddressParams; a default address clears the others' flag. */
    private boolean saveAddress(User u, Call c) {
        Address a = c.method.equals("PUT") ? addressOf(u, intParam(c, "id")) : new Address();
        Integer areaId = intParam(c, "areaId");
        if (areaId == null && a.areaName == null) throw new Failure(-1, "请选择地区");
        for (String field : new String[]{"name", "tel", "addr"}) {
            if (c.param(field) == null || c.param(field).trim().isEmpty()) throw new Failure(-1, "请填写完整的收货信息");
        }
        if (areaId != null && areaName(areaId) == null) throw new Failure(-1, "地区不存在");
        a.name = c.param("name");
        a.tel = c.param("tel");
        a.addr = c.param("addr");
        if (areaId != null) {
            a.areaId = areaId;
            a.areaName = areaName(areaId);
        }
        List<Address> list = addresses(u);
        boolean isNew = a.id == 0;
        // a new address enters the list whole: its default flag is set first
        if (Integer.valueOf(1).equals(intParam(c, "defaultFlag")) || list.size() == (isNew ? 0 : 1)) {
            a.defaultFlag = 1;
            for (Address other : list) other.defaultFlag = other == a ? 1 : 0;
        } else a.defaultFlag = 0;
        if (isNew) {
            a.id = lastId.incrementAndGet();
            list.add(a);
        }
        return true;
    }

    private boolean makeDefault(Address chosen) {
        for (List<Address> list : addresses.values()) {
            if (list.contains(chosen)) list.forEach(a -> a.defaultFlag = a == chosen ? 1 : 0);
        }
        return true;
    }

    // ---- orders ----

    private Order orderOf(User u, String path, int index) {
        return orderOf(u, Integer.parseInt(path.split("/")[index]));
    }

    private Order orderOf(User u, Integer id) {
        Order o = id == null ? null : orders.get(id);
        if (o == null || o.userId != u.id || o.deleted) throw new Failure(-1, "订单不存在");
        return o;
    }

    private static Spec spec(Goods g, int id) {
        for (Spec s : g.specs) if (s.id == id) return s;
        throw new Failure(-1, "规格不存在");
    }

    /** Top-level category -> copies per order and orders per cycle: the user's quota, larger once that application passed. */
    private Map<String, Object> permission(User u) {
        Audit large = largeApplications.get(u.id);
        boolean isLarge = large != null && Integer.valueOf(1).equals(large.auditStatus);
        List<Map<String, Object>> perCategory = new ArrayList<>();
        for (Category k : categories(0)) perCategory.add(Map.of("goodsCategoryId", k.id, "categoryName", k.categoryName, "pleaseNum", isLarge ? 100 : 10));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", u.id);
        m.put("templeId", 1);
        m.put("permissionsLevel", isLarge ? "大额" : "普通");
        m.put("pleaseCycle", "30");
        m.put("pleaseCycleNumber", isLarge ? 10 : 3);
        m.put("goodsOrderPermissions", perCategory);
        return m;
    }

    private int topCategory(int categoryId) {
        for (Category k : categories) if (k.id == categoryId) return k.parentId == 0 ? k.id : topCategory(k.parentId);
        return categoryId;
    }

    /** Checks address, photos (in the object store, two at most), stock and the user's quota, then stores the order: stock goes down, the goods' requests up. */
    @SuppressWarnings("unchecked")
    private Order place(User u, Integer addressId, List<OrderLine> lines, Call c) {
        if (addressId == null) throw new Failure(-1, "请选择收货地址");
        Address address = addressOf(u, addressId);
        if (lines.isEmpty()) throw new Failure(-1, "请选择法宝");
        Map<String, Object> quota = permission(u);
        long since = System.currentTimeMillis() / 1000 - 30 * 86400L;
        long placed = orders.values().stream().filter(o -> o.userId == u.id && o.orderTime > since && o.orderStatus != 6).count();
        if (placed >= (int) quota.get("pleaseCycleNumber")) throw new Failure(-1, "30天内恭请次数已达上限");
        List<String> images = new ArrayList<>();
        if (c.json != null && c.json.getAsJsonObject().has("imgList")) {
            c.json.getAsJsonObject().getAsJsonArray("imgList").forEach(e -> images.add(e.getAsJsonObject().get("orderImgUrl").getAsString()));
        }
        if (images.size() > 2) throw new Failure(-1, "最多上传两张图片");
        for (String key : images) if (!server.objects.objects.containsKey(key)) throw new Failure(-1, "图片未上传");
        Map<Integer, Integer> perCategory = new LinkedHashMap<>();
        synchronized (this) {
            for (OrderLine l : lines) {
                Goods g = goods.get(l.id);
                if (l.pleaseNum < 1) throw new Failure(-1, "数量有误");
                if (l.pleaseNum > spec(g, l.attrDetailId).stock) throw new Failure(-1, g.goodsName + "库存不足");
                perCategory.merge(topCategory(g.categoryId), l.pleaseNum, Integer::sum);
            }
            for (Map<String, Object> p : (List<Map<String, Object>>) quota.get("goodsOrderPermissions")) {
                if (perCategory.getOrDefault((Integer) p.get("goodsCategoryId"), 0) > (int) p.get("pleaseNum")) {
                    throw new Failure(-1, "订单中" + p.get("categoryName") + "法宝最多可以恭请" + p.get("pleaseNum") + "个");
                }
            }
            for (OrderLine l : lines) {
                spec(goods.get(l.id), l.attrDetailId).stock -= l.pleaseNum;
                goods.get(l.id).pleaseNum += l.pleaseNum;
            }
        }
        Order o = new Order();
        o.id = lastId.incrementAndGet();
        o.userId = u.id;
        o.orderNo = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()) + o.id;
        o.orderTime = System.currentTimeMillis() / 1000;
        o.address = new Gson().fromJson(new Gson().toJson(address), Address.class);
        o.remarks = c.param("remarks");
        o.carts.addAll(lines);
        o.imgList.addAll(images);
        orders.put(o.id, o);
        return o;
    }

    private OrderLine line(Goods g, Spec spec, int num) {
        OrderLine l = new OrderLine();
        l.id = g.id;
        l.attrDetailId = spec.id;
        l.suk = spec.suk;
        l.pleaseNum = num;
        l.goodsName = g.goodsName;
        l.goodsCover = g.goodsCover;
        return l;
    }

    /** POST app/goods/directly/buy (DirectBuyParams): one spec of one goods, named by its suk. */
    private boolean directBuy(User u, Call c) {
        Goods g = goods.get(intParam(c, "goodsId"));
        Spec spec = null;
        if (g != null) for (Spec s : g.specs) if (s.suk.equals(c.param("attrDetail"))) spec = s;
        if (spec == null) throw new Failure(-1, "请选择规格");
        Integer num = intParam(c, "pleaseNum");
        place(u, intParam(c, "addressId"), List.of(line(g, spec, num == null ? 0 : num)), c);
        return true;
    }

    /** PUT app/goods/please/buyOrder (ShoppingParams): the listed cart rows at the given quantities; they leave the cart. */
    private boolean cartBuy(User u, Call c) {
        List<OrderLine> lines = new ArrayList<>();
        List<CartItem> rows = new ArrayList<>();
        for (JsonElement e : c.json.getAsJsonObject().getAsJsonArray("cartList")) {
            int id = e.getAsJsonObject().get("id").getAsInt();
            CartItem item = cart(u).stream().filter(i -> i.id == id).findFirst().orElseThrow(() -> new Failure(-1, "购物车中没有该法宝"));
            Goods g = goods.get(item.goodsId);
            lines.add(line(g, spec(g, item.attrDetailId), e.getAsJsonObject().get("pleaseNum").getAsInt()));
            rows.add(item);
        }
        place(u, intParam(c, "addressId"), lines, c);
        cart(u).removeAll(rows);
        return true;
    }

    /** GET app/goods/please/order/{page}/{limit}[?orderStatus=n]: the user's orders, newest first. */
    private Map<String, Object> orderList(User u, Call c) {
        Integer status = intParam(c, "orderStatus");
        List<Map<String, Object>> rows = new ArrayList<>();
        orders.values().stream().filter(o -> o.userId == u.id && !o.deleted && (status == null || o.orderStatus == status))
                .sorted(Comparator.comparingInt((Order o) -> o.id).reversed())
                .forEach(o -> rows.add(Map.of("id", o.id, "orderNo", o.orderNo, "orderStatus", o.orderStatus, "carts", o.carts)));
        return page(rows, c.path);
    }

    private Map<String, Object> orderDetail(Order o) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("orderId", o.id);
        m.put("orderNo", o.orderNo);
        m.put("orderStatus", o.orderStatus);
        m.put("orderTime", o.orderTime);
        m.put("address", o.address);
        m.put("cartList", o.carts);
        m.put("goodsTotalMoney", "0.00");
        return m;
    }

    /** PUT app/goods/please/order (OrderOperateParams): updateType 1 cancel (待确认 only), 2 confirm receipt (待收货 only), 3 change the address (待确认, 待发货). */
    private boolean operate(User u, Call c) {
        Order o = orderOf(u, intParam(c, "id"));
        int type = intParam(c, "updateType") == null ? 0 : intParam(c, "updateType");
        if (type == 1 && o.orderStatus == 0) {
            for (OrderLine l : o.carts) {
                synchronized (this) {
                    spec(goods.get(l.id), l.attrDetailId).stock += l.pleaseNum;
                    goods.get(l.id).pleaseNum -= l.pleaseNum;
                }
                if (Integer.valueOf(1).equals(intParam(c, "isAddCart"))) backToCart(u, l);
            }
            o.cancelReason = intParam(c, "remarks") == null ? 5 : intParam(c, "remarks");
            o.orderStatus = 6;
        } else if (type == 2 && o.orderStatus == 2) {
            o.orderStatus = 4;
            o.logisticsState = 3;
        } else if (type == 3 && (o.orderStatus == 0 || o.orderStatus == 1)) {
            o.address = new Gson().fromJson(new Gson().toJson(addressOf(u, intParam(c, "addressId"))), Address.class);
        } else {
            throw new Failure(-1, "当前订单状态不可进行该操作");
        }
        return true;
    }

    private void backToCart(User u, OrderLine l) {
        CartItem item = rowOf(u, l.attrDetailId);
        (item == null ? newRow(u, l.id, l.attrDetailId, l.suk) : item).pleaseNum += l.pleaseNum;
    }

    /** PUT app/goods/please/deleteOrder/{id}: only a finished order (已取消, 待反馈, 已完成, 已驳回) goes. */
    private boolean deleteOrder(Order o) {
        if (!List.of(4, 5, 6, 7).contains(o.orderStatus)) throw new Failure(-1, "当前订单状态不可删除");
        o.deleted = true;
        return true;
    }

    /** The back office ships an order (待确认 or 待发货 -> 待收货) with a carrier and waybill number; the trail starts at 揽收. */
    public void ship(int orderId, String company, String number) {
        Order o = orders.get(orderId);
        o.orderStatus = 2;
        o.logisticsName = company;
        o.logisticsNo = number;
        track(orderId, 1, "快件已由" + company + "揽收");
    }

    /** The carrier reports: a new trail entry (state a logisticsStatus value) becomes the shipment's state. */
    public void track(int orderId, int state, String context) {
        Order o = orders.get(orderId);
        Track t = new Track();
        t.time = t.ftime = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        t.context = context;
        t.status = String.valueOf(server.dictionaries.get("logisticsStatus").get(state).get("dictName"));
        o.trail.add(0, t);
        o.logisticsState = state;
    }

    /** GET app/order/logisticsDetails/{orderId}: carrier, number, state, trail (newest first) and the trail page. */
    private Map<String, Object> logistics(Order o) {
        if (o.logisticsNo == null) throw new Failure(-1, "暂无物流信息");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("logisticsState", o.logisticsState);
        m.put("logisticsName", o.logisticsName);
        m.put("logisticsNo", o.logisticsNo);
        m.put("trailUrl", System.getProperty("server.origin", "http://127.0.0.1:18080") + "/mall/logistics/" + o.id);
        m.put("threeLogisticsVo", o.trail);
        return m;
    }

    private StandInServer.Raw trailPage(Order o) {
        StringBuilder html = new StringBuilder("<html><body><h3>" + o.logisticsName + " " + o.logisticsNo + "</h3><ul>");
        for (Track t : o.trail) html.append("<li>").append(t.time).append(" ").append(t.context).append("</li>");
        return new StandInServer.Raw("text/html; charset=utf-8", html.append("</ul></body></html>").toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** POST app/goods/order/comments (FeedBackParams) on an order 待反馈: three levels 0-4, remarks up to 200; the order is then 已完成. */
    private boolean feedback(User u, Call c) {
        Order o = orderOf(u, intParam(c, "orderId"));
        if (o.orderStatus != 4) throw new Failure(-1, "该订单不可反馈");
        for (String level : new String[]{"goodsQualityLevel", "serviceAttitudeLevel", "logisticsServiceLevel"}) {
            Integer v = intParam(c, level);
            if (v == null || v < 0 || v > 4) throw new Failure(-1, "请为每一项评分");
        }
        if (c.param("remarks") != null && c.param("remarks").length() > 200) throw new Failure(-1, "备注不能超过200字");
        o.feedback = c.json;
        o.orderStatus = 5;
        return true;
    }

    // ---- subscriptions ----

    private Map<String, Object> subscriptionJson(Map<String, Object> sub) {
        if (sub == null) return null;
        Map<String, Object> m = new LinkedHashMap<>(sub);
        for (Map<String, Object> t : subjects) if (t.get("id").equals(sub.get("goodsSubjectId"))) m.putAll(Map.of("goodsName", t.get("goodsName"), "goodsDesc", t.get("goodsDesc"), "goodsImgs", t.get("goodsImgs")));
        m.put("id", sub.get("id"));
        return m;
    }

    /** POST app/goods/subjectUsersR (SubscribeParams): a topic, copies from dict subjectCount and a receiver; replaces the user's earlier one. */
    private boolean subscribe(User u, Call c) {
        Integer topic = intParam(c, "goodsSubjectId");
        if (topic == null || subjects.stream().noneMatch(t -> t.get("id").equals(topic))) throw new Failure(-1, "请选择订阅专题");
        if (server.dictionaries.get("subjectCount").stream().noneMatch(d -> d.get("dictName").equals(c.param("subjectCount")))) throw new Failure(-1, "请选择订阅份数");
        if (c.param("receiverMan") == null || c.param("receiverTel") == null || c.param("receiverAddr") == null) throw new Failure(-1, "请选择收货地址");
        Map<String, Object> sub = new LinkedHashMap<>();
        sub.put("id", lastId.incrementAndGet());
        sub.put("goodsSubjectId", topic);
        sub.put("subjectCount", c.param("subjectCount"));
        sub.put("addrId", intParam(c, "addrId"));
        for (String k : new String[]{"receiverMan", "receiverTel", "receiverAddr", "provinceCityArea"}) sub.put(k, c.param(k));
        sub.put("auditStatus", 0);
        sub.put("delFlag", 0);
        subscriptions.put(u.id, sub);
        return true;
    }

    /** PUT app/goods/subjectUsersR (SubscribeDetailGson): delFlag 1 cancels it, else the receiver changes. */
    private boolean changeSubscription(User u, Call c) {
        Map<String, Object> sub = subscriptions.get(u.id);
        if (sub == null || !sub.get("id").equals(intParam(c, "id"))) throw new Failure(-1, "订阅不存在");
        if (Integer.valueOf(1).equals(intParam(c, "delFlag"))) return subscriptions.remove(u.id) != null;
        for (String k : new String[]{"receiverMan", "receiverTel", "receiverAddr"}) if (c.param(k) != null) sub.put(k, c.param(k));
        if (intParam(c, "addrId") != null) sub.put("addrId", intParam(c, "addrId"));
        return true;
    }

    // ---- quota, circulation point, referrers ----

    /** From the certifications the Mine part keeps (authStatus 0 待审核, 1 通过, 2 驳回). */
    private Certification certification(User u) {
        Certification k = new Certification();
        k.cardStatus = status(server.mine.cards.get(u.id));
        k.identityStatus = status(server.mine.identities.get(u.id));
        k.subjectStatus = status(server.mine.subjects.get(u.id));
        return k;
    }

    private static int status(com.google.gson.JsonObject record) {
        int s = record == null ? -1 : record.get("authStatus").getAsInt();
        return s == 0 ? 1 : s == 1 ? 3 : s == 2 ? 2 : 0;
    }

    /** GET app/goods/please/large/user: the larger-quota application (LimitApplyGson) with the user's certifications. */
    private Map<String, Object> largeStatus(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        Audit a = largeApplications.get(u.id);
        if (a != null) m.put("auditStatus", a.auditStatus);
        if (a != null && a.auditDesc != null) m.put("auditDesc", a.auditDesc);
        m.put("cardAuthStatus", certification(u).cardStatus);
        m.put("identityAuthStatus", certification(u).identityStatus);
        return m;
    }

    /** POST app/goods/please/large/user: a new application, unless one is pending or passed. */
    private boolean applyLarge(User u) {
        Audit a = largeApplications.get(u.id);
        if (a != null && (a.auditStatus == 0 || a.auditStatus == 1)) throw new Failure(-1, "您已提交过申请");
        largeApplications.put(u.id, new Audit());
        return true;
    }

    /** POST app/goods/circulatePoint (AddCirculatePointParams): needs real-name and subject certified, no pending or passed application. */
    private boolean applyPoint(User u, Call c) {
        Certification k = certification(u);
        if (k.cardStatus != 3 || k.subjectStatus != 3) throw new Failure(-1, "请先完成实名认证和主体认证");
        Audit a = pointApplications.get(u.id);
        if (a != null && (a.auditStatus == 0 || a.auditStatus == 1)) throw new Failure(-1, "您已提交过申请");
        if (intParam(c, "knowMethod") == null || intParam(c, "publicTread") == null) throw new Failure(-1, "请填写完整的申请信息");
        a = new Audit();
        a.form = c.json;
        pointApplications.put(u.id, a);
        return true;
    }

    private Recommend recommendOf(String path, int index, java.util.function.Predicate<Recommend> mine) {
        return recommendOf(Integer.parseInt(path.split("/")[index]), mine);
    }

    private Recommend recommendOf(Integer id, java.util.function.Predicate<Recommend> mine) {
        for (Recommend r : recommends) if (Integer.valueOf(r.id).equals(id) && mine.test(r)) return r;
        throw new Failure(-1, "申请不存在");
    }

    /** RecommendGson of an application, with the other side's name and contacts. */
    private Map<String, Object> recommendJson(Recommend r, int otherUser) {
        User other = server.users.get(otherUser);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", r.id);
        m.put("createBy", r.createBy);
        m.put("recommendBy", r.recommendBy);
        m.put("auditStatus", r.auditStatus);
        m.put("userNickName", other.userNickName);
        if (other.userTel != null) m.put("userTel", other.userTel);
        if (other.userEmail != null) m.put("userEmail", other.userEmail);
        m.put("userHeadImg", other.userHeadImg);
        return m;
    }

    /** GET app/goods/mine/recommend: the accepted referrer (if any) with all the user's applications as otherList. */
    private Map<String, Object> myReferrers(User u) {
        List<Map<String, Object>> mine = new ArrayList<>();
        Map<String, Object> out = new LinkedHashMap<>();
        for (Recommend r : recommends) {
            if (r.createBy != u.id) continue;
            mine.add(recommendJson(r, r.recommendBy));
            if (r.auditStatus == 1) out.putAll(recommendJson(r, r.recommendBy));
        }
        if (mine.isEmpty()) return null;
        out.put("otherList", mine);
        return out;
    }

    /** GET app/goods/recommend/name/{phone, e-mail or account}: the user found, as createBy. */
    private Map<String, Object> findReferrer(User u, String keywords) {
        User found = server.findUser(keywords);
        if (found == null) throw new Failure(-1, "未找到该用户");
        if (found.id.equals(u.id)) throw new Failure(-1, "不能申请自己为推荐人");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("createBy", found.id);
        m.put("userNickName", found.userNickName);
        return m;
    }

    /** POST app/goods/recommend/name {recommendBy}: asks that user to be the referrer. */
    private boolean applyReferrer(User u, Integer recommendBy) {
        if (recommendBy == null || !server.users.containsKey(recommendBy) || recommendBy.equals(u.id)) throw new Failure(-1, "推荐人不存在");
        for (Recommend r : recommends) {
            if (r.createBy == u.id && r.recommendBy == recommendBy && r.auditStatus != 2) throw new Failure(-1, "已申请过该推荐人");
        }
        Recommend r = new Recommend();
        r.id = lastId.incrementAndGet();
        r.createBy = u.id;
        r.recommendBy = recommendBy;
        recommends.add(r);
        return true;
    }

    /** GET app/goods/recommend/apply: the pending applications naming the user as referrer, with the applicants. */
    private List<Map<String, Object>> applicationsTo(User u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Recommend r : recommends) if (r.recommendBy == u.id && r.auditStatus == 0) out.add(recommendJson(r, r.createBy));
        return out;
    }

    /** PUT app/goods/recommend/apply {id, auditStatus 1 agree or 2 refuse} on a pending application to the user. */
    private boolean answerApplication(User u, Call c) {
        Integer status = intParam(c, "auditStatus");
        Recommend r = recommendOf(intParam(c, "id"), x -> x.recommendBy == u.id && x.auditStatus == 0);
        if (status == null || (status != 1 && status != 2)) throw new Failure(-1, "审核状态有误");
        r.auditStatus = status;
        return true;
    }

    // ---- helpers ----

    private static Integer intParam(Call c, String name) {
        String v = c.param(name);
        return v == null || v.isEmpty() ? null : (int) Double.parseDouble(v);
    }

    /** One page of rows for a path ending in /{page}/{limit}. */
    static Map<String, Object> page(List<?> rows, String path) {
        String[] p = path.split("/");
        return page(rows, Integer.parseInt(p[p.length - 2]), Integer.parseInt(p[p.length - 1]));
    }

    /** The portal's page object: list, pageNum, pageSize, pages, total. */
    static Map<String, Object> page(List<?> rows, int page, int limit) {
        int from = Math.min(Math.max(page - 1, 0) * limit, rows.size());
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("list", new ArrayList<>(rows.subList(from, Math.min(from + limit, rows.size()))));
        m.put("pageNum", page);
        m.put("pageSize", limit);
        m.put("pages", (rows.size() + limit - 1) / limit);
        m.put("total", rows.size());
        return m;
    }

    public Category addCategory(int parentId, String name) {
        Category k = new Category();
        k.id = lastId.incrementAndGet();
        k.parentId = parentId;
        k.categoryName = name;
        k.categoryCode = "C" + k.id;
        categories.add(k);
        return k;
    }

    /** Stores a goods with one spec group 版本 (简体 in stock, 繁体 as given). */
    public Goods addGoods(Category k, String name, int pleaseNum, int stockTraditional) {
        Goods g = new Goods();
        g.id = lastId.incrementAndGet();
        g.categoryId = k.id;
        g.goodsName = name;
        g.pleaseNum = pleaseNum;
        g.goodsCover = "mall/goods/" + g.id + ".jpg";
        g.goodsImgList.add(g.goodsCover);
        g.goodsDetail = "<p>" + name + "，免费结缘，随喜助印。</p>";
        g.attrs.put("press", "宗教文化出版社");
        g.attrs.put("folio", "32开");
        g.specGroups.put("版本", List.of("简体", "繁体"));
        int[] stock = {100, stockTraditional};
        for (int i = 0; i < 2; i++) {
            Spec s = new Spec();
            s.id = lastId.incrementAndGet();
            s.goodsId = g.id;
            s.suk = g.specGroups.get("版本").get(i);
            s.stock = stock[i];
            g.specs.add(s);
        }
        goods.put(g.id, g);
        return g;
    }

    private void dictionary(String code, String... names) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < names.length; i++) list.add(Map.of("dictValue", i, "dictName", names[i], "dictCode", code));
        server.dictionaries.put(code, list);
    }

    private TemplateField field(String code, String title) {
        TemplateField f = new TemplateField();
        f.id = lastId.incrementAndGet();
        f.fieldCode = f.fieldName = code;
        f.fieldTitle = title;
        return f;
    }

    private void question(String code, String title, String value) {
        Question q = new Question();
        q.id = lastId.incrementAndGet();
        q.questionSort = q.id;
        q.questionCode = code;
        q.questionTitle = title;
        q.questionValue = value;
        questions.add(q);
    }

    private void subject(String name, String desc) {
        int id = lastId.incrementAndGet();
        subjects.add(Map.of("id", id, "goodsName", name, "goodsDesc", desc, "goodsImgs", "mall/subjects/" + id + ".jpg"));
    }

    /** A small catalogue to start from: 12 sutras in two sub-categories, 3 moral books, an empty category. */
    private void seed() {
        dictionary("goodsUnit", "本", "册", "套");
        dictionary("goodsSeries", "经典系列", "善书系列");
        dictionary("issuWay", "印赠", "出版");
        dictionary("goodsPackWay", "平装", "精装");
        templates.put(1, new CopyOnWriteArrayList<>(List.of(field("author", "著者"), field("press", "出版社"),
                field("folio", "开本"), field("desc", "内容描述"))));
        Category sutras = addCategory(0, "经书"), books = addCategory(0, "善书");
        addCategory(0, "法物");
        Category mahayana = addCategory(sutras.id, "大乘经典"), daily = addCategory(sutras.id, "早晚课诵");
        String[] names = {"金刚经", "心经", "阿弥陀经", "地藏经", "药师经", "普门品", "楞严经", "法华经", "华严经", "无量寿经", "观无量寿经", "佛遗教经"};
        for (int i = 0; i < names.length; i++) {
            Goods g = addGoods(i % 3 == 1 ? daily : mahayana, names[i], 120 - i * 7, i % 2 == 0 ? 30 : 0);
            g.attrs.put("author", "鸠摩罗什 等译");
            g.attrs.put("desc", names[i] + "是大乘佛教的重要经典，本书以简体横排印行，附有注音与白话解说，便于读诵。");
        }
        String[] moral = {"了凡四训", "印光大师文钞", "十善业道经"};
        for (int i = 0; i < moral.length; i++) {
            Goods g = addGoods(books, moral[i], 60 - i * 10, 10);
            g.goodsAlbum = 1;
            g.goodsIssueMethod = 1;
            g.goodsPackMethod = i % 2;
        }
        String origin = System.getProperty("server.origin", "http://127.0.0.1:18080");
        ads.put("lunbo", new CopyOnWriteArrayList<>(List.of(
                Map.of("id", 1, "adName", "新书上架", "adImages", "mall/ads/1.jpg", "adLinkurl", origin + "/mall/pages/new-books.html"),
                Map.of("id", 2, "adName", "助印功德", "adImages", "mall/ads/2.jpg", "adLinkurl", ""))));
        notices.put("FABAO_NOTICE", new CopyOnWriteArrayList<>(List.of(
                Map.of("id", 1, "templeId", 1, "noticeTitle", "法宝流通处开放恭请", "noticeBrief", "每人每月可恭请十本", "noticeStatus", 1, "noticeTime", 1700000000L),
                Map.of("id", 2, "templeId", 1, "noticeTitle", "春节期间暂停发货", "noticeBrief", "初八恢复", "noticeStatus", 1, "noticeTime", 1700086400L))));
        question("notice", "恭请须知", "法宝免费结缘，请恭敬对待，勿随意丢弃。");
        question("guide", "如何恭请", "选择法宝与版本，加入请书篮后提交即可。");
        question("question", "多久发货", "提交后七个工作日内发货。");
        question("question", "可以退换吗", "法宝为免费结缘，不设退换。");
        dictionary("logisticsStatus", "在途", "揽收", "疑难", "签收", "退签", "派件", "退回");
        dictionary("subjectCount", "1", "2", "5", "10");
        dictionary("knowMethod", "寺院结缘", "书店结缘", "网络结缘");
        subject("每月经书结缘", "每月寄送一部大乘经典");
        subject("善书专题", "每季度寄送善书一套");
        subject("节日法宝", "佛诞、盂兰盆等节日寄送应节法宝");
    }
}
