/*
 * Controls playback on another device for either a TV channel or a list of video sources passed in
 * the intent. readIntent starts the reply server, aims controlMessage at the stored address and
 * sends the first play command. Buttons and volume keys become numbered commands sent with
 * key=value parameters. While the activity is resumed, a heartbeat requests status once a second,
 * and each status reply updates duration, position and playState and then refreshes the seek bar
 * and time labels. If the remote player stays in the error state for three seconds, the screen
 * shows a message and closes.
 */
package com.belnenex.vst.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalletia.escreen.util.LogUtil;
import com.zalletia.belnenex.ActivityCollector;
import com.zalletia.belnenex.ContextApp;
import com.zalletia.belnenex.SVProgressHUD;
import com.belnenex.znyy.model.channel;
import com.belnenex.znyy.model.moviesource;
import com.mmxcanvasplus.R;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import unnamed.ActivityStats;
import unnamed.MessageListener;
import unnamed.RemoteMessage;
import unnamed.SocketServer;

/**
 * Remote player screen. Commands go out through controlMessage to the address held by ContextApp on
 * port 12306. Replies arrive on a SocketServer that also uses 12306 and are handled in onMessage.
 * Status is polled only while resumed.
 */
public class VSTVideoPlayerControlActivity extends Activity implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener, MessageListener {

	private ArrayList<moviesource> videoSources;
	private StringBuilder timeBuilder;
	private Formatter timeFormatter;
	private ImageButton backButton, previousButton, nextButton, playButton, pauseButton,
			volumeUpButton, volumeDownButton;
	private LinearLayout backLayout;
	private SeekBar seekBar;
	private TextView playInBackgroundText, currentTimeText, durationText;
	/**
	 * playingTelevision switches play, pause, next and previous to raw key codes. seeking is true
	 * while the user drags the seek bar.
	 */
	private boolean playingTelevision, seeking;
	private channel channel;
	private ContextApp appContext;
	/**
	 * Index into videoSources. playNext and playPrevious wrap it around both ends of the list.
	 */
	private int currentIndex;
	/**
	 * Stays -1 unless the intent has a "definition" extra, which sets it to 4 whatever that extra
	 * holds.
	 */
	private int definition;
	private int groupId;
	/**
	 * position and duration are in milliseconds, since formatTime divides by 1000. They are also
	 * the seek bar's progress and max, so seek values are sent in the same unit.
	 */
	private int position;
	private int duration;
	private int playState;
	private String title;
	private SocketServer statusServer;
	private RemoteMessage controlMessage;
	/**
	 * Stamped by isTimedOut on every heartbeat while playState is not -2. playState starts at 0,
	 * so the first heartbeat stamps it before any error can count.
	 */
	private long lastActivityTime;

	private static final int PROGRESS_WHAT = 1;
	private static final int HEARTBEAT_WHAT = 2;

	private Handler handler;

	public VSTVideoPlayerControlActivity() {
		super();
		this.videoSources = new ArrayList<moviesource>();
		this.currentIndex = 0;
		this.definition = -1;
		this.groupId = 0;
		this.position = 0;
		this.duration = 0;
		this.playState = 0;
		this.lastActivityTime = 0;
		// PROGRESS_WHAT refreshes the progress views, HEARTBEAT_WHAT polls the player status once a second
		this.handler = new Handler() {
			public void handleMessage(Message message) {
				switch (message.what) {
				default:
					break;
				case PROGRESS_WHAT:
					refreshProgress();
					break;
				case HEARTBEAT_WHAT:
					if (isTimedOut()) {
						SVProgressHUD.showInfo(VSTVideoPlayerControlActivity.this, "服务端播放出错!");
						finish();
					} else {
						// The heartbeat sends the same status request as requestStatus, since a
						// null parameter is turned into "" anyway.
						sendCommand(1795, "");
						// Re-arms every second until onPause removes HEARTBEAT_WHAT or a timeout
						// finishes the activity.
						sendEmptyMessageDelayed(HEARTBEAT_WHAT, 1000);
					}
					break;
				}
			}
		};
	}

	/* -- Private -- */
	private void bindViews() {

		pauseButton = (ImageButton) findViewById(R.id.ibutn_pause);
		pauseButton.setOnClickListener(this);
		playButton = (ImageButton) findViewById(R.id.ibutn_play);
		playButton.setOnClickListener(this);
		timeBuilder = new StringBuilder();
		timeFormatter = new Formatter(timeBuilder, Locale.getDefault());
		previousButton = (ImageButton) findViewById(R.id.ibutn_lastitem);
		previousButton.setOnClickListener(this);
		nextButton = (ImageButton) findViewById(R.id.ibutn_nextitem);
		nextButton.setOnClickListener(this);
		volumeUpButton = (ImageButton) findViewById(R.id.ibutn_volup);
		volumeUpButton.setOnClickListener(this);
		volumeDownButton = (ImageButton) findViewById(R.id.ibutn_voldown);
		volumeDownButton.setOnClickListener(this);
		backButton = (ImageButton) findViewById(R.id.video_back);
		backButton.setOnClickListener(this);
		backLayout = (LinearLayout) findViewById(R.id.ll_videoback);
		backLayout.setOnClickListener(this);
		playInBackgroundText = (TextView) findViewById(R.id.playinbackground);
		playInBackgroundText.setOnClickListener(this);
		currentTimeText = (TextView) findViewById(R.id.tv_current);
		durationText = (TextView) findViewById(R.id.tv_max);
		seekBar = (SeekBar) findViewById(R.id.sb_duration);
		seekBar.setOnSeekBarChangeListener(this);
		seekBar.setProgress(0);
	}

	private String channelParams(channel ch) {
		return "channel_name=" + ch.getName();
	}

	private void playChannel(channel ch) {
		sendCommand(1794, channelParams(ch));
	}

	private String sourceParams(moviesource source) {
		String s = "";
		// A null source yields "", so the play command still goes out with empty data. Example:
		// title "A", mvid 7, volumeid 3, index 1, groupId 0 and no definition extra give
		// mvname=A&mvid=7&volumeid=3&volumeindex=1&groupid=0&playtime=0&definition=-1.
		if (source == null)
			LogUtil.logError("source is null");
		else
			s = "mvname=" + title
					+ "&mvid=" + source.getMvid()
					+ "&volumeid=" + source.getVolumeid()
					+ "&volumeindex=" + source.getIndex()
					+ "&groupid=" + groupId
					+ "&playtime=0&definition="
					+ definition;

		return s;
	}

	private void playSource(int index) {
		String content = "playIndex--->" + index + "volume size " + (videoSources.size());
		LogUtil.logError(content);
		// In TV mode the channel is replayed whatever the index. Otherwise an index past the end
		// of the list sends nothing.
		if (playingTelevision)
			playChannel(channel);
		else if (index < videoSources.size())
			sendCommand(1793, sourceParams(videoSources.get(index)));
	}

	private String playPauseParams(int flag) {
		return "playpause=" + flag;
	}

	private void sendPlayPause(int flag) {
		sendCommand(1792, playPauseParams(flag));
	}

	private void playNext() {
		if (playingTelevision)
			sendKeyCode(KeyEvent.KEYCODE_DPAD_RIGHT);
		else {
			// Example: with three sources, index 2 becomes 3 and wraps to 0.
			currentIndex = currentIndex + 1;
			if (currentIndex >= videoSources.size())
				currentIndex = 0;
			playSource(currentIndex);
		}
	}

	private void playPrevious() {
		if (playingTelevision)
			sendKeyCode(KeyEvent.KEYCODE_DPAD_LEFT);
		else {
			// Example: with three sources, index 0 becomes -1 and wraps to 2.
			currentIndex = currentIndex - 1;
			if (currentIndex < 0)
				currentIndex = videoSources.size() - 1;
			playSource(currentIndex);
		}
	}

	private String keyCodeParams(int keycode) {
		return "playsetkeycode=" + keycode;
	}

	private void sendKeyCode(int keycode) {
		sendCommand(1797, keyCodeParams(keycode));
	}

	private void requestStatus() {
		sendCommand(1795, null);
	}

	private String seekParams(int progress) {
		return "seekto=" + progress;
	}

	private void sendSeek(int progress) {
		sendCommand(1796, seekParams(progress));
	}

	private void stopPlayback() {
		sendCommand(1798, null);
	}

	private String noParams() {
		return null;
	}

	/**
	 * The shared client gets its command and data just before send, so calls must not interleave.
	 * readIntent must already have created controlMessage.
	 */
	final synchronized void sendCommand(int command, String params) {
		controlMessage.setType(command);
		if (params == null)
			params = "";
		controlMessage.setData(params.getBytes());
		controlMessage.send();
	}

	// Splits a "key=value&key=value" string into an ordered map.
	private Map<String, String> parseParams(String query) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		if (query != null) {
			for (String pair : query.split("&")) {
				int index = pair.indexOf("=");
				// Pairs without "=" or with an empty key are skipped. The value keeps everything
				// after the first "=". A repeated key keeps its latest value, in the position
				// where it first appeared.
				if (index > 0)
					params.put(pair.substring(0, index), pair.substring(index + 1));
			}

		}
		return params;
	}

	/**
	 * Keys missing from the reply keep their previous values. A non-numeric value throws
	 * NumberFormatException, which the receiver drops.
	 */
	private void updateStatus(Map<String, String> map) {
		if (map != null) {
			if (map.containsKey("duration"))
				duration = Integer.parseInt(map.get("duration"));
			if (map.containsKey("position"))
				position = Integer.parseInt(map.get("position"));
			if (map.containsKey("playstate"))
				playState = Integer.parseInt(map.get("playstate"));
			// Views are not touched here. The refresh is posted to the handler so that it runs on
			// the handler's thread.
			handler.sendEmptyMessage(PROGRESS_WHAT);
		}
	}

	final void refreshProgress() {
		// Skipping the update while the user drags stops a status reply from moving the thumb away
		// from their finger.
		if (seeking){
			return;
		}

		// Negative values leave the matching view unchanged.
		if (position >= 0) {
			seekBar.setProgress(position);
			currentTimeText.setText(formatTime(position));
		}
		if (duration >= 0) {
			seekBar.setMax(duration);
			durationText.setText(formatTime(duration));
		}
	}

	// True once the remote player has stayed in the error state (-2) for 3 seconds.
	final boolean isTimedOut() {
		if (playState == -2) {
			if (System.currentTimeMillis() - lastActivityTime >= 3000)
				return true;
		} else {
			lastActivityTime = System.currentTimeMillis();
		}
		return false;
	}

	private void readIntent() {
		// Both branches read only what they need. A missing key leaves the field at its
		// constructor default, and in TV mode videoSources keeps its empty list.
		if (getIntent() != null && getIntent().getExtras() != null) {
			if (getIntent().getExtras().containsKey("isPlayTelevision")) {
				playingTelevision = getIntent().getExtras().getBoolean("isPlayTelevision");
				channel = getIntent().getExtras().getParcelable(
						"channel");
			} else {
				playingTelevision = false;
				videoSources = getIntent().getExtras().getParcelableArrayList(
						"videosources");
				currentIndex = getIntent().getExtras().getInt("playIndex");
				groupId = getIntent().getExtras().getInt("groupid");
			}
			if (getIntent().getExtras().containsKey("definition"))
				definition = 4;
			if (getIntent().getExtras().containsKey("title"))
				title = getIntent().getExtras().getString("title");
		}
		// In TV mode play and pause get the same image, because both just send ENTER.
		if (playingTelevision) {
			playButton.setImageResource(R.drawable.belnenex_butn_ok_selector);
			pauseButton.setImageResource(R.drawable.belnenex_butn_ok_selector);
		}
		// The target IP is read once here, so a later change to the stored address does not reach
		// this screen.
		ContextApp contextApp = (ContextApp) getApplication();
		// Both ends use port 12306. onDestroy stops the server.
		statusServer = new SocketServer(12306, "ZNYYControlSocket");
		statusServer.setListener(this);
		statusServer.start();
		controlMessage = new RemoteMessage(0);
		controlMessage.setTargetIp(contextApp.getIp());
		controlMessage.setTargetPort(12306);
		// This must come after controlMessage is built, because sendCommand uses it directly.
		playSource(currentIndex);
	}

	private String formatTime(int timeMs) {
		int totalSeconds = timeMs / 1000;
		int seconds = totalSeconds % 60;
		int minutes = totalSeconds / 60 % 60;
		int hours = totalSeconds / 3600;
		// The Formatter appends to timeBuilder, so the builder is emptied before each call.
		// Example: 3725000 ms is 3725 s, giving "1:02:05", while 65000 ms gives "01:05".
		timeBuilder.setLength(0);
		if (hours > 0)
			return timeFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
		else
			return timeFormatter.format("%02d:%02d", minutes, seconds).toString();
	}

	/* -- Override Methods -- */
	@Override
	public void finish() {
		super.finish();
		// Stopping the server here means no status reply arrives while the activity is closing.
		// onDestroy stops it again.
		statusServer.stop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back sends the stop command before closing. The "play in background" text closes without
		// it, so the remote keeps playing.
		case R.id.video_back:
		case R.id.ll_videoback:
			stopPlayback();
			finish();
			break;
		case R.id.playinbackground:
			finish();
			break;
		case R.id.ibutn_lastitem:
			playPrevious();
			break;
		case R.id.ibutn_nextitem:
			playNext();
			break;
		case R.id.ibutn_volup:
			sendKeyCode(KeyEvent.KEYCODE_VOLUME_UP);
			break;
		case R.id.ibutn_voldown:
			sendKeyCode(KeyEvent.KEYCODE_VOLUME_DOWN);
			break;
		// The pause button sends playpause=1 and swaps in the play button, and the play button
		// does the reverse with 0. The swap happens locally, without waiting for a status reply.
		case R.id.ibutn_pause:
			if (playingTelevision) {
				sendKeyCode(KeyEvent.KEYCODE_ENTER);
			} else {
				sendPlayPause(1);
				playButton.setVisibility(View.VISIBLE);
				pauseButton.setVisibility(View.GONE);
			}
			break;
		case R.id.ibutn_play:
			if (playingTelevision) {
				sendKeyCode(KeyEvent.KEYCODE_ENTER);
			} else {
				sendPlayPause(0);
				playButton.setVisibility(View.GONE);
				pauseButton.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must be called before setContentView, or the window feature request fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.remoteplayer_video);
		// bindViews must run first, because readIntent sets button images and its first send can
		// lead to status updates that refresh the seek bar.
		this.bindViews();
		this.readIntent();
		ActivityCollector.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		ActivityCollector.removeActivity(this);
		statusServer.stop();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		// Both volume keys are forwarded to the remote and consumed by returning true, so the
		// phone's own volume does not change.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			sendKeyCode(KeyEvent.KEYCODE_VOLUME_DOWN);
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			sendKeyCode(KeyEvent.KEYCODE_VOLUME_UP);
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	protected void onPause() {
		ActivityStats.onPause(this);
		super.onPause();
		// Stops polling while in the background. onResume restarts it with an immediate poll. Only
		// HEARTBEAT_WHAT is removed, so a queued refresh may still run.
		handler.removeMessages(HEARTBEAT_WHAT);
	}

	@Override
	public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
	}

	@Override
	protected void onResume() {
		ActivityStats.onResume(this);
		super.onResume();
		// Starts polling at once instead of after one second.
		handler.sendEmptyMessage(HEARTBEAT_WHAT);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekbar) {
		seeking = true;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekbar) {
		seeking = false;
		// The seek is sent only when the drag ends, and it uses the bar's progress, which is in
		// milliseconds of the remote duration.
		sendSeek(seekbar.getProgress());
	}

	@Override
	public void onMessage(RemoteMessage packet) {
		if( packet == null){
			return;
		}
		LogUtil.logError("receive ----" + packet.getContent());
		Map<String, String> map = parseParams(packet.getContent());
		// Only status replies, type 1795, are used. Other types are parsed and then dropped.
		switch (packet.getType()) {
		default:
			break;
		case 1795:
			try {
				updateStatus(map);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			break;
		}
	}
}
