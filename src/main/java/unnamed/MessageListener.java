package unnamed;

/**
 * Told of each message that arrives on a {@link SocketServer}, on the server's own thread.
 */
public interface MessageListener {
	void onMessage(RemoteMessage message);
}
