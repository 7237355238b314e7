package com.cyvotia.app487358;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import backend.BackendStub;
import backend.MessageHandler;

import com.cyvotia.app487358.activity.MainActivity;
import com.cyvotia.app487358.login.LoginActivity;
import com.cyvotia.app487358.messagepostage.MessagePostageActivity;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Login and message posting as a user does them, against the backend stand-in: the jobs, then the
 * error outcomes of LoginTask and MessageSubmitTask as their dialogs show them.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    private BackendStub backend;

    @Before
    public void startBackend() throws Exception {
        // the device's id, which the message form sends
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("device-1");
        // Port 8765 is the one the local URLs in these tests name.
        backend = AppDriver.startBackend();
    }

    @After
    public void stopApp() {
        // Stopping the modules drops a config changed through AppDriver.setConfig, so one test's
        // settings do not carry into the next.
        AppDriver.stopApp();
        backend.stop();
    }

    @Test
    public void loginFromStartOpensMainScreenForTheRightUser() throws Exception {
        // With login enabled, the launcher intent is expected to lead to LoginActivity rather than
        // the main screen.
        AppDriver.setConfig("setLoginEnabled", boolean.class, true);
        // launch builds the launcher's activity; follow then opens the activity that one started,
        // which here must be the login screen.
        Activity login = AppDriver.follow(AppDriver.launch(AppDriver.launcherIntent()));
        assertTrue(String.valueOf(login), login instanceof LoginActivity);
        EditText password = (EditText) login.findViewById(R.id.login_activity_password_field);
        View submit = login.findViewById(R.id.login_activity_submission_button);

        ((EditText) login.findViewById(R.id.login_activity_username_field)).setText(BackendStub.USER);
        // Submit stays disabled with only the username filled, and typing a password turns it on.
        assertFalse(submit.isEnabled());
        password.setText("wrong");
        assertTrue(submit.isEnabled());
        // A wrong password gives the invalid-credentials dialog; the form then clears the
        // password, which disables Submit again.
        assertEquals(text(R.string.login_activity_invalid_credentials_error_notification), submit(submit));
        assertEquals("", password.getText().toString());
        assertFalse(submit.isEnabled());

        password.setText(BackendStub.PASSWORD);
        // A correct login finishes the screen instead of showing a dialog, so the test waits for
        // finishing rather than using submit, which waits for a dialog.
        submit.performClick();
        AppDriver.waitFor(() -> login.isFinishing());
        assertTrue(AppDriver.follow(login) instanceof MainActivity);
    }

    @Test
    public void messageSectionPostsTextAndStandInKeepsIt() throws Exception {
        // Login is not enabled here, so the launcher leads straight to the main screen.
        Activity main = AppDriver.follow(AppDriver.launch(AppDriver.launcherIntent()));
        ListView sections = (ListView) main.findViewById(R.id.section_list);
        // The fourth section is expected to be the message form; a different order fails the
        // instanceof check below. getView builds the row that the click passes in.
        sections.performItemClick(sections.getAdapter().getView(3, null, sections), 3, 3);
        Activity form = AppDriver.follow(main);
        assertTrue(String.valueOf(form), form instanceof MessagePostageActivity);
        EditText text = (EditText) form.findViewById(R.id.message_postage_activity_text_editor);
        View submit = form.findViewById(R.id.message_postage_activity_submission_button);

        // A text of only spaces must keep Submit disabled.
        text.setText("   ");
        assertFalse(submit.isEnabled());
        text.setText("Café on the quay: 2 € per espresso, Grüße from Dubrovnik");
        assertTrue(submit.isEnabled());
        // On success the form shows its success dialog, empties the editor and disables Submit.
        assertEquals(text(R.string.message_postage_activity_success_notification), submit(submit));
        assertEquals("", text.getText().toString());
        assertFalse(submit.isEnabled());

        Map<String, MessageHandler.Part> got = backend.messages().get(0);
        // Field names and their order are checked as one string; no photo part is expected when
        // nothing is attached.
        assertEquals("[device_id, application_id, application_name, message]", got.keySet().toString());
        assertEquals("device-1", got.get("device_id").text());
        assertEquals("1", got.get("application_id").text());
        assertEquals("Local News", got.get("application_name").text());
        assertEquals("Café on the quay: 2 € per espresso, Grüße from Dubrovnik", got.get("message").text());
    }

    @Test
    public void messageWithPhotoFromGalleryOrCameraSendsThePicture() throws Exception {
        ActivityController<? extends Activity> screen = start(MessagePostageActivity.class, "http://localhost:8765/message");
        Activity form = screen.get();
        EditText text = (EditText) form.findViewById(R.id.message_postage_activity_text_editor);
        View indicator = form.findViewById(R.id.message_postage_activity_attachment_indicator);
        View submit = form.findViewById(R.id.message_postage_activity_submission_button);

        // The indicator shows once a picture is attached and is hidden again after a successful
        // submit.
        attachFromGallery(form, new byte[] {1, 2, 3});
        assertEquals(View.VISIBLE, indicator.getVisibility());
        text.setText("From the gallery");
        submit(submit);
        assertEquals(View.GONE, indicator.getVisibility());

        // A pick that the gallery has no picture for leaves the form as it is.
        form.findViewById(R.id.message_postage_activity_attachment_button).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        // ID 99 was never scanned, so MediaStoreStandIn returns an empty cursor and the indicator
        // stays hidden.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 99)));
        assertEquals(View.GONE, indicator.getVisibility());

        form.findViewById(R.id.message_postage_activity_attachment_button).performClick();
        // Item 1 of the attachment dialog is the camera, whose intent carries an output URI in
        // EXTRA_OUTPUT.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
        // The test plays the camera: the query goes to MediaStoreStandIn, registered by the
        // earlier attachFromGallery call, and the picture bytes are written to the path it gives
        // before success is reported with no data.
        Cursor output = form.getContentResolver().query(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), null, null, null, null);
        output.moveToFirst();
        Files.write(new File(output.getString(0)).toPath(), new byte[] {4, 5, 6, 7});
        output.close();
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
        // The picture stays attached when the screen turns before Submit.
        form = screen.recreate().get();
        ((EditText) form.findViewById(R.id.message_postage_activity_text_editor)).setText("Grüße from the camera, 2 €");
        // The second message is sent from the recreated form, so the camera picture must have
        // survived recreation.
        submit(form.findViewById(R.id.message_postage_activity_submission_button));

        // Messages are kept in arrival order: index 0 is the gallery post, index 1 the camera
        // post, and the gallery part keeps the file name picked.png.
        MessageHandler.Part gallery = backend.messages().get(0).get("photo");
        assertEquals("picked.png", gallery.filename);
        assertArrayEquals(new byte[] {1, 2, 3}, gallery.data);
        assertEquals("Grüße from the camera, 2 €", backend.messages().get(1).get("message").text());
        assertArrayEquals(new byte[] {4, 5, 6, 7}, backend.messages().get(1).get("photo").data);
    }

    @Test
    public void loginFailuresEachShowTheirOwnDialog() throws Exception {
        // Neither feed URL is a login endpoint, and both must end in the server-error dialog.
        assertEquals(text(R.string.login_activity_server_error_notification), login("http://localhost:8765/feeds/none.xml"));
        assertEquals(text(R.string.login_activity_server_error_notification), login("http://localhost:8765/feeds/news.xml"));
        HttpsServer untrusted = startUntrustedServer();
        try {
            // Even with untrusted SSL allowed in the config, the self-signed server must end in
            // the secure-connection dialog, not a network or server error.
            AppDriver.setConfig("setAllowUntrustedSsl", boolean.class, true);
            assertEquals(text(R.string.login_activity_secure_connection_error_notification),
                    login("https://localhost:" + untrusted.getAddress().getPort() + "/login"));
        } finally {
            untrusted.stop(0);
        }

        // One screen is kept across the outage below so the same form can retry.
        Activity login = open(LoginActivity.class, "http://localhost:8765/login");
        View submit = login.findViewById(R.id.login_activity_submission_button);
        ((EditText) login.findViewById(R.id.login_activity_username_field)).setText(BackendStub.USER);
        ((EditText) login.findViewById(R.id.login_activity_password_field)).setText("wrong");
        backend.stop();
        assertEquals(text(R.string.login_activity_network_error_notification), submit(submit));
        backend = AppDriver.startBackend();
        assertEquals(text(R.string.login_activity_invalid_credentials_error_notification), submit(submit));

        // A login still running when the screen turns reports to the new screen.
        final CountDownLatch answer = new CountDownLatch(1);
        // Port 0 lets the system choose a free port, read back through getAddress.
        HttpServer slow = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        slow.createContext("/login", exchange -> {
            try {
                // The handler holds its reply until the latch opens, so the login is still running
                // when the screen is recreated.
                answer.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // The reply is an ordinary failed login, so the new screen must show the
            // invalid-credentials dialog.
            byte[] body = "{\"authenticated\": false}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        slow.start();
        try {
            ActivityController<? extends Activity> screen = start(LoginActivity.class, "http://localhost:" + slow.getAddress().getPort() + "/login");
            ((EditText) screen.get().findViewById(R.id.login_activity_username_field)).setText(BackendStub.USER);
            ((EditText) screen.get().findViewById(R.id.login_activity_password_field)).setText("wrong");
            screen.get().findViewById(R.id.login_activity_submission_button).performClick();
            // recreate destroys the first activity and builds a new one; the latch opens only
            // after that.
            Activity turned = screen.recreate().get();
            answer.countDown();
            // The cleared password field on the new screen shows that the result arrived there.
            AppDriver.waitFor(() -> ((EditText) turned.findViewById(R.id.login_activity_password_field)).getText().length() == 0);
            // The dialog must belong to the new activity, not the destroyed one.
            assertSame(turned, ShadowAlertDialog.getLatestAlertDialog().getOwnerActivity());
            assertEquals(text(R.string.login_activity_invalid_credentials_error_notification),
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        } finally {
            // Opened again so the handler thread does not wait forever if an assertion above
            // fails; a countDown on an open latch does nothing.
            answer.countDown();
            slow.stop(0);
        }
    }

    @Test
    public void messageFailuresEachShowTheirOwnDialogAndKeepTheForm() throws Exception {
        // Posting to a feed file must be reported as a server error.
        assertEquals(text(R.string.message_postage_activity_server_error_notification), post("http://localhost:8765/feeds/none.xml"));
        HttpsServer untrusted = startUntrustedServer();
        try {
            // Untrusted SSL is not enabled in this test, and the self-signed certificate must
            // still give the secure-connection dialog.
            assertEquals(text(R.string.message_postage_activity_secure_connection_error_notification),
                    post("https://localhost:" + untrusted.getAddress().getPort() + "/message"));
        } finally {
            untrusted.stop(0);
        }

        Activity form = open(MessagePostageActivity.class, "http://localhost:8765/message");
        EditText text = (EditText) form.findViewById(R.id.message_postage_activity_text_editor);
        View submit = form.findViewById(R.id.message_postage_activity_submission_button);
        text.setText("Hello desk");
        backend.stop();
        assertEquals(text(R.string.message_postage_activity_network_error_notification), submit(submit));
        backend = AppDriver.startBackend();
        // The picture is deleted after attaching, so the post must report it missing; delete
        // returning true shows the file existed.
        assertTrue(attachFromGallery(form, new byte[] {1}).delete());
        assertEquals(text(R.string.message_postage_activity_attachment_picture_absense_error_notification), submit(submit));
        // Both failed posts keep the typed text.
        assertEquals("Hello desk", text.getText().toString());
        assertTrue(backend.messages().isEmpty());
    }

    /** Signs in with wrong credentials at the URL and gives the text that the dialog shows. */
    private static String login(String url) throws Exception {
        Activity login = open(LoginActivity.class, url);
        ((EditText) login.findViewById(R.id.login_activity_username_field)).setText("someone");
        ((EditText) login.findViewById(R.id.login_activity_password_field)).setText("wrong");
        return submit(login.findViewById(R.id.login_activity_submission_button));
    }

    /** Posts a message to the URL and gives the text that the dialog shows. */
    private static String post(String url) throws Exception {
        Activity form = open(MessagePostageActivity.class, url);
        ((EditText) form.findViewById(R.id.message_postage_activity_text_editor)).setText("Hello desk");
        return submit(form.findViewById(R.id.message_postage_activity_submission_button));
    }

    /**
     * Resolves the string resource so assertions compare with the texts the dialogs are built
     * from.
     */
    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Starts the app's modules and opens the activity for the URL, as the app's start and sections do. */
    private static Activity open(Class<? extends Activity> type, String url) throws Exception {
        return start(type, url).get();
    }

    /** As open, and gives the controller that can turn the screen. */
    private static ActivityController<? extends Activity> start(Class<? extends Activity> type, String url) throws Exception {
        // Started here because the activity is built directly, without the app's start that would
        // otherwise start it.
        SystemManager.getInstance().getConfigModule().start(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // The extra key is spelled out in full; its value is the URL the screen sends to.
        intent.putExtra("com.cyvotia.app487358.UiExtra.URL", url);
        // setup runs create, start, resume and makes the window visible.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Clicks Submit, waits for the outcome dialog, closes it with its button and gives its text. */
    private static String submit(View submit) throws Exception {
        submit.performClick();
        // The progress dialog shown while a request runs is also an AlertDialog, so it is skipped
        // until a dialog with the outcome appears.
        AppDriver.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing() && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String text = shadowOf(dialog).getMessage().toString();
        // Outcome dialogs are expected to carry a neutral button, which closes them.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        return text;
    }

    /** Picks a gallery picture with the given bytes through the attachment dialog; gives its file. */
    private static File attachFromGallery(Activity form, byte[] picture) throws Exception {
        // Registers MediaStoreStandIn under the media authority so the form's gallery lookups and
        // the scanFile call below reach it.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        // The file name becomes the photo part's filename, which the photo test checks.
        File file = new File(form.getCacheDir(), "picked.png");
        Files.write(file.toPath(), picture);
        form.findViewById(R.id.message_postage_activity_attachment_button).performClick();
        // Item 0 of the attachment dialog is the gallery.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent gallery = shadowOf(form).getNextStartedActivityForResult().intent;
        // The scan hands the file path to MediaStoreStandIn, and the content URI it returns stands
        // as the picked image.
        shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(MediaStore.scanFile(form.getContentResolver(), file)));
        return file;
    }

    /** A local https server whose certificate is self-signed, so no client trusts it. */
    private static HttpsServer startUntrustedServer() throws Exception {
        // A fresh temporary directory per call keeps each keystore apart, and -validity 1 makes
        // the key last one day.
        File store = new File(Files.createTempDirectory("tls").toFile(), "server.p12");
        // keytool from the running JDK creates the self-signed RSA key pair; inheritIO sends its
        // output to the test log.
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "server",
                "-keyalg", "RSA", "-dname", "CN=localhost", "-validity", "1", "-storetype", "PKCS12", "-keystore", store.getPath(),
                "-storepass", "changeit").inheritIO().start();
        // Exit code 0 means the keystore was written.
        assertEquals(0, keytool.waitFor());
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store)) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, "changeit".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        // Only key managers are given, so the server presents its self-signed certificate and no
        // client gets a chain it can trust.
        tls.init(keyManagers.getKeyManagers(), null, null);
        // Port 0 picks a free port, which callers read through getAddress.
        HttpsServer server = HttpsServer.create(new InetSocketAddress("localhost", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.start();
        return server;
    }

    /** The device's media store: a scan enters a file, a query of its content URI gives its path. */
    public static final class MediaStoreStandIn extends ContentProvider {
        /**
         * A file's index in this list is the ID in the content URI handed out for it, so the first
         * scanned file gets ID 0.
         */
        private final List<File> files = new ArrayList<File>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Bundle call(String method, String path, Bundle extras) {
            // Each call is taken as a scan: the path argument is recorded whatever the method
            // name.
            files.add(new File(path));
            Bundle out = new Bundle();
            // Returns size minus 1, the position just added: after two scans the IDs are 0 and 1.
            out.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, files.size() - 1));
            return out;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            // IDs past the list, such as 99 in the photo test, give an empty cursor.
            if (ContentUris.parseId(uri) < files.size()) {
                cursor.addRow(new Object[] {files.get((int) ContentUris.parseId(uri)).getPath()});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The remaining operations answer with null or 0 and change nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }


}
