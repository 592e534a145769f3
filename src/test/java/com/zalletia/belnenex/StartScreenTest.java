/*
 * Runs the start screen with Robolectric in the Chinese locale, with a StandInTv listening on this
 * machine so discovery and connection happen for real. Setup reports a loopback Wi-Fi address,
 * marks external storage mounted, resets FileSearcher's static instance so this test's application
 * owns it, starts the TV on port 48689 and registers DevicesService and WebServer so the app can
 * bind them. Most tests first reach connectedMain, where the TV's name is shown and an "auth" line
 * is logged, then create files on storage with file(), drive views and expect lines in the TV's
 * log through tv.waitFor or count. Teardown closes screens, destroys services, stops the TV and
 * waits for its port to free, so the next test can start its own TV on the same port.
 */
package com.zalletia.belnenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.belnenex.device.Device;
import com.belnenex.device.DevicesService;
import com.zalletia.escreen.util.FileSearcher;
import com.zalletia.escreen.util.StorageUtil;
import com.mmxcanvasplus.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.codehaus.jackson.map.ObjectMapper;

import standin.Await;
import standin.Screens;
import standin.StandInTv;

/** The start screen as the launcher opens it, with the stand-in TV on this machine. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh")
public class StartScreenTest {
    private StandInTv tv;
    private final Screens screens = new Screens();
    /**
     * Every service created here or by bindable is kept so stop can destroy it after the test.
     */
    private final List<ServiceController<?>> services = new ArrayList<ServiceController<?>>();
    private File storage;

    @Before
    public void tvOnThisMachine() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        storage = Environment.getExternalStorageDirectory();
        WifiInfo info = ShadowWifiInfo.newInstance();
        // Wi-Fi reports a loopback address as the phone's own, so discovery looks for TVs on this
        // machine.
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(info);
        // the app's one file scanner belongs to this test's application
        java.lang.reflect.Field scanner = FileSearcher.class.getDeclaredField("instance");
        scanner.setAccessible(true);
        // Setting the static field to null lets the next use create a fresh scanner for this
        // test's application instead of keeping one tied to an earlier test's application.
        scanner.set(null, null);
        tv = new StandInTv("LivingRoomTV", 48689).start();
        bindable(DevicesService.class);
        bindable(WebServer.class);
    }

    @After
    public void stop() throws InterruptedException {
        screens.closeAll();
        for (ServiceController<?> service : services) {
            service.destroy();
        }
        tv.stop();
        // Waits for the TV port to be released, because each test starts its own TV on the same
        // port.
        Await.portFree(48689);
    }

    /** Lets the app bind the service, as the system would. */
    private void bindable(Class<? extends android.app.Service> type) {
        ServiceController<? extends android.app.Service> service = Robolectric.buildService(type).create();
        services.add(service);
        Context app = RuntimeEnvironment.getApplication();
        // The binder from onBind is registered for an intent naming the service, so the app's
        // bindService gets it; the controller is kept so the service can be destroyed in stop.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(app, type), new ComponentName(app, type), service.get().onBind(new Intent()));
    }

    private MainActivity openMain(Intent intent) {
        return screens.open(MainActivity.class, intent);
    }

    private static File file(File folder, String name, int bytes) throws Exception {
        folder.mkdirs();
        File file = new File(folder, name);
        FileOutputStream out = new FileOutputStream(file);
        // The file holds the given number of zero bytes, and that length shows up in the TV's
        // FETCHED lines, for example 3000 for the song below.
        out.write(new byte[bytes]);
        out.close();
        return file;
    }

    @Test
    public void theStartFindsAndConnectsToTheTvAndStartsTheHeartbeat() throws Exception {
        final MainActivity main = openMain(null);
        final TextView device = (TextView) main.findViewById(R.id.tv_curdevice);
        Await.until(() -> device.getText().toString().equals("LivingRoomTV"));
        assertEquals("LivingRoomTV", device.getText().toString());
        assertNotNull(tv.waitFor("auth ", 3000));
        Intent heartbeat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Started services come out one at a time in start order, so others started by the app are
        // skipped until the heartbeat intent matches by filterEquals.
        while (heartbeat != null && !new Intent(main, HeartBeatServer.class).filterEquals(heartbeat)) {
            heartbeat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertNotNull("the heartbeat starts on connect", heartbeat);
    }

    private MainActivity connectedMain() throws InterruptedException {
        final MainActivity main = openMain(null);
        final TextView device = (TextView) main.findViewById(R.id.tv_curdevice);
        // The TV's name on screen and its "auth" log line together show that the app has both
        // found and connected to it.
        Await.until(() -> device.getText().toString().equals("LivingRoomTV"));
        assertNotNull(tv.waitFor("auth ", 3000));
        return main;
    }

    private <T extends android.app.Activity> T follow(android.app.Activity from, Class<T> type) throws InterruptedException {
        // Robolectric only records the intent, so the next screen is built from it and opened
        // through screens to be closed at teardown.
        Intent next = Await.nextActivity(from);
        assertNotNull("a screen opens", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return screens.open(type, next);
    }

    private static int rows(AdapterView<?> list) {
        // Returns 0 while no adapter is set, so waits can be polled before a list has loaded.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    @Test
    public void aSavedDeviceIsRestoredWithoutDiscovery() throws Exception {
        // A second TV on its own port and with its own name is never found by discovery on port
        // 48689, so only the saved record can lead the app to it.
        StandInTv hidden = new StandInTv("BedroomTV", 48750).start();
        try {
            Device saved = new Device("BedroomTV", "127.0.0.1", String.valueOf(hidden.getControlPort()), "48700", "sn=0x0004");
            WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
            // The current SSID is stored with the device, so the saved record belongs to the
            // network the phone is on now.
            saved.connectedWifiMac = wifi.getConnectionInfo().getSSID();
            // Written with Jackson to device.cfg in the cache folder, where the start screen is
            // expected to look for a saved device on opening.
            new ObjectMapper().writeValue(new File(RuntimeEnvironment.getApplication().getCacheDir(), "device.cfg"), saved);
            final MainActivity main = openMain(null);
            assertNotNull("the saved TV is connected", hidden.waitFor("auth ", 5000));
        } finally {
            hidden.stop();
        }
    }

    @Test
    public void eachTabListsItsFiles() throws Exception {
        // The first storage directory is the one the tabs scan.
        File root = StorageUtil.getStorageDirs(RuntimeEnvironment.getApplication()).get(0);
        file(new File(root, "DCIM/Camera"), "beach.jpg", 10);
        file(new File(root, "Music"), "song.mp3", 10);
        file(new File(root, "Movies"), "clip.mp4", 10);
        file(new File(root, "Docs"), "report.pdf", 10);
        final MainActivity main = openMain(null);
        final GridView folders = (GridView) main.findViewById(R.id.gridview);
        // Only the camera folder holds an image, so the picture grid shows one folder row.
        Await.until(() -> rows(folders) == 1);
        assertEquals("Camera", ((File) folders.getAdapter().getItem(0)).getName());
        String[][] tabs = {{"layout_audio", "song.mp3"}, {"layout_video", "clip.mp4"}, {"layout_document", "report.pdf"}};
        final ListView files = (ListView) main.findViewById(R.id.file_list);
        for (final String[] tab : tabs) {
            // The tab views are looked up by their id names at run time.
            main.findViewById(main.getResources().getIdentifier(tab[0], "id", main.getPackageName())).performClick();
            // The name check matters because the list keeps the previous tab's single row until it
            // reloads, and that row alone would satisfy a count of one.
            Await.until(() -> rows(files) == 1 && ((File) files.getAdapter().getItem(0)).getName().equals(tab[1]));
            assertEquals(tab[1], ((File) files.getAdapter().getItem(0)).getName());
        }
    }

    private MainActivity openTab(String tab, final int files) throws InterruptedException {
        final MainActivity main = connectedMain();
        main.findViewById(main.getResources().getIdentifier(tab, "id", main.getPackageName())).performClick();
        final ListView list = (ListView) main.findViewById(R.id.file_list);
        // The list has to be visible and hold the expected number of rows before the test acts on
        // it.
        Await.until(() -> list.getVisibility() == View.VISIBLE && rows(list) == files);
        assertEquals(files, rows(list));
        return main;
    }

    private File storageRoot() {
        return StorageUtil.getStorageDirs(RuntimeEnvironment.getApplication()).get(0);
    }

    @Test
    public void anAudioFilePlaysOnTheTvWithTheRemotePlayer() throws Exception {
        // a-song comes before b-song, so it is the first row and the next button moves to b-song.
        File song = file(new File(storageRoot(), "Music"), "a-song.mp3", 3000);
        file(new File(storageRoot(), "Music"), "b-song.mp3", 10);
        MainActivity main = openTab("layout_audio", 2);
        ((ListView) main.findViewById(R.id.file_list)).performItemClick(null, 0, 0);
        RemotePlayer player = follow(main, RemotePlayer.class);
        // The TV logs the URL-encoded path it fetched from the phone followed by the number of
        // bytes, 3000 here.
        assertNotNull("the TV fetches the song from the phone", tv.waitFor("FETCHED " + URLHelper.encode(song.getAbsolutePath()) + " 3000", 5000));
        player.findViewById(R.id.pause).performClick();
        assertNotNull(tv.waitFor("MediaControl pause", 3000));
        player.findViewById(R.id.next).performClick();
        assertNotNull(tv.waitFor("Openfile Open " + URLHelper.encode(new File(song.getParent(), "b-song.mp3").getAbsolutePath()), 3000));
        SeekBar volume = (SeekBar) player.findViewById(R.id.volumn_progress);
        volume.setProgress(7);
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        assertNotNull(tv.waitFor("MediaControl setVolume 7", 3000));
        SeekBar progress = (SeekBar) player.findViewById(R.id.mediacontroller_progress);
        // A maximum of 120000 ms means the TV's two-minute duration has reached the player.
        Await.advanceUntil(() -> progress.getMax() == 120000);
        // Seeking to 119000 ms leaves one second of the track, after which the player is expected
        // to open the next file.
        progress.setProgress(119000);
        shadowOf(progress).getOnSeekBarChangeListener().onStopTrackingTouch(progress);
        assertNotNull(tv.waitFor("MediaControl seekTo 119000", 3000));
        // Taken after the seek, so only an Openfile sent once the track has finished can raise the
        // count.
        final int opened = count("Openfile");
        Await.advanceUntil(() -> count("Openfile") > opened);
        assertTrue("the finished track is followed by the next", count("Openfile") > opened);
    }

    private int count(String prefix) {
        int n = 0;
        for (String line : tv.log()) {
            // A prefix match over every line the TV has logged so far.
            n += line.startsWith(prefix) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void aVideoShowsTheTvsPositionAndIsControlled() throws Exception {
        file(new File(storageRoot(), "Movies"), "clip.mp4", 10);
        MainActivity main = openTab("layout_video", 1);
        ((ListView) main.findViewById(R.id.file_list)).performItemClick(null, 0, 0);
        VideoPlayerActivity video = follow(main, VideoPlayerActivity.class);
        final TextView max = (TextView) video.findViewById(R.id.tv_max);
        Await.advanceUntil(() -> max.getText().toString().equals("02:00"));
        assertEquals("02:00", max.getText().toString());
        video.findViewById(R.id.ibutn_pause).performClick();
        assertNotNull(tv.waitFor("MediaControl pause", 3000));
        video.findViewById(R.id.ibutn_volup).performClick();
        assertNotNull(tv.waitFor("KEYEVENT 24", 3000));
    }

    @Test
    public void theRemotePlayerShowsAVideosPositionAndLetsGoOfWifiWhenDestroyed() throws Exception {
        connectedMain();
        ((ContextApp) RuntimeEnvironment.getApplication()).setFileOpened(file(new File(storageRoot(), "Movies"), "clip.mp4", 10));
        ActivityController<RemotePlayer> player = Robolectric.buildActivity(RemotePlayer.class, new Intent()).setup();
        final SeekBar progress = (SeekBar) player.get().findViewById(R.id.mediacontroller_progress);
        Await.advanceUntil(() -> progress.getMax() == 120000);
        player.pause().stop().destroy();
        // mWifiLock is read through reflection after the player is destroyed, and the lock is
        // expected to be released by then.
        java.lang.reflect.Field lock = RemotePlayer.class.getDeclaredField("mWifiLock");
        lock.setAccessible(true);
        assertFalse(((WifiManager.WifiLock) lock.get(player.get())).isHeld());
    }

    @Test
    public void thePlayersGetPastATvThatHasClosedItsSide() throws Exception {
        // A backlog of 1 is enough for the single connection that the app makes.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        Socket socket = new Socket("127.0.0.1", server.getLocalPort());
        ContextApp app = (ContextApp) RuntimeEnvironment.getApplication();
        app.setConnection(socket, "127.0.0.1", server.getLocalPort());
        Socket tvSide = server.accept();
        // Shutting down output makes the app see the TV's side as closed, while the test can still
        // read what the app sends.
        tvSide.shutdownOutput();
        // The timeout makes the test fail on a missing command instead of waiting forever.
        tvSide.setSoTimeout(5000);
        BufferedReader heard = new BufferedReader(new InputStreamReader(tvSide.getInputStream()));
        app.setFileOpened(file(new File(storageRoot(), "Movies"), "clip.mp4", 10));
        screens.open(VideoPlayerActivity.class, new Intent());
        // Each loop skips lines until the expected command arrives; readLine returns null if the
        // app closes the connection, which would end the test with an exception.
        while (!heard.readLine().equals("serverinfo")) {
        }
        while (!heard.readLine().startsWith("getMediaDuration")) {
        }
        screens.open(RemotePlayer.class, new Intent());
        while (!heard.readLine().startsWith("getPlayingInfo")) {
        }
        server.close();
    }

    @Test
    public void anImageOpensImageControlWhichSendsItsNeighboursRotatesAndRunsASlideshow() throws Exception {
        File folder = new File(storageRoot(), "DCIM/Camera");
        for (String name : new String[] {"a.jpg", "b.jpg", "c.jpg"}) {
            android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.RGB_565);
            // The file is first created empty and then filled with a small JPEG, since file() only
            // writes zero bytes.
            FileOutputStream out = new FileOutputStream(file(folder, name, 0));
            picture.compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
        }
        final MainActivity main = connectedMain();
        final GridView grid = (GridView) main.findViewById(R.id.gridview);
        Await.until(() -> rows(grid) == 1);
        grid.performItemClick(null, 0, 0);
        Await.until(() -> rows(grid) == 3);
        // The first image row is kept so it can be handed back to the adapter as a recycled view
        // after the list returns to folders.
        View imageRow = grid.getAdapter().getView(0, null, grid);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Await.until(() -> rows(grid) == 1);
        assertEquals("a recycled image row shows the folder's count", View.VISIBLE,
                grid.getAdapter().getView(0, imageRow, grid).findViewById(R.id.image_count).getVisibility());
        grid.performItemClick(null, 0, 0);
        Await.until(() -> rows(grid) == 3);
        // The middle image b.jpg is chosen, so the Openfile line is expected to name both of its
        // neighbours as well.
        grid.performItemClick(null, 1, 1);
        ImageControl images = follow(main, ImageControl.class);
        String open = tv.waitFor("Openfile Open ", 3000);
        assertNotNull(open);
        assertTrue("the picture with both neighbours: " + open, open.contains("b.jpg") && open.contains("a.jpg") && open.contains("c.jpg"));
        images.findViewById(R.id.l_right).performClick();
        assertNotNull(tv.waitFor("ImageControl rotate 90", 3000));
        MyGallery gallery = (MyGallery) images.findViewById(R.id.gallery);
        // Shifting the index by this value puts pointer index 1 into the action, marking the
        // second finger.
        int second = MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        fingers(gallery, MotionEvent.ACTION_DOWN, 60, 100);
        // The fingers start 200 pixels apart, 60 to 260, and move to 280 apart, 20 to 300, which
        // is the spread sent as a scale.
        fingers(gallery, MotionEvent.ACTION_POINTER_DOWN | 1 << second, 60, 100, 260, 100);
        fingers(gallery, MotionEvent.ACTION_MOVE, 20, 100, 300, 100);
        fingers(gallery, MotionEvent.ACTION_POINTER_UP | 1 << second, 20, 100, 300, 100);
        assertNotNull(tv.waitFor("ImageControl scale ", 3000));
        // One finger then moves from y 100 to 220 on the zoomed picture, which is sent as a
        // translate.
        fingers(gallery, MotionEvent.ACTION_MOVE, 20, 160);
        fingers(gallery, MotionEvent.ACTION_MOVE, 20, 220);
        fingers(gallery, MotionEvent.ACTION_UP, 20, 220);
        assertNotNull("a drag on the zoomed picture pans it on the TV", tv.waitFor("ImageControl translate ", 3000));
        final android.widget.ImageView play = (android.widget.ImageView) images.findViewById(R.id.iv_img_play_paz);
        images.findViewById(R.id.l_play).performClick();
        assertNotNull(tv.waitFor("ImageControl play", 3000));
        assertEquals(R.drawable.image_stop, shadowOf(play.getDrawable()).getCreatedFromResId());
        // When the TV reports that it is no longer showing images, the play icon is expected to
        // return.
        tv.showingImages = false;
        Await.advanceUntil(() -> shadowOf(play.getDrawable()).getCreatedFromResId() == R.drawable.image_play);
        assertEquals("the slideshow stops when the TV no longer shows it", R.drawable.image_play, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    /** One touch event with a finger at each x, y pair. */
    private static void fingers(View view, int action, float... xy) {
        // Values come in x, y pairs, so an odd last value is ignored; finger ids are 0, 1 and so
        // on in pair order.
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        long now = android.os.SystemClock.uptimeMillis();
        // Down time and event time are both now; meta state, button state, device id, edge flags,
        // source and flags are 0 and both precisions are 1.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, ids.length, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void aLongPressSavesAFileToTheTvWithProgress() throws Exception {
        File doc = file(new File(storageRoot(), "Docs"), "report.pdf", 2048);
        MainActivity main = openTab("layout_document", 1);
        ListView list = (ListView) main.findViewById(R.id.file_list);
        // The long-click listener is called directly with a null view; only the position 0 is
        // used.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        android.app.AlertDialog ask = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog();
        ask.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button's work is posted to the main looper, so the looper is run before
        // waiting on the TV.
        ShadowLooper.idleMainLooper();
        assertNotNull(tv.waitFor("FETCHED " + URLHelper.encode(doc.getAbsolutePath()) + " 2048", 5000));
        final CopyFileActivity copy = follow(main, CopyFileActivity.class);
        Await.advanceUntil(() -> copy.isFinishing());
        // The copy screen finishes on its own once the progress reaches 100.
        assertEquals(100, ((android.widget.ProgressBar) copy.findViewById(R.id.progress)).getProgress());
    }

    @Test
    public void aSharedLinkOpensOnTheTvAndASharedImageOpensImageControl() throws Exception {
        Intent link = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "see http://example.org/page");
        MainActivity main = openMain(link);
        // The TV is expected to open only the link found inside the shared text, not the words
        // around it.
        Await.until(() -> count("OpenLink http://example.org/page") == 1);
        assertEquals(1, count("OpenLink http://example.org/page"));
        assertTrue(main.isFinishing());

        android.content.ContentValues row = new android.content.ContentValues();
        row.put(android.provider.MediaStore.Images.Media.DISPLAY_NAME, "shared.jpg");
        android.net.Uri known = RuntimeEnvironment.getApplication().getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        // The media store gives the new row a file path, and the file is then created there so the
        // shared image exists on disk.
        android.database.Cursor stored = RuntimeEnvironment.getApplication().getContentResolver().query(known, new String[] {android.provider.MediaStore.Images.Media.DATA}, null, null, null);
        stored.moveToFirst();
        File picture = new File(stored.getString(0));
        stored.close();
        file(picture.getParentFile(), picture.getName(), 10);
        MainActivity second = openMain(new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, known));
        Intent opened = Await.nextActivity(second);
        // Other screens may start first, so intents are skipped until the one for ImageControl.
        while (opened != null && !opened.getComponent().getClassName().equals(ImageControl.class.getName())) {
            opened = Await.nextActivity(second);
        }
        assertNotNull(opened);
        // A shared image is expected to ask ImageControl to close the connection when it finishes.
        assertTrue(opened.getBooleanExtra("needCloseSocket", false));

        final MainActivity third = openMain(new Intent(Intent.ACTION_SEND).setType("image/jpeg")
                .putExtra(Intent.EXTRA_STREAM, android.net.Uri.parse("content://media/external/images/media/8")));
        Await.until(() -> third.isFinishing());
        for (Intent next; (next = shadowOf(third).getNextStartedActivity()) != null; ) {
            assertTrue("an image the media store doesn't know opens nothing", !next.getComponent().getClassName().equals(ImageControl.class.getName()));
        }
        ((ContextApp) third.getApplication()).setFileOpened(null);
        // With no opened file, ImageControl finishes right away.
        assertTrue("image control without a picture closes", screens.open(ImageControl.class, new Intent()).isFinishing());
    }

    @Test
    public void theMenuOpensAboutAndTwoBacksLeave() throws Exception {
        MainActivity main = openMain(null);
        main.findViewById(R.id.layout_menu).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.about).getVisibility());
        main.findViewById(R.id.about).performClick();
        AboutActivity about = follow(main, AboutActivity.class);
        // Only digits and dots are kept, so any label around the version is ignored.
        assertEquals("1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString().replaceAll("[^0-9.]", ""));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first Back only warns; the second one inside the test then closes the screen.
        assertTrue("one Back only warns", !main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void settingsOpensAbout() throws Exception {
        SettingsActivity settings = screens.open(SettingsActivity.class, null);
        settings.findViewById(R.id.settings_about).performClick();
        follow(settings, AboutActivity.class);
    }

    @Test
    public void theWifiScreenListsNetworksAndTellsTheTvToJoinOne() throws Exception {
        connectedMain();
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        android.net.wifi.ScanResult home = new android.net.wifi.ScanResult();
        home.SSID = "HomeNet";
        home.BSSID = "00:11:22:33:44:55";
        home.capabilities = "[ESS]";
        home.level = -40;
        android.net.wifi.ScanResult cafe = new android.net.wifi.ScanResult();
        cafe.SSID = "Cafe";
        cafe.BSSID = "66:77:88:99:aa:bb";
        cafe.capabilities = "[WPA2-PSK-CCMP][ESS]";
        cafe.level = -70;
        // The results are given weakest first, but HomeNet at -40 is expected at the top of the
        // list because it is stronger than Cafe at -70.
        shadowOf(wifi).setScanResults(java.util.Arrays.asList(cafe, home));
        AutoConnectWifiActivity screen = screens.open(AutoConnectWifiActivity.class, null);
        ListView networks = (ListView) screen.findViewById(R.id.accesspointslist);
        assertEquals(2, rows(networks));
        View strongest = networks.getAdapter().getView(0, null, networks);
        assertEquals("HomeNet", ((TextView) strongest.findViewById(R.id.name)).getText().toString());
        strongest.performClick();
        // Tapping the network sends ControlWifi with its BSSID to the TV.
        Await.until(() -> count("ControlWifi 00:11:22:33:44:55") == 1);
        assertEquals(1, count("ControlWifi 00:11:22:33:44:55"));
    }

    @Test
    public void theHeartbeatReconnectsAfterTheTvDropsTheConnection() throws Exception {
        connectedMain();
        // The heartbeat is started by hand with start id 1 and kept so stop destroys it.
        ServiceController<HeartBeatServer> heartbeat = Robolectric.buildService(HeartBeatServer.class).create().startCommand(0, 1);
        services.add(heartbeat);
        assertNotNull(tv.waitFor("getFeatures ", 3000));
        assertNotNull(tv.waitFor("HeartBeat live", 5000));
        final int auths = count("auth ");
        tv.dropClients();
        long end = System.currentTimeMillis() + 15000;
        // Polls for up to 15 seconds for a new auth line after the TV drops every client.
        while (count("auth ") == auths && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        // Exactly one new auth is expected, not several reconnects.
        assertEquals("a new connection authenticates", auths + 1, count("auth "));
        final int beats = count("HeartBeat live");
        end = System.currentTimeMillis() + 8000;
        // The heartbeat is then given up to 8 seconds to send again over the new connection.
        while (count("HeartBeat live") == beats && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertTrue("the heartbeat goes on over the new connection", count("HeartBeat live") > beats);
    }

    @Test
    public void theFileSharePageListsFilesAndTakesAnUpload() throws Exception {
        File shared = file(Environment.getExternalStorageDirectory(), "notes.txt", 5);
        MainActivity main = connectedMain();
        main.findViewById(R.id.ll_file_share).performClick();
        UploadActivity upload = follow(main, UploadActivity.class);
        String address = ((TextView) upload.findViewById(R.id.textip)).getText().toString();
        String base = address.substring(address.indexOf("http://")).trim();
        assertTrue(base, base.matches("http://127\\.0\\.0\\.1:[0-9]+"));
        java.net.HttpURLConnection page = (java.net.HttpURLConnection) new java.net.URL(base + "/").openConnection();
        String listing = new String(readAll(page.getInputStream()), "UTF-8");
        assertTrue(listing, listing.contains(">notes.txt<"));

        String boundary = "----share";
        // The upload is posted to the URL-encoded path of the folder that holds notes.txt, so the
        // uploaded file lands next to it.
        java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL(base + URLHelper.encode(shared.getParent())).openConnection();
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // A single multipart part named file, closed by the boundary with a trailing "--", carries
        // the file name and its text body.
        String body = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"from-pc.txt\"\r\n"
                + "Content-Type: text/plain\r\n\r\nhello TV\r\n--" + boundary + "--\r\n";
        post.getOutputStream().write(body.getBytes("UTF-8"));
        assertEquals(200, post.getResponseCode());
        // The reply is expected to be the folder listing again, now showing the uploaded file.
        assertTrue(new String(readAll(post.getInputStream()), "UTF-8").contains(">from-pc.txt<"));
        assertEquals("hello TV", new String(java.nio.file.Files.readAllBytes(new File(shared.getParent(), "from-pc.txt").toPath()), "UTF-8"));
    }

    private static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads until read returns -1 at the end; a blocking read with a non-empty buffer does not
        // return 0, so the loop stops only at the end.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    @Test
    public void theEntriesOpenTheirScreensAndThePhoneMirrorStartsCapture() throws Exception {
        MainActivity main = connectedMain();
        main.findViewById(R.id.layout_key_mouse).performClick();
        assertEquals(com.zalletia.belnenex.tvremote.NewRemoteMainActivity.class.getName(), Await.nextActivity(main).getComponent().getClassName());
        main.findViewById(R.id.layout_wuxianyule).performClick();
        assertEquals(OnlineMainActivity.class.getName(), Await.nextActivity(main).getComponent().getClassName());
        main.findViewById(R.id.layout_emylive).performClick();
        assertEquals(com.zalletia.belnenex.tvremote.AppNStoreActivity.class.getName(), Await.nextActivity(main).getComponent().getClassName());
        // The TV's feature list is expected to make the mirror entry visible.
        assertEquals("the TV's mirror is offered by its features", View.VISIBLE, main.findViewById(R.id.layout_mirror_tv).getVisibility());
        main.findViewById(R.id.layout_mirror_tv).performClick();
        Intent mirror = Await.nextActivity(main);
        assertEquals(com.zalletia.belnenex.tvremote.RemoteMainActivity.class.getName(), mirror.getComponent().getClassName());
        // The mirror entry opens the remote screen with startMirror set to true.
        assertTrue(mirror.getBooleanExtra("startMirror", false));

        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_escreen).getVisibility());
        main.findViewById(R.id.layout_escreen).performClick();
        // The capture entry first asks for consent through an activity for result, and the test
        // answers it with RESULT_OK.
        org.robolectric.shadows.ShadowActivity.IntentForResult consent = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(consent.intent, android.app.Activity.RESULT_OK, new Intent());
        Intent capture = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (capture != null && !new Intent(main, com.zalletia.escreen.ScreenCapService.class).filterEquals(capture)) {
            capture = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertNotNull("the consent starts the capture service", capture);

        // The capture service is run from its captured intent and kept for teardown, and the TV is
        // expected to receive mirror frames.
        services.add(Robolectric.buildService(com.zalletia.escreen.ScreenCapService.class, capture).create().startCommand(0, 1));
        Await.until(() -> tv.mirrorFrames() > 0);
        main.sendBroadcast(new Intent("com.zalletia.escreen.STOP_SCREENCAPSERVICE"));
        // Runs a second of main looper tasks and then sleeps, so frames already on their way are
        // counted before the stop count is taken.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Thread.sleep(300);
        final int stopped = tv.mirrorFrames();
        main.findViewById(R.id.layout_escreen).performClick();
        for (org.robolectric.shadows.ShadowActivity.IntentForResult next; (next = shadowOf(main).getNextStartedActivityForResult()) != null; ) {
            // The second start must not ask for consent again; none of the result requests should
            // match the first one.
            assertTrue("the running service is restarted without a new consent", !next.intent.filterEquals(consent.intent));
        }
        Await.until(() -> tv.mirrorFrames() > stopped);
    }

    @Test
    public void theCacheRequestWritesTheFoldersSmallCopies() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // A 1600 by 1200 picture is large enough that the cache has to scale it down.
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(1600, 1200, android.graphics.Bitmap.Config.RGB_565);
        FileOutputStream out = new FileOutputStream(file(folder, "big.jpg", 0));
        picture.compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, out);
        out.close();
        Intent request = new Intent("com.zalletia.belnenex.intent.CACHE_480X320").putExtra("dir", folder.getAbsolutePath());
        // Setting the package restricts resolution to this app, so the action has to map to
        // ImageCacheService.
        assertEquals("the request names a service of the app", ImageCacheService.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveService(request.setPackage(RuntimeEnvironment.getApplication().getPackageName()), 0).serviceInfo.name);
        services.add(Robolectric.buildService(ImageCacheService.class, request).create().startCommand(0, 1));
        // The cached copy is named after the picture's path below storage with each slash replaced
        // by $, giving $DCIM$Camera$big.jpg under .esharecache/480x320.
        final File copy = new File(Environment.getExternalStorageDirectory(), ".esharecache/480x320/" + ("/DCIM/Camera/big.jpg").replace("/", "$"));
        Await.until(() -> copy.length() > 0);
        android.graphics.BitmapFactory.Options size = new android.graphics.BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(copy.getPath(), size);
        // Only the bounds are decoded; a width of 800 means the 1600-pixel picture was halved.
        assertEquals(800, size.outWidth);
    }
}
