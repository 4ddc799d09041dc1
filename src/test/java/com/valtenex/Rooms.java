/*
 * Gathers the steps the room tests share on top of AppDriver: launching to the main screen,
 * selecting the rooms tab, connecting the broker, tapping course rows, and finding views or
 * dialogs by the text they show. Most waits poll AppDriver.waitUntil and advance the clock 20 ms
 * per poll, so posted work and animations run while a condition is checked. started is shared
 * between forResult and result, so result only works after a forResult for the same parent. View
 * lookups walk the tree depth-first and return the first match.
 */
package com.valtenex;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lorrefen.quavirix.R;
import com.valtenex.net.dao.MQCmd;
import com.valtenex.service.MQService;
import com.valtenex.ui.RoomFragment;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.function.Predicate;

import stubs.AppDriver;
import stubs.RoomsRoutes;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: the main screen's rooms tab as a user reaches it from the launcher. */
final class Rooms {
    private Rooms() {
    }

    /**
     * AppDriver.server() is called before launch, then the first activity started within 20 s is
     * returned.
     */
    static Activity main() throws Exception {
        AppDriver.server();
        AppDriver.launch();
        return AppDriver.next(20000);
    }

    /** From the main screen: the rooms tab, camera and microphone allowed, a tap on the course. */
    static void tap(Activity main, String course) throws Exception {
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        tab(main);
        // The broker is connected before the tap; mqtt explains why that order is needed.
        mqtt();
        tapRow(main, course);
    }

    /** The room that a tap on the course opens. */
    static Activity enter(Activity main, String course) throws Exception {
        tap(main, course);
        return AppDriver.next(5000);
    }

    /** Publishes what another member's app publishes (MQCmd) to the course's room. */
    static void other(String topic, String courseId, String userId, String nickName) {
        // Only course, user and nickname are set; the message's JSON is published under the given
        // topic.
        MQCmd cmd = new MQCmd();
        cmd.setCourseId(courseId);
        cmd.setUserId(userId);
        cmd.setNickName(nickName);
        RoomsRoutes.get().publish(topic, cmd.toJson());
    }

    /** Whether the server hears a message to this topic for this user. */
    static boolean heard(String topic, String userId) {
        // Matches the exact fragment "userId":"<id>", with the id quoted as a string.
        return heardThat(topic, "\"userId\":\"" + userId + "\"");
    }

    /** Whether the server hears a message to this topic that holds this piece of JSON. */
    static boolean heardThat(String topic, String json) {
        return AppDriver.waitUntil(() -> {
            AppDriver.advance(20);
            // Heard entries are the topic, a space, then the JSON body. The check for topic plus "
            // {" keeps a topic such as "Apply" from matching an entry for "ApplyX".
            return RoomsRoutes.get().heard.stream().anyMatch(h -> h.startsWith(topic + " {") && h.contains(json));
        }, 8000);
    }

    static RoomFragment tab(Activity main) throws Exception {
        BottomNavigationView tabs = main.findViewById(R.id.bottom_navigation_view);
        Thread.sleep(320);
        // Selects the third menu item; the loop below then looks for the RoomFragment that the
        // selection shows.
        tabs.setSelectedItemId(tabs.getMenu().getItem(2).getItemId());
        // A condition that is never true turns waitUntil into a plain 100 ms wait.
        AppDriver.waitUntil(() -> false, 100);
        for (Object f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof RoomFragment) return (RoomFragment) f;
        }
        throw new AssertionError("no rooms tab");
    }

    /**
     * The broker connection that a room opens, made first and waited for: Robolectric's first
     * inflation of a room takes longer than the one second that the room's course call waits.
     */
    static void mqtt() {
        // connectToServer starts the connection, and the connect status is then polled for up to
        // 10 s before a further 300 ms wait.
        MQService.Companion.get(AppDriver.app()).connectToServer();
        if (!AppDriver.waitUntil(MQService.Companion::getMqttConnectStatus, 10000)) throw new AssertionError("no broker");
        AppDriver.waitUntil(() -> false, 300);
    }

    /** Lets the app's clock and main looper run for a while. */
    static void idle(long millis) {
        // The condition always returns false, so this always runs for the full time given while
        // advancing the clock.
        AppDriver.waitUntil(() -> {
            AppDriver.advance(20);
            return false;
        }, millis);
    }

    /** The top shown dialog's window that holds a view showing this text, or null. */
    static View dialogWith(String text) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks from the newest shown dialog back, so the top one wins when two hold the same
        // text; isShowing skips dialogs that were dismissed.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && find(shown.get(i).getWindow().getDecorView(), text) != null) return shown.get(i).getWindow().getDecorView();
        }
        return null;
    }

    /** Taps the view that shows this text in the top dialog that has one. */
    static void dialog(String text) {
        // When no shown dialog holds the text, find gets null, returns null, and the click throws
        // a NullPointerException.
        find(dialogWith(text), text).performClick();
        idle(200);
    }

    /** Runs an activity that has finished through onPause, onStop and onDestroy, as the system does. */
    static void close(Activity a) {
        // Only for an activity already finishing; pause, stop and destroy run in that order, then
        // one second of idle lets leave requests go out.
        if (!a.isFinishing()) throw new AssertionError("not finishing");
        Instrumentation i = InstrumentationRegistry.getInstrumentation();
        i.callActivityOnPause(a);
        i.callActivityOnStop(a);
        i.callActivityOnDestroy(a);
        idle(1000);
    }

    /**
     * Set by forResult and read by result: the last request for a result that was polled.
     */
    private static ShadowActivity.IntentForResult started;

    /** Starts the activity of this type that the parent asked for with a result. */
    static Activity forResult(Activity parent, Class<? extends Activity> type) throws Exception {
        // The assignment inside the condition keeps each polled request, so requests for other
        // classes are passed over until one names the wanted type.
        AppDriver.waitUntil(() -> (started = shadowOf(parent).getNextStartedActivityForResult()) != null
                && type.getName().equals(started.intent.getComponent().getClassName()), 5000);
        return AppDriver.start(started.intent);
    }

    /** Hands the result of that activity, finished, back to the one that asked for it. */
    static void result(Activity parent, Activity child) {
        if (!child.isFinishing()) throw new AssertionError("not finished");
        // The child's result code and intent go back under the intent that forResult kept, which
        // is how the parent pairs the result with its request.
        shadowOf(parent).receiveResult(started.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle(200);
    }

    static boolean shows(Activity a, String text) {
        // Polls for up to 8 s for an exact text among the activity's texts, and returns false on
        // timeout rather than throwing.
        return AppDriver.waitUntil(() -> {
            AppDriver.advance(20);
            return AppDriver.texts(a).contains(text);
        }, 8000);
    }

    /** Taps the row of the course list that shows this text. */
    static void tapRow(Activity a, String text) {
        if (!shows(a, text)) throw new AssertionError("not shown: " + text);
        View v = find(a.getWindow().getDecorView(), text);
        // Climbs from the text view's parent until the next parent is the RecyclerView, so the
        // click lands on the row item itself. The text must therefore sit inside a row's root
        // view, not be that root.
        ViewParent p = v.getParent();
        while (!(p.getParent() instanceof RecyclerView)) p = p.getParent();
        ((View) p).performClick();
        AppDriver.waitUntil(() -> false, 100);
    }

    static View find(View v, String text) {
        // contentEquals compares the whole text, so a label that only contains the text does not
        // match.
        return find(v, x -> x instanceof TextView && text.contentEquals(((TextView) x).getText()));
    }

    static View find(View v, Predicate<View> match) {
        // The view is tested before its children, and the first match in child order wins; a null
        // view gives null.
        if (match.test(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), match);
                if (f != null) return f;
            }
        }
        return null;
    }
}
