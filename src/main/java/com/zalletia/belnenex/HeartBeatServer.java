/*
 * Keeps the socket held by the application object in use with plain-text commands, each a keyword
 * line followed by data lines separated by CRLF and ended by a blank line. On each start the
 * service asks the server for its features on a separate thread and starts a loop thread that
 * sends a heartbeat every 3 seconds. When a heartbeat write throws SocketException, the loop
 * closes the socket, connects a new one to the address stored in the application, stores it and
 * sends an auth command. The stopped flag, heartThread and failCount are shared between the main
 * thread, the loop and DisconnectHandler. The handler, on message 1, drops the socket, opens
 * MainActivity and stops the service.
 */
package com.zalletia.belnenex;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.mmxcanvasplus.R;
import com.zalletia.escreen.util.LogUtil;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;

@SuppressLint("HandlerLeak")
public class HeartBeatServer extends Service {

    public static volatile boolean alive;
    ContextApp app;

    /**
     * The loop compares this field with its own thread, so replacing or nulling it ends the old
     * loop at its next check.
     */
    Thread heartThread;

    /**
     * Starts true so no loop can run until onStart clears it; onDestroy and DisconnectHandler set
     * it back to true.
     */
    boolean stopped = true;

    /**
     * Counts reconnect attempts that failed in a row; any successful heartbeat, check or reconnect
     * resets it to 0.
     */
    int failCount = 0;

    private Handler handler = new DisconnectHandler(this);
    /**
     * Only used to number the heartbeat thread names, e.g. "heart 0", "heart 1".
     */
    private int threadCount = 0;

    /**
     * Sends "auth" with the external storage path, the port and the user joined by spaces on one
     * line. It does nothing when the application holds no socket, and IO errors are only printed.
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

    /**
     * After writing CheckACK it blocks on a read of up to 10 bytes until data arrives or the
     * socket timeout fires. The bytes read are ignored, and a timeout surfaces as an IOException
     * to the caller.
     */
    private void sendCheckAck(final Socket socket) throws IOException {

        socket.getOutputStream().write(("CheckACK" + "\r\nlive\r\n\r\n").getBytes());
        socket.getOutputStream().flush();
        byte[] rev = new byte[10];
        socket.getInputStream().read(rev);

        failCount = 0;
    }

    /**
     * Write errors propagate to HeartBeatLoop, which uses a SocketException to decide on
     * reconnecting.
     */
    final void sendHeartBeat(final Socket socket) throws IOException {

        socket.getOutputStream().write(("HeartBeat" + "\r\nlive\r\n\r\n").getBytes());
        socket.getOutputStream().flush();
        failCount = 0;
    }

    /**
     * Makes up to 3 attempts, each with an 800 ms read timeout and a single read of up to 1024
     * bytes. A reply starting with "server_features:" is stored with that prefix removed, e.g.
     * "server_features:a,b" becomes "a,b", and the attempts stop. A timeout or other error is
     * printed and the next attempt starts.
     */
    final void fetchFeatures() {
        Socket socket = app.getSocket();
        if (socket != null) {
            for (int i = 0; i < 3; i++) {
                try {
                    // The socket is fetched from the application again on each attempt, so one
                    // replaced by the heartbeat loop is picked up. The 800 ms timeout stays on the
                    // socket after this method returns.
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
        // Stopping first and then replacing heartThread leaves at most one loop that passes its
        // identity check.
        stopHeartBeat();
        heartThread = new Thread(new HeartBeatLoop(this));
        heartThread.setName("heart " + (threadCount++));

        heartThread.start();
    }

    public void stopHeartBeat() {
        if (heartThread != null) {
            // Interrupting wakes the old loop from its sleep, and nulling the field makes its
            // identity check fail.
            heartThread.interrupt();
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


        stopped = true;

        stopHeartBeat();


        super.onDestroy();
    }

    /**
     * Runs on every start request, so each one triggers a new feature fetch and a fresh heartbeat
     * thread. app is assigned before either thread starts because both read it.
     */
    @Override
    public void onStart(Intent intent, int startId) {

        super.onStart(intent, startId);

        app = (ContextApp) getApplication();
        stopped = false;
        new Thread(new FeatureFetchTask(this)).start();
        startHeartBeat();

    }

    /**
     * Static nested class holding the service in a field instead of an implicit outer reference.
     * Only message code 1 is handled.
     */
    static class DisconnectHandler extends Handler {

        final HeartBeatServer server;

        DisconnectHandler(HeartBeatServer server) {
            super();
            this.server = server;
        }

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1: {
                    SVProgressHUD.showInfo(server.getApplicationContext(), server.getString(R.string.disconnect_server));
                    // With no socket stored, the heartbeat loop skips sending until a new one is
                    // set.
                    server.app.setSocket(null);
                    Intent intent = new Intent(server, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    server.startActivity(intent);
                    server.stopSelf();
                    server.stopped = true;
                }
                break;
            }
        }
    }

    static class FeatureFetchTask implements Runnable {

        final HeartBeatServer server;

        FeatureFetchTask(HeartBeatServer server) {
            this.server = server;
        }

        @Override
        public void run() {
            server.fetchFeatures();
        }
    }

    static class HeartBeatLoop implements Runnable {

        final HeartBeatServer server;

        HeartBeatLoop(HeartBeatServer server) {
            this.server = server;
        }

        @Override
        public void run() {
            final Thread thread = Thread.currentThread();
            // The identity check is needed besides the interrupt flag, because catching
            // InterruptedException from the sleep below clears that flag.
            while (!server.stopped && server.heartThread == thread && !thread.isInterrupted()) {

                try {
                    // With no application or no socket the loop does not send, but it still sleeps
                    // 3 seconds before checking again.
                    if (server.app != null) {
                        Socket socket = server.app.getSocket();
                        if (socket != null) {
                            try {
                                server.sendHeartBeat(socket);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // On a broken connection, close the old socket and reconnect
                                if (e instanceof SocketException) {
                                    if (!server.stopped) {
                                        if (server.app.getSocket() != null) {
                                            try {
                                                server.app.getSocket().getInputStream().close();
                                                server.app.getSocket().getOutputStream().close();
                                                server.app.getSocket().close();
                                            } catch (Exception e1) {
                                                e1.printStackTrace();
                                            }
                                        }
                                        // Connects with a 3000 ms timeout and sets a 500 ms read
                                        // timeout. The socket is stored before sendAuth because
                                        // sendAuth reads it from the application.
                                        Socket dataSocket = new Socket();
                                        try {
                                            dataSocket.connect(new InetSocketAddress(InetAddress.getByName(server.app.getIp()), server.app.getSocketPort()), 3000);
                                            dataSocket.setSoTimeout(500);
                                            server.app.setSocket(dataSocket);

                                            // Sends the application's HTTP port and a fixed user
                                            // name.
                                            server.sendAuth(server.app.getHttpPort(), "onelong");
                                            LogUtil.logError("reconnect..." + server.failCount);
                                            server.failCount = 0;

                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                            // The closed socket stays stored after a failed
                                            // connect, so the next heartbeat throws again and
                                            // another reconnect follows about 3 seconds later.
                                            // Three failures in a row log counts 1, 2 and 3.
                                            server.failCount++;
                                            LogUtil.logError("reconnect exception..." + server.failCount);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    Thread.sleep(3000);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.logError("exception  heart beat");
                }
            }
        }
    }
}
