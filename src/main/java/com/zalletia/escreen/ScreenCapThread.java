package com.zalletia.escreen;

/**
 * Capture loop. Each frame request yields one screen grab at service.quality, split into chunks
 * and sent by the service's encoder.
 */
class ScreenCapThread extends Thread {
	volatile boolean stopped;
	final ScreenCapService service;

	ScreenCapThread(ScreenCapService service) {
		this.service = service;
	}

	void requestStop() {
		stopped = true;
	}

	@Override
	public void run() {
		long frameId = 0;
		while (!stopped) {
			try {
				
				service.frameRequests.take();

			} catch (InterruptedException e1) {
				// An interrupt from requestStop() callers ends the loop; notifications are
				// cancelled.
				service.handler.sendEmptyMessage(4);
				break;
			}
			// keep at least 50 ms between captured frames
			long interval = 50 - (System.currentTimeMillis() - service.lastFrameTime);
			// For example, a frame 20 ms ago gives a 30 ms sleep. An interrupt during the sleep is
			// ignored, and stopped is checked next pass.
			if (interval > 0) {
				System.out.println("will sleep:" + interval);
				try {
					sleep(interval);
				} catch (InterruptedException e) {
				}
			}
			service.lastFrameTime = System.currentTimeMillis();

			service.updateOrientation();

			byte[] data = ScreenCap.ECloudCapScreen(0, 0, service.quality);
			long time = System.currentTimeMillis();
			PenToolbar pen = service.penToolbar;
			if (data != null && pen != null && pen.isSaveRequested()) {
				pen.setSaveRequested(false);
				service.saveFrame(data);
			}
			if (data != null) {
				service.encoder.sendChunks(ScreenCapService.screenFlags, time, frameId,
						service.orientation, service.packetBuffer, data);
			}

			// Incremented even when capture returns null, so sent ids can skip numbers.
			frameId++;

		}
		service.stopped = true;
		try {
			service.unregisterReceiver(service.wifiReceiver);
		} catch (Exception e) {
		}
		service.handler.sendEmptyMessageDelayed(5, 400);
		service.handler.sendEmptyMessage(4);
		ScreenCap.ECloudEScreenDeinit();
	}

}
