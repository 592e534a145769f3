package unnamed;

import com.zalletia.belnenex.ContextApp;
import com.zalletia.escreen.util.ProgressCallback;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * The screen capture's use of the shared TV connection: a {@link SocketListener} reads the TV's
 * frame requests on it, and send writes to it. Without a connection it does nothing.
 */
public class RemoteConnection {
	private final ContextApp app;
	private final SocketListener listener;

	public RemoteConnection(ProgressCallback callback, ContextApp app) {
		this.app = app;
		listener = app.getSocket() == null ? null : new SocketListener(callback, app);
		if (listener != null) {
			new Thread(listener, "RemoteConnection").start();
		}
	}

	public void send(byte[] data) {
		Socket socket = app.getSocket();
		if (socket == null) {
			return;
		}
		try {
			OutputStream out = socket.getOutputStream();
			out.write(data);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void close() {
		if (listener != null) {
			listener.stop();
		}
	}
}
