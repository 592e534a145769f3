/*
 * Connects to one chosen Device over TCP in the background and reports the outcome through the
 * service's ConnectListener. onPreExecute fires onConnecting on the UI thread. doInBackground
 * closes any socket the application already holds, opens a new one, and runs the hello,
 * speaker-port and auth steps through DevicesService. onPostExecute then maps the 1 or 0 result to
 * onConnected or onConnectFailed.
 */
package com.belnenex.device;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

class ConnectTask extends AsyncTask<Device, Void, Integer> {
    final DevicesService service;

    ConnectTask(DevicesService service) {
        this.service = service;
    }

    /**
     * Only devices[0] is used. The two streams and the socket are closed in separate try blocks,
     * so a failure closing one still lets the others close.
     */
    protected Integer connectDevice(Device... devices) {
        Device device = devices[0];
        Socket devSocket = service.app.getSocket();
        if (devSocket != null) {
            try {
                devSocket.getOutputStream().close();
            } catch (Exception e) {
            }
            try {
                devSocket.getInputStream().close();
            } catch (Exception e) {
            }
            try {
                devSocket.close();
            } catch (Exception e) {
            }
        }
        boolean success = false;
        int cnt = 0;

        // up to four connection attempts, one second apart
        while (cnt <= 3) {
            // Cancellation is checked only at the start of each attempt, so an attempt already in
            // progress runs to its end.
            if (isCancelled()) {
                break;
            }
            // An empty ip still uses up one of the four attempts and skips the one-second wait, so
            // such a device fails after four quick turns.
            if (TextUtils.isEmpty(device.ip)) {
                ++cnt;
                continue;
            }
            try {
                Thread.sleep(1000);
                Socket tmpSocket = new Socket();
                // The connect gives up after 1000 ms. Any exception here or in the handshake below
                // is logged, and the loop tries again.
                tmpSocket.connect(new InetSocketAddress(InetAddress.getByName(device.ip), device.port), 1000);
                tmpSocket.setSoTimeout(500);
                // The socket is saved before sayHello and sendAuth because both methods read it
                // back from app.getSocket().
                service.app.saveConnection(tmpSocket, device.ip, device.name, device.port);
                service.sayHello();
                service.app.setSpeakerPort(device.speakerPort);
                int port = service.app.getHttpPort();
                service.sendAuth(port, "onelong");
                success = true;
                break;
            } catch (Exception e) {
                Log.e("ecloud", "the exception is:" + e.getMessage());
            }
            ++cnt;
        }
        return success ? 1 : 0;
    }

    protected void onConnectResult(Integer result) {
        if (result == 0) {
            if (service.listener != null) {
                service.listener.onConnectFailed();
            }
        } else {
            if (service.listener != null) {
                service.listener.onConnected();
            }
        }
        super.onPostExecute(result);
    }

    @Override
    protected Integer doInBackground(Device... params) {
        return connectDevice(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        onConnectResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if(service.listener != null) {
            service.listener.onConnecting();
        }
    }
}
