package com.cyvotia.app487358;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;

import backend.BackendStub;

import com.cyvotia.app487358.config.AppProperties;
import com.cyvotia.app487358.config.ModuleInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Drives the app under Robolectric as a user would: starts an activity from an intent, lets the
 * main looper and the app's background work run, follows the activities that the app starts, and
 * reads or saves what a screen shows. Shared by the start command (AppStart) and the tests.
 */
public final class AppDriver {

    private AppDriver() {
    }

    /** Starts the backend stand-in on the port that the shipped settings name. */
    public static BackendStub startBackend() throws IOException {
        BackendStub backend = new BackendStub(8765);
        backend.start();
        return backend;
    }

    /**
     * Stops the app's modules, so the next test starts from a fresh registry, and closes the
     * database as MainActivity.onDestroy does (the registry skips the database module).
     */
    public static void stopApp() {
        try {
            SystemManager.getInstance().getDatabaseModule().stop(RuntimeEnvironment.getApplication());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        SystemManager.getInstance().stop(RuntimeEnvironment.getApplication());
    }

    /** The loaded settings of app.conf, which a test may change (AppProperties has no setter). */
    public static Properties settings() throws Exception {
        AppProperties.getInstance().load(RuntimeEnvironment.getApplication());
        Field field = AppProperties.class.getDeclaredField("properties");
        field.setAccessible(true);
        return (Properties) field.get(AppProperties.getInstance());
    }

    /**
     * Loads the shipped config as the app does at start and sets one of its values, as a
     * config.json with that value would (the config's setters serve its loader only).
     */
    public static void setConfig(String setter, Class<?> type, Object value) throws Exception {
        SystemManager.getInstance().getConfigModule().start(RuntimeEnvironment.getApplication());
        Object config = SystemManager.getInstance().getConfigModule().getConfig();
        Method method = config.getClass().getDeclaredMethod(setter, type);
        method.setAccessible(true);
        method.invoke(config, value);
    }

    /** The intent that the launcher sends to start the app. */
    public static Intent launcherIntent() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /** Runs the main looper for the given time, so background work can post its results. */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle(50);
        }
    }

    /** Taps the named section in the activity's section list and returns its position. */
    public static int tapSection(Activity activity, String name) {
        ListView list = (ListView) activity.findViewById(R.id.section_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((ModuleInfo) list.getAdapter().getItem(i)).getName())) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                idle(100);
                return i;
            }
        }
        throw new AssertionError("no section " + name);
    }

    /** Creates, starts, resumes and shows the activity named by the intent. */
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Launches the next activity that the given one started, or returns null if it started none. */
    public static Activity follow(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : launch(next);
    }

    /** The texts of the text views shown on the screen, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<String>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (text.length() > 0) {
                texts.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window into target/NAME.png and returns the file. */
    public static File screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target", name + ".png");
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        return file;
    }
}
