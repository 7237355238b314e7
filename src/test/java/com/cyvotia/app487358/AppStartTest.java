/*
 * Runs the app from its launcher intent against the backend stub and checks that the first
 * activity leads to MainActivity, with its configured title, four section rows and a known feed
 * headline among the visible texts. Each test gets its own backend from the @Before method, and
 * the @After method stops the app and then that backend.
 */
package com.cyvotia.app487358;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendStub;

import com.cyvotia.app487358.activity.MainActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private BackendStub backend;

    @Before
    public void startBackend() throws Exception {
        backend = AppDriver.startBackend();
    }

    @After
    public void stopApp() {
        AppDriver.stopApp();
        backend.stop();
    }

    @Test
    public void launcherReachesMainScreenWithConfiguredSections() throws Exception {
        Activity splash = AppDriver.launch(AppDriver.launcherIntent());
        // follow gives the activity that the splash screen started; if it gave null, the
        // instanceof check below would fail.
        Activity main = AppDriver.follow(splash);
        assertTrue(main instanceof MainActivity);
        AppDriver.idle(2000);

        assertEquals("Local News", ((TextView) main.findViewById(R.id.titletext)).getText().toString());
        ListAdapter sections = ((ListView) main.findViewById(R.id.section_list)).getAdapter();
        // The count of four comes from the sections in the adapter that MainActivity set on the
        // list.
        assertEquals(4, sections.getCount());
        List<String> texts = AppDriver.visibleTexts(main);
        assertTrue(texts.toString(), texts.contains("Morning talk: the new reading room"));
    }
}
