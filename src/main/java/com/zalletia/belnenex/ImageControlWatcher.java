/*
 * Polls the image control about once a second until its finishing flag is set, storing each reply
 * in pendingFileName. Each reply equal to "a" raises currentIndex, and once it passes 1 the
 * control is finished.
 */
package com.zalletia.belnenex;

import android.text.TextUtils;

class ImageControlWatcher implements Runnable {

    final ImageControl control;

    ImageControlWatcher(ImageControl control) {

        this.control=control;
    }

    @Override
    public void run() {
        int errCount = 0;
        while (!this.control.finishing) {
            try {
                this.control.pendingFileName = this.control.queryCurrentPosition();

                if (!TextUtils.isEmpty(this.control.pendingFileName) && this.control.pendingFileName.equals("a")) {
                    this.control.currentIndex += 1;
                    if (this.control.currentIndex > 1) {
                        this.control.finish();
                    }
                }
                Thread.sleep(1000);
            }
            catch (Exception ee) {
                // A failure skips the sleep, and failures are counted over the whole run; the
                // sixth ends the loop.
                errCount += 1;
                if (errCount > 5) {
                    break;
                }
            }
        }
    }

}
