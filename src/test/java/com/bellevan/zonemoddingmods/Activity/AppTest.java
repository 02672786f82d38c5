/*
 * Robolectric base for end-to-end tests that drive the real app from its launcher. Each test
 * copies the sample content into a temporary folder and edits the chosen settings. It then starts
 * ContentServer on that folder and routes the app's requests through it. Helpers step through the
 * screens by idling the main looper. Background loads run on real threads, so waitFor polls until
 * a condition holds instead of idling once.
 */
package com.bellevan.zonemoddingmods.Activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.recyclerview.widget.RecyclerView;

import com.bellevan.zonemoddingmods.ads.AdManager;
import com.bellevan.zonemoddingmods.analytics.AnalyticsLogger;
import com.bellevan.zonemoddingmods.billing.BillingManager;
import com.bellevan.zonemoddingmods.util.ModInstaller;
import com.gokugame.mcpeaddonsmods.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import contentserver.ContentServer;

/**
 * Runs the app as it starts: from the launcher, against the content stand-in serving a copy of
 * stubs/content.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    protected ContentServer server;
    protected File content;
    protected ActivityController<SplashActivity> launcher;
    protected ActivityController<MainActivity> home;
    protected Intent detailIntent;
    protected ActivityController<DetailItemActivity> detailScreen;

    @Before
    public void forgetLastRun() throws Exception {
        // One process per test here: the app's singletons must not keep the last test's context.
        AdManager.instance = null;
        AnalyticsLogger.instance = null;
        BillingManager.instance = null;
        ModInstaller.instance = null;
        // FileProvider keeps the roots it read, which are the last test's folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static map inside FileProvider, reached by reflection. Clearing it
        // makes the next lookup read paths for this test's folders.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** Serves the sample content, with these settings (key, value, ...) changed. */
    protected void serve(String... settings) throws Exception {
        // A fresh copy per test, so a test that edits files leaves the sample untouched.
        content = temp.newFolder("content");
        Path from = new File("stubs/content").toPath();
        try (Stream<Path> files = Files.walk(from)) {
            // Files.walk yields a directory before its contents, so each directory exists before
            // files are copied into it.
            for (Path file : (Iterable<Path>) files::iterator) {
                Path to = content.toPath().resolve(from.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(file, to);
                }
            }
        }
        // The launcher loads these settings first, so the changed keys reach the app through this
        // file.
        File settingsFile = new File(content, "setting/admob/get_adsid.php");
        JSONObject json = new JSONObject(read(settingsFile));
        // Settings come in key, value pairs: serve("a", "1", "b", "2") puts a=1 and b=2. An odd
        // count throws on the last key, which has no value.
        for (int i = 0; i < settings.length; i += 2) {
            json.put(settings[i], settings[i + 1]);
        }
        // Rewritten before the server starts, so the very first request already sees the changes.
        write(settingsFile, json.toString());
        server = ContentServer.start(content);
        // From here on, the app's requests are answered from the copied content folder.
        server.useAsProxy();
    }

    protected static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    protected static void write(File file, String text) throws Exception {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** Idles the main looper until the condition holds (background tasks run on real threads). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 300 rounds of 20 ms looper time plus 20 ms of real sleep, about 6 s of real
        // time. The sleep lets the background threads progress, and the idle delivers the results
        // they posted. It never fails by itself; callers assert afterwards.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // A final idle runs whatever the last background result posted, whether or not the
        // condition held.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts the launcher and returns the screen it opens once the content is loaded. As Android
     * does, the manifest's lifecycle-process provider starts the process lifecycle first.
     */
    protected Intent startFromLauncher() throws Exception {
        // Started before the launcher, so code that reads the process lifecycle finds it
        // initialised.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        launcher = Robolectric.buildActivity(SplashActivity.class).setup();
        Activity splash = launcher.get();
        final Intent[] next = new Intent[1];
        // getNextStartedActivity also removes the intent it returns, so the intent is captured in
        // next on the first hit.
        waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertNotNull("the launcher opened no screen", next[0]);
        return next[0];
    }

    protected MainActivity startHome() throws Exception {
        // The home screen is built from the intent the launcher sent, so it receives whatever the
        // launcher put in it.
        home = Robolectric.buildActivity(MainActivity.class, startFromLauncher()).setup();
        // The launcher finished itself: once home is up, Android stops and destroys it.
        launcher.pause().stop().destroy();
        // Runs the callbacks posted while the launcher was being destroyed.
        shadowOf(Looper.getMainLooper()).idle();
        return home.get();
    }

    /** A category page's list: 0 maps, 1 mods, 2 favorites. */
    protected static RecyclerView list(MainActivity main, int tab) {
        // Needs the page's view to exist already; before that, getView returns null.
        Fragment page = (Fragment) main.viewPagerAdapter.instantiateItem(main.viewPager, tab);
        return page.getView().findViewById(R.id.recycListItem);
    }

    protected static View row(RecyclerView list, int position) {
        // 50 ms of looper time lets the list lay out its rows. A row that was not laid out has no
        // view holder, and reading itemView then throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a card on the home screen and opens the detail screen it asks for. */
    protected DetailItemActivity openDetail(MainActivity main, int position) {
        // Always taps a row in the maps tab, tab 0.
        row(list(main, 0), position).performClick();
        // Under Robolectric the click only records the intent, so the detail screen is built from
        // it by hand.
        detailIntent = started(main);
        detailScreen = Robolectric.buildActivity(DetailItemActivity.class, detailIntent).setup();
        return detailScreen.get();
    }

    /** The screen the activity asked for last, and forgets it. */
    protected static Intent started(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when nothing was started since the last call.
        return shadowOf(activity).getNextStartedActivity();
    }
}
