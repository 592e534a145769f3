/*
 * Runs the player's socket reader, then polls the player's playing-info message every 500 ms while
 * running is set. The signed integers in each message are taken in order as duration, current
 * position, volume level and maximum volume, and the player's handler then gets message 0.
 * Messages with fewer than four numbers change nothing. Use startUpdates rather than start;
 * otherwise running stays false and the loop is skipped.
 */
package com.zalletia.belnenex;

import com.zalletia.escreen.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class PlayingInfoUpdater extends Thread {
    private volatile boolean running = false;
    private String pattern = "-?\\d+";
    private List<String> matches = new ArrayList<String>();
    final RemotePlayer player;

    PlayingInfoUpdater(RemotePlayer player) {
        super();
        this.player = player;
    }

    public void startUpdates() {
        this.running = true;
        start();
    }

    public void stopUpdates() {
        this.running = false;
        // interrupt cuts the sleep short; the InterruptedException is caught, and the loop then
        // sees running false and exits.
        interrupt();
    }

    @Override
    public void run() {
        // This call is synchronous, so polling starts only after readSocketLoop returns.
        this.player.readSocketLoop();
        while (this.running) {
            try {
                Thread.sleep(500);

                String msg = this.player.getPlayingInfoMsg();
                this.matches.clear();
                LogUtil.logError("msg " + msg);
                if (msg != null) {
                    Pattern p = Pattern.compile(this.pattern);
                    Matcher m = p.matcher(msg);

                    // Example: "12000 3400 7 15" gives duration 12000, position 3400, and volume 7
                    // of 15; numbers after the fourth are ignored.
                    while (m.find()) {
                        this.matches.add(m.group(0));
                    }
                    if (this.matches.size() >= 4) {
                        this.player.duration = Integer.valueOf(this.matches.get(0));
                        this.player.currentPosition = Integer.valueOf(this.matches.get(1));
                        this.player.volumeLevel = Integer.valueOf(this.matches.get(2));
                        this.player.volumeMax = Integer.valueOf(this.matches.get(3));

                        this.player.handler.sendEmptyMessage(0);
                    }

                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }

        }
        LogUtil.logError("update thread is exit");
    }

}
