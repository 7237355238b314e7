package com.cyvotia.app487358;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import backend.BackendStub;

import com.crittercism.app.Crittercism;
import com.cyvotia.app487358.activity.MainActivity;
import com.cyvotia.app487358.error.ErrorReporter;
import com.cyvotia.app487358.image.cache.ImageCache;
import com.cyvotia.app487358.image.cache.ImageCacheRef;
import com.cyvotia.app487358.session.SessionFileFilter;
import com.flurry.android.FlurryAgent;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Usage sessions, live config and analytics, each turned on from the test as its setting would be,
 * with the app started from its launcher intent against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    private BackendStub backend;
    private Properties shipped;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        backend = AppDriver.startBackend();
        shipped = (Properties) AppDriver.settings().clone();
    }

    @After
    public void tearDown() throws Exception {
        AppDriver.stopApp();
        backend.stop();
        AppDriver.settings().clear();
        AppDriver.settings().putAll(shipped);
    }

    @Test
    public void sessionIsSignedSentAndKeptUntilTheHostAcceptsIt() throws Exception {
        AppDriver.settings().setProperty("session.enabled", "true");
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("358240051111110");
        backend.sessions.setSalt("another salt");

        startMain();
        waitForSessions(1, 1);
        String query = backend.sessions.requests.get(0);
        assertTrue(query, query.startsWith("udid=358240051111110&app=1&build=1&k="));
        assertEquals("a refused session stays on disk", 1, sessionFiles().length);

        AppDriver.stopApp();
        // The placeholder salt that HttpSessionSender signs with.
        backend.sessions.setSalt("YOUR_SESSION_SALT");
        startMain();
        waitForSessions(3, 0);
        assertEquals(query, backend.sessions.requests.get(1));
    }

    @Test
    public void liveConfigIsDownloadedShownStoredAndReusedWhileYoung() throws Exception {
        AppDriver.settings().setProperty("config.live.enabled", "true");
        assertEquals("Local News Live", title(startMain()));
        File stored = new File(app.getFilesDir(), "config.json");
        assertTrue(new String(Files.readAllBytes(stored.toPath()), "UTF-8").contains("Local News Live"));

        AppDriver.stopApp();
        backend.stop();
        AppDriver.settings().setProperty("config.max.life", "60");
        assertEquals("Local News Live", title(startMain()));
    }

    @Test
    public void failedLiveConfigDownloadFallsBackToTheBundledConfig() throws Exception {
        AppDriver.settings().setProperty("config.live.enabled", "true");
        backend.stop();
        assertEquals("Local News", title(startMain()));
    }

    @Test
    public void flurrySessionSpansResumeToPauseAndCarriesErrorsAndCrittercismIsSetUp() throws Exception {
        AppDriver.settings().setProperty("flurry.enabled", "true");
        AppDriver.settings().setProperty("flurry.id", "FLURRY-KEY");
        AppDriver.settings().setProperty("crittercism.id", "crit-app");
        AppDriver.settings().setProperty("crittercism.key", "crit-key");
        AppDriver.settings().setProperty("crittercism.secret", "crit-secret");
        AppDriver.settings().setProperty("image.cache.defaultTTL", "50");
        AppDriver.settings().setProperty("image.cache.reapCycle", "100");
        FlurryAgent.events.clear();
        FlurryAgent.errors.clear();
        FlurryAgent.sessionsEnded = 0;

        Intent next = shadowOf(AppDriver.launch(AppDriver.launcherIntent())).getNextStartedActivity();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        assertEquals("FLURRY-KEY", FlurryAgent.sessionKey);
        assertEquals("SESSION", FlurryAgent.events.get(0)[0]);
        Map params = (Map) FlurryAgent.events.get(0)[1];
        assertEquals("1", params.get("APP_ID"));
        assertEquals("Local News", params.get("Display name"));
        assertEquals("crit-app crit-key crit-secret", Crittercism.appId + " " + Crittercism.key + " " + Crittercism.secret);
        assertEquals("local", Crittercism.metadata.getString("USER_ID"));

        ErrorReporter.report(new IllegalStateException("feed broken"));
        assertEquals("feed broken", FlurryAgent.errors.get(0)[0]);
        assertEquals("IllegalStateException", FlurryAgent.errors.get(0)[2]);

        // The image cache drops expired images while the screen shows, and rests while it is paused.
        ImageCache images = SystemManager.getInstance().getImageLoader().getImageCache();
        String url = "http://localhost:8765/shown.png";
        ImageCacheRef image = new ImageCacheRef();
        image.setUrl(url);
        images.put(url, image);
        Thread.sleep(400);
        assertFalse(images.keys().contains(url));
        main.pause();
        images.put(url, image);
        Thread.sleep(400);
        assertTrue(images.keys().contains(url));

        main.stop();
        assertEquals(1, FlurryAgent.sessionsEnded);
        assertNull(FlurryAgent.sessionKey);
        ErrorReporter.report(new IllegalStateException("after the session"));
        assertEquals(1, FlurryAgent.errors.size());
    }

    private Activity startMain() throws Exception {
        Activity main = AppDriver.follow(AppDriver.launch(AppDriver.launcherIntent()));
        AppDriver.idle(300);
        return main;
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.titletext)).getText().toString();
    }

    private File[] sessionFiles() {
        return app.getFilesDir().listFiles(new SessionFileFilter());
    }

    private void waitForSessions(int requests, int files) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end
                && (backend.sessions.requests.size() < requests || sessionFiles().length != files)) {
            Thread.sleep(50);
        }
        assertEquals(requests, backend.sessions.requests.size());
        assertEquals(files, sessionFiles().length);
    }
}
