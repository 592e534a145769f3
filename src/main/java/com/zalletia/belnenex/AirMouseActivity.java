/*
 * Turns the phone into a remote pointer for a receiver reached through the socket that ContextApp
 * holds. Gyroscope readings move a cursor kept inside the receiver's screen size, and the cursor
 * is sent as an absolute position. Until the first gyroscope event arrives, smoothed accelerometer
 * readings are sent instead. Touches on the pad add press and release states to those sends, while
 * buttons send home, back, volume and keyboard commands through a CommandHanler. At start a
 * background thread asks the receiver for its screen size, and a socket server on port 12305 opens
 * or closes the on-screen keyboard on request.
 */
package com.zalletia.belnenex;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalletia.belnenex.tvremote.CommandHanler;
import com.zalletia.belnenex.tvremote.KeyboardActivity;
import com.mmxcanvasplus.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.MessageListener;
import unnamed.RemoteMessage;
import unnamed.SocketServer;

public class AirMouseActivity extends Activity implements SensorEventListener, View.OnTouchListener {
    /**
     * Length of the accelerometer ring buffers. average drops four of these samples, so the length
     * must stay above 4.
     */
    static final int SAMPLE_COUNT = 10;
    /**
     * Minimum gap in milliseconds between accelerometer sends. With 0, only samples in the same
     * millisecond as the last send are dropped.
     */
    static final long ZERO_DELAY = 0;

    /**
     * Sensitivity used by both sensor paths: it divides gyroscope movement, sets the gyroscope
     * send interval and is the accelerometer change threshold. It is static, and onCreate reloads
     * it from preferences.
     */
    static float factor = 0.12f;
    private SocketServer socketServer;

    private Vibrator vibrator;
    private SensorManager sensorManager;
    private Sensor gyroSensor;
    private Sensor accelSensor;

    /**
     * -1 means there is no baseline yet; the first accelerometer sample only stores its x and y
     * here.
     */
    private float lastX = -1.0f, lastY = -1.0f, lastZ = -1.0f;
    /**
     * Slot last written in the history buffers. It advances before each write, so the first sample
     * goes to slot 1.
     */
    private int index = 0;
    private float[] xHistory = new float[SAMPLE_COUNT];
    private float[] yHistory = new float[SAMPLE_COUNT];
    private float[] zHistory = new float[SAMPLE_COUNT];

    private ImageButton backButton;
    private ImageButton extraButton;
    private ImageButton calibrateButton;
    private ImageButton homeButton;
    private ImageButton keyboardButton;
    private ImageView touchPad;

    private TextView tipText;
    private SeekBar factorSeekBar;


    ContextApp app;

    boolean gyroActive = false;
    /**
     * Press state sent with positions: -1 when nothing is pending, otherwise a MotionEvent action.
     * It is written by touch handling and read by the sensor callbacks.
     */
    private volatile int touchState = -1;

    /**
     * Time of the last sensor send, shared by both sensor paths for throttling.
     */
    private long lastSendTime = -1L;

    CommandHanler commandHandler = null;

    /**
     * Default receiver size, used until the GETFBINFO reply replaces it.
     */
    float screenWidth = 1280;
    float screenHeight = 720;

    /**
     * Last scaled gyroscope reading. The cursor moves only when a new reading differs from this
     * one.
     */
    private float deltaX = 0f;
    private float deltaY = 0f;

    /**
     * Absolute cursor position in receiver pixels, kept within 0..screenWidth and 0..screenHeight.
     */
    private float cursorX = 0f;
    private float cursorY = 0f;

    /**
     * Created with the activity on the main thread, so work posted to it runs there.
     */
    Handler handler = new Handler();


    private float median(float[] data) {
        data = data.clone();
        Arrays.sort(data);
        int half = data.length / 2;
        return data[half];
    }

    // Mean of the samples without the two smallest and two largest values
    private float average(float[] data) {
        float[] copy = data.clone();
        Arrays.sort(copy);
        float avgX = 0;
        // Indices 2 through length-3 skip the two smallest and two largest values. For 10 samples
        // sorted as 0,0,1,2,3,4,5,6,9,9 this gives (1+2+3+4+5+6)/6 = 3.5. Slots not yet written
        // still hold 0 and are included.
        for (int i = 2; i < copy.length - 2; i++) {
            avgX += copy[i];
        }
        avgX /= copy.length - 4;
        return avgX;
    }

    /**
     * Stores the sensitivity in this activity's private preferences; commit writes it
     * synchronously.
     */
    private void saveDelta(float delta) {
        SharedPreferences p = getPreferences(MODE_PRIVATE);
        p.edit().putFloat("DELTA_ACCELEROMETER", delta).commit();
    }

    /**
     * Returns the sensitivity saved by saveDelta, or 0.06 when none has been saved.
     */
    private float loadDelta() {
        SharedPreferences p = getPreferences(MODE_PRIVATE);
        return p.getFloat("DELTA_ACCELEROMETER", 0.06f);
    }

    private float zeroAverage(float[] data) {
        return 0.0f;
    }


    /**
     * Either sensor may be null on hardware without it, so onResume checks before registering.
     * Resetting gyroActive lets the accelerometer path run until a gyroscope event arrives.
     */
    private void initSensors() {
        gyroSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        accelSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        gyroActive = false;
    }


    /**
     * Called by calibration and once the receiver's size is known.
     */
    final void centerCursor() {
        cursorX = screenWidth / 2.0f;
        cursorY = screenHeight / 2.0f;
    }

    /**
     * Messages arrive on the server's own thread, and posting to handler moves the Activity calls
     * onto the main thread. Message type 0x600 opens the keyboard; any other type closes the one
     * that is open.
     */
    void startKeyboardListener() {

        socketServer = new SocketServer(12305, "keyBoardListenerSocket");

        socketServer.setListener(new MessageListener() {
            @Override
            public void onMessage(final RemoteMessage message) {
                final int code = message.getType();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 0x600) {
                            launch(KeyboardActivity.class);
                        } else {
                            // Clearing instance makes a later close message do nothing.
                            if (KeyboardActivity.instance != null) {
                                KeyboardActivity.instance.finish();
                                KeyboardActivity.instance = null;
                            }
                        }
                    }
                });
            }
        });
        socketServer.start();

    }

    protected void launch(Class<?> clz) {
        Intent intent = new Intent(this, clz);
        // If the target already runs in this task, CLEAR_TOP closes the activities above it
        // instead of stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.startActivity(intent);
    }


    /**
     * Returns true when the string contains only ASCII digits; the empty string also matches.
     */
    public boolean isNumeric(String str) {
        Matcher m = Pattern.compile("[0-9]*").matcher(str);
        return m.matches();
    }

    /**
     * Stops input mode 0 before and after stopping the keyboard server, pausing 100 ms on the
     * calling thread in between. If the activity was started with ACTION_MAIN, it then waits 500
     * ms and clears the app-wide connection and the opened file. Otherwise the connection is left
     * in place.
     */
    public void finish() {
        commandHandler.stopMode(0);
        if (null != socketServer) {
            socketServer.stop();
        }
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        commandHandler.stopMode(0);

        if (getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_MAIN)) {

            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            app.setConnection(null, null, 0);
            app.setFileOpened(null);
        }
        super.finish();
    }

    public void onAccuracyChanged(Sensor arg0, int arg1) {

    }

    /**
     * Request 20 returns a chosen device, and devicePort defaults to 2012 when absent. Cancelling
     * that choice ends this activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 20 && resultCode == RESULT_OK) {
            int devicePort = data.getIntExtra("devicePort", 2012);
            String deviceIp = data.getStringExtra("deviceIp");

            // The streams and the socket are closed in separate try blocks, so a failure on one
            // does not skip the rest.
            Socket socket = app.getSocket();
            if (socket != null) {
                try {
                    OutputStream os = socket.getOutputStream();
                    os.close();
                } catch (Exception e) {
                    e.printStackTrace();

                }
                try {
                    InputStream is = socket.getInputStream();
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    socket.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // a failed connect below leaves no connection rather than the closed one
                app.setSocket(null);
            }
            // Connects with a 3 s limit and sets a 6.5 s read timeout. Only after a successful
            // connect is the socket stored in the app and a fresh CommandHanler started in mode 0.
            // A timeout is dropped silently, and an empty address leaves no connection at all.
            if (!TextUtils.isEmpty(deviceIp)) {
                try {
                    socket = new Socket();
                    InetSocketAddress address = new InetSocketAddress(
                            InetAddress.getByName(deviceIp), devicePort);
                    socket.connect(address, 3000);
                    socket.setSoTimeout(6500);
                    app.setConnection(socket, deviceIp, devicePort);
                    commandHandler = new CommandHanler(app);
                    commandHandler.startMode(0);
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                } catch (SocketTimeoutException e) {

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

        } else if (requestCode == 20 && resultCode == RESULT_CANCELED) {
            finish();
        }


        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onClickClose(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.airmouse);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ActivityCollector.addActivity(this);
        app = (ContextApp) getApplication();

        commandHandler = new CommandHanler(app);

        vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        sensorManager = (SensorManager) getSystemService(Service.SENSOR_SERVICE);
        initSensors();
        touchPad = (ImageView) findViewById(R.id.full_touchPad_mouse);
        touchPad.setOnTouchListener(this);

        calibrateButton = (ImageButton) findViewById(R.id.calibrate);
        calibrateButton.setOnTouchListener(this);

        homeButton = (ImageButton) findViewById(R.id.home);
        homeButton.setOnTouchListener(this);

        backButton = (ImageButton) findViewById(R.id.back);
        backButton.setOnTouchListener(this);

        keyboardButton = (ImageButton) findViewById(R.id.keyboard);
        keyboardButton.setOnTouchListener(this);

        tipText = (TextView) findViewById(R.id.tiptext);

        // Seek bar progress is factor in hundredths, so 0.06 gives progress 6. The label shows
        // factor doubled, here 0.12.
        factor = loadDelta();
        tipText.setText(String.format("%s%.2f", getString(R.string.tip_airmouse_factor_msg_fromat), factor * 2));
        factorSeekBar = (SeekBar) findViewById(R.id.seekfactor);
        factorSeekBar.setProgress((int) (factor * 100));
        factorSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 12 gives factor 0.12, which is shown as 0.24 and saved at once.
                // Progress 0 gives 0, which onSensorChanged raises to 0.01 before the gyroscope
                // math.
                factor = 1.0f * progress / 100;
                tipText.setText(String.format("%s%.2f", getString(R.string.tip_airmouse_factor_msg_fromat), factor * 2));
                saveDelta(factor);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Volume is sent once, when the user releases the bar, not on every change.
        SeekBar progress = (SeekBar) this.findViewById(R.id.vol_progresss);
        progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                commandHandler.setVolume(progress);
            }

        });
        // Ask the receiver for its screen size to bound the cursor
        new Thread() {

            public void run() {

                try {
                    Socket sk = app.getSocket();
                    if (sk != null) {
                        OutputStream outputStream = sk.getOutputStream();
                        outputStream.write("GETFBINFO\r\n1\r\n\r\n".getBytes());
                        outputStream.flush();

                        byte[] bytes = new byte[64];
                        InputStream inputStream = sk.getInputStream();
                        // A single read of up to 64 bytes is taken as the whole reply and split on
                        // CRLF into width and then height. For example, "1920\r\n1080\r\n" gives
                        // 1920 x 1080 and centres the cursor at 960, 540.
                        int len = inputStream.read(bytes);
                        if (len > 0) {
                            String info = new String(bytes, 0, len);
                            String[] items = info.split("\r\n");
                            try {
                                // A non-numeric first field keeps the 1280 x 720 defaults. If the
                                // second field is missing, the exception is caught after the width
                                // is already set, so the default height remains and the cursor is
                                // not centred.
                                if (isNumeric(items[0])) {
                                    screenWidth = Integer.parseInt(items[0].trim());
                                    // a reply padded to its buffer's size ends in null bytes
                                    screenHeight = Integer.parseInt(items[1].trim());

                                    centerCursor();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
        // The keyboard server lives with the activity; finish and onDestroy stop it.
        startKeyboardListener();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        ActivityCollector.removeActivity(this);
        if (null != socketServer) {
            socketServer.stop();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Sensor callbacks and input mode 0 stop while the activity is paused; onResume restarts
        // both.
        sensorManager.unregisterListener(this);
        commandHandler.stopMode(0);

        super.onPause();
    }

    @Override
    protected void onResume() {
        // SENSOR_DELAY_FASTEST delivers events as fast as the hardware allows; the send throttles
        // in onSensorChanged limit traffic.
        if (accelSensor != null)
            sensorManager.registerListener(this, accelSensor, SensorManager.SENSOR_DELAY_FASTEST);
        if (gyroSensor != null)
            sensorManager.registerListener(this, gyroSensor, SensorManager.SENSOR_DELAY_FASTEST);

        commandHandler.startMode(0);
        super.onResume();
    }

    public void onSensorChanged(SensorEvent event) {

        if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
            // The Z rotation rate drives x and the X rotation rate drives y. Each is scaled by 30,
            // truncated toward zero and negated, so values[2] = 0.5 gives -15.
            float ctemX = -(int) (event.values[2] * 30);
            float ctemY = -(int) (event.values[0] * 30);
            // From here on, the accelerometer branch is skipped for this instance.
            gyroActive = true;
            if (ctemX != deltaX || ctemY != deltaY) {
                // Guards the division below, since the seek bar can set factor to 0.
                if (factor <= 0) {
                    factor = 0.01f;
                }

                deltaX = ctemX;
                deltaY = ctemY;

                // Each step is the reading divided by factor × 100. With factor 0.12, a reading of
                // -15 moves the cursor by -1.25 px.
                cursorX += deltaX / (factor * 100f);
                cursorY += deltaY / (factor * 100f);

                if (cursorX > screenWidth) {
                    cursorX = screenWidth;
                } else if (cursorX < 0) {
                    cursorX = 0;
                }

                if (cursorY > screenHeight) {
                    cursorY = screenHeight;
                } else if (cursorY < 0) {
                    cursorY = 0;
                }


            }

            // Sends at most once per 100 × factor ms, which is every 12 ms at 0.12, carrying the
            // current press state. The send happens even when the cursor did not move.
            if (System.currentTimeMillis() - lastSendTime > 100 * factor) {

                lastSendTime = System.currentTimeMillis();
                commandHandler.sendAirMouse(cursorX, cursorY, touchState);

            }

        } else {
            // Accelerometer is only used while no gyroscope data has arrived
            if (!gyroActive) {
                float[] data = event.values;
                // The ring index wraps from 9 back to 0.
                if (index == SAMPLE_COUNT - 1) {
                    index = 0;
                } else {
                    index++;
                }
                xHistory[index] = -data[0];
                yHistory[index] = -data[1];
                zHistory[index] = -data[2];

                float x = -data[0];
                float y = -data[1];
                boolean update = false;
                // A sample is sent only when x or y has moved more than factor from its last
                // accepted value, and only the axis that moved updates its baseline. The send
                // carries the smoothed history means, not the raw sample.
                if (lastX != -1 && lastY != -1) {
                    if (Math.abs(x - lastX) > factor) {
                        float dx = x - lastX;
                        lastX = x;
                        update = true;
                    }
                    if (Math.abs(y - lastY) > factor) {
                        float dy = y - lastY;
                        lastY = y;
                        update = true;
                    }
                    if (update) {
                        long currentTime = System.currentTimeMillis();
                        if (currentTime - lastSendTime > ZERO_DELAY) {
                            lastSendTime = currentTime;
                            if (commandHandler != null) {

                                commandHandler.sendSensorValues(average(xHistory),
                                        average(yHistory), touchState);

                            }
                        }
                    }
                } else {
                    lastX = x;
                    lastY = y;
                }
            }
        }
    }

    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.full_touchPad_mouse:
                // In gyroscope mode, press and release are sent at once with the current cursor,
                // and touchState then returns to -1. Other actions leave ACTION_MOVE for the next
                // throttled send.
                if (gyroActive) {
                    touchState = event.getAction();
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        commandHandler.sendAirMouse(cursorX, cursorY, MotionEvent.ACTION_UP);
                        touchState = -1;
                        vibrator.vibrate(100);
                    } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        commandHandler.sendAirMouse(cursorX, cursorY, MotionEvent.ACTION_DOWN);
                        touchState = -1;
                    } else {
                        touchState = MotionEvent.ACTION_MOVE;
                    }
                } else {
                    // In accelerometer mode, press and release send the smoothed means. The final
                    // assignment leaves touchState equal to the raw action, whatever this branch
                    // set before it.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        commandHandler.sendSensorValues(average(xHistory), average(yHistory), MotionEvent.ACTION_UP);
                        touchState = -1;
                        vibrator.vibrate(100);
                    } else {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            commandHandler.sendSensorValues(average(xHistory), average(yHistory), MotionEvent.ACTION_DOWN);
                        } else {
                            touchState = MotionEvent.ACTION_MOVE;
                        }
                    }
                    touchState = event.getAction();
                }
                // Returning true keeps the pad receiving the rest of the gesture; the buttons
                // return false.
                return true;
            // Buttons act on release only; calibrate recentres the cursor.
            case R.id.calibrate:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    centerCursor();
                    vibrator.vibrate(100);
                }
                break;
            case R.id.home:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    commandHandler.sendKey(KeyEvent.KEYCODE_HOME);
                    vibrator.vibrate(100);
                }
                break;
            case R.id.back:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    commandHandler.sendKey(KeyEvent.KEYCODE_BACK);
                    vibrator.vibrate(100);
                }
                break;
            case R.id.keyboard:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Intent intent = new Intent(this, KeyboardActivity.class);
                    startActivity(intent);
                }
                break;
        }
        return false;
    }
}
