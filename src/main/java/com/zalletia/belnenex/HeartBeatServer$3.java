package com.zalletia.belnenex;

import com.zalletia.escreen.util.LogUtil;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;

class HeartBeatServer$3 implements Runnable {

    final HeartBeatServer server;

    HeartBeatServer$3(HeartBeatServer server) {
        this.server = server;
    }

    @Override
    public void run() {
        final Thread thread = Thread.currentThread();
        // Exits when the service is stopped, this thread is replaced, or the interrupt flag is
        // set. An interrupt during the sleep is caught below and clears the flag, so the identity
        // check is what reliably ends a replaced thread.
        while (!server.stopped && server.heartThread == thread && !thread.isInterrupted()) {

            try {
                if (server.app != null) {
                    Socket socket = server.app.getSocket();
                    if (socket != null) {
                        try {
                            server.sendHeartBeat(socket);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // On a broken connection, close the old socket and reconnect
                            if (e instanceof SocketException) {
                                // Only a SocketException triggers a reconnect. Other errors just
                                // wait for the next round.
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
                                    Socket dataSocket = new Socket();
                                    try {
                                        // The connect waits up to 3000 ms and reads then time out
                                        // after 500 ms.
                                        dataSocket.connect(new InetSocketAddress(InetAddress.getByName(server.app.getIp()), server.app.getSocketPort()), 3000);
                                        dataSocket.setSoTimeout(500);
                                        // Must be published before sendAuth, which takes its
                                        // socket from app.
                                        server.app.setSocket(dataSocket);

                                        server.sendAuth(server.app.getHttpPort(), "onelong");
                                        LogUtil.logError("reconnect..." + server.failCount);
                                        server.failCount = 0;

                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                        // The count is only logged here. Nothing in this loop acts
                                        // on it.
                                        server.failCount++;
                                        LogUtil.logError("reconnect exception..." + server.failCount);
                                    }
                                }
                            }
                        }
                    }
                }

                // The pause between beats. A failed reconnect retries after it, so one round can
                // take about 6 s (3 s connect plus 3 s sleep).
                Thread.sleep(3000);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.logError("exception  heart beat");
            }
        }
    }
}
