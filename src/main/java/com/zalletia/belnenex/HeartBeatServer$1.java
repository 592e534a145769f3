package com.zalletia.belnenex;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.mmxcanvasplus.R;

/**
 * what 1 drops the connection: it shows a notice, clears the shared socket, returns to
 * MainActivity and stops the service. Other codes are ignored.
 */
class HeartBeatServer$1 extends Handler {

    final HeartBeatServer server;

    HeartBeatServer$1(HeartBeatServer server) {
        super();
        this.server = server;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 1: {
                SVProgressHUD.showInfo(server.getApplicationContext(), server.getString(R.string.disconnect_server));
                server.app.setSocket(null);
                Intent service = new Intent(server, MainActivity.class);
                // A new task is required because the activity is started from a service context.
                service.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                server.startActivity(service);
                server.stopSelf();
                server.stopped = true;
            }
            break;
        }
    }
}
