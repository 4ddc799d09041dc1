package stubs;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Host side of a run under Robolectric, shared by the start command (StartApp) and the tests: the
 * stand-in server on the port that server.origin names, activities started as the app starts
 * them, the main looper turned while the app's background calls finish, screens saved as PNG.
 */
public final class AppDriver {
    private static StandInServer server;

    private AppDriver() {
    }

    /** The stand-in server that server.origin points at, and the MQTT broker, started once per JVM. */
    public static synchronized StandInServer server() throws IOException {
        broker();
        if (server == null) {
            server = new StandInServer().start(port());
            new ImRelay(server.im).start(Integer.getInteger("server.port.im", 9903));
            server.groups.serve(server.im.relay);
        }
        return server;
    }

    /** Debian's mosquitto on 127.0.0.1 (port server.port.mqtt, else 1883), unless one already listens. */
    private static void broker() throws IOException {
        int port = Integer.getInteger("server.port.mqtt", 1883);
        try (java.net.Socket s = new java.net.Socket("127.0.0.1", port)) {
            return;
        } catch (IOException notRunning) {
            Process broker = new ProcessBuilder("mosquitto", "-p", String.valueOf(port)).redirectErrorStream(true)
                    .redirectOutput(new File("target/mosquitto.log")).start();
            Runtime.getRuntime().addShutdownHook(new Thread(broker::destroy));
            for (int i = 0; i < 50; i++) {
                try (java.net.Socket s = new java.net.Socket("127.0.0.1", port)) {
                    return;
                } catch (IOException e) {
                    try { Thread.sleep(100); } catch (InterruptedException ie) { return; }
                }
            }
        }
    }

    /** Stops the stand-in server (a test of what the app does when no server answers). */
    public static synchronized void stopServer() {
        if (server != null) server.stop();
        if (server != null) try { server.im.relay.stop(); } catch (IOException ignored) { }
        server = null;
    }

    private static int port() {
        String origin = System.getProperty("server.origin", "http://127.0.0.1:18080");
        return Integer.parseInt(origin.substring(origin.lastIndexOf(':') + 1).replace("/", ""));
    }

    public static Application app() {
        return ApplicationProvider.getApplicationContext();
    }

    /**
     * Robolectric runs no bound services by itself: the Paho MQTT service that the rooms bind to
     * and the IM client's GeniusService are created here and handed to their bindService calls.
     */
    private static void services() {
        android.content.ComponentName mqtt = new android.content.ComponentName(app(), org.eclipse.paho.android.service.MqttService.class);
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(mqtt), mqtt,
                Robolectric.setupService(org.eclipse.paho.android.service.MqttService.class).onBind(new Intent()));
        android.content.ComponentName genius = new android.content.ComponentName(app(), com.renvovan.rainbowchat.service.GeniusService.class);
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(genius), genius,
                Robolectric.setupService(com.renvovan.rainbowchat.service.GeniusService.class).onBind(new Intent()));
        // A device creates the manifest's content providers at start; Robolectric only on use.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
    }

    /** The activity that the manifest names as launcher, created and resumed. */
    public static Activity launch() throws ClassNotFoundException {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return start(intent);
    }

    /** Creates and resumes the activity that an intent names. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws ClassNotFoundException {
        services();
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** Turns the main looper until the condition holds or the time runs out. */
    public static boolean waitUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + patience(millis);
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // a stray interrupt of the test's thread (the app's code runs on it too) ends no wait
            }
        }
        ShadowLooper.idleMainLooper();
        return condition.getAsBoolean();
    }

    /** A wait of 2 s or more for something to happen gets at least 15 s: a loaded machine is slow, and waits end when it happens. */
    static long patience(long millis) {
        return millis >= 2000 ? Math.max(millis, 15000) : millis;
    }

    /** Lets the main looper's clock run on (delayed posts such as a splash timer). */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** Waits for the next activity the app starts, and creates it. */
    public static Activity next(long millis) throws ClassNotFoundException {
        Intent[] started = new Intent[1];
        if (!waitUntil(() -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null, millis)) return null;
        return start(started[0]);
    }

    /** Texts shown on screen: every visible TextView of the activity's window and open dialogs. */
    public static List<String> texts(Activity activity) {
        List<View> views = new ArrayList<>();
        for (View root : roots(activity)) collect(root, views);
        List<String> out = new ArrayList<>();
        for (View v : views) out.add(((TextView) v).getText().toString());
        return out;
    }

    private static long lastTap;

    /** Taps the visible view that shows this text; false if none does. Taps come 400 ms apart, as a user's do (the screens drop taps closer than 350 ms). */
    public static boolean click(Activity activity, String text) {
        try {
            Thread.sleep(Math.max(0, lastTap + 400 - System.currentTimeMillis()));
        } catch (InterruptedException ignored) {
            // as in waitUntil
        }
        lastTap = System.currentTimeMillis();
        List<View> views = new ArrayList<>();
        for (View root : roots(activity)) collect(root, views);
        for (View v : views) {
            if (((TextView) v).getText().toString().equals(text)) {
                while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent(); // as a touch goes
                v.performClick();
                ShadowLooper.idleMainLooper();
                return true;
            }
        }
        return false;
    }

    /** Taps a tab of MainActivity's bottom bar (R.id.item_home, item_dl, item_hx, item_my). */
    public static void tab(Activity main, int item) {
        ((com.google.android.material.bottomnavigation.BottomNavigationView) main.findViewById(com.lorrefen.quavirix.R.id.bottom_navigation_view))
                .setSelectedItemId(item);
        ShadowLooper.idleMainLooper();
    }

    /** Opens LoginActivity as a user does: the Mine tab of MainActivity, then "点击登录". */
    public static Activity openLogin(Activity main) throws ClassNotFoundException {
        tab(main, com.lorrefen.quavirix.R.id.item_my);
        waitUntil(() -> click(main, "点击登录"), 5000);
        return next(5000);
    }

    /**
     * Logs in through the screens from MainActivity: Mine tab, "点击登录", then passwordLogin.
     * Returns the MainActivity that opens with the user cached, or null. The user must exist on
     * the server (StandInServer.addUser).
     */
    public static Activity logIn(Activity main, String account, String password) throws ClassNotFoundException {
        return passwordLogin(openLogin(main), account, password);
    }

    /** From LoginActivity: "密码登录", account and password typed, agreement ticked, "登录"; the next activity. */
    public static Activity passwordLogin(Activity login, String account, String password) throws ClassNotFoundException {
        click(login, "密码登录");
        Activity pas = next(5000);
        ((TextView) pas.findViewById(com.lorrefen.common.R.id.pas_phone_edt)).setText(account);
        ((TextView) pas.findViewById(com.lorrefen.common.R.id.pas_password_edt)).setText(password);
        agree(pas);
        click(pas, "登录");
        return next(15000);
    }

    /** Ticks the user-agreement box that the login screens check. */
    public static void agree(Activity activity) {
        ((android.widget.CompoundButton) activity.findViewById(com.lorrefen.common.R.id.agreement_check_box)).setChecked(true);
    }

    /** Launches the app and logs in as a new user (account = phone 13800000000 + n, password "secret1"). */
    public static Activity startLoggedIn() throws Exception {
        StandInServer s = server();
        String tel = String.valueOf(13800000000L + s.users.size());
        s.addUser(tel, tel, null, "secret1", "用户" + tel.substring(7));
        launch();
        return logIn(next(20000), tel, "secret1");
    }

    private static List<View> roots(Activity activity) {
        List<View> roots = new ArrayList<>();
        roots.add(activity.getWindow().getDecorView());
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow() != null) roots.add(d.getWindow().getDecorView());
        }
        return roots;
    }

    private static void collect(View v, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** Draws the activity's window into target/screens/NAME.png. */
    public static File screenshot(Activity activity, String name) throws IOException {
        return screenshot(activity.getWindow().getDecorView(), name);
    }

    /** Draws a window's root view (a popup's, a dialog's) into target/screens/NAME.png. */
    public static File screenshot(View root, String name) throws IOException {
        int w = root.getWidth() > 0 ? root.getWidth() : 1080, h = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
