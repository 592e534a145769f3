package com.zalletia.belnenex;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;

import java.io.IOException;
import java.net.Socket;

/**
 * Service that sends a heartbeat on the app's shared socket every 3 s and reconnects after socket
 * errors. It also fetches the server features once per start.
 */
@SuppressLint("HandlerLeak")
public class HeartBeatServer extends Service {

    public static volatile boolean alive;
    ContextApp app;

    Thread heartThread;

    boolean stopped = true;

    int failCount = 0;

    private Handler handler = new HeartBeatServer$1(this);
    private int threadCount = 0;

    /**
     * Command lines are separated by CRLF and end with a blank line. It does nothing when there is
     * no socket, and write errors are only printed.
     */
    final void sendAuth(int port, String user) {
        Socket dataSocket = app.getSocket();
        if (dataSocket != null) {
            try {
                final String cmd = "auth" + "\r\n" + Environment.getExternalStorageDirectory().getAbsolutePath() + " " + port + " " + user + "\r\n\r\n";
                dataSocket.getOutputStream().write(cmd.getBytes());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void sendCheckAck(final Socket socket) throws IOException {

        socket.getOutputStream().write(("CheckACK" + "\r\nlive\r\n\r\n").getBytes());
        socket.getOutputStream().flush();
        byte[] rev = new byte[10];
        socket.getInputStream().read(rev);

        failCount = 0;
    }

    final void sendHeartBeat(final Socket socket) throws IOException {

        socket.getOutputStream().write(("HeartBeat" + "\r\nlive\r\n\r\n").getBytes());
        socket.getOutputStream().flush();
        // A successful write resets the reconnect failure count.
        failCount = 0;
    }

    final void fetchFeatures() {
        Socket socket = app.getSocket();
        if (socket != null) {
            // Up to 3 tries, each waiting at most 800 ms for a reply, so about 2.4 s in the worst
            // case. It stops at the first reply starting with "server_features:". The 800 ms
            // timeout stays set on the socket afterwards.
            for (int i = 0; i < 3; i++) {
                try {
                    app.getSocket().setSoTimeout(800);
                    String cmd = "getFeatures" + "\r\n" + (Build.MODEL != null ? Build.MODEL : "BelneNexClient") + "\r\n\r\n";
                    app.getSocket().getOutputStream().write(cmd.getBytes());
                    app.getSocket().getOutputStream().flush();

                    byte[] rev = new byte[1024];
                    int read = app.getSocket().getInputStream().read(rev);
                    String gotMsg = new String(rev, 0, read);
                    if (gotMsg != null) {
                        if (gotMsg.startsWith("server_features:")) {
                            String features = gotMsg.replace("server_features:", "");
                            app.setFeatures(features);
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void startHeartBeat() {
        // Stopping first keeps a single heartbeat loop running. Threads are named "heart 0",
        // "heart 1", and so on.
        stopHeartBeat();
        heartThread = new Thread(new HeartBeatServer$3(this));
        heartThread.setName("heart " + (threadCount++));

        heartThread.start();
    }

    public void stopHeartBeat() {
        if (heartThread != null) {
            heartThread.interrupt();
            // Clearing the field ends the old loop through its identity check, even when its sleep
            // swallowed the interrupt.
            heartThread = null;
        }
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {


        super.onCreate();
    }

    @Override
    public void onDestroy() {


        // Set before the thread is stopped, so the loop condition fails at its next check.
        stopped = true;

        stopHeartBeat();


        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {

        super.onStart(intent, startId);

        // app is only assigned here, so the heartbeat loop checks it for null.
        app = (ContextApp) getApplication();
        // Must be cleared before the threads start, or the loop would exit at once.
        stopped = false;
        new Thread(new HeartBeatServer$2(this)).start();
        startHeartBeat();

    }

}
