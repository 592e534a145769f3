/*
 * Runs the TV-remote screen: four panels (mouse, slide, keys, air mouse) are switched by buttons
 * in onClick, and touches, key presses and phone motion are turned into commands sent through
 * commandHandler. The air-mouse panel feeds the gyroscope, or else the accelerometer, through
 * onSensorChanged, which moves a cursor clamped to a 1280x720 area, or smooths tilt samples,
 * before sending. Touch feedback is drawn by adding short-lived image views that fade out. A
 * socket server started in onCreate opens or closes the keyboard screen on request, and finish and
 * onDestroy both stop it. onCreate must run initState before bindViews, since bindViews uses
 * commandHandler and engLayout.
 */
package com.zalletia.belnenex.tvremote;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalletia.escreen.util.LogUtil;
import com.zalletia.belnenex.ActivityCollector;
import com.zalletia.belnenex.ContextApp;
import com.zalletia.emylive.AudioStreamSender;
import com.zalletia.belnenex.tvremote.widget.Key;
import com.zalletia.belnenex.tvremote.widget.KeyCodeButton;
import com.mmxcanvasplus.R;

import java.util.Arrays;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.ActivityStats;
import unnamed.SocketServer;

/**
 * 触摸板和传感器操作处理
 */
public class NewRemoteMainActivity extends Activity implements
SensorEventListener, View.OnClickListener, View.OnLongClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener, TouchHandler.TransferPositionFilter, KeyCodeButton.KeyCodeHandler {
	private SocketServer socketServer;

	// a definition of delta.
	static float airMouseFactor = 0.12f;

	/**
	 * Touch phase attached to air-mouse sends, -1 when none; written by onTouch and read by
	 * onSensorChanged.
	 */
	private volatile int touchAction = -1;
	private final static int SAMPLE_SIZE = 10;
	private final static long NO_TIME = 0;

	private SensorManager sensorManager;
	private Sensor accelerometer;

	private Sensor gyroscope;
	private boolean gyroActive = false;

	private Vibrator vibrator;

	/**
	 * -1 means no accelerometer reading yet; the first reading only seeds these values and sends
	 * nothing.
	 */
	private float lastAccelX = -1;
	private float lastAccelY = -1;
	private float pendingValue = -1;

	/**
	 * Bounds and unit space of the gyro cursor; cursorX and cursorY are clamped to 0..screenWidth
	 * and 0..screenHeight.
	 */
	private float screenWidth = 1280;
	private float screenHeight = 720;
	/**
	 * Last gyro deltas, so an unchanged reading does not move the cursor again.
	 */
	private float gyroDeltaX = 0;
	private float gyroDeltaY = 0;
	private float cursorX = 0;
	private float cursorY = 0;
	private ViewGroup mousePanel;
	private ViewGroup slidePanel;
	private ViewGroup keysPanel;
	private KeyCodeButton homeButton;
	private Button mouseButton;
	private Button touchButton;
	private Button keysButton;
	private KeyCodeButton voiceButton;
	private TextView voiceTipTop;
	private TextView voiceTipBottom;
	private LinearLayout volumeLayout;
	private Button volumeUpButton;
	private Button volumeDownButton;
	private ImageButton closeButton;
	private KeyCodeButton keyboardButton;
	private KeyCodeButton okButton;
	ImageView keyBackground;
	private ImageView touchPad;
	private ImageView slidePad;

	private ViewGroup bottomLayout;
	private ViewGroup rightLayout;

	ImageView bottomPanel;
	ImageView rightPanel;

	private ProgressBar progressBar;

	private float lastTouchX = 0;
	private float lastTouchY = 0;

	private long lastKeyTime;

	Handler handler = new Handler();
	CommandHanler commandHandler;
	private boolean unusedFlag = false;

	private AlertDialog dialog;

	TextView tipText;
	private SeekBar factorSeekBar;
	private boolean engLayout = false;

	/**
	 * Ring buffers of the last SAMPLE_SIZE negated accelerometer readings; slots not yet written
	 * hold 0 and still count in the means.
	 */
	private float[] sx = new float[SAMPLE_SIZE];
	private float[] sy = new float[SAMPLE_SIZE];
	private float[] sz = new float[SAMPLE_SIZE];
	private int sampleCount = 0;
	private long lastSend = -1;

	/**
	 * Sorts a copy and averages all but the two lowest and two highest values; with 10 samples
	 * indices 2..7 are summed and divided by 6, so a single spike does not move the pointer. Needs
	 * more than 4 values.
	 */
	private float trimmedMean(float[] values) {
		float[] data = values.clone();
		Arrays.sort(data);

		float s = 0;
		for (int i = 2; i < data.length - 2; i++) {
			s += data[i];
		}

		return s / (data.length - 4);

	}

	private float zeroAverage(float[] values) {
		return 0;
	}

	private float median(float[] v) {
		float[] values = v.clone();
		Arrays.sort(values);
		return values[values.length / 2];
	}

	private Bitmap decodeBitmap(byte[] data) {
		return data.length != 0 ? BitmapFactory.decodeByteArray(data, 0, data.length) : null;
	}

	/**
	 * gyroActive starts false, so accelerometer data is used until a gyroscope event arrives.
	 */
	private void initSensors() {
		gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
		accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		gyroActive = false;
	}

	/**
	 * Sensors are only registered while the air-mouse panel is shown; onResume calls this to
	 * restore them.
	 */
	private void registerSensors() {
		if (airMousePanel.getVisibility() == View.VISIBLE) {
			if (accelerometer != null) {
				sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_FASTEST);
			}
			if (gyroscope != null) {
				sensorManager.registerListener(this, gyroscope, SensorManager.SENSOR_DELAY_FASTEST);
			}
			commandHandler.startMode(0);
		}
	}

	/**
	 * Only acts while the air-mouse panel is still visible, so callers must run it before hiding
	 * that panel.
	 */
	private void unregisterSensors() {
		if (airMousePanel.getVisibility() == View.VISIBLE) {
			LogUtil.logError("sensor unregister!!!!!");
			sensorManager.unregisterListener(this);
			commandHandler.stopMode(0);
		}
	}

	private ContextApp appContext;

	protected void openActivity(Class<?> pClass) {
		Intent intent = new Intent(this, pClass);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	private void centerCursor() {
		cursorX = screenWidth / 2;
		cursorY = screenHeight / 2;
	}

	/**
	 * True when the whole string is made of digits 0-9.
	 */
	public boolean isNumeric(String msg) {
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(msg);
		if (isNum.matches()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Looks up every view and wires listeners; commandHandler must already exist because each
	 * TouchHandler gets it here.
	 */
	void bindViews() {
		voiceTipTop = (TextView) findViewById(R.id.voice_tip0);
		voiceTipBottom = (TextView) findViewById(R.id.voice_tip1);
		voiceButton = (KeyCodeButton) findViewById(R.id.btn_remote_panel_voice);

		homeButton = (KeyCodeButton) findViewById(R.id.button_home);
		okButton = (KeyCodeButton) findViewById(R.id.keybutton_ok);
		okButton.setOnLongClickListener(this);

		mousePanel = (ViewGroup) findViewById(R.id.mouse_id);
		slidePanel = (ViewGroup) findViewById(R.id.slide_id);
		keysPanel = (ViewGroup) findViewById(R.id.keys_id);
		airMousePanel = (ViewGroup) findViewById(R.id.airmouse_id);

		bottomLayout = (ViewGroup) findViewById(R.id.bottom_layout);
		rightLayout = (ViewGroup) findViewById(R.id.right_layout);

		keyboardButton = (KeyCodeButton) findViewById(R.id.button_keyboard);
		volumeLayout = (LinearLayout) findViewById(R.id.ll_remote_volum);
		volumeUpButton = (Button) findViewById(R.id.btn_remote_panel_volum_add);
		volumeDownButton = (Button) findViewById(R.id.btn_remote_panel_volum_down);
		closeButton = (ImageButton) findViewById(R.id.remote_close);

		mouseButton = (Button) findViewById(R.id.shubiao);
		touchButton = (Button) findViewById(R.id.chumo);
		keysButton = (Button) findViewById(R.id.anjian);
		airMouseButton = (Button) findViewById(R.id.button_airmouse);

		rightPanel = (ImageView) findViewById(R.id.right_panel);
		bottomPanel = (ImageView) findViewById(R.id.bottom_panel);

		bottomPanel.setOnTouchListener(new BottomSlideTouchListener(this));

		rightPanel.setOnTouchListener(new RightSlideTouchListener(this));

		keyBackground = (ImageView) findViewById(R.id.keyBtbackground);

		keyboardButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		mouseButton.setOnClickListener(this);
		touchButton.setOnClickListener(this);
		keysButton.setOnClickListener(this);
		airMouseButton.setOnClickListener(this);
		volumeUpButton.setOnTouchListener(this);
		volumeDownButton.setOnTouchListener(this);
		voiceButton.setOnTouchListener(this);
		touchPad = (ImageView) findViewById(R.id.touch_pad);
		new TouchHandler(touchPad, commandHandler).setTransferPositionFilter(this);

		slidePad = (ImageView) findViewById(R.id.slide_pad);
		new TouchHandler(slidePad, commandHandler).setTransferPositionFilter(this);

		findViewById(R.id.full_touchPad_mouse).setOnTouchListener(this);

		tipText = (TextView) findViewById(R.id.tiptext);

		// Replaces the static default with the saved factor (0.06 when none is saved).
		airMouseFactor = loadDeltaAccelerometer();
		// Shows (0.5 - factor) * 2, so a factor of 0.06 reads 0.88.
		tipText.setText(String.format("%s%.2f", getString(R.string.tip_airmouse_factor_msg_fromat),
				(0.5 - airMouseFactor) * 2));
		factorSeekBar = (SeekBar) findViewById(R.id.seekfactor);
		// Maps the factor onto the seek bar: 0.06 gives about 44, since the int cast truncates.
		factorSeekBar.setProgress((int) ((0.5 - airMouseFactor) * 100));
		factorSeekBar.setOnSeekBarChangeListener(new AirMouseFactorListener(this));
		// In the English layout the voice button acts as Home and the home button as Mute, so
		// their icons are swapped.
		if (engLayout) {
			voiceButton.setImageResource(R.drawable.selector_home_eng);
			homeButton.setImageResource(R.drawable.selector_mute);
		}
	}

	// 水平抖动的抖动效果图片的生成
	void addHorizontalRipples(final MotionEvent event) {

		// Draws a ripple every 10 px between the previous and current x of a drag on the bottom
		// strip, in the direction of travel.
		int direction = 1;
		// A new touch restarts from the finger, so only one ripple is drawn at the touch point.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			lastTouchX = event.getX();
		}
		if (event.getX() < lastTouchX)
			direction = -1;
		for (float i = lastTouchX; (direction > 0 ? i <= event.getX() : i >= event.getX()); i += direction * 10) {
			int width = (int) bottomPanel.getWidth();
			int height = (int) bottomPanel.getHeight();

			final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, height);
			// Snaps to the nearest multiple of 10: i = 37 gives (42 / 10) * 10 = 40.
			layoutParams.leftMargin = (int) ((i + 5) / 10) * 10;
			// Stops at the panel's right edge; returning here leaves lastTouchX at its old value.
			if (layoutParams.leftMargin >= width)
				return;
			final ImageView imageView = new ImageView(this);
			imageView.setImageResource(R.drawable.image_border_landscape_pressed);
			imageView.setLayoutParams(layoutParams);
			bottomLayout.addView(imageView);
			Animation a = AnimationUtils.loadAnimation(this, R.anim.alpha);
			// The listener hides the image when the fade ends.
			a.setAnimationListener(new HorizontalRippleFadeListener(this, imageView));

			imageView.startAnimation(a);

		}
		// Remembered so the next move event continues from here.
		lastTouchX = event.getX();
	}

	// 垂直抖动的抖动效果图片的生成
	void addVerticalRipples(final MotionEvent event) {
		int direction = 1;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			lastTouchY = event.getY();
		}
		if (event.getY() < lastTouchY)
			direction = -1;
		// Same stepping as the horizontal version, but along y on the right strip; the ripple is
		// placed at the panel's on-screen x.
		int width = (int) rightPanel.getWidth();
		int height = (int) rightPanel.getHeight();
		int[] location = new int[2];
		rightPanel.getLocationOnScreen(location);
		for (float i = lastTouchY; (direction > 0 ? i <= event.getY() : i >= event.getY()); i += direction * 10) {

			final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.topMargin = (int) ((i + 5) / 10) * 10;
			layoutParams.leftMargin = location[0];
			// Stops 10 px before the bottom edge of the strip.
			if (layoutParams.topMargin >= height - 10)
				return;

			final ImageView imageView = new ImageView(this);
			imageView.setImageResource(R.drawable.image_border_portrait_pressed);

			imageView.setLayoutParams(layoutParams);
			rightLayout.addView(imageView);

			Animation a = AnimationUtils.loadAnimation(this, R.anim.alpha);
			imageView.startAnimation(a);
			a.setAnimationListener(new VerticalRippleFadeListener(this, imageView));

		}
		lastTouchY = event.getY();
	}

	/** 在触摸位置显示渐隐的光球 => touch feedback */
	void addTouchRipple(MotionEvent event, ViewGroup panel) {
		// Ripple images are added to the given panel and hidden by BallFadeListener when the fade
		// ends.
		final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The 15 px offset centers the ball on the finger.
		layoutParams.leftMargin = ((int) event.getX()) - 15;
		layoutParams.topMargin = ((int) event.getY()) - 15;

		ImageView imageView = new ImageView(this);
		imageView.setImageResource(R.drawable.touch_ball);

		imageView.setLayoutParams(layoutParams);
		panel.addView(imageView);

		Animation a = AnimationUtils.loadAnimation(this, R.anim.alpha);
		a.setAnimationListener(new BallFadeListener(this, imageView));
		imageView.startAnimation(a);
	}

	@Override
	public void finish() {
		// The socket server stops as soon as finish() is called; onDestroy stops it too when the
		// system destroys the screen without finish().
		super.finish();
		if (socketServer != null)
			socketServer.stop();
	}

	/**
	 * Saves the air mouse factor chosen on the seekbar.
	 * 
	 * @param value
	 */
	void saveDeltaAccelerometer(float value) {
		// commit writes synchronously, so the value is on disk before this returns.
		getPreferences(Context.MODE_PRIVATE).edit().putFloat("DELTA_ACCELEROMETER", value).commit();
	}

	private float loadDeltaAccelerometer() {
		return getPreferences(Context.MODE_PRIVATE).getFloat("DELTA_ACCELEROMETER", 0.06f);
	}

	void initState() {
		// Any language other than Chinese selects the English layout.
		if (!Locale.getDefault().getLanguage().equalsIgnoreCase("zh"))
			engLayout = true;

		appContext = (ContextApp) this.getApplication();
		String features = appContext.getFeatures();
		if (!TextUtils.isEmpty(features)) {
			// Reads a hex value after "sn=0x"; bit 12 set also forces the English layout, for
			// example 0x1000 = 4096. Letters beyond f or underscores match \w but make
			// Integer.valueOf throw NumberFormatException.
			Pattern pattern = Pattern.compile("sn=0x(\\w+)");
			Matcher matcher = pattern.matcher(features);
			if (matcher.find()) {
				int nFeature = Integer.valueOf(matcher.group(1), 16);
				LogUtil.logError("feature------->" + nFeature);
				if (((nFeature >> 12) & 1) == 1)
					engLayout = true;
			}
		}

		// Everything bindViews and the sensor code need is created here.
		commandHandler = new CommandHanler(appContext);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		initSensors();
	}

	private Button airMouseButton;
	private AudioStreamSender voiceSender;
	private ViewGroup airMousePanel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remote_layout);
		initState();
		bindViews();
		// Keyboard open and close requests start arriving once the server starts.
		startSocketServer();
		// Selects the keys panel at startup through the same path as a tap.
		onClick(keysButton);
		ActivityCollector.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		ActivityCollector.removeActivity(this);
		// Covers the case where the system destroys the screen without finish().
		if (socketServer != null)
			socketServer.stop();
		super.onDestroy();
	}

	/**
	 * 在 12305 端口监听：消息码 1536 打开键盘界面，其他消息关闭键盘界面
	 */
	void startSocketServer() {
		socketServer = new SocketServer(12305, "keyBoardListenerSocket");
		socketServer.setListener(new KeyboardRequestListener(this));

		socketServer.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		ActivityStats.onPause(this);
		LogUtil.logDebug("going to unregister sensro in OnPause----");
		// Releases sensors while paused; only has effect if the air-mouse panel is showing.
		unregisterSensors();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ActivityStats.onResume(this);
		registerSensors();
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		LogUtil.logDebug("onSensorChaged---it means sensor in phone is working normally");
		boolean send = false;
		// Gyroscope path: rotation rates around z and x, times 30, become horizontal and vertical
		// cursor steps.
		if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
			// gyrscope data.
			int deltaX = -(int) (30 * event.values[2]);
			int deltaY = -(int) (30 * event.values[0]);
			gyroActive = true;

			if (deltaX != gyroDeltaX || deltaY != gyroDeltaY) {
				// Guards the division below against a zero or negative factor.
				if (airMouseFactor <= 0)
					airMouseFactor = 0.01f;

				gyroDeltaX = deltaX;
				gyroDeltaY = deltaY;

				// Divides by factor * 100: with 0.06 a delta of 30 moves the cursor 5 units, so a
				// smaller factor means faster movement.
				cursorX += (gyroDeltaX / (airMouseFactor * 100));
				cursorY += (gyroDeltaY / (airMouseFactor * 100));

				if (cursorX > screenWidth)
					cursorX = screenWidth;
				else if (cursorX < 0)
					cursorX = 0;

				if (cursorY > screenHeight)
					cursorY = screenHeight;
				else if (cursorY < 0)
					cursorY = 0;
			}

			long tick = System.currentTimeMillis();
			// Throttles sends to one every 100 * factor ms, 6 ms at 0.06.
			if ((tick - lastSend) > 100 * airMouseFactor) {
				lastSend = tick;
				commandHandler.sendAirMouse(cursorX, cursorY, touchAction);
			}

		} else if (!gyroActive) {
			float[] values = event.values;

			// The index advances before the write, so slots fill 1..9 then 0 and the oldest sample
			// is overwritten.
			if (sampleCount == SAMPLE_SIZE - 1) {
				sampleCount = 0;
			} else {
				sampleCount += 1;
			}
			sx[sampleCount] = -values[0];
			sy[sampleCount] = -values[1];
			sz[sampleCount] = -values[2];

			float factor = airMouseFactor;

			float valueX = -values[0];
			float valueY = -values[1];
			// Sends only when tilt changes by more than the factor on either axis; the raw value
			// updates the reference, but the trimmed means are what is sent.
			if (lastAccelX != -1 && lastAccelY != -1) {
				if (Math.abs(valueX - lastAccelX) > factor) {
					lastAccelX = valueX;
					send = true;
				}
				if (Math.abs(valueY - lastAccelY) > factor) {
					lastAccelY = valueY;
					send = true;
				}
			} else {
				lastAccelX = valueX;
				lastAccelY = valueY;
			}

			if (send) {
				long tick = System.currentTimeMillis();
				// Allows at most one send per millisecond.
				if ((tick - lastSend) > 0) {
					lastSend = tick;
					float fx = trimmedMean(sx);
					float fy = trimmedMean(sy);
					if (commandHandler != null) {
						commandHandler.sendSensorValues(fx, fy, touchAction);
					}
				}
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) {
		LogUtil.logDebug("going to unregister sensor when on click------");
		// Stops sensors before the panel switch, because unregisterSensors checks the air-mouse
		// panel's visibility and hideAllPanels would hide it.
		unregisterSensors();
		switch (v.getId()) {
		case R.id.button_keyboard:
			openActivity(KeyboardActivity.class);
			// The value is a vibration time in ms, as in every other vibrate call here.
			vibrator.vibrate(100);
			break;
		case R.id.remote_close:
			LogUtil.logError("close button");
			finish();
			break;

		case R.id.shubiao:
			hideAllPanels();
			mousePanel.setVisibility(View.VISIBLE);
			mouseButton.setSelected(true);
			commandHandler.startMode(0);
			break;
		case R.id.chumo:
			hideAllPanels();
			slidePanel.setVisibility(View.VISIBLE);
			touchButton.setSelected(true);
			commandHandler.startMode(1);
			break;

		case R.id.anjian:
			hideAllPanels();
			keysPanel.setVisibility(View.VISIBLE);
			keysButton.setSelected(true);
			break;
		// registerSensors runs after the panel is made visible, since it only registers while that
		// panel shows.
		case R.id.button_airmouse:
			hideAllPanels();
			airMousePanel.setVisibility(View.VISIBLE);
			registerSensors();
			airMouseButton.setSelected(true);

			break;
		}

	}

	void hideAllPanels() {
		mousePanel.setVisibility(View.GONE);
		slidePanel.setVisibility(View.GONE);
		keysPanel.setVisibility(View.GONE);
		airMousePanel.setVisibility(View.GONE);

		mouseButton.setSelected(false);
		touchButton.setSelected(false);
		keysButton.setSelected(false);
		airMouseButton.setSelected(false);

	}

	@Override
	@SuppressLint("NewApi")
	public boolean onTouch(View v, MotionEvent event) {

		// Returning false for the volume and voice buttons lets their normal touch handling
		// continue.
		switch (v.getId()) {
		case R.id.btn_remote_panel_volum_add:
			// Pressed artwork is shown on down; the key is sent only on release.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				volumeLayout.setBackground(getResources().getDrawable(R.drawable.icon_volum_add));
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				volumeLayout.setBackground(getResources().getDrawable(R.drawable.icon_volum_normal));
				commandHandler.sendKey(KeyEvent.KEYCODE_VOLUME_UP);
				LogUtil.logError("vol up===msg==24" + "SENSOR MANAGE");
				vibrator.vibrate(100);
			}
			break;
		case R.id.btn_remote_panel_volum_down:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				volumeLayout.setBackground(getResources().getDrawable(R.drawable.icon_volum_down));
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				volumeLayout.setBackground(getResources().getDrawable(R.drawable.icon_volum_normal));
				vibrator.vibrate(100);
				commandHandler.sendKey(KeyEvent.KEYCODE_VOLUME_DOWN);
			}
			break;
		case R.id.btn_remote_panel_voice:
			// In the English layout this button sends Home on release and does no voice capture.
			if (engLayout) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					commandHandler.sendKey(KeyEvent.KEYCODE_HOME);
				}
				break;
			}
			// Holding the button streams audio to the app's IP and speaker port; a new sender is
			// made for each press and shut down on release.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				voiceTipTop.setVisibility(View.VISIBLE);
				voiceTipBottom.setVisibility(View.VISIBLE);
				commandHandler.startVoice();
				voiceSender = new AudioStreamSender(appContext.getIp(), appContext.getSpeakerPort());
				voiceSender.start();
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				voiceTipTop.setVisibility(View.GONE);
				voiceTipBottom.setVisibility(View.GONE);
				commandHandler.stopVoice();
				voiceSender.shutdown();
			}
			break;

		case R.id.full_touchPad_mouse:
			// 空中鼠标
			if (gyroActive) {
				touchAction = event.getAction();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					commandHandler.sendAirMouse(cursorX, cursorY, MotionEvent.ACTION_UP);
					touchAction = -1;
					vibrator.vibrate(100);
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					commandHandler.sendAirMouse(cursorX, cursorY, MotionEvent.ACTION_DOWN);
					touchAction = -1;
				} else {
					touchAction = MotionEvent.ACTION_MOVE;
				}
			} else {
				// Without a gyroscope the smoothed tilt is sent with the touch phase; touchAction
				// ends as the raw event action.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					commandHandler.sendSensorValues(trimmedMean(sx), trimmedMean(sy), MotionEvent.ACTION_UP);
					touchAction = -1;
					vibrator.vibrate(100);
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					commandHandler.sendSensorValues(trimmedMean(sx), trimmedMean(sy), MotionEvent.ACTION_DOWN);
				} else {
					touchAction = MotionEvent.ACTION_MOVE;
				}

				touchAction = event.getAction();
			}
			return true;
		}
		return false;
	}

	@Override
	public void filter(MotionEvent event) {
		int w, h;

		if (mousePanel.getVisibility() == View.VISIBLE) {
			w = (int) touchPad.getWidth();
			h = (int) touchPad.getHeight();
			// The mouse pad scales by 1.5, and its ripple is drawn in rightLayout.
			commandHandler.setScale(1.5f, 1.5f, w, h);
			addTouchRipple(event, rightLayout);
		} else if (slidePanel.getVisibility() == View.VISIBLE) {
			w = (int) slidePad.getWidth();
			h = (int) slidePad.getHeight();
			commandHandler.setScale(1f, 1f, w, h);
			addTouchRipple(event, slidePanel);
		}

	}

	@Override
	public boolean onLongClick(View v) {
		if (v.getId() == R.id.keybutton_ok) {
			commandHandler.sendLongKey(KeyEvent.KEYCODE_DPAD_CENTER);
		}
		// Marks the press as long so the following onKeyReleased does not also send a normal key;
		// returning false lets the click path continue.
		longPressed = true;
		return false;
	}

	@Override
	public void onKeyReleased(Key.Code keyCode) {
		int code = keyCode.getNumber();
		// The English layout turns the home button into Mute.
		if (engLayout && code == KeyEvent.KEYCODE_HOME) {
			code = KeyEvent.KEYCODE_VOLUME_MUTE;

			LogUtil.logDebug("isEngLayout and key ==KeyEvent.KEYCODE_HOME---");
		}
		LogUtil.logDebug("onRelease in working now-------");
		if (longPressed) {
			longPressed = false;
		} else if (commandHandler != null) {

			commandHandler.sendKey(code);
		}
		LogUtil.logError("up " + keyCode.getNumber());
		vibrator.vibrate(100);
		switch (keyCode.getNumber()) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_DPAD_CENTER:
			// Puts the d-pad background back 100 ms after release, so the pressed image stays
			// briefly visible.
			handler.postDelayed(new DpadRestoreTask(this), 100);
			break;
		}
	}

	private boolean longPressed;

	@Override
	public void onKeyPressed(Key.Code keyCode) {
		LogUtil.logError("down " + keyCode.getNumber());
		switch (keyCode.getNumber()) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			keyBackground.setImageResource(R.drawable.remote_butn_left_pressed);
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			keyBackground.setImageResource(R.drawable.remote_butn_right_pressed);
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			keyBackground.setImageResource(R.drawable.remote_butn_up_pressed);
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			keyBackground.setImageResource(R.drawable.remote_butn_down_pressed);
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			keyBackground.setImageResource(R.drawable.remote_butn_ok_pressed);
			break;
		}
		// Start of the press, used by onKeyHeld to delay repeats.
		lastKeyTime = System.currentTimeMillis();

	}

	@Override
	public void onKeyHeld(Key.Code code) {
		int keyCode = code.getNumber();
		// Only left and right repeat while held, and only once the key has been down more than a
		// second.
		if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT && keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) {
			return;
		}
		long now = System.currentTimeMillis();
		if (now - lastKeyTime > 1000L && commandHandler != null) {
			commandHandler.sendKey(keyCode);
		}

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	/**
	 * The seek bar's own listener is AirMouseFactorListener, so these callbacks stay empty.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

	}
}
