/*
 * Polls a copy job on its own thread every 500 ms until the activity's finished flag is set, and
 * turns each reply into handler messages. Each reply is cut to start at "getCopyProgress" and
 * split on CRLF. Field 1 is a file name, field 2 an integer stored in copyProgress, and field 3 a
 * status code. Progress sends message 1, or message 2 when the file name changes. Statuses E, SD
 * and T send messages 4, 5 and 3 and finish the activity. The poller shares progressResponse,
 * copyProgress and currentFileName with the activity.
 */
package com.zalletia.belnenex;

class CopyProgressPoller implements Runnable {

    final CopyFileActivity activity;

    CopyProgressPoller(CopyFileActivity activity) {

        this.activity = activity;
    }

    @Override
    public void run() {
        // These count consecutive polls, one counter per failure status; each resets to 0 when a
        // reply carries any other status.
        int errCnt = 0;
        int sdcardCount = 0;
        int timeoutCount = 0;

        // Progress messages are sent only while copyProgress is above this value.
        int fakeProgress = 0;
        try {
            // Waits one second before the first query.
            Thread.sleep(1000);
        }
        catch (InterruptedException ignored) {
        }

        while (!this.activity.finished) {
            try {
                Thread.sleep(500);
                this.activity.progressResponse = this.activity.queryCopyProgress();
                // Replies that lack "getCopyProgress" are ignored, and the loop polls again.
                if (activity.progressResponse.contains("getCopyProgress")) {
                    activity.progressResponse = activity.progressResponse.substring(activity.progressResponse.indexOf("getCopyProgress"));
                    // Example: "getCopyProgress\r\nsong.mp3\r\n42\r\nE" gives name "song.mp3",
                    // progress 42 and status E.
                    String[] result = activity.progressResponse.split("\r\n");
                    // A short reply or a non-numeric field throws; the empty catch at the bottom
                    // swallows it, so that poll is skipped.
                    activity.copyProgress = Integer.valueOf(result[2]);

                    // With ignoreFileName set, the name field is not compared and only message 1
                    // is sent.
                    if (this.activity.ignoreFileName) {
                        if (fakeProgress < this.activity.copyProgress) {
                            this.activity.handler.sendEmptyMessage(1);
                        }
                        else {
                            fakeProgress = this.activity.copyProgress;
                        }
                    }
                    else {
                        if (result[1].equals(this.activity.currentFileName)) {
                            if (fakeProgress < this.activity.copyProgress) {
                                this.activity.handler.sendEmptyMessage(1);
                            }
                            else {
                                fakeProgress = this.activity.copyProgress;
                            }
                        }
                        else if (!result[1].equals(this.activity.currentFileName)
                                && !"".equals(this.activity.currentFileName)) {
                            this.activity.currentFileName = result[1];
                            if (fakeProgress < this.activity.copyProgress) {
                                this.activity.handler.sendEmptyMessage(2);
                            }
                            else {
                                fakeProgress = this.activity.copyProgress;
                            }
                        }

                    }

                    // A status reported on three polls in a row ends the copy.
                    if (result[3].equals("E")) {
                        // errCnt reads 0, 1 and 2 on the first three E replies, so the third one
                        // sends message 4.
                        if (errCnt >= 2) {
                            this.activity.handler.sendEmptyMessage(4);
                            this.activity.finish();
                        }
                        errCnt++;
                    }
                    else {
                        errCnt = 0;
                    }
                    if (result[3].equals("SD")) {
                        if (sdcardCount >= 2) {
                            this.activity.handler.sendEmptyMessage(5);
                            this.activity.finish();
                        }
                        sdcardCount++;
                    }
                    else {
                        sdcardCount = 0;
                    }

                    if (result[3].equals("T")) {
                        if (timeoutCount >= 2) {
                            this.activity.handler.sendEmptyMessage(3);
                            this.activity.finish();
                        }
                        timeoutCount++;
                    }
                    else {
                        timeoutCount = 0;
                    }

                }
            }
            catch (Exception ee) {
            }

        }
    }

}
