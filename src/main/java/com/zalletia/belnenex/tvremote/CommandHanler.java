package com.zalletia.belnenex.tvremote;

import android.view.MotionEvent;

import com.zalletia.belnenex.ContextApp;
import com.zalletia.belnenex.MimeUtil;
import com.zalletia.belnenex.URLHelper;

import java.io.File;
import java.io.IOException;
import java.net.Socket;

/**
 * Sends the remote's commands to the TV over the app's shared socket, one text message each:
 * "Command\r\nargs\r\n\r\n". Nothing is sent while there is no connection.
 *
 * Pointer events carry the MotionEvent action. On the mouse pad (mode 0) a move carries how far
 * the finger went, times the scale; in touch mode (mode 1) a point is given as a fraction of the
 * touched area, so the TV places it on its own screen.
 */
public class CommandHanler {
	private final ContextApp app;
	private int mode;
	private float scaleX = 1, scaleY = 1;
	private int areaWidth = 1, areaHeight = 1;
	private float lastX, lastY;

	public CommandHanler(ContextApp app) {
		this.app = app;
	}

	private void send(String command, String args) {
		Socket socket = app.getSocket();
		if (socket == null) {
			return;
		}
		try {
			socket.getOutputStream().write((command + "\r\n" + args + "\r\n\r\n").getBytes());
			socket.getOutputStream().flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void sendKey(int keyCode) {
		send("KEYEVENT", String.valueOf(keyCode));
	}

	public void sendLongKey(int keyCode) {
		send("LONGKEYEVENT", String.valueOf(keyCode));
	}

	public void openApp(String packageName) {
		send(AppInfoHelper.START_APP_CMD, packageName);
	}

	public void uninstallApp(String packageName) {
		send("uninstallApp", packageName);
	}

	public void openFile(File file) {
		String path = file.getAbsolutePath();
		send("Openfile", "Open " + URLHelper.encode(path) + " " + MimeUtil.getMimeType(path));
	}

	public void setVolume(int volume) {
		send("MediaControl", "setVolume " + volume);
	}

	/** Mode 0 is the mouse pad, 1 touch on the TV's picture. */
	public void setMode(int mode) {
		this.mode = mode;
	}

	/** Sets the mode and has the TV show its pointer for it. */
	public void startMode(int mode) {
		setMode(mode);
		send("MOUSEMODE", "start " + mode);
	}

	public void stopMode(int mode) {
		send("MOUSEMODE", "stop " + mode);
	}

	public void setScaleFactor(float x, float y) {
		scaleX = x;
		scaleY = y;
	}

	/** Sets the scale and the size of the area that touches come from. */
	public void setScale(float x, float y, int width, int height) {
		setScaleFactor(x, y);
		areaWidth = Math.max(width, 1);
		areaHeight = Math.max(height, 1);
	}

	public void handleMotionEvent(MotionEvent event) {
		int action = event.getActionMasked();
		float x = event.getX(), y = event.getY();
		if (mode == 1) {
			send("TOUCHEVENT", action + " " + x / areaWidth + " " + y / areaHeight);
		} else {
			if (action == MotionEvent.ACTION_DOWN) {
				lastX = x;
				lastY = y;
			}
			send("MOUSEEVENT", action + " " + (x - lastX) * scaleX + " " + (y - lastY) * scaleY);
			lastX = x;
			lastY = y;
		}
	}

	/** A slide along one axis (0 across, 1 down), as a fraction of the strip's length. */
	public void sendSlideEvent(MotionEvent event, int axis) {
		float position = axis == 0 ? event.getX() / areaWidth : event.getY() / areaHeight;
		send("SLIDEEVENT", event.getActionMasked() + " " + axis + " " + position * (axis == 0 ? scaleX : scaleY));
	}

	public void sendTouchAction(int action) {
		send("TOUCHEVENT", action + " -1 -1");
	}

	/** Text typed for the TV's input field; commit is 1 for text the keyboard committed. */
	public void sendInputText(String text, int commit) {
		send("INPUTTEXT", commit + " " + text);
	}

	/** The air mouse's cursor on the TV's screen. */
	public void sendAirMouse(float x, float y, int action) {
		send("AIRMOUSE", action + " " + x + " " + y);
	}

	/** The phone's tilt, for the TV to move its pointer by. */
	public void sendSensorValues(float x, float y, int action) {
		send("SENSOR", action + " " + x + " " + y);
	}

	public void startVoice() {
		send("VOICE", "start");
	}

	public void stopVoice() {
		send("VOICE", "stop");
	}
}
