package com.zalletia.belnenex.tvremote;

import com.zalletia.escreen.util.ChunkProtocol;

import java.io.ByteArrayOutputStream;
import java.net.SocketAddress;

/**
 * Puts the TV's mirror frames back together from the chunks of
 * {@link com.zalletia.escreen.util.ChunkProtocol}: a 44-byte big-endian header (version 0, frame
 * id 8, total length 16, chunk index 20, last index 24, chunk length 36) and up to 1400 bytes of
 * JPEG. A frame is handed on as soon as all its chunks are in; a chunk of a new frame drops an
 * unfinished one.
 */
public class JpgHelper {
	public interface JpgHelperCallback {
		void jpegDecoded(int status, ByteArrayOutputStream jpegData, boolean isMirrorFrame, String message);

		void encodedFrameComplete(byte[] encodedFrame, SocketAddress sender);
	}

	private static final int HEADER = 44;
	private static final int CHUNK = 1400;
	private JpgHelperCallback callback;
	private long frameId = -1;
	private byte[] frame;
	private int received;

	public void setJpgHelperCallback(JpgHelperCallback callback) {
		this.callback = callback;
	}

	/** The protocol version at the start of a packet; mirror chunks carry 1. */
	public static int getPacketType(byte[] packet, int offset) {
		return ChunkProtocol.readInt(packet, offset);
	}

	public void processPacket(String sourceIp, byte[] packet) {
		long id = ChunkProtocol.readLong(packet, 8);
		int total = ChunkProtocol.readInt(packet, 16);
		int index = ChunkProtocol.readInt(packet, 20);
		int last = ChunkProtocol.readInt(packet, 24);
		int length = ChunkProtocol.readInt(packet, 36);
		if (total <= 0 || length < 0 || length > packet.length - HEADER || index * CHUNK + length > total) {
			return;
		}
		if (id != frameId || frame == null || frame.length != total) {
			frameId = id;
			frame = new byte[total];
			received = 0;
		}
		System.arraycopy(packet, HEADER, frame, index * CHUNK, length);
		if (++received == last + 1) {
			ByteArrayOutputStream jpeg = new ByteArrayOutputStream(total);
			jpeg.write(frame, 0, total);
			frame = null;
			if (callback != null) {
				callback.jpegDecoded(0, jpeg, true, sourceIp);
			}
		}
	}
}
