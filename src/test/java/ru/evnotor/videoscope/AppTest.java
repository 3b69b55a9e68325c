/*
 * Robolectric tests of app start-up. Each test runs a local OfficeServer on a free loopback port
 * and points Internet.ServerURL at it. The tests check three things: starting MainActivity sends
 * exactly one ping that carries the collected device info; Info reads the real display metrics and
 * device keys; and the application's onCreate installs CrashHandler, so a worker thread's crash is
 * written to the report file and then handed on.
 */
package ru.evnotor.videoscope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.util.DisplayMetrics;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import office.OfficeServer;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.evnotor.videoscope.application.MyApplication;
import ru.evnotor.videoscope.utils.CrashHandler;
import ru.evnotor.videoscope.utils.Info;
import ru.evnotor.videoscope.utils.Internet;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private OfficeServer office;

    @Before
    public void startOffice() throws Exception {
        // Port 0 lets the system choose a free port. ServerURL is set before any request, and
        // stopOffice shuts the server down after each test.
        office = new OfficeServer(0);
        Internet.ServerURL = office.url();
    }

    @After
    public void stopOffice() {
        office.stop();
    }

    @Test
    public void mainActivityStartCollectsInfoAndPings() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        Robolectric.buildActivity(MainActivity.class).setup();
        // Exactly one request shows that start-up sends nothing besides the single ping.
        assertEquals(1, office.requests.size());
        JSONObject ping = new JSONObject(office.requests.get(0));
        assertEquals("ping", ping.getString("ask"));
        // Both sides pass through JSONObject, so only the content of InfoJsonStr is compared and
        // its formatting does not matter.
        assertEquals(new JSONObject(Info.InfoJsonStr).toString(), ping.getJSONObject("user_info").toString());
    }

    @Test
    public void infoHoldsTheRealDisplayAndDevice() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Info.Get(activity);
        DisplayMetrics real = activity.getResources().getDisplayMetrics();
        // A zero width would let the equality checks below pass even if nothing had been read.
        assertNotEquals(0, real.widthPixels);
        assertEquals(real.widthPixels, (int) Info.Info.get("metrics.widthPixels"));
        assertEquals(real.heightPixels, (int) Info.Info.get("metrics.heightPixels"));
        JSONObject json = new JSONObject(Info.InfoJsonStr);
        assertEquals(real.widthPixels, json.getInt("metrics.widthPixels"));
        for (String key : new String[]{"videoscope.version", "os.version", "MODEL", "VERSION.SDK_INT",
                "availableProcessors", "IMEI", "ANDROID_ID", "WiFi_MAC"}) {
            assertTrue(key, json.has(key));
        }
    }

    @Test
    public void uncaughtExceptionIsReportedAndHandedOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        AtomicReference<Throwable> handedOn = new AtomicReference<>();
        // The recording handler is made the default first, so CrashHandler.init keeps it as the
        // previous handler and the test can see the exception handed on.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.set(e));
        try {
            app.onCreate();
            assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
            Thread worker = new Thread(() -> { throw new IllegalStateException("boom in worker"); }, "worker-1");
            worker.start();
            worker.join();
        } finally {
            // Restoring the original default in finally keeps later tests free of these handlers,
            // even when an assertion fails.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals("boom in worker", handedOn.get().getMessage());
        String report = new String(Files.readAllBytes(new File(app.getFilesDir(), CrashHandler.REPORT_FILE).toPath()));
        assertTrue(report, report.contains("worker-1"));
        assertTrue(report, report.contains("IllegalStateException: boom in worker"));
        // The trace of the lambda's frame names this test class, which shows that the full stack
        // trace is written and not just the message.
        assertTrue(report, report.contains("at ru.evnotor.videoscope.AppTest"));
    }
}
