/*
 * Walks the start screens one at a time: each intent is built into an activity with Robolectric,
 * photographed, and the intent it starts is taken as the next, until Home is reached and its other
 * two tabs are photographed too. The main looper's clock is advanced by hand, with short real
 * sleeps so work on background threads can arrive; a screen that finishes during setup is passed
 * over without a picture.
 */
package com.pelterel.yueyou.tongxing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.pelterel.yueyou.tongxing.config.MyApplication;
import com.pelterel.yueyou.tongxing.ui.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * The start (README, "Start"; left out of the default test run): with the backend replacement running, launches
 * the manifest's launcher activity as on a first launch and follows it through the guide and the splash to Home,
 * saving a PNG of each screen under target/start/ and printing its path.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestBase {
    /**
     * Numbers the pictures in the order taken, so the files sort in launch order.
     */
    private int shots;

    @Test
    public void start() throws Exception {
        HomeActivity home = null;
        // The launcher intent from the manifest, as a first launch uses.
        Intent next = MyApplication.instance.getPackageManager().getLaunchIntentForPackage(MyApplication.instance.getPackageName());
        while (next != null) {
            Activity screen = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            // Cleared so the loop ends at Home, the only screen that sets no next intent.
            next = null;
            if (screen.isFinishing()) {
                // Hands over without a screen of its own (the splash on the first launch).
                next = nextOf(screen);
                continue;
            }
            String name = screen.getClass().getSimpleName();
            save(screen, name);
            // Only the guide has this button, so finding it marks the guide.
            View experience = screen.findViewById(R.id.tv_guide_immediate_experience);
            if (experience != null) {
                // The guide's pages turn by themselves; its button shows on the last page.
                while (!experience.isShown()) {
                    // Two seconds of clock at a time lets the automatic page turns run until the
                    // last page.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
                }
                save(screen, name + "-last");
                experience.performClick();
            }
            if (screen instanceof HomeActivity) {
                home = (HomeActivity) screen;
            } else {
                next = nextOf(screen);
            }
        }
        // Home's other two tabs.
        home.findViewById(R.id.ll_home_order).performClick();
        save(home, "HomeActivity-orders");
        home.findViewById(R.id.ll_home_mine).performClick();
        save(home, "HomeActivity-mine");
    }

    /** Runs the main looper (its clock included) until the screen has opened the next one. */
    private static Intent nextOf(Activity screen) {
        // A real-time limit of 20 s, so a screen that never opens another fails instead of
        // hanging.
        long end = System.currentTimeMillis() + 20000;
        while (shadowOf(screen).peekNextStartedActivity() == null) {
            if (System.currentTimeMillis() > end) {
                fail(screen.getClass().getSimpleName() + " opened nothing");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // A short real pause lets other threads post their work to the looper before the next
            // check.
            sleep(20);
        }
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * Lets the screen settle for a second of its clock (scrolls finish, images loaded on Glide's threads arrive),
     * then draws the window into a bitmap and saves it as target/start/NN-name.png.
     */
    private void save(Activity screen, String name) throws IOException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Ten rounds of 100 ms of clock give the second of settling, with 200 ms real waits (2
            // s in all) for background threads.
            sleep(200);
        }
        View decor = screen.getWindow().getDecorView();
        // Under the class's qualifiers the screen is 360 × 640 dp at xhdpi, 2 px per dp, so a
        // full-screen decor gives 720 × 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The counter is raised before use, so the first picture is named 01-name.png.
        File file = new File("target/start", String.format("%02d-%s.png", ++shots, name));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[StartApp] " + file.getAbsolutePath());
    }

    /**
     * Turns an interrupted sleep into an unchecked exception so callers needn't declare it.
     */
    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
