/*
 * Drives one full launch. ContentServer is started and made the JVM's HTTP proxy, and the process
 * lifecycle provider is set up before SplashActivity. The test then polls up to 200 times, 50 ms
 * apart, for the activity the splash starts. If none starts, it saves a splash error screen and
 * returns. Otherwise it builds that activity from the recorded intent, tears the splash down, and
 * lets the home screen settle for 40 more rounds before saving it. The finally block stops the
 * server, which also clears the proxy properties.
 */
package com.bellevan.zonemoddingmods;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.bellevan.zonemoddingmods.Activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import contentserver.ContentServer;

/**
 * Starts the app under Robolectric from its launcher, with the content stand-in server serving
 * stubs/content, and saves a PNG of each screen it reaches under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h780dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        ContentServer server = ContentServer.start(new File("stubs/content"));
        server.useAsProxy();
        try {
            // As Android does, the manifest's lifecycle-process provider starts the process lifecycle first.
            Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
            ActivityController<SplashActivity> launcher = Robolectric.buildActivity(SplashActivity.class).setup();
            Activity splash = launcher.get();
            save(splash, "1-splash");
            Intent next = null;
            // Each round sleeps, then runs the main-looper tasks queued meanwhile, so results
            // posted from other threads can start the next activity; the loop ends early once an
            // intent is recorded.
            for (int i = 0; i < 200 && next == null; i++) {
                settle(50);
                next = shadowOf(splash).getNextStartedActivity();
            }
            if (next == null) {
                save(splash, "2-splash-error");
                return;
            }
            // Passing the recorded intent gives the new activity the same extras and data the
            // splash put in it.
            Activity home = Robolectric.buildActivity(startedClass(next), next).setup().get();
            // The launcher finished itself: once home is up, Android stops and destroys it.
            launcher.pause().stop().destroy();
            for (int i = 0; i < 40; i++) {
                settle(50);
            }
            save(home, "2-home");
        } finally {
            server.stop();
        }
    }

    /**
     * Needs an explicit intent: the class is looked up from the intent's component name.
     */
    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> startedClass(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    /**
     * The sleep lets work on other threads, such as requests to the content server, move on; idle
     * then runs whatever they posted to the main looper.
     */
    private static void settle(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Needs a laid-out view, since createBitmap rejects zero width or height. With the w400dp
     * xhdpi qualifiers, the width is 800 px.
     */
    private static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Resolved against the working directory; mkdirs creates target/screens on first use.
        File file = new File("target/screens/" + name + ".png").getAbsoluteFile();
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: " + file);
    }
}
