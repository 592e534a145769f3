/*
 * Exercises the app's update check with Robolectric against an UpdateServer started from the stub
 * folder before each test and stopped after it. The server's host and port reach the code under
 * test through the "host.update.example" system property, so every check has to run between
 * startServer and stopServer. Results from UpdateChecker arrive through one shared callback that
 * turns each reply into a string in results, which waitForResult polls and the tests compare as a
 * whole list. The dialog, download and install steps are driven by hand from captured intents, and
 * the last test points ApkUpdater and DeviceRequests at the same server's files.
 */
package com.belnenex.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mmxcanvasplus.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import standin.Await;
import standin.UpdateServer;
import unnamed.ApkUpdater;
import unnamed.DeviceRequests;
import unnamed.ServerInfo;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * Served by the update server and also read directly, so the downloaded APK can be compared
     * byte for byte with the file the server holds.
     */
    private static final File DATA = new File("stubs/servers/standin/update");
    private UpdateServer server;
    /**
     * Each callback appends one entry, so a single check gives a list whose toString reads like
     * "[true 2.0]" or "[error some message]".
     */
    private final List<String> results = new ArrayList<String>();
    private final UpdateCallback callback = new UpdateCallback() {
        public void onReturned(boolean noIgnore, ServerInfo result) {
            // A null result is written as "null", so a reply that offers no version shows up as
            // "false null".
            results.add(noIgnore + " " + (result == null ? null : result.getVersionName()));
        }

        public void onError(String error) {
            results.add("error " + error);
        }
    };

    @Before
    public void startServer() throws Exception {
        server = new UpdateServer(DATA).start();
        // The tests expect the checker to contact whatever host and port this property names; the
        // broken-reply test overrides it with its own server.
        System.setProperty("host.update.example", server.address());
    }

    @After
    public void stopServer() {
        // Cleared before the server stops, so a later test never sees the address of a server that
        // is already gone.
        System.clearProperty("host.update.example");
        server.stop();
    }



    /**
     * Returns once at least one callback entry is present; tests that clear results first make
     * sure an earlier entry cannot satisfy the wait.
     */
    private void waitForResult() throws InterruptedException {
        Await.until(() -> !results.isEmpty());
    }

    @Test
    public void olderVersionOpensDialogAndOkDownloadsAndInstalls() throws Exception {
        // The test activity is expected to start UpdateActivity by itself once the server offers a
        // newer version; its intent is captured rather than launched.
        Activity test = Robolectric.buildActivity(UpdateTestActivity.class).setup().get();
        Intent started = Await.nextActivity(test);
        assertEquals(UpdateActivity.class.getName(), started.getComponent().getClassName());

        // Robolectric records started activities without running them, so the dialog is built here
        // from the captured intent.
        UpdateActivity dialog = Robolectric.buildActivity(UpdateActivity.class, started).setup().get();
        String version = ((TextView) dialog.findViewById(IdRes.tv_update_version_info)).getText().toString();
        // The text is also passed as the assertion message, so a failure shows the whole version
        // line, which should begin with the name and the size "2 KB".
        assertTrue(version, version.startsWith("Version 2.0, 2 KB"));
        assertTrue(((TextView) dialog.findViewById(IdRes.tv_update_info)).getText().toString().contains("Finds TV boxes faster."));

        dialog.findViewById(IdRes.tv_update_ok).performClick();
        // The OK button is expected to start DownloadService, with the APK's target path in
        // APP_NAME_EXTRA.
        Intent download = shadowOf(dialog).getNextStartedService();
        final String apkPath = download.getStringExtra(DownloadService.APP_NAME_EXTRA);
        DownloadService service = Robolectric.buildService(DownloadService.class, download).create().get();
        // Started services are not run automatically, so the service is created from the captured
        // intent and onStartCommand is called with start id 1.
        service.onStartCommand(download, 0, 1);
        Application app = RuntimeEnvironment.getApplication();
        // The install intent is started from the application context, so it is looked up there
        // rather than on the dialog.
        Intent install = Await.nextActivity(app);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apkPath, install.getData().getPath());
        // The whole file is compared, so a truncated or partial download fails here even when the
        // install intent looks correct.
        assertArrayEquals(Files.readAllBytes(new File(DATA, "files/remote-2.0.apk").toPath()),
                Files.readAllBytes(new File(apkPath).toPath()));
    }

    @Test
    public void currentVersionGetsNoDialogAndUnknownKeyAnError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With the installed versionCode raised to 2, the server's 2.0 is no longer newer, so the
        // expected reply is "false null" and no dialog.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        // The two-argument form refuses a second check made soon after the first, as the interval
        // test shows; passing 0 here lets the check run every time.
        UpdateChecker.checkUpdate(app, callback, 0);
        waitForResult();
        assertEquals("[false null]", results.toString());
        assertNull(shadowOf(app).getNextStartedActivity());

        results.clear();
        // Replacing the app key in the package meta-data makes the server refuse the request, and
        // the error entry names the key that was sent.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
                .putString(UpdateChecker.APP_KEY_META_NAME, "someone-else");
        UpdateChecker.checkUpdate(app, callback, 0);
        waitForResult();
        assertEquals("[error unknown app key someone-else]", results.toString());
    }

    @Test
    public void checksWaitTheIntervalAndIgnoredVersionsStayQuiet() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UpdateChecker.checkUpdate(app, callback);
        // The assertion comes after the dialog's intent is seen, so the callback entry is expected
        // to be present by then.
        Intent started = Await.nextActivity(app);
        assertEquals("[true 2.0]", results.toString());

        results.clear();
        // The second check right after the first fails at once with the interval message, which is
        // why no waitForResult is needed.
        UpdateChecker.checkUpdate(app, callback);
        assertEquals("[error Not need to check update!]", results.toString());

        UpdateActivity dialog = Robolectric.buildActivity(UpdateActivity.class, started).setup().get();
        ((CheckBox) dialog.findViewById(IdRes.cb_update_ignore)).setChecked(true);
        dialog.findViewById(IdRes.tv_update_cancel).performClick();
        assertTrue(dialog.isFinishing());

        results.clear();
        UpdateChecker.checkUpdate(app, callback, 0);
        waitForResult();
        assertEquals("[false 2.0]", results.toString());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aReplyMissingItsFieldsIsAnError() throws Exception {
        // Port 0 lets the system choose a free port, which is read back when the property is set.
        HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        broken.createContext("/", exchange -> {
            // The reply has a status and need_update but none of the version fields, and the
            // checker is expected to report that as an error entry.
            byte[] body = "{\"status\":\"OK\",\"need_update\":true}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        broken.start();
        // This overrides the address set in startServer for this test only; stopServer clears it
        // again afterwards.
        System.setProperty("host.update.example", "127.0.0.1:" + broken.getAddress().getPort());
        try {
            UpdateChecker.checkUpdate(RuntimeEnvironment.getApplication(), callback, 0);
            waitForResult();
            assertTrue(results.toString(), results.get(0).startsWith("error "));
        } finally {
            // Stopped in finally with no delay, so a failed assertion does not leave the port
            // bound for later tests.
            broken.stop(0);
        }
    }

    @Test
    public void apkUpdaterAndDeviceRequestsReadTheServersXml() throws Exception {
        // External storage is marked mounted before the updater starts; the install path asserted
        // below ends in a download folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new ApkUpdater(host, "http://" + server.address() + "/files/remote_update.xml", host.getPackageName()).startUpdate();
        // The prompt only appears after the XML has been fetched, so the test waits for a dialog
        // to exist before casting it.
        Await.until(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Finds TV boxes faster.", shadowOf(prompt).getMessage().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent install = Await.nextActivity(host);
        assertTrue(install.getData().getPath().endsWith("/download/remote-2.0.apk"));

        HashMap<String, String> device = DeviceRequests.requestMap(host, "http://" + server.address() + "/device",
                "", "com.mmxcanvasplus");
        assertEquals("registered", device.get("status"));
        assertEquals("http://" + server.address() + "/files/remote_update.xml", device.get("update_url"));
        assertNull(DeviceRequests.requestMap(host, "http://" + server.address() + "/device", "", "unknown.app"));
        assertFalse(DeviceRequests.requestBytes(host, "http://" + server.address() + "/device", "", "com.mmxcanvasplus").length == 0);
    }
}
