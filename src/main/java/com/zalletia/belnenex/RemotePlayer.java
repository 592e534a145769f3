/*
 * Remote-control screen for a file playing on another device, reached through the socket held by
 * the application object. Each command is a text message made of a header line, a payload and a
 * blank line, all ending in CRLF. A PlayingInfoUpdater runs from onResume and each playIndex until
 * onPause. On message 0, the handler refreshes the bars and time labels from the fields
 * currentPosition, duration, volumeMax and volumeLevel. It treats negative positions as status
 * codes that finish the screen or change tracks. Audio files get a playlist with three play modes,
 * while video hides every playlist control.
 */
package com.zalletia.belnenex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalletia.escreen.util.LogUtil;
import com.mmxcanvasplus.R;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.util.Formatter;
import java.util.Locale;
import java.util.Random;

@SuppressLint("HandlerLeak")
public class RemotePlayer extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	ContextApp app;
	ImageButton playButton;
	ImageButton pauseButton;
	private ImageButton rewButton;
	private ImageButton ffwdButton;
	private ImageButton prevButton;
	private ImageButton nextButton;
	private ImageButton loopButton;
	private ImageButton randomButton;
	private ImageButton loopOneButton;
	SeekBar volumeSeekBar;
	SeekBar progressSeekBar;
	TextView currentTimeView;
	TextView totalTimeView;
	TextView titleView;

	boolean needCloseSocket;

	int currentIndex;
	int currentPosition;
	int duration;

	private static final int MODE_LIST_ONCE = 0;
	private static final int MODE_LIST_LOOP = 1;
	private static final int MODE_RANDOM = 2;
	int playMode = MODE_LIST_LOOP;

	int volumeMax;
	int volumeLevel;
	AudioListAdapter fileAdapter;
	private ListView playlistView;
	private StringBuilder formatBuilder;// 播放时间显示格式
	private Formatter timeFormatter;
	private PlayingInfoUpdater playbackTimer;
	private volatile boolean stopRequested;

	private WifiManager.WifiLock mWifiLock;

	long errorTime = -1L;

	/**
	 * Runs on the main thread and handles only message 0, which is why it can touch views and the
	 * shared time formatter.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				if (currentPosition >= 0) {
					// Bars the user is pressing are skipped, so an update does not yank the thumb
					// out from under a drag.
					if (!volumeSeekBar.isPressed()) {
						volumeSeekBar.setMax(volumeMax);
						volumeSeekBar.setProgress(volumeLevel);
					}
					if (!progressSeekBar.isPressed()) {
						progressSeekBar.setProgress(currentPosition);
						progressSeekBar.setMax(duration);
						currentTimeView.setText(formatTime(currentPosition));
						totalTimeView.setText(formatTime(duration));
					}
					// Only audio has a playlist; a video keeps the title it opened with.
					if (fileAdapter != null) {
						File file = (File) fileAdapter.getItem(currentIndex);
						titleView.setText(file.getName());
					}
					// A non-negative position means playback is running, so any recorded error
					// time is cleared.
					errorTime = -1L;
				}
				// negative positions are status codes reported by the receiver
				switch (currentPosition) {
				case -9:
					finish();
					break;
				case -4:
					playPrevious();
					errorTime = -1L;
					break;
				case -3:
				case -1:
					// Only the first error time is kept; a later -3 or -1 leaves the existing
					// timestamp in place.
					if (errorTime == -1L) {
						errorTime = System.currentTimeMillis();
					}
					finish();
					break;
				// In list-once mode the same index is replayed. Random mode may pick the track
				// that just ended, because nextInt covers the whole list.
				case -2:
					stopPlaybackTimer();
					if (playMode == MODE_LIST_LOOP) {
						playNext();
					} else if (playMode == MODE_LIST_ONCE) {
						playIndex(currentIndex);
					} else if (playMode == MODE_RANDOM) {
						Random random = new Random();
						currentIndex = random.nextInt(fileAdapter.files.size());
						playIndex(currentIndex);
					}
					errorTime = -1L;
					break;
				default:
					break;
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Held for the whole screen and released in finish(), or in onDestroy() when the system
		// destroys the screen without it.
		WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		mWifiLock = wm.createWifiLock("remote player");
		mWifiLock.acquire();
		setContentView(R.layout.remoteplayer);

		app = (ContextApp) getApplication();
		File fileOpened = app.getFileOpened();
		// These intent extras decide whether finish() closes the socket and whether the playlist
		// scrolls to the given position.
		needCloseSocket = getIntent().getBooleanExtra("needCloseSocket", false);
		hasMedia = getIntent().getBooleanExtra("hasmedia", false);
		startPosition = getIntent().getIntExtra("musicPosition", 0);
		titleView = (TextView) findViewById(R.id.musictitle);

		if (fileOpened != null) {
			titleView.setText(fileOpened.getName());
		}

		initViews();

		if (fileOpened != null
				&& MimeUtil.getMimeType(fileOpened.getName()).contains("audio")) {// 如果是音乐
			fileAdapter = new AudioListAdapter(this, this);
			playlistView.setAdapter(fileAdapter);
			if (hasMedia) {
				playlistView.setSelection(startPosition);
			}
			currentIndex = fileAdapter.indexOfFile(fileOpened);
		}

		if (fileOpened != null
				&& MimeUtil.getMimeType(fileOpened.getName()).contains("video")) {// 如果是视频
			// Video has no playlist, so the track navigation, mode buttons and list are all
			// hidden.
			prevButton.setVisibility(View.GONE);
			nextButton.setVisibility(View.GONE);
			loopButton.setVisibility(View.GONE);
			loopOneButton.setVisibility(View.GONE);
			randomButton.setVisibility(View.GONE);
			playlistView.setVisibility(View.GONE);
		}

	}

	boolean hasMedia = false;
	private int startPosition = 0;

	private void sendOpenFile(File file) {

		// Resetting duration to 0 keeps the old track's length from showing until new playing info
		// arrives.
		duration = 0;
		if (app.getSocket() != null) {

			try {
				String filepath = file.getAbsolutePath();

				LogUtil.logDebug("audio open file++++++++");
				// The payload is "Open <encoded path> <mime type>". Encoding the path keeps it one
				// token between the space-separated fields. A failed write is only printed, so the
				// track does not change.
				String msg = "Openfile\r\nOpen " + URLHelper.encode(filepath)
						+ " " + MimeUtil.getMimeType(filepath) + "\r\n\r\n";
				app.getSocket().getOutputStream().write(msg.getBytes());

			} catch (IOException e) {

				e.printStackTrace();
			}
		}
	}

	private void sendMediaControl(String control) {

		if (app.getSocket() != null) {
			try {
				// The control word is followed by a space before the CRLF. Nothing is sent when
				// the application holds no socket.
				String msg = "MediaControl\r\n" + control + " \r\n\r\n";
				app.getSocket().getOutputStream().write(msg.getBytes());
				app.getSocket().getOutputStream().flush();
			} catch (IOException e) {

				e.printStackTrace();
			}

		}
	}

	private void initViews() {

		findViewById(R.id.ib_music_player_back).setOnClickListener(this);
		currentTimeView = (TextView) findViewById(R.id.time_current);
		totalTimeView = (TextView) findViewById(R.id.time);
		pauseButton = (ImageButton) findViewById(R.id.pause);
		pauseButton.setOnClickListener(this);
		playButton = (ImageButton) findViewById(R.id.play);
		playButton.setOnClickListener(this);
		formatBuilder = new StringBuilder();
		// timeFormatter appends into formatBuilder, so formatTime must clear the builder before
		// each use.
		timeFormatter = new Formatter(formatBuilder, Locale.getDefault());

		rewButton = (ImageButton) findViewById(R.id.rew);
		rewButton.setOnClickListener(this);

		ffwdButton = (ImageButton) findViewById(R.id.ffwd);
		ffwdButton.setOnClickListener(this);

		prevButton = (ImageButton) findViewById(R.id.prev);
		prevButton.setOnClickListener(this);

		nextButton = (ImageButton) findViewById(R.id.next);
		nextButton.setOnClickListener(this);
		playlistView = (ListView) findViewById(R.id.listmusic);

		loopOneButton = (ImageButton) findViewById(R.id.music_loop_one);
		loopOneButton.setOnClickListener(this);

		loopButton = (ImageButton) findViewById(R.id.music_loop);
		loopButton.setOnClickListener(this);

		randomButton = (ImageButton) findViewById(R.id.music_random);
		randomButton.setOnClickListener(this);
		playlistView.setOnItemClickListener(this);

		volumeSeekBar = (SeekBar) findViewById(R.id.volumn_progress);
		volumeSeekBar.setProgress(0);

		progressSeekBar = (SeekBar) findViewById(R.id.mediacontroller_progress);
		progressSeekBar.setProgress(0);
		volumeSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						setVolume(seekBar.getProgress());

					}
				});
		progressSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// The time label follows the thumb while dragging, even though the handler
						// stops updating this bar while it is pressed.
						currentTimeView.setText(formatTime(progress));
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						// On release the player seeks, then resumes, and the buttons switch to
						// show pause.
						seekTo(seekBar.getProgress());
						sendMediaControl("play");
						playButton.setVisibility(View.GONE);
						pauseButton.setVisibility(View.VISIBLE);
					}
				});

	}

	/**
	 * Takes milliseconds. For example, 3725000 ms is 3725 s, giving 1 h, 2 min and 5 s, shown as
	 * "01:02:05". 65000 ms has no hours and shows as "01:05". The shared builder is reused, and
	 * all shown callers run on the main thread.
	 */
	final String formatTime(int value) {
		int mSec = (value / 1000);
		int seconds = mSec % 60;
		int minutes = mSec / 60 % 60;
		int hours = mSec / 3600;
		formatBuilder.setLength(0);
		return hours > 0 ? timeFormatter.format("%02d:%02d:%02d", hours,
				minutes, seconds).toString() : timeFormatter.format(
				"%02d:%02d", minutes, seconds).toString();
	}

	/**
	 * Steps 0, 1, 2 and back to 0, so the next mode is the same whichever of the three mode
	 * buttons was pressed.
	 */
	private void cyclePlayMode() {
		playMode++;
		if (playMode > MODE_RANDOM) {
			playMode = MODE_LIST_ONCE;
		}

		switch (playMode) {
		case MODE_LIST_ONCE:
			randomButton.setImageResource(R.drawable.button_random_off);
			loopButton.setImageResource(R.drawable.button_single_on);
			SVProgressHUD.showInfo(getApplicationContext(), getString(R.string.keep));
			break;
		case MODE_LIST_LOOP:
			loopButton.setImageResource(R.drawable.button_order_on);
			SVProgressHUD.showInfo(getApplicationContext(), getString(R.string.goon));
			break;
		case MODE_RANDOM:
			SVProgressHUD.showInfo(getApplicationContext(), getString(R.string.random));
			loopButton.setImageResource(R.drawable.button_order_off);
			randomButton.setImageResource(R.drawable.button_random_on);
			break;
		default:
			break;
		}
	}

	final void playNext() {
		if (playMode == MODE_LIST_ONCE) {
			currentIndex = currentIndex;
		} else if (playMode == MODE_RANDOM) {
			Random random = new Random();
			currentIndex = random.nextInt(fileAdapter.files.size());
		} else {
			// In loop mode the last index wraps to 0. With 5 files, index 4 becomes 0 and index 2
			// becomes 3.
			if (currentIndex == fileAdapter.files.size() - 1) {
				currentIndex = 0;
			} else if (currentIndex < fileAdapter.files.size() - 1
					&& currentIndex >= 0) {
				currentIndex++;
			}

		}
		playIndex(currentIndex);
	}

	final void seekTo(int value) {
		// Only the lower end is clamped. Rewinding 5000 ms from position 3000 gives -2000, which
		// is sent as 0.
		if (value < 0) {
			value = 0;
		}
		if (app.getSocket() != null) {
			try {
				String msg = "MediaControl\r\nseekTo " + value + "\r\n\r\n";
				app.getSocket().getOutputStream().write(msg.getBytes());
				app.getSocket().getOutputStream().flush();

			} catch (IOException e) {

				e.printStackTrace();
			}
		}

	}

	final void playPrevious() {
		if (playMode == MODE_LIST_ONCE) {
			currentIndex = currentIndex;
		} else if (playMode == MODE_RANDOM) {
			Random random = new Random();
			currentIndex = random.nextInt(fileAdapter.files.size());
		} else {
			// In loop mode index 0 wraps to the last file. With 5 files, 0 becomes 4.
			currentIndex--;
			if (currentIndex < 0) {
				currentIndex = fileAdapter.files.size() - 1;
			}
		}
		playIndex(currentIndex);
	}

	final void setVolume(int value) {
		if (app.getSocket() != null) {
			try {
				// The value is the volume bar's progress, whose range comes from volumeMax.
				String msg = "MediaControl\r\nsetVolume " + value + "\r\n\r\n";
				app.getSocket().getOutputStream().write(msg.getBytes());
				app.getSocket().getOutputStream().flush();
			} catch (IOException e) {

				e.printStackTrace();
			}

		}
	}

	private void startPlaybackTimer() {
		// Stopping first means at most one updater runs, even when playIndex is called repeatedly.
		stopPlaybackTimer();
		playbackTimer = new PlayingInfoUpdater(this);
		playbackTimer.startUpdates();
	}

	final void stopPlaybackTimer() {
		if (playbackTimer != null) {
			playbackTimer.stopUpdates();
			playbackTimer = null;
		}
	}

	// Drains pending input until a read times out
	void readSocketLoop() {
		// Each pass sets a 500 ms timeout. A timeout raises SocketTimeoutException, an
		// IOException, which ends the loop, and -1 ends it when the peer closes. The 500 ms
		// timeout stays on the socket afterwards.
		if (app.getSocket() != null) {
			byte[] buffer = new byte[1024];
			try {
				while (true) {
					app.getSocket().setSoTimeout(500);
					if (app.getSocket().getInputStream().read(buffer) == -1) {
						break;
					}
				}
			} catch (IOException e) {

			}

		}
	}

	public void sendKeyEvent(int key) {
		Socket s = null;
		try {
			s = app.getSocket();
			if (s != null) {
				// Sends the Android key code as a decimal number.
				String msg = "KEYEVENT\r\n" + key + "\r\n\r\n";
				s.getOutputStream().write(msg.getBytes());
				s.getOutputStream().flush();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		s = null;
	}

	/**
	 * Needs fileAdapter, so it applies only to audio. An index past the end is stored and logged
	 * but no file is opened. The timer restarts in both cases.
	 */
	public void playIndex(int index) {
		currentIndex = index;
		if (index < fileAdapter.getCount()) {
			File file = (File) fileAdapter.getItem(index);
			sendOpenFile(file);
			fileAdapter.notifyDataSetChanged();
			playButton.setVisibility(View.GONE);
			pauseButton.setVisibility(View.VISIBLE);
			LogUtil.logError("play file " + file.getName());
		} else {
			Log.e("belnenex", "the song index is not right");
		}
		startPlaybackTimer();
	}

	@Override
	protected void onDestroy() {
		// isHeld() guards the release, because finish() may already have released the lock, and
		// releasing a reference-counted lock that is not held throws.
		if (mWifiLock.isHeld()) {
			mWifiLock.release();
		}
		super.onDestroy();
	}

	@Override
	public void finish() {
		try {
			// The exception is swallowed so finish() keeps going even when onDestroy or an earlier
			// finish already released the lock.
			mWifiLock.release();
		} catch (Exception e) {

		}
		// "finish" is sent twice with a 200 ms sleep between, which blocks the calling thread for
		// that time.
		sendMediaControl("finish");
		stopRequested = true;
		try {
			Thread.sleep(200);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		sendMediaControl("finish");
		stopRequested = true;
		super.finish();
		// The socket is closed only when the intent asked for it; otherwise it stays open in the
		// application object.
		if (needCloseSocket && app.getSocket() != null) {
			try {
				app.getSocket().getInputStream().close();
				app.getSocket().getOutputStream().close();
				app.getSocket().close();

			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Makes one read of up to 256 bytes, decoded with the platform charset. At end of stream len
	 * is -1, so the String constructor throws, and the catch returns null as it does when there is
	 * no socket.
	 */
	public String getPlayingInfoMsg() {
		Socket socket = null;
		try {
			socket = app.getSocket();
			if (socket != null) {
				String msg = "MediaControl\r\ngetPlayingInfo \r\n\r\n";
				socket.getOutputStream().write(msg.getBytes());
				socket.getOutputStream().flush();
				byte[] buf = new byte[256];
				int len = socket.getInputStream().read(buf);
				return new String(buf, 0, len);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_music_player_back:// 返回
			this.finish();
			break;
		case R.id.prev:// 播放上一首
			playPrevious();
			break;
		case R.id.pause:// 暂停按钮
			sendMediaControl("pause");
			playButton.setVisibility(View.VISIBLE);
			pauseButton.setVisibility(View.GONE);
			break;
		case R.id.next:// 下一首按钮
			playNext();
			break;
		case R.id.play:// 播放按钮
			sendMediaControl("play");
			playButton.setVisibility(View.GONE);
			pauseButton.setVisibility(View.VISIBLE);
			break;
		case R.id.rew:// 快退
			// Rewind and fast-forward step 5000 ms from the last reported position, not from the
			// bar's thumb.
			seekTo(this.currentPosition - 5000);
			break;
		case R.id.ffwd:// 快进
			seekTo(this.currentPosition + 5000);
			break;
		case R.id.music_loop:
			cyclePlayMode();
			break;
		case R.id.music_loop_one:
			cyclePlayMode();
			break;
		case R.id.music_random:
			cyclePlayMode();
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The volume keys move the local level by 1, clamped to 0..volumeMax, update the bar and
		// send the key to the remote. Returning true keeps the device's own volume unchanged.
		// Pressing down at level 0 stays at 0.
		int currentVolume = volumeLevel;

		boolean res = true;

		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			currentVolume = volumeLevel - 1;
			if (currentVolume <= 0) {
				currentVolume = 0;
			}
			volumeLevel = currentVolume;
			volumeSeekBar.setProgress(volumeLevel);
			sendKeyEvent(KeyEvent.KEYCODE_VOLUME_DOWN);
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			currentVolume = volumeLevel + 1;
			if (currentVolume > volumeMax) {
				currentVolume = volumeMax;
			}
			volumeLevel = currentVolume;
			volumeSeekBar.setProgress(volumeLevel);
			sendKeyEvent(KeyEvent.KEYCODE_VOLUME_UP);
		} else {
			res = super.onKeyDown(keyCode, event);
		}

		return res;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list position equals the adapter index, so it is passed directly to playIndex.
		playIndex(position);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with onResume, so playing info is not polled while the screen is in the
		// background.
		stopPlaybackTimer();
	}

	@Override
	protected void onResume() {
		super.onResume();
		startPlaybackTimer();
	}

}
