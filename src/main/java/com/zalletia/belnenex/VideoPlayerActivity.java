/*
 * Remote-control screen for a video played on another device through the socket that ContextApp
 * holds. Commands are plain-text blocks of a category line, an argument line and a blank line.
 * initViews starts a ProgressUpdateTask thread that calls the query methods here, stores their
 * results in the package-visible fields and posts codes to PlaybackHandler, which updates the
 * views on the UI thread. Local files cycle through MainActivity.selectedMediaFiles, and finish
 * stops the polling and, unless background play was chosen, tells the remote player to finish.
 */
package com.zalletia.belnenex;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalletia.escreen.util.LogUtil;
import com.mmxcanvasplus.R;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoPlayerActivity extends Activity implements OnClickListener {
	
	
	private WifiManager.WifiLock wifiLock;
	/**
	 * Cleared by SeekListener while the user drags, so the poll does not overwrite the bar's
	 * progress mid-drag.
	 */
	boolean updatePosition = true;
	/**
	 * Picks combined replies or single-value commands; the poll thread sets it once from
	 * getServerVersion.
	 */
	volatile boolean newProtocol = true;
	/**
	 * Set only by the background-play button, so that finish skips the remote finish command.
	 */
	private boolean playInBackground = false;
	/**
	 * Set when a new item starts and cleared by the poll thread once a volume reply parses.
	 */
	protected volatile boolean volumeUpdatePending;
	private Vibrator vibrator;
	private boolean needCloseSocket;
	private TextView titleText, playInBackgroundText;
	TextView currentTimeText, maxTimeText;
	ImageButton pauseButton, playButton;
	private ImageButton nextItemButton, lastItemButton,
				        volUpButton,volDownButton,videoBackButton;
	private LinearLayout videoBackLayout;
	private List<File> playlist = null;
	/**
	 * Index into playlist; it is -1 when the opened file is not in the list, and next and previous
	 * both wrap that to a valid index.
	 */
	private int playlistIndex;
	private boolean onlineVideo = false;

	SeekBar seekBar;
	/**
	 * Written by the poll thread and read by PlaybackHandler once a message arrives; positions and
	 * seek bar progress share the server's units.
	 */
	int currentPosition, duration, previousDuration;
	int currentVolume, maxVolume;
	private Thread updateThread;
	/**
	 * Volatile flag that ends the poll loop after its current pass.
	 */
	volatile boolean stopped;
	boolean seekPending;
	ContextApp app;
	private StringBuilder timeBuilder;

	private Formatter formatter;
	long pendingSeekTime = -1;

	/**
	 * Built during construction, so it posts to the thread that creates the activity.
	 */
	Handler handler = new PlaybackHandler(this);


	// lets the helper classes of this player send a media control command
	static void relayMediaControl(VideoPlayerActivity activity, String code) {
		activity.sendMediaControl(code);
	}

	private void playFile(File f) {
		duration = 0;
		handler.sendEmptyMessage(1);
		if (app.getSocket() != null) {
			try {
				String path = f.getAbsolutePath();
				LogUtil.logDebug("video  open file-----");
				String cmd = "Openfile\r\n" + "Open " + URLHelper.encode(path)
						+ " " + MimeUtil.getMimeType(path) + "\r\n\r\n";
				app.getSocket().getOutputStream().write(cmd.getBytes());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void sendMediaControl(String code) {
		if (app.getSocket() != null) {
			try {
				// The code is followed by a space before the line break, for example
				// "MediaControl\r\npause \r\n\r\n".
				String cmd = "MediaControl\r\n" + code + " \r\n\r\n";
				app.getSocket().getOutputStream().write(cmd.getBytes());
				app.getSocket().getOutputStream().flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void adjustVolume(boolean flag) {
		if (flag) {
			// 24 and 25 equal KeyEvent.KEYCODE_VOLUME_UP and KEYCODE_VOLUME_DOWN, so these buttons
			// send the same codes as the hardware keys in onKeyDown.
			sendKeyEvent(24);
		} else {
			sendKeyEvent(25);
		}

	}

	final String formatTime(int milliseconds) {
		// Example: 3,725,000 ms is 3725 s, giving 1 h, 2 min and 5 s, so "01:02:05"; 65,000 ms has
		// no hours and gives "01:05".
		int seconds = milliseconds / 1000;
		int sec = seconds % 60;
		int min = seconds / 60 % 60;
		int hr = seconds / 3600;
		// The formatter appends to timeBuilder, so clearing it first keeps each result free of
		// earlier output.
		timeBuilder.setLength(0);
		if (hr > 0) {
			return formatter.format("%02d:%02d:%02d", hr, min, sec).toString();
		} else {
			return formatter.format("%02d:%02d", min, sec).toString();
		}
	}

	private void initViews() {
		pauseButton = (ImageButton) findViewById(R.id.ibutn_pause);
		pauseButton.setOnClickListener(this);
		playButton = (ImageButton) findViewById(R.id.ibutn_play);
		playButton.setOnClickListener(this);
		// Created before the poll thread starts, since that thread's messages lead to formatTime
		// calls.
		timeBuilder = new StringBuilder();
		formatter = new Formatter(timeBuilder, Locale.getDefault());
		lastItemButton = (ImageButton) findViewById(R.id.ibutn_lastitem);
		lastItemButton.setOnClickListener(this);
		nextItemButton = (ImageButton) findViewById(R.id.ibutn_nextitem);
		nextItemButton.setOnClickListener(this);
		volUpButton = (ImageButton) findViewById(R.id.ibutn_volup);
		volUpButton.setOnClickListener(this);
		volDownButton = (ImageButton) findViewById(R.id.ibutn_voldown);
		volDownButton.setOnClickListener(this);
    	
		videoBackButton = (ImageButton) findViewById(R.id.video_back);
		videoBackButton.setOnClickListener(this);
		
		videoBackLayout = (LinearLayout) findViewById(R.id.ll_videoback);
		videoBackLayout.setOnClickListener(this);
		
		playInBackgroundText = (TextView) findViewById(R.id.playinbackground);
		playInBackgroundText.setOnClickListener(this);

		currentTimeText = (TextView) findViewById(R.id.tv_current);
		maxTimeText = (TextView) findViewById(R.id.tv_max);
		seekBar = (SeekBar) findViewById(R.id.sb_duration);
		seekBar.setProgress(0);
		seekBar.setOnSeekBarChangeListener(new SeekListener(this));
		// The poll thread reads app, so onCreate must set app before calling this method.
		updateThread = new Thread(new ProgressUpdateTask(this));
		updateThread.start();
		handler.sendEmptyMessageDelayed(2, 1000L);
	}

	final int getServerVersion() {
		// Default for no socket, no reply or no version field; 23 makes the poll use the combined
		// replies.
		int version = 23;
		if (app.getSocket() != null) {
			try {
				String cmd = "serverinfo\r\nserverinfo \r\n" + "\r\n";
				app.getSocket().getOutputStream().write(cmd.getBytes());
				app.getSocket().getOutputStream().flush();
				byte temp[] = new byte[1024];
				// The poll task holds the read timeout at 500 ms during this call, so a slower
				// reply throws SocketTimeoutException, an IOException, and the default is kept.
				int len = app.getSocket().getInputStream().read(temp);
				// the end of the stream keeps the default version
				String info = len > 0 ? new String(temp, 0, len) : "";
				Matcher matcher = Pattern.compile("version:(\\d+)").matcher(info);
				if (matcher.find()) {
					version = Integer.parseInt(matcher.group(1));
				}
			} catch (IOException e) {
			}
		}
		return version;
	}

	final void seekTo(int progress) {
		if (app.getSocket() != null) {
			try {
				// progress is the seek bar value, which shares units with the positions the server
				// reports.
				String cmd = "MediaControl\r\n" + "seekTo " + progress
						+ "\r\n\r\n";
				app.getSocket().getOutputStream().write(cmd.getBytes());
				app.getSocket().getOutputStream().flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	final int getCurrentPosition() {
		int current = 0;
		if (app.getSocket() != null) {
			try {
				String cmd = "MediaControl\r\n" + "getCurrentPos " + "\r\n\r\n";
				app.getSocket().getOutputStream().write(cmd.getBytes());
				app.getSocket().getOutputStream().flush();
				byte temp[] = new byte[10];
				// A single read of at most 10 bytes must hold the whole number; a reply that fails
				// to parse, or end of stream, is caught and yields 0.
				int len = app.getSocket().getInputStream().read(temp);
				String position = new String(temp, 0, len);
				current = Integer.parseInt(position);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return current;
	}

	final int fetchPositionAndVolume() {
		int current = 0;
		if (app.getSocket() != null) {
			try {
				String cmd = "MediaControl\r\n" + "getCurrentPosition "
						+ "\r\n\r\n";
				app.getSocket().getOutputStream().write(cmd.getBytes());
				app.getSocket().getOutputStream().flush();
				byte temp[] = new byte[512];
				int len = app.getSocket().getInputStream().read(temp);
				String tempStr = new String(temp, 0, len);
				// Each field is matched on its own, so a reply may carry any subset of them; a
				// missing position returns 0, and volume and duration are posted as codes 1 and 2
				// when present. For example CurrentPosition:-2 returns -2, which PlaybackHandler
				// treats as a move to the next item.
				Matcher matcher = Pattern.compile("CurrentPosition:(-?\\d+)").matcher(tempStr);
				if (matcher.find()) {
					current = Integer.parseInt(matcher.group(1));
				}
				matcher = Pattern.compile("CurrentVolume:(\\d+)/(\\d+)").matcher(tempStr);
				if (matcher.find()) {
					currentVolume = Integer.parseInt(matcher.group(1));
					maxVolume = Integer.parseInt(matcher.group(2));
					handler.sendEmptyMessage(1);
				}
				matcher = Pattern.compile("MediaDuration:(\\d+)").matcher(tempStr);
				if (matcher.find()) {
					duration = Integer.parseInt(matcher.group(1));
					handler.sendEmptyMessage(2);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return current;
	}

	final int getDuration() {
		int duration = 0;
		if (app.getSocket() != null) {
			try {
				String cmd = "MediaControl\r\n" + "getDuration " + "\r\n\r\n";
				app.getSocket().getOutputStream().write(cmd.getBytes());
				app.getSocket().getOutputStream().flush();
				byte temp[] = new byte[10];
				int len = app.getSocket().getInputStream().read(temp);
				String position = new String(temp, 0, len);
				duration = Integer.parseInt(position);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return duration;
	}

	final int getMediaDuration() {
		int mediaDuration = 0;
		if (app.getSocket() != null) {
			try {
				String cmd = "MediaControl\r\n" + "getMediaDuration "
						+ "\r\n\r\n";
				app.getSocket().getOutputStream().write(cmd.getBytes());
				app.getSocket().getOutputStream().flush();
				byte temp[] = new byte[1024];
				int len = app.getSocket().getInputStream().read(temp);
				String tempStr = new String(temp, 0, len);
				// Besides returning the duration, this stores and posts any position and volume in
				// the same reply, so one poll step can update all three.
				Matcher matcher = Pattern.compile("CurrentPosition:(-?\\d+)").matcher(tempStr);
				if (matcher.find()) {
					currentPosition = Integer.parseInt(matcher.group(1));
					LogUtil.logDebug("send msg 0 getMediaDuration");
					handler.sendEmptyMessage(0);
				}
				matcher = Pattern.compile("CurrentVolume:(\\d+)/(\\d+)").matcher(tempStr);
				if (matcher.find()) {
					currentVolume = Integer.parseInt(matcher.group(1));
					maxVolume = Integer.parseInt(matcher.group(2));
					handler.sendEmptyMessage(1);
				}
				matcher = Pattern.compile("MediaDuration:(\\d+)").matcher(tempStr);
				if (matcher.find()) {
					mediaDuration = Integer.parseInt(matcher.group(1));
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mediaDuration;
	}

	/**
	 * Advances with wraparound, so index 2 of a three-item list goes to 0, then opens the file and
	 * resets the title, times and bar. When there is no playlist, as for online videos, it returns
	 * false and changes nothing.
	 */
	final boolean playNext() {
		boolean result = false;
		if (playlist != null && playlist.size() > 0) {
			playlistIndex++;
			if (playlistIndex >= playlist.size()) {
				playlistIndex = 0;
			}
			File file = playlist.get(playlistIndex);
			LogUtil.logDebug("video   open file bt next");
			playFile(file);
			titleText.setText(file.getName());
			currentTimeText.setText("00:00");
			maxTimeText.setText("00:00");
			seekBar.setProgress(0);
			// Makes the next poll pass fetch the volume for the new item.
			volumeUpdatePending = true;
			// Code 4 makes PlaybackHandler show the pause button.
			handler.sendMessage(handler.obtainMessage(4));
			result = true;
		}
		return result;
	}

	private boolean playPrevious() {
		boolean result = false;
		if (playlist != null && playlist.size() > 0) {
			playlistIndex--;
			// Wraps to the last item; from -1, a file not in the list, the index becomes -2 and so
			// also wraps.
			if (playlistIndex < 0) {
				playlistIndex = playlist.size() - 1;
			}
			File file = playlist.get(playlistIndex);
			LogUtil.logDebug("video   open file on last-----");
			playFile(file);
			titleText.setText(file.getName());
			currentTimeText.setText("00:00");
			maxTimeText.setText("00:00");
			seekBar.setProgress(0);
			volumeUpdatePending = true;
			handler.sendMessage(handler.obtainMessage(4));
			result = true;
		}
		return result;
	}

	// discards pending input until a read times out
	void drainSocket() {
		if (app.getSocket() != null) {
			byte temp[] = new byte[1024];
			try {
				do {
					app.getSocket().setSoTimeout(500);
					// Stops at end of stream; otherwise the 500 ms timeout throws and the catch
					// ends the loop, leaving the timeout at 500 ms for the caller to restore.
					if (app.getSocket().getInputStream().read(temp) == -1) {
						break;
					}
				} while (true);
			} catch (IOException e) {
			}
		}
	}

	public void sendKeyEvent(int keyCode) {
		try {
			Socket socket = app.getSocket();
			if (socket != null) {
				String cmd = "KEYEVENT\r\n" + keyCode + "\r\n\r\n";
				socket.getOutputStream().write(cmd.getBytes());
				socket.getOutputStream().flush();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void finish() {
		try {
			// Any error from releasing the lock is ignored so the remaining shutdown steps still
			// run.
			wifiLock.release();
		} catch (Exception e) {
		}
		if(!playInBackground){
			sendMediaControl("finish");
		}
		// Setting stopped lets the poll loop exit after its current pass; the 200 ms sleep blocks
		// the calling thread before the command is sent and the flag is set a second time.
		stopped = true;
		
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if(!playInBackground){
			sendMediaControl("finish");
		}
		stopped = true;
		super.finish();
		// The streams and then the socket are closed only when the launching intent asked for it;
		// otherwise the socket stays open in ContextApp.
		if (needCloseSocket) {
			if (app.getSocket() != null) {
				try {
					app.getSocket().getInputStream().close();
					app.getSocket().getOutputStream().close();
					app.getSocket().close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public String getCurrentVolume() {
		String volume = "0/0";
		if (app.getSocket() != null) {
			try {
				String cmd = "MediaControl\r\n" + "getCurrentVolume " + "\r\n\r\n";
				app.getSocket().getOutputStream().write(cmd.getBytes());
				app.getSocket().getOutputStream().flush();
				byte temp[] = new byte[1024];
				int len = app.getSocket().getInputStream().read(temp);
				volume = new String(temp, 0, len);
				Matcher matcher = Pattern.compile("CurrentPosition:(-?\\d+)").matcher(volume);
				if (matcher.find()) {
					currentPosition = Integer.parseInt(matcher.group(1));
					// A position of -2 is stored but not posted here, so this path alone does not
					// trigger the handler's move to the next item.
					if (currentPosition != -2) {
						handler.sendEmptyMessage(0);
					}
				}
				matcher = Pattern.compile("MediaDuration:(\\d+)").matcher(volume);
				if (matcher.find()) {
					duration = Integer.parseInt(matcher.group(1));
					handler.sendEmptyMessage(2);
				}
						
				matcher = Pattern.compile("CurrentVolume:(\\d+)/(\\d+)").matcher(volume);
				if (matcher.find()) {
					// group(0) is the whole match, so removing the prefix leaves text like "7/15";
					// without a match the raw reply is returned and the caller's split may fail.
					volume = matcher.group(0).replace("CurrentVolume:", "");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return volume;
	}

	public String getVolume() {
		String volume = "0/0";
		if (app.getSocket() != null) {
			try {
				String cmd = "MediaControl\r\n" + "getVolume " + "\r\n\r\n";
				app.getSocket().getOutputStream().write(cmd.getBytes());
				app.getSocket().getOutputStream().flush();
				// A single read of up to 10 bytes is taken as the whole "current/max" reply.
				byte temp[] = new byte[10];
				int len = app.getSocket().getInputStream().read(temp);
				volume = new String(temp, 0, len);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			volume = "0/0";
		}
		return volume;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_videoback:
			finish();
			break;
		case R.id.video_back:
			finish();
			break;
		case R.id.playinbackground:
			// Set before finish so that finish does not send the remote finish command.
			playInBackground = true;
            Log.e("jsmith", "click playi background.........");
			finish();
			break;
		case R.id.ibutn_lastitem:
			playPrevious();
			vibrator.vibrate(100L);
			break;
		case R.id.ibutn_nextitem:
			playNext();
			vibrator.vibrate(100L);
			break;
		case R.id.ibutn_volup:
			adjustVolume(true);
			vibrator.vibrate(100L);
			break;
		case R.id.ibutn_voldown:
			adjustVolume(false);
			vibrator.vibrate(100L);
			break;
		case R.id.ibutn_pause:
			sendMediaControl("pause");
			playButton.setVisibility(View.VISIBLE);
			pauseButton.setVisibility(View.GONE);
			vibrator.vibrate(100L);
			break;
		case R.id.ibutn_play:
			sendMediaControl("play");
			playButton.setVisibility(View.GONE);
			pauseButton.setVisibility(View.VISIBLE);
			vibrator.vibrate(100L);
			break;
		default:
			
			break;
		}
	
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		wifiLock = wifiManager.createWifiLock("remote player video");
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// The lock is held for the whole screen and released in finish.
		wifiLock.acquire();
		setContentView(R.layout.remoteplayer_video);
		app = (ContextApp) getApplication();
		File file = app.getFileOpened();
		needCloseSocket = getIntent().getBooleanExtra("needCloseSocket", false);
		titleText = (TextView) findViewById(R.id.videotitle);
		if (file != null) {
			titleText.setText(file.getName());
		}
		initViews();
		playlist = MainActivity.selectedMediaFiles;
		if (playlist != null) {
			playlistIndex = playlist.indexOf(file);
		}
		onlineVideo = getIntent().getBooleanExtra("online_video", false);
		if (onlineVideo) {
			String title = getIntent().getStringExtra("Title");
			titleText.setText(title);
			// Online videos drop the playlist, so next, previous and the handler's -2 case do
			// nothing.
			playlist = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Volume keys are forwarded and return true, so the phone's own volume is not changed;
		// other keys get the default handling.
		switch (keyCode) {
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			sendKeyEvent(KeyEvent.KEYCODE_VOLUME_DOWN);
			result = true;
			break;
		case KeyEvent.KEYCODE_VOLUME_UP:
			sendKeyEvent(KeyEvent.KEYCODE_VOLUME_UP);
			result = true;
			break;
		}
		return result;
	}

}
