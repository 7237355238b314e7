/*
 * Checks ConfigLoader against the config.json asset. Each case reads a fresh copy, changes one
 * part of it, and feeds it back through a ConfigLoader whose stream is served from memory. The
 * cases cover which missing or malformed parts abort the load and with which exception, how the
 * colours and the third-party key are derived, and how modules are ordered, kept or skipped.
 */
package com.cyvotia.app487358;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.Context;
import android.graphics.Color;

import com.cyvotia.app487358.config.AppConfig;
import com.cyvotia.app487358.config.ConfigLoader;
import com.cyvotia.app487358.config.ModuleInfo;
import com.cyvotia.app487358.util.StreamUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ConfigLoader's rules, on the shipped config.json with one part changed at a time. */
@RunWith(RobolectricTestRunner.class)
public class ConfigLoaderTest {

    @After
    public void stopApp() {
        AppDriver.stopApp();
    }

    @Test
    public void missingRequiredPartsAbortTheLoad() throws Exception {
        // Each of the four top-level parts, removed from an unchanged copy, must abort the load
        // with a JSONException.
        for (String key : new String[] { "application", "configuration", "build", "modules" }) {
            JSONObject json = shipped();
            json.remove(key);
            assertFails(json, JSONException.class, key);
        }
        JSONObject json = shipped();
        json.getJSONObject("application").remove("pk");
        // A missing pk fails with NumberFormatException rather than JSONException.
        assertFails(json, NumberFormatException.class, "application.pk");
        json = shipped();
        json.getJSONObject("configuration").put("row_desc_green", "green");
        // A colour given as a word instead of a number also fails with NumberFormatException.
        assertFails(json, NumberFormatException.class, "a colour that is no number");
        // An optional value that is null reads as empty.
        json = shipped();
        json.getJSONObject("application").put("user", JSONObject.NULL);
        assertEquals("", load(json).getUser());
    }

    @Test
    public void coloursAreRgbAndTheCssColourIsTheRowTitle() throws Exception {
        AppConfig config = load(shipped());
        assertEquals(Color.rgb(20, 40, 90), config.getHeaderStyle().getRowTitle());
        assertEquals(Color.rgb(68, 68, 68), config.getHeaderStyle().getRowDesc());
        // getColorString follows the row title colour, not the row description colour, written as
        // rgb text with no spaces.
        assertEquals("rgb(20,40,90)", config.getHeaderStyle().getColorString());
    }

    @Test
    public void thirdPartyKeyIsTheLastKeyOfCompanyOne() throws Exception {
        JSONObject json = shipped();
        // The shipped file yields no key, so the result is null.
        assertNull(load(json).getThirdPartyKey());
        json.put("third_party_auths", new JSONArray()
                .put(auth("1", "first"))
                .put(auth("2", "other company"))
                .put(new JSONObject())
                .put(auth(" 1 ", "last"))
                .put(auth("", "no company")));
        // Entries from company 1 are read in order and the last one wins, so first gives way to
        // last. A company written with spaces around the 1 still counts, and both the entry
        // without fields and the one with an empty company are passed over without error.
        assertEquals("last", load(json).getThirdPartyKey());
    }

    @Test
    public void modulesKeepTheirOrderAndIconFileNamesAndSkipBrokenOnes() throws Exception {
        JSONObject json = shipped();
        JSONArray modules = json.getJSONArray("modules");
        // This copy of module 1 loses its icon and gets a new url, so it would be a fifth module;
        // the expected list shows that it is skipped.
        JSONObject noIcon = new JSONObject(modules.getJSONObject(1).toString());
        noIcon.getJSONObject("fields").remove("icon");
        noIcon.getJSONObject("fields").put("url", "http://localhost:8765/feeds/atom.xml");
        // This copy of module 0 keeps its url, so it replaces the first module in place under the
        // new name instead of being added at the end.
        JSONObject renamed = new JSONObject(modules.getJSONObject(0).toString());
        renamed.getJSONObject("fields").put("name", "Headlines");
        modules.put(noIcon).put(renamed);

        AppConfig config = load(json);
        List<String> names = new ArrayList<String>();
        for (Object module : config.getModules().values()) {
            names.add(((ModuleInfo) module).getName());
        }
        assertEquals("[Headlines, Photos, About, Send a message]", names.toString());
        // The primary module is the first one in the map, here the renamed one.
        assertEquals("Headlines", config.getPrimaryModule().getName());
        // Modules are keyed by url, and the icon name is a bare file name.
        assertEquals("album.png", ((ModuleInfo) config.getModules().get("http://localhost:8765/feeds/album.xml")).getIconName());

        json.put("modules", new JSONArray());
        // With no modules, the load still succeeds but there is no primary module.
        assertNull(load(json).getPrimaryModule());
    }

    private static JSONObject auth(String company, String key) throws JSONException {
        return new JSONObject().put("fields", new JSONObject().put("company", company).put("key", key));
    }

    private static JSONObject shipped() throws Exception {
        InputStream in = RuntimeEnvironment.getApplication().getAssets().open("config.json");
        try {
            return new JSONObject(StreamUtil.readText(in, "UTF-8"));
        } finally {
            in.close();
        }
    }

    private static void assertFails(JSONObject json, Class<? extends Exception> expected, String what) throws Exception {
        try {
            load(json);
            fail("loaded without " + what);
        } catch (Exception e) {
            // fail throws an AssertionError, which is an Error rather than an Exception, so it
            // passes through this catch; only an exception from load reaches the class check.
            assertEquals(what, expected, e.getClass());
        }
    }

    private static AppConfig load(final JSONObject json) throws Exception {
        return new ConfigLoader() {
            @Override
            public InputStream openStream(Context ctx) throws java.io.IOException {
                // Each call builds a new stream from the JSON as it stands at that moment, so
                // changes made before load are seen.
                return new ByteArrayInputStream(json.toString().getBytes("UTF-8"));
            }

            @Override
            public void closeStream(Context ctx, InputStream is, JSONObject object) {
            }
        }.load(RuntimeEnvironment.getApplication());
    }
}
