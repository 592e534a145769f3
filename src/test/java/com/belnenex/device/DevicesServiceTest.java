package com.belnenex.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mmxcanvasplus.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import standin.Await;
import standin.StandInTv;

@RunWith(RobolectricTestRunner.class)
public class DevicesServiceTest {
    /**
     * Set by whichever test builds the service, so that stopService can unbind it; it stays null
     * when no service was built.
     */
    private ServiceController<DevicesService> controller;
    /**
     * Every onDevicesFound call replaces its contents in full, so it holds the latest list the
     * service reported.
     */
    private final List<Device> found = new ArrayList<Device>();

    @Before
    public void wifiOnLoopback() throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(info);
    }

    @After
    public void stopService() throws InterruptedException {
        if (controller != null) {
            controller.get().onUnbind(null);
        }
        // the last discovery round lets go of its port within a second
        Await.portFree(48689);
    }

    /** Connects to the device and returns the listener's events as they come. */
    private static List<String> connect(DevicesBinder binder, Device device) {
        // Events are appended from listener callbacks that may come after connect returns, so
        // callers poll the list with Await.
        final List<String> events = new ArrayList<String>();
        binder.connect(device, new ConnectListener() {
            public void onConnecting() {
                events.add("connecting");
            }

            public void onConnected() {
                events.add("connected");
            }

            public void onConnectFailed() {
                events.add("failed");
            }
        });
        return events;
    }

    private DevicesBinder bindAndWaitForDevices() throws InterruptedException {
        controller = Robolectric.buildService(DevicesService.class).create();
        DevicesBinder binder = (DevicesBinder) controller.get().onBind(null);
        binder.setCallback(new DevicesCallback() {
            public void onDevicesFound(List<Device> devices) {
                found.clear();
                found.addAll(devices);
            }
        });
        // Returns once any callback has delivered a non-empty list; a later callback can still
        // replace found.
        Await.until(() -> !found.isEmpty());
        return binder;
    }



    @Test
    public void findsStandInTvConnectsAndListsIt() throws Exception {
        StandInTv tv = new StandInTv("LivingRoomTV", 48689).start();
        try {
            DevicesBinder binder = bindAndWaitForDevices();
            assertEquals(1, found.size());
            Device device = found.get(0);
            assertEquals("LivingRoomTV", device.name);
            // The control and speaker ports must equal the ones this TV announced, not fixed
            // values.
            assertEquals(tv.getControlPort(), device.port);
            assertEquals(tv.speakerPort, device.speakerPort);
            assertEquals("sn=0x0004", device.sf);

            DeviceListAdapter adapter = new DeviceListAdapter(RuntimeEnvironment.getApplication());
            adapter.setDevices(found);
            // With no view to recycle, getView inflates a row, and its text1 must show the device
            // name.
            TextView name = (TextView) adapter.getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication()))
                    .findViewById(R.id.text1);
            assertEquals("LivingRoomTV", name.getText().toString());

            List<String> events = connect(binder, device);
            // Waits for a second event because the first one is connecting.
            Await.until(() -> events.size() > 1);
            assertEquals("[connecting, connected]", events.toString());
            assertNotNull(tv.waitFor("sayHello", 3000));
            String auth = tv.waitFor("auth", 3000);
            // The auth line must end with a space and onelong; the line itself is passed as the
            // failure message.
            assertTrue(auth, auth.endsWith(" onelong"));
            // After connecting, the service's app object holds the device's address and name.
            assertEquals("127.0.0.1", controller.get().app.getIp());
            assertEquals("LivingRoomTV", controller.get().app.getDeviceName());
        } finally {
            // Stopping the TV in finally frees port 48689 even when an assertion fails, and the
            // teardown waits for that.
            tv.stop();
        }
    }

    /** Answers a find packet from several loopback addresses with the given replies. */
    private static Thread answerFrom(final String[] hosts, final String[] replies) throws Exception {
        // The port is bound before the thread starts, so it is taken before the service can send
        // its find packet.
        final DatagramSocket listen = new DatagramSocket(48689);
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    DatagramPacket find = new DatagramPacket(new byte[100], 100);
                    listen.receive(find);
                    for (int i = 0; i < replies.length; i++) {
                        DatagramSocket from = new DatagramSocket(new InetSocketAddress(hosts[i], 0));
                        byte[] data = replies[i].getBytes();
                        // Replies go to the find packet's source address, which is the service's
                        // discovery socket.
                        from.send(new DatagramPacket(data, data.length, find.getSocketAddress()));
                        from.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closing here frees 48689 for the teardown's portFree wait.
                    listen.close();
                }
            }
        });
        t.start();
        return t;
    }

    @Test
    public void discoveryRepliesFollowTheFieldRules() throws Exception {
        // The asserts require that the three-field reply from .2 is dropped and that the second
        // reply from .3 neither adds a device nor replaces Box3. They also require that a reply
        // without an sf field gets sn=0x0000 and that Box4's sn=0x1004 and unreg fields set its sf
        // and unregistered flag, which leaves two devices.
        answerFrom(new String[] {"127.0.0.2", "127.0.0.3", "127.0.0.3", "127.0.0.4"},
                new String[] {"ECloudBox516:Short:2012", "ECloudBox516:Box3:2013:9001",
                        "ECloudBox516:Box3again:2014:9002", "ECloudBox516:Box4:2015:9003:x:sn=0x1004:unreg"});
        bindAndWaitForDevices();
        assertEquals(2, found.size());
        Device box3 = found.get(0);
        assertEquals("Box3", box3.name);
        assertEquals("127.0.0.3", box3.ip);
        assertEquals("sn=0x0000", box3.sf);
        assertFalse(box3.getUnregistered());
        Device box4 = found.get(1);
        assertEquals("sn=0x1004", box4.sf);
        assertTrue(box4.getUnregistered());
    }

    @Test
    public void refusedConnectionEndsInConnectFailed() throws Exception {
        controller = Robolectric.buildService(DevicesService.class).create();
        DevicesBinder binder = (DevicesBinder) controller.get().onBind(null);
        ServerSocket closed = new ServerSocket(0);
        int port = closed.getLocalPort();
        closed.close();
        List<String> events = connect(binder, new Device("Gone", "127.0.0.1", String.valueOf(port), "0", "sn=0x0000"));
        Await.until(() -> events.size() > 1);
        assertEquals("[connecting, failed]", events.toString());
    }
}
