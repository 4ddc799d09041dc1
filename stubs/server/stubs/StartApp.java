package stubs;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command's program (not a test): with the stand-in server up, Robolectric creates the
 * manifest's Application and launches the manifest's launcher activity; every screen reached is
 * saved to target/screens/ and its text printed. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppDriver.server();
        Activity splash = AppDriver.launch();
        show(splash, "1-launcher");
        Activity main = AppDriver.next(20000);
        if (main == null) {
            show(splash, "1-launcher-after-wait");
            return;
        }
        show(main, "2-" + main.getClass().getSimpleName());
        BottomNavigationView tabs = find(main.getWindow().getDecorView(), BottomNavigationView.class);
        if (tabs == null) return;
        for (int i = 0; i < tabs.getMenu().size(); i++) {
            Thread.sleep(350);
            tabs.setSelectedItemId(tabs.getMenu().getItem(i).getItemId());
            AppDriver.waitUntil(() -> false, 500);
            show(main, "3-tab-" + i + "-" + tabs.getMenu().getItem(i).getTitle());
        }
    }

    private static void show(Activity activity, String name) throws Exception {
        System.out.println("== screen " + name + " (" + AppDriver.screenshot(activity, name) + ")");
        for (String text : AppDriver.texts(activity)) System.out.println("   " + text);
    }

    private static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
