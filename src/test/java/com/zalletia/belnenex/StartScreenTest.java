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
import android.widget.TextView;

import com.belnenex.device.DevicesService;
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import standin.Await;
import standin.StandInTv;

/** The start screen as the launcher opens it, with the stand-in TV on this machine. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "zh-w360dp-h640dp-xhdpi")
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
        if (System.getenv("SHOT") != null) {
            android.view.View v = main.getWindow().getDecorView();
            android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(v.getWidth(), v.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
            v.draw(new android.graphics.Canvas(b));
            java.io.FileOutputStream out = new java.io.FileOutputStream("/tmp/main.png");
            b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        }
    }
}
