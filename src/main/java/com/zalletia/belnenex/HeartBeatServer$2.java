package com.zalletia.belnenex;

/**
 * Runs the feature fetch off the main thread, because it blocks on socket reads.
 */
class HeartBeatServer$2 implements Runnable {

    final HeartBeatServer server;

    HeartBeatServer$2(HeartBeatServer server) {
        this.server = server;
    }

    @Override
    public void run() {
        server.fetchFeatures();
    }
}
