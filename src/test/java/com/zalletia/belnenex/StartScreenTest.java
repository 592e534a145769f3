package com.zalletia.belnenex;

import static org.junit.Assert.assertEquals;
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
import android.widget.TextView;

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

import java.io.File;
import java.io.FileOutputStream;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.codehaus.jackson.map.ObjectMapper;

import standin.Await;
import standin.StandInTv;

/** The start screen as the launcher opens it, with the stand-in TV on this machine. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh")
public class StartScreenTest {
    private StandInTv tv;
    private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();
    private final List<ServiceController<?>> services = new ArrayList<ServiceController<?>>();
    private File storage;

    @Before
    public void tvOnThisMachine() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        storage = Environment.getExternalStorageDirectory();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(info);
        // the app's one file scanner belongs to this test's application
        java.lang.reflect.Field scanner = FileSearcher.class.getDeclaredField("instance");
        scanner.setAccessible(true);
        scanner.set(null, null);
        tv = new StandInTv("LivingRoomTV", 48689).start();
        bindable(DevicesService.class);
        bindable(WebServer.class);
    }

    @After
    public void stop() throws InterruptedException {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        for (ServiceController<?> service : services) {
            service.destroy();
        }
        tv.stop();
        for (int i = 0; i < 40; i++) {
            try {
                new DatagramSocket(48689).close();
                return;
            } catch (java.net.SocketException inUse) {
                Thread.sleep(100);
            }
        }
    }

    /** Lets the app bind the service, as the system would. */
    private void bindable(Class<? extends android.app.Service> type) {
        ServiceController<? extends android.app.Service> service = Robolectric.buildService(type).create();
        services.add(service);
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(app, type), new ComponentName(app, type), service.get().onBind(new Intent()));
    }

    private MainActivity openMain(Intent intent) {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    private static File file(File folder, String name, int bytes) throws Exception {
        folder.mkdirs();
        File file = new File(folder, name);
        FileOutputStream out = new FileOutputStream(file);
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
        while (heartbeat != null && !new Intent(main, HeartBeatServer.class).filterEquals(heartbeat)) {
            heartbeat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertNotNull("the heartbeat starts on connect", heartbeat);
    }

    private MainActivity connectedMain() throws InterruptedException {
        final MainActivity main = openMain(null);
        final TextView device = (TextView) main.findViewById(R.id.tv_curdevice);
        Await.until(() -> device.getText().toString().equals("LivingRoomTV"));
        assertNotNull(tv.waitFor("auth ", 3000));
        return main;
    }

    /** Waits for check while the main looper's clock runs with real time, so that polling screens go on. */
    private static void advanceUntil(Await.Check check) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!check.done() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    private <T extends android.app.Activity> T follow(android.app.Activity from, Class<T> type) throws InterruptedException {
        Intent next = Await.nextActivity(from);
        assertNotNull("a screen opens", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, next).setup();
        screens.add(screen);
        return screen.get();
    }

    private static int rows(AdapterView<?> list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    @Test
    public void aSavedDeviceIsRestoredWithoutDiscovery() throws Exception {
        StandInTv hidden = new StandInTv("BedroomTV", 48750).start();
        try {
            Device saved = new Device("BedroomTV", "127.0.0.1", String.valueOf(hidden.getControlPort()), "48700", "sn=0x0004");
            WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
            saved.connectedWifiMac = wifi.getConnectionInfo().getSSID();
            new ObjectMapper().writeValue(new File(RuntimeEnvironment.getApplication().getCacheDir(), "device.cfg"), saved);
            final MainActivity main = openMain(null);
            assertNotNull("the saved TV is connected", hidden.waitFor("auth ", 5000));
        } finally {
            hidden.stop();
        }
    }

    @Test
    public void eachTabListsItsFiles() throws Exception {
        File root = StorageUtil.getStorageDirs(RuntimeEnvironment.getApplication()).get(0);
        file(new File(root, "DCIM/Camera"), "beach.jpg", 10);
        file(new File(root, "Music"), "song.mp3", 10);
        file(new File(root, "Movies"), "clip.mp4", 10);
        file(new File(root, "Docs"), "report.pdf", 10);
        final MainActivity main = openMain(null);
        final GridView folders = (GridView) main.findViewById(R.id.gridview);
        Await.until(() -> rows(folders) == 1);
        assertEquals("Camera", ((File) folders.getAdapter().getItem(0)).getName());
        String[][] tabs = {{"layout_audio", "song.mp3"}, {"layout_video", "clip.mp4"}, {"layout_document", "report.pdf"}};
        final ListView files = (ListView) main.findViewById(R.id.file_list);
        for (final String[] tab : tabs) {
            main.findViewById(main.getResources().getIdentifier(tab[0], "id", main.getPackageName())).performClick();
            Await.until(() -> rows(files) == 1 && ((File) files.getAdapter().getItem(0)).getName().equals(tab[1]));
            assertEquals(tab[1], ((File) files.getAdapter().getItem(0)).getName());
        }
    }
}
