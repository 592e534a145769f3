/*
 * Polls the remote player about once a second on a background thread and hands the results to the
 * activity's handler. Before the loop it shortens the shared socket's read timeout to 500 ms,
 * drains stale input, asks for the server version and then restores the old timeout. Each pass
 * fetches the duration, then the position while updatePosition is set, then the volume while
 * volumeUpdatePending is set. It writes the activity's fields before posting codes 2, 0 and 1, and
 * stops once stopped is set.
 */
package com.zalletia.belnenex;

import java.net.SocketException;

class ProgressUpdateTask
    implements Runnable
{

	final VideoPlayerActivity activity;
	ProgressUpdateTask(VideoPlayerActivity activity)
    {
		this.activity = activity;
    }

    @Override
	public void run() {
		
		// Kept if reading the socket's timeout fails, so the restore below still has a value to
		// set.
		int defaultTimeout = 3000;
		if (activity.app.getSocket() != null) {
			try {
				defaultTimeout = activity.app.getSocket().getSoTimeout();
				activity.app.getSocket().setSoTimeout(500);
				activity.drainSocket();
			} catch (SocketException e) {
				e.printStackTrace();
			}
		}
		// servers newer than version 22 report position, volume and duration together
		activity.newProtocol = activity.getServerVersion() <= 22 ? false : true;
		if (activity.app.getSocket() != null) {
			try {
				activity.app.getSocket().setSoTimeout(defaultTimeout);
			} catch (SocketException e) {
				e.printStackTrace();
			}
		}
		while (!activity.stopped) {
			try {
				Thread.sleep(950);
				if (activity.newProtocol) {
					try {
						activity.duration = activity.getMediaDuration();
						activity.handler.sendEmptyMessage(2);
					} catch (Exception e) {
					}
				} else {
					try {
						activity.duration = activity.getDuration();
						activity.handler.sendEmptyMessage(2);
					} catch (Exception e) {
					}
				}
				if (activity.updatePosition) {
					if (activity.newProtocol) {
						try {
							activity.currentPosition = activity.fetchPositionAndVolume();
							activity.handler.sendEmptyMessage(0);
						} catch (Exception e) {
						}
					} else {
						try {
							activity.currentPosition = activity.getCurrentPosition();
							activity.handler.sendEmptyMessage(0);
						} catch (Exception e) {
						}
					}
				}
				if (activity.volumeUpdatePending) {
					if (activity.newProtocol) {
						try {
							String volume = activity.getCurrentVolume();
							// A reply such as "7/15" gives current 7 and max 15; a reply without a
							// slash throws, the error is swallowed and the flag stays set, so the
							// next pass retries.
							String vols[] = volume.split("/");
							activity.currentVolume = Integer.parseInt(vols[0]);
							activity.maxVolume = Integer.parseInt(vols[1]);
							activity.handler.sendEmptyMessage(1);
							activity.volumeUpdatePending = false;
						} catch (Exception e) {
						}
					} else {
						try {
							String volume = activity.getVolume();
							String vols[] = volume.split("/");
							activity.currentVolume = Integer.parseInt(vols[0]);
							activity.maxVolume = Integer.parseInt(vols[1]);
							activity.handler.sendEmptyMessage(1);
							activity.volumeUpdatePending = false;
						} catch (Exception e) {
						}
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
