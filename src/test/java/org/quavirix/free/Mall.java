package org.quavirix.free;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorrefen.common.cache.DLCacheUtil;

import stubs.AppDriver;
import stubs.StandInServer;

/** Test helper: the mall opened as the home entry opens it, and waits that let the clock run. */
public final class Mall {
    private Mall() {
    }

    /** Logs in (AppDriver.startLoggedIn) and opens the mall route as the home screen's mall entry does. */
    static Activity open(String route) throws Exception {
        AppDriver.startLoggedIn();
        ARouter.getInstance().build(route).withInt("key goods list type", 1).navigation();
        // navigation() starts the activity; next then picks it up, waiting up to 10 seconds.
        return AppDriver.next(10000);
    }

    /** From the mall's home: the cart tab, every row selected, "去恭请"; the order submit screen. */
    static Activity checkout(Activity mall, String goodsName) throws Exception {
        AppDriver.click(mall, "请书篮");
        // Fails early with a clear message rather than letting the select-all tap act on a cart
        // without that goods.
        if (!shows(mall, goodsName)) throw new AssertionError("cart without " + goodsName);
        // find returns only on-screen views, so this hits the cart page's select-all and not a
        // copy on a page off screen.
        find(mall, R.id.bottom_select_all_lay).performClick();
        settle();
        AppDriver.click(mall, "去恭请");
        return AppDriver.next(5000);
    }

    /** From the mall's home: the Mine tab (我的恭请), then one of its entries; the screen it opens. */
    static Activity mine(Activity mall, String entry) throws Exception {
        AppDriver.click(mall, "我的恭请");
        settle();
        AppDriver.click(mall, entry);
        return AppDriver.next(5000);
    }

    /** From the mall's home: the Mine tab, then its circulation-point icon; PointManagerActivity. */
    public static Activity pointManager(Activity mall) throws Exception {
        AppDriver.click(mall, "我的恭请");
        settle();
        find(mall, R.id.fragment_mine_point_img).performClick();
        return AppDriver.next(5000);
    }

    /** From the mall's home: the search bar, the keyword typed, "搜索"; the result screen. */
    static Activity search(Activity mall, String keyword) throws Exception {
        find(mall, R.id.rl_search).performClick();
        Activity search = AppDriver.next(5000);
        ((android.widget.TextView) search.findViewById(R.id.et_search)).setText(keyword);
        AppDriver.click(search, "搜索");
        // The result screen is a further activity, so the helper waits for it just as it waited
        // for the search screen.
        return AppDriver.next(5000);
    }

    /** Taps the view of this id in an open popup (popups repeat labels of the screen under them). */
    static void tapInPopup(int id) {
        // Dialogs that were shown and later closed stay in this list, so isShowing filters them
        // out; the first showing dialog that holds the id wins.
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            View v = d.isShowing() ? d.getWindow().getDecorView().findViewById(id) : null;
            if (v != null) {
                v.performClick();
                return;
            }
        }
        // Throwing instead of returning keeps a missing popup from passing unnoticed.
        throw new AssertionError("no popup shows view " + id);
    }

    /** Stores an address in the user's address book on the server (a district of Beijing). */
    static stubs.MallRoutes.Address address(int userId, String name, int defaultFlag) throws Exception {
        stubs.MallRoutes.Address a = new stubs.MallRoutes.Address();
        // addresses is keyed by user, so its size counts users with a list, not addresses. For
        // example, user 7 before any list is stored gets 7*100 + 0 = 700.
        a.id = userId * 100 + AppDriver.server().mall.addresses.size();
        a.name = name;
        a.tel = "13900000000";
        a.areaId = 110101;
        // Screens print areaName followed by addr, for example 北京市北京市东城区东四大街1号.
        a.areaName = "北京市北京市东城区";
        a.addr = "东四大街1号";
        a.defaultFlag = defaultFlag;
        // A CopyOnWriteArrayList lets the server iterate the list while a test adds to it.
        AppDriver.server().mall.addresses.computeIfAbsent(userId, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(a);
        return a;
    }

    /** Puts two copies (简体) of each named goods into the user's cart on the server. */
    static List<stubs.MallRoutes.CartItem> cart(int userId, String... names) throws Exception {
        stubs.MallRoutes store = AppDriver.server().mall;
        // Returns the server's own list, so callers can watch the changes the app makes.
        List<stubs.MallRoutes.CartItem> cart = store.carts.computeIfAbsent(userId, k -> new java.util.concurrent.CopyOnWriteArrayList<>());
        for (stubs.MallRoutes.Goods g : store.goods.values()) {
            // Matches exact names. A name with no goods adds nothing, and each matching goods gets
            // one row.
            if (!java.util.Arrays.asList(names).contains(g.goodsName)) continue;
            stubs.MallRoutes.CartItem row = new stubs.MallRoutes.CartItem();
            // The row id is the goods id times 10; goods 3 gives row 30.
            row.id = g.id * 10;
            row.goodsId = g.id;
            row.attrDetailId = g.specs.get(0).id;
            row.suk = "简体";
            row.pleaseNum = 2;
            cart.add(row);
        }
        return cart;
    }

    /** Stores an order of one copy (简体) of the named goods for the user, in the given status. */
    static stubs.MallRoutes.Order order(int userId, int status, String goodsName) throws Exception {
        stubs.MallRoutes store = AppDriver.server().mall;
        stubs.MallRoutes.Order o = new stubs.MallRoutes.Order();
        // The id is userId*100 plus the count of stored orders plus 1. For example, user 7 with no
        // orders yet gets 701, and orderNo becomes NO701.
        o.id = userId * 100 + store.orders.size() + 1;
        o.userId = userId;
        o.orderStatus = status;
        o.orderNo = "NO" + o.id;
        o.orderTime = System.currentTimeMillis() / 1000;
        // Each order also stores a new 王五 address with defaultFlag 0 in the user's book, so the
        // book grows with every order.
        o.address = address(userId, "王五", 0);
        for (stubs.MallRoutes.Goods g : store.goods.values()) {
            if (!g.goodsName.equals(goodsName)) continue;
            stubs.MallRoutes.OrderLine l = new stubs.MallRoutes.OrderLine();
            // The order line's id is the goods id.
            l.id = g.id;
            l.attrDetailId = g.specs.get(0).id;
            l.suk = "简体";
            l.pleaseNum = 1;
            l.goodsName = goodsName;
            l.goodsCover = g.goodsCover;
            o.carts.add(l);
        }
        store.orders.put(o.id, o);
        return o;
    }

    /** Taps a row of a list (childId 0) or a view of that row. */
    static void tapRow(Activity a, int list, int position, int childId) {
        // getChildAt counts only attached rows, so position is relative to the first row laid out,
        // not the adapter position.
        View row = ((androidx.recyclerview.widget.RecyclerView) a.findViewById(list)).getChildAt(position);
        (childId == 0 ? row : row.findViewById(childId)).performClick();
    }

    /** Draws the window once, as a device does each frame (a pager's smooth scroll moves only when drawn). */
    static void frame(Activity a) {
        View root = a.getWindow().getDecorView();
        // Recording into a Picture runs the view tree's draw pass without a real surface, at the
        // decor view's laid-out size.
        root.draw(new android.graphics.Picture().beginRecording(root.getWidth(), root.getHeight()));
    }

    /** Whether a view showing the text lies on screen (pages of a pager off screen don't count). */
    static boolean visible(Activity a, String text) {
        List<View> found = new java.util.ArrayList<>();
        texts(a.getWindow().getDecorView(), text, found);
        return !found.isEmpty();
    }

    private static void texts(View v, String text, List<View> out) {
        // A view that is not VISIBLE, or has no on-screen rect, is skipped together with all its
        // children.
        if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new android.graphics.Rect())) return;
        // Matches the whole text exactly, not a substring.
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), text, out);
    }

    /** Hands a finished activity's result to the activity that started it, as the system does on return. */
    static void returnTo(Activity caller, Activity finished) {
        // The wait's outcome is ignored, so if the activity never finishes, whatever result it has
        // set so far is delivered.
        AppDriver.waitUntil(finished::isFinishing, 5000); // its result is set once it has handled the server's answer
        // receiveResult looks up the request code under which the caller started that intent and
        // delivers the code and data to the caller's onActivityResult.
        org.robolectric.Shadows.shadowOf(caller).receiveResult(finished.getIntent(),
                org.robolectric.Shadows.shadowOf(finished).getResultCode(), org.robolectric.Shadows.shadowOf(finished).getResultIntent());
    }

    /** The logged-in user on the server. */
    static StandInServer.User user() throws Exception {
        // The user id comes from the app's cached login, so open must have run first.
        return AppDriver.server().users.get(DLCacheUtil.INSTANCE.getCacheBaseUser().getUserId());
    }

    /** Turns the looper, lets the clock run (lists show a reply's rows 310 ms later) and draws frames until the text is on screen. */
    public static boolean shows(Activity a, String text) {
        // Returns false if the text never shows up, which is why callers wrap it in assertTrue.
        return AppDriver.waitUntil(() -> {
            AppDriver.advance(100);
            frame(a);
            return AppDriver.texts(a).contains(text);
        }, 10000);
    }

    /** Lets the clock run for a while (replies arrive, delayed posts run); also keeps taps the 350 ms apart the screens want. */
    public static void settle() {
        // The condition is always false, so every call waits the full 1500 ms while advancing the
        // clock in 100 ms steps.
        AppDriver.waitUntil(() -> {
            AppDriver.advance(100);
            return false;
        }, 1500);
    }

    /** The first on-screen view of this id in the activity's window (view pagers hold several). */
    @SuppressWarnings("unchecked")
    static <T extends View> T find(Activity a, int id) {
        // The cast is unchecked: if the caller's target type does not match the view, a
        // ClassCastException comes at the assignment.
        return (T) find(a.getWindow().getDecorView(), id);
    }

    private static View find(View v, int id) {
        // Depth-first, and the first match in child order wins. null means nothing on screen has
        // the id.
        if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new android.graphics.Rect())) return null; // off screen
        if (v.getId() == id) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }
}
