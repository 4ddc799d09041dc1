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
        s.route("app/goods/dict/detail", c -> s.dictionaries.getOrDefault(String.valueOf(c.param("dictCode")), new ArrayList<>()));
        s.route("app/system/ads/listAdsByAddr", c -> m.ads.getOrDefault(String.valueOf(c.param("addrCode")), new ArrayList<>()));
        s.route("app/pub/system/notice/type/code/*/*", c -> page(m.notices.getOrDefault(String.valueOf(c.param("noticeCode")), new ArrayList<>()), c.path));
        s.route("app/goods/questions/code", c -> m.questions(String.valueOf(c.param("questionCode"))));
        s.route("app/goods/collect/*", c -> m.collect(s.userOf(c), m.goodsOf(c.path, 3)));
        s.route("app/goods/collection/*/*", c -> m.collection(s.userOf(c), c.path));
        s.route("app/goods/views/*/*", c -> m.viewList(s.userOf(c), c.path));
        s.route("app/goods/please/cart", c -> c.method.equals("PUT") ? m.changeCart(s.userOf(c), c) : m.addToCart(s.userOf(c), c));
        s.route("app/goods/please/cart/*/*", c -> m.cartList(s.userOf(c), c.path));
        s.route("app/goods/please/cart/del", c -> m.deleteFromCart(s.userOf(c), c.json));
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
        CartItem item = null;
        for (CartItem i : cart(u)) if (i.attrDetailId == spec.id) item = i;
        int total = num + (item == null ? 0 : item.pleaseNum);
        if (num < 1) throw new Failure(-1, "数量有误");
        if (total > spec.stock) throw new Failure(-1, "库存不足");
        if (item == null) {
            item = new CartItem();
            item.id = lastId.incrementAndGet();
            item.goodsId = g.id;
            item.attrDetailId = spec.id;
            item.suk = spec.suk;
            cart(u).add(0, item);
        }
        item.pleaseNum = total;
        return true;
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
    }
}
