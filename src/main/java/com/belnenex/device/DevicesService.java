/*
 * Runs device discovery for bound clients and holds the connection handshake commands. onCreate
 * starts a ScanRunnable thread that calls findDevices about once a second while scanning is true.
 * Each pass broadcasts a UDP probe and collects replies until one second passes without a packet.
 * It then drops old access-point entries, adds matching wifi access points, and posts the list to
 * the callback. scanning turns off once any device is known, and DevicesBinder.clearDevices turns
 * it back on. devices and foundHosts are copy-on-write lists shared between the scan thread and
 * the UI thread. onUnbind stops the scan thread.
 */
package com.belnenex.device;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.zalletia.escreen.util.LogUtil;
import com.zalletia.belnenex.ContextApp;
import com.zalletia.belnenex.Hosts;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class DevicesService extends Service {
    private IBinder binder;
    /**
     * The UI thread reads this list through NotifyRunnable while the scan thread adds and removes
     * entries. Copy-on-write lets readers iterate a stable snapshot.
     */
    List<Device> devices = new CopyOnWriteArrayList<Device>();
    ContextApp app;
    ConnectListener listener;
    final Lock lock = new ReentrantLock();
    /**
     * Holds the IPs that already produced a Device, so repeated replies from one box add it only
     * once.
     */
    List<String> foundHosts = new CopyOnWriteArrayList<String>();

    private Thread scanThread;
    private Handler handler;
    DevicesCallback callback;
    /**
     * These flags are volatile because the scan thread reads them while other threads set them.
     */
    volatile boolean stopped;
    volatile boolean scanning;
    private WifiManager wifiManager;

    public DevicesService() {
        // The Handler binds to the thread that builds the service, the main thread, so runnables
        // posted through it run there.
        handler = new Handler();
    }

    public static InetAddress getBroadcastAddress(Context context) throws UnknownHostException {
        InetAddress localInetAddress = null;
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null) {
            int i = wifiInfo.getIpAddress();
            String address = (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "."
                    + ((i >> 16) & 0xFF) + "." + 0xFF;
            localInetAddress = InetAddress.getByName(address);
        }
        if (localInetAddress == null) {
            return InetAddress.getByName(Hosts.broadcast());
        }
        return localInetAddress;
    }

    /**
     * Sends the line "auth", then a line with the external storage path, the port and sf separated
     * by spaces, then a blank line. Failures are printed and dropped, so ConnectTask still reports
     * success.
     */
    void sendAuth(int port, String sf) {
        Socket client = app.getSocket();
        if (client != null) {
            try {
                String cmd = "auth\r\n";
                cmd += Environment.getExternalStorageDirectory().getAbsolutePath()
                        + " " + port + " " + sf;
                cmd += "\r\n\r\n";
                client.getOutputStream().write(cmd.getBytes());
                app.getSocket().getOutputStream().flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a 50-byte datagram with a 20-byte header of five big-endian ints. The fourth int
     * holds the payload length, 13. The payload starts at byte 20, the remaining bytes stay zero,
     * and the packet is broadcast to port 48689.
     */
    private void sendFindPacket(DatagramSocket s, InetAddress broadcastAddress)
            throws IOException {
        byte[] content = "FindECloudBox".getBytes();
        byte[] data = new byte[50];
        writeInt(data, 0, 0x0);
        writeInt(data, 4, 0x0);
        writeInt(data, 8, 0x0);
        writeInt(data, 12, content.length);
        writeInt(data, 16, 0x0);
        System.arraycopy(content, 0, data, 20, content.length);
        DatagramPacket packet = new DatagramPacket(data, data.length,
                broadcastAddress, 48689);
        s.send(packet);
    }

    // writes i as four big-endian bytes starting at start
    private static void writeInt(byte data[], int start, int i) {
        data[start] = (byte) ((i >> 24) & 0xFF);
        start++;
        data[start] = (byte) ((i >> 16) & 0xFF);
        start++;
        data[start] = (byte) ((i >> 8) & 0xFF);
        start++;
        data[start] = (byte) (i & 0xFF);
        start++;
    }

    /**
     * Uses the same framing as sendAuth: the command line, the device model (or a fixed name when
     * MODEL is null), then a blank line. It does nothing without a saved socket.
     */
    final void sayHello() {
        Socket client = app.getSocket();
        try {
            if (client != null) {
                String cmd = "sayHello\r\n";
                cmd += (android.os.Build.MODEL != null ? android.os.Build.MODEL
                        : "BelneNexClient");
                cmd += "\r\n\r\n";
                client.getOutputStream().write(cmd.getBytes());
                app.getSocket().getOutputStream().flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void startScanning() {
        scanning = true;
        scanThread = new Thread(new ScanRunnable(this));
        scanThread.start();
    }

    /**
     * ScanRunnable calls this on the scan thread while holding service.lock.
     */
    public void findDevices() {
        DatagramSocket s = null;
        int port = 48689;
        boolean bOK = false;
        // Tries port 48689 first and counts upward until a bind succeeds.
        do {
            try {
                s = new DatagramSocket(port);
                s.setReuseAddress(true);
                bOK = true;
            } catch (SocketException e) {
                port++;
            }
        } while (!bOK);

        boolean bSendOk = true;
        try {
            sendFindPacket(s, getBroadcastAddress(this));
            s.setBroadcast(true);
            s.setSoTimeout(1000);
        } catch (Exception e1) {
            Log.i("dana", "finddevices send data failed");
            bSendOk = false;
        }
        if (bSendOk) {
            // receives answers until the socket times out
            try {
                // The loop ends when stopped is set or when receive throws after one second with
                // no packet. That exception is swallowed below.
                while (!stopped) {
                    byte[] buffer = new byte[1024];
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    s.receive(packet);
                    String packetData = new String(packet.getData(), 0, packet.getLength());
                    LogUtil.logDebug("receive " + packetData + packet.getAddress());
                    // A reply counts only if it starts with ECloudBox516 and splits on ':' into at
                    // least four fields: name at index 1, port at 2, speaker port at 3, and sf at
                    // 5 when present. For "ECloudBox516:Box:8080:9090" the device is Box, with
                    // port 8080, speaker port 9090 and sf "sn=0x0000".
                    if (packetData.startsWith("ECloudBox516")) {
                        String ip = packet.getAddress().getHostAddress();
                        if (!foundHosts.contains(ip)) {
                            String[] s2 = packetData.split(":");
                            if (s2.length > 3) {
                                Device newDevice = new Device(s2[1], ip, s2[2],
                                        s2[3], s2.length > 5 ? s2[5] : "sn=0x0000");
                                devices.add(newDevice);
                                if (packetData.indexOf(":unreg") > 0) {
                                    newDevice.setUnregistered(true);
                                }

                                foundHosts.add(ip);
                            }
                        }
                        // This runs for every matching reply, new or repeated, so a box that keeps
                        // answering keeps its score at 10.
                        for (Device d : devices) {
                            if (d.ip.equalsIgnoreCase(ip)) {
                                d.resetScore();   // found data, reset the score
                            }
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
        try {
            s.disconnect();
            s.close();
        } catch (Exception e) {

        }
        // Walking backwards keeps the indices still to be visited valid while entries are removed.
        // Access-point entries are dropped on every pass and rebuilt from the scan results below,
        // and devices with an empty name are dropped too.
        for (int i = devices.size() - 1; i >= 0; --i) {
            Device device = devices.get(i);
            if (device.isAp || (device.name.length() < 1)) {
                devices.remove(i);
            }
        }

        // getScanResults returns the results available now, not those of the scan just requested,
        // so the list may come from an earlier scan.
        wifiManager.startScan();
        List<ScanResult> scanResults = wifiManager.getScanResults();
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();

        if (scanResults != null && scanResults.size() > 0) {
            for (ScanResult sr : scanResults) {
                // Skips the network the phone is connected to and any SSID that already matches a
                // device's name.
                if ((wifiInfo != null)
                        && (wifiInfo.getBSSID() != null)
                        && wifiInfo.getBSSID().equals(sr.BSSID)) {
                    continue;
                }
                boolean found = false;
                for (Device d : devices) {
                    if (d.name != null && d.name.equalsIgnoreCase(sr.SSID)) {
                        found = true;
                        break;
                    }
                }
                // Only SSIDs beginning with NBCAST- become access-point devices.
                if (sr.SSID.startsWith("NBCAST-") && !found) {

                    // skip access points in the 5 GHz band
                    if (sr.frequency >= 5150 && sr.frequency <= 5825) {
                        continue;
                    }
                    devices.add(new Device(sr));
                }
            }
        }
        if (callback != null) {
            // The runnable is posted even when the list is empty. It reads callback again when it
            // runs on the handler's thread.
            handler.post(new NotifyRunnable(this));
        }
        // scanning stays true while nothing is found, so the scan thread keeps probing every
        // second.
        if (devices.size() > 0) {
            scanning = false;
        }
    }

    @Override
    public IBinder onBind(Intent arg) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // wifiManager must be set before startScanning, because findDevices uses it on the scan
        // thread.
        wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
        app = (ContextApp) getApplication();
        startScanning();
        binder = new DevicesBinder(this);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.e("liming", "stop the serachdevice service");
        // Setting stopped ends both the receive loop and the scan loop, and the interrupt cuts
        // short the scan thread's sleep. Returning false means onRebind will not be called.
        if (!stopped) {
            stopped = true;
            scanThread.interrupt();
        }
        stopSelf();
        return false;
    }

}
