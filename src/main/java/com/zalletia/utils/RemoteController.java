package com.zalletia.utils;

import com.zalletia.belnenex.ContextApp;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

/**
 * The browser's and the online lists' use of the TV: open a stream on it, send keys, and ask where
 * its player is. A call that can't reach the TV returns -6, except play, which throws.
 */
public class RemoteController {
	public static final int FAILED = -6;
	private final ContextApp app;

	public RemoteController(ContextApp app) {
		this.app = app;
	}

	private int send(String command, String args) {
		Socket socket = app.getSocket();
		if (socket == null) {
			return FAILED;
		}
		try {
			socket.getOutputStream().write((command + "\r\n" + args + "\r\n\r\n").getBytes());
			socket.getOutputStream().flush();
			return 0;
		} catch (IOException e) {
			return FAILED;
		}
	}

	/** Plays url (of the given mime type) on the TV; the title is not sent. */
	public int openFile(String url, String mime, String title) {
		return send("Openfile", "Open " + url + " " + mime);
	}

	public int sendMedia(String url, String mime, String title) {
		return openFile(url, mime, title);
	}

	/** As openFile, but a TV that can't be reached throws, which is how the browser's send button reads it. */
	public int play(String url, String mime, String title) throws IOException {
		if (openFile(url, mime, title) == FAILED) {
			throw new IOException("the TV can't be reached");
		}
		return 0;
	}

	public int sendKey(int keyCode) {
		return send("KEYEVENT", String.valueOf(keyCode));
	}

	/** The TV player's position in ms, negative when it plays nothing; -6 without an answer. */
	public int getCurrentPosition() {
		if (send("MediaControl", "getCurrentPos ") == FAILED) {
			return FAILED;
		}
		try {
			InputStream in = app.getSocket().getInputStream();
			byte[] answer = new byte[16];
			int n = in.read(answer);
			return n > 0 ? Integer.parseInt(new String(answer, 0, n).trim()) : FAILED;
		} catch (IOException | NumberFormatException e) {
			return FAILED;
		}
	}

	/** Whether the TV plays something: its position, as getCurrentPosition gives it. */
	public int getState() {
		return getCurrentPosition();
	}
}
