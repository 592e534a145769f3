package unnamed;

import android.hardware.SensorEvent;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;

/**
 * A UDP message between the phone and the TV: a 20-byte header of five big-endian ints (type, 0,
 * 0, body length, 0), then the body. One message object may be sent again with another type and
 * body.
 */
public class RemoteMessage {
	private static final int HEADER = 20;
	private int type;
	private byte[] body = new byte[0];
	private String targetIp;
	private int targetPort;

	public RemoteMessage(int type) {
		this.type = type;
	}

	/** Reads a received datagram: its type is the int at offset 0. */
	public RemoteMessage(byte[] data, int length) {
		type = length >= 4 ? ByteBuffer.wrap(data).getInt(0) : -1;
		int bodyLength = length >= HEADER ? ByteBuffer.wrap(data).getInt(12) : 0;
		if (bodyLength > 0 && HEADER + bodyLength <= length) {
			body = java.util.Arrays.copyOfRange(data, HEADER, HEADER + bodyLength);
		}
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setData(byte[] data) {
		body = data;
	}

	/** The body as UTF-8 text. */
	public String getContent() {
		return new String(body, java.nio.charset.StandardCharsets.UTF_8);
	}

	public int getType() {
		return type;
	}

	/** The body becomes the event's values, as big-endian floats. */
	public void setSensorEvent(SensorEvent event) {
		ByteBuffer buffer = ByteBuffer.allocate(4 * event.values.length);
		for (float value : event.values) {
			buffer.putFloat(value);
		}
		body = buffer.array();
	}

	public void setTargetIp(String targetIp) {
		this.targetIp = targetIp;
	}

	public void setTargetPort(int targetPort) {
		this.targetPort = targetPort;
	}

	private byte[] toBytes() {
		ByteBuffer buffer = ByteBuffer.allocate(HEADER + body.length);
		buffer.putInt(type).putInt(0).putInt(0).putInt(body.length).putInt(0).put(body);
		return buffer.array();
	}

	/** Sends the message to the target; a failure is only printed. */
	public void send() {
		DatagramSocket socket = null;
		try {
			socket = new DatagramSocket();
			byte[] data = toBytes();
			socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(targetIp), targetPort));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (socket != null) {
				socket.close();
			}
		}
	}
}
