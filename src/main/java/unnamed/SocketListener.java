/*
 * Polls the input stream of the socket held by app and reports to a ProgressCallback. A 500 ms
 * read timeout makes the loop wake regularly: a read of exactly "next" reports 1, a timeout with
 * no data reports 2, and end of stream or any other exception ends the loop. stop sets a flag
 * checked before each read, so the loop exits within about one timeout after the call.
 */
package unnamed;

import com.zalletia.belnenex.ContextApp;
import com.zalletia.escreen.util.ProgressCallback;

import java.io.InputStream;
import java.net.SocketTimeoutException;

public class SocketListener implements Runnable {
	private ContextApp app;
	/**
	 * Volatile so a stop() from another thread is seen by the reading loop.
	 */
	private volatile boolean stopped;
	private ProgressCallback listener;
	private InputStream input;

	public SocketListener(ProgressCallback callback,ContextApp app) {
		this.app = app;
		listener =callback;
		try {
			app.getSocket().setSoTimeout(500);
			input = app.getSocket().getInputStream();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void stop() {
		stopped = true;
	}

	@Override
	public void run() {
		byte[] buffer = new byte[1024];
		int size;
		while (!stopped) {
			try {
				size = input.read(buffer);
				if (size > -1) {
					// Decoded with the platform default charset; the chunk must equal "next"
					// exactly, so a "next" split across reads or joined with other data is
					// ignored.
					String status = new String(buffer, 0, size);
					if (status.equals("next")) {
						// peer asked for the next step
						listener.onProgress(1);
					} 
				} else {
					// the peer closed the connection
					stopped = true;
				}
			} catch (SocketTimeoutException timeout) {
				// no data within the socket timeout
				listener.onProgress(2);				
			} catch (Exception e) {
				e.printStackTrace();
				stopped = true;
			}
		}
	}

}
