package unnamed;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;

/**
 * Listens for {@link RemoteMessage}s on a UDP port, on a thread of its own, until stopped; stop
 * closes the socket so that the port can be bound again.
 */
public class SocketServer implements Runnable {
	private final int port;
	private final String name;
	private MessageListener listener;
	private DatagramSocket socket;

	public SocketServer(int port, String name) {
		this.port = port;
		this.name = name;
	}

	public void setListener(MessageListener listener) {
		this.listener = listener;
	}

	public void start() {
		try {
			socket = new DatagramSocket(null);
			socket.setReuseAddress(true);
			socket.bind(new InetSocketAddress(port));
			new Thread(this, name).start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void stop() {
		if (socket != null) {
			socket.close();
		}
	}

	@Override
	public void run() {
		byte[] buffer = new byte[2048];
		while (!socket.isClosed()) {
			try {
				DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
				socket.receive(packet);
				if (listener != null) {
					listener.onMessage(new RemoteMessage(packet.getData(), packet.getLength()));
				}
			} catch (IOException e) {
				// closed by stop()
			}
		}
	}
}
