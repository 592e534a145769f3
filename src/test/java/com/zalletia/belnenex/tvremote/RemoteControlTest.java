/*
 * Drives the remote-control screens under Robolectric against a StandInTv on local ports, and
 * judges each user action by the text lines the TV logs. Before each test a socket to the TV's
 * control port becomes the ContextApp connection. After each test, the activity left in screen is
 * finished and destroyed and the TV is stopped. Helpers fake touches, count exact log lines and
 * list the windows added through the window manager shadow. The tests cover d-pad keys and long
 * presses, the mouse pad, the text keyboard, the mirror screen, the app grid, the air mouse and
 * the floating mini remote.
 */
package com.zalletia.belnenex.tvremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnenex.vst.activity.FloatController;
import com.belnenex.vst.activity.FloatViewSmall;
import com.mmxcanvasplus.R;
import com.zalletia.belnenex.AirMouseActivity;
import com.zalletia.belnenex.ContextApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.Await;
import standin.StandInTv;

@RunWith(RobolectricTestRunner.class)
public class RemoteControlTest {
    private StandInTv tv;
    /**
     * Controller of the activity the test opened. A test that tears its activity down itself sets
     * this to null, so closeScreenAndTv does not destroy it twice.
     */
    private ActivityController<?> screen;

    @Before
    public void connectToStandInTv() throws Exception {
        tv = new StandInTv("StandInTV", 48689).start();
        Socket socket = new Socket("127.0.0.1", tv.getControlPort());
        // Reads on this socket throw SocketTimeoutException after 500 ms instead of blocking
        // forever.
        socket.setSoTimeout(500);
        ((ContextApp) RuntimeEnvironment.getApplication()).setConnection(socket, "127.0.0.1", tv.getControlPort());
    }

    @After
    public void closeScreenAndTv() {
        if (screen != null) {
            // The activity is finished first, then driven through pause, stop and destroy, so the
            // teardown code in its lifecycle runs.
            screen.get().finish();
            screen.pause().stop().destroy();
        }
        tv.stop();
    }



    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Both times are now, so the event looks instantaneous. The event comes from MotionEvent's
        // pool and is recycled once dispatched.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Holds the view down for about ms, in real time and in the looper's time alike. */
    private static void hold(View view, int ms) throws InterruptedException {
        touch(view, MotionEvent.ACTION_DOWN, 5, 5);
        // The hold is cut into 100 ms steps, each sleeping for real and then advancing the main
        // looper by the same amount. Timers on either clock therefore see the full time: 700 gives
        // 7 steps, and 1500 gives 15.
        for (int t = 0; t < ms; t += 100) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        touch(view, MotionEvent.ACTION_UP, 5, 5);
    }

    /**
     * Down and up with no time between them count as a tap, below any long-press or repeat
     * threshold.
     */
    private static void press(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 5, 5);
        touch(view, MotionEvent.ACTION_UP, 5, 5);
    }

    private static List<View> windows(Activity activity) {
        // The shadow window manager records every view added as a window, which is how floating
        // buttons outside the activity layout are found.
        ShadowWindowManagerImpl manager = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        return manager.getViews();
    }

    private NewRemoteMainActivity openRemote() {
        screen = Robolectric.buildActivity(NewRemoteMainActivity.class).setup();
        return (NewRemoteMainActivity) screen.get();
    }

    /**
     * Counts log lines equal to line as a whole, so "KEYEVENT 23" does not match "LONGKEYEVENT
     * 23".
     */
    private int count(String line) {
        int n = 0;
        for (String l : tv.log()) {
            n += l.equals(line) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void dpadKeySendsTheKey() throws Exception {
        NewRemoteMainActivity remote = openRemote();
        press(remote.findViewById(R.id.keybutton_right));
        // 22 is Android's KEYCODE_DPAD_RIGHT.
        assertNotNull(tv.waitFor("KEYEVENT 22", 3000));
    }

    @Test
    public void heldLeftRepeatsAfterASecondAndLongOkSendsOnlyTheLongKey() throws Exception {
        NewRemoteMainActivity remote = openRemote();
        View left = remote.findViewById(R.id.keybutton_left);
        // A 700 ms hold is under the one-second repeat delay. The extra 200 ms sleep lets any late
        // send arrive before the count, so exactly one KEYEVENT 21 (DPAD_LEFT) is expected.
        hold(left, 700);
        tv.waitFor("KEYEVENT 21", 3000);
        Thread.sleep(200);
        assertEquals("a short hold sends the key once", 1, count("KEYEVENT 21"));

        // At 1500 ms the key repeats, giving more than three KEYEVENT 21 lines in total with the
        // earlier one.
        hold(left, 1500);
        Thread.sleep(300);
        assertTrue("a long hold repeats", count("KEYEVENT 21") > 3);

        // A one-second hold on OK (code 23, DPAD_CENTER) must log LONGKEYEVENT 23 and never a
        // plain KEYEVENT 23.
        hold(remote.findViewById(R.id.keybutton_ok), 1000);
        assertNotNull(tv.waitFor("LONGKEYEVENT 23", 3000));
        Thread.sleep(300);
        assertEquals(0, count("KEYEVENT 23"));
    }

    @Test
    public void mousePadSendsScaledMotion() throws Exception {
        NewRemoteMainActivity remote = openRemote();
        // Switches the remote to its mouse pad, which logs MOUSEMODE start 0.
        remote.findViewById(R.id.shubiao).performClick();
        View pad = remote.findViewById(R.id.touch_pad);
        // The move is 20 px right and 10 px down, and it is sent scaled by 1.5 as 30.0 15.0. The
        // leading number is the MotionEvent action: 2 is ACTION_MOVE and 1 is ACTION_UP, and the
        // up carries no motion.
        touch(pad, MotionEvent.ACTION_DOWN, 10, 10);
        touch(pad, MotionEvent.ACTION_MOVE, 30, 20);
        touch(pad, MotionEvent.ACTION_UP, 30, 20);
        assertNotNull(tv.waitFor("MOUSEMODE start 0", 3000));
        assertNotNull(tv.waitFor("MOUSEEVENT 2 30.0 15.0", 3000));
        assertNotNull(tv.waitFor("MOUSEEVENT 1 0.0 0.0", 3000));
    }

    @Test
    public void keyboardOpensWhenTheTvAsksAndSendsText() throws Exception {
        NewRemoteMainActivity remote = openRemote();
        // The TV asking for text makes the open remote start KeyboardActivity, whose static
        // instance then points at the running keyboard.
        tv.askForText(true);
        Intent started = Await.nextActivity(remote);
        assertEquals(KeyboardActivity.class.getName(), started.getComponent().getClassName());

        KeyboardActivity keyboard = Robolectric.buildActivity(KeyboardActivity.class, started).setup().get();
        assertEquals(keyboard, KeyboardActivity.instance);
        TextView input = (TextView) keyboard.findViewById(R.id.text);
        // Setting the text is enough to send it. Enter goes out as KEYEVENT 66, Android's
        // KEYCODE_ENTER.
        input.setText("hi");
        assertNotNull(tv.waitFor("INPUTTEXT 0 0 hi", 3000));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertNotNull(tv.waitFor("KEYEVENT 66", 3000));

        final KeyboardActivity open = keyboard;
        // When the TV withdraws its request, the keyboard finishes and clears
        // KeyboardActivity.instance.
        tv.askForText(false);
        Await.until(() -> open.isFinishing());
        assertTrue(open.isFinishing());
        assertNull(KeyboardActivity.instance);
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp")
    public void mirrorShowsTheTvFrameAndTakesTouchAndTools() throws Exception {
        // The activity is given an accelerometer to register with, so the end of the test can
        // check that it unregisters.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RemoteMainActivity.class).putExtra("startMirror", true);
        screen = Robolectric.buildActivity(RemoteMainActivity.class, intent).setup();
        final RemoteMainActivity mirror = (RemoteMainActivity) screen.get();
        final ImageView picture = (ImageView) mirror.findViewById(R.id.full_touchPad_mouse);
        // A picture appears only after the TV has been asked for a frame, and the TV logs that
        // request as UDP getScreenCap.
        Await.until(() -> picture.getDrawable() != null);
        assertNotNull("a frame from the TV is shown", picture.getDrawable());
        assertTrue(tv.log().contains("UDP getScreenCap"));

        // The touch is sent as a fraction of the picture's size: the point at 20% across and 80%
        // down arrives as 0.2 0.8, with 0 for ACTION_DOWN.
        touch(picture, MotionEvent.ACTION_DOWN, picture.getWidth() * 0.2f, picture.getHeight() * 0.8f);
        assertNotNull("the tap reaches the TV where it was on the picture", tv.waitFor("TOUCHEVENT 0 0.2 0.8", 3000));
        MotionEvent.PointerCoords first = new MotionEvent.PointerCoords();
        first.x = picture.getWidth() * 0.2f;
        first.y = picture.getHeight() * 0.8f;
        MotionEvent.PointerCoords second = new MotionEvent.PointerCoords();
        second.x = picture.getWidth() * 0.6f;
        second.y = picture.getHeight() * 0.4f;
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        long now = SystemClock.uptimeMillis();
        // A two-pointer ACTION_MOVE, with the second pointer given id 1. The TV line must still
        // carry the first pointer's place, 0.2 0.8.
        picture.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 2, ids,
                new MotionEvent.PointerCoords[] {first, second}, 0, 0, 1, 1, 0, 0, 0, 0));
        assertNotNull("two fingers keep their places", tv.waitFor("TOUCHEVENT 2 0.2 0.8", 3000));

        // In the mirror screen a text request focuses a hidden edit field instead of opening
        // KeyboardActivity.
        tv.askForText(true);
        TextView input = (TextView) mirror.findViewById(R.id.pesudo_edittest);
        Await.until(() -> input.isFocused());
        input.setText("ok");
        assertNotNull(tv.waitFor("INPUTTEXT 0 0 ok", 3000));
        // Enter is dispatched as a down and an up, yet only one KEYEVENT 66 may reach the TV.
        mirror.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        mirror.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        tv.waitFor("KEYEVENT 66", 3000);
        Thread.sleep(300);
        assertEquals("Enter reaches the TV once", 1, count("KEYEVENT 66"));

        mirror.findViewById(R.id.ib_remote_home).performClick();
        assertNotNull(tv.waitFor("KEYEVENT 3", 3000));
        View tools = mirror.findViewById(R.id.ll_right_panel);
        // Hiding the right tool panel adds a floating ImageView window. The loop keeps the last
        // ImageView among the windows, and clicking it brings the panel back and hides the button.
        mirror.findViewById(R.id.btn_remote_right).performClick();
        assertEquals(View.INVISIBLE, tools.getVisibility());
        View floatButton = null;
        for (View window : windows(mirror)) {
            floatButton = window instanceof ImageView ? window : floatButton;
        }
        assertEquals(View.VISIBLE, floatButton.getVisibility());
        floatButton.performClick();
        assertEquals(View.VISIBLE, tools.getVisibility());
        assertEquals(View.GONE, floatButton.getVisibility());

        // Torn down here so the sensor listener can be checked. screen is cleared so
        // closeScreenAndTv skips it.
        screen.pause().stop().destroy();
        screen = null;
        assertFalse("the accelerometer is let go", shadowOf(sensors).hasListener(mirror));
    }

    @Test
    public void appGridListsTheTvAppsAndStartsOne() throws Exception {
        // Deletes the cached app list so the grid has to ask the TV.
        for (String cached : new String[] {"AppsInfoIp", "AppsInfoData"}) {
            new java.io.File("/sdcard/.esharecache/", cached).delete();
        }
        tv.apps.put("com.example.player", "Player");
        tv.apps.put("com.example.news", "News");
        screen = Robolectric.buildActivity(AppsHelperActivity.class).setup();
        final GridView grid = (GridView) screen.get().findViewById(R.id.GridView);
        // The two apps appear in the order they were put, and clicking item 0 starts the first one
        // by its package name.
        Await.until(() -> grid.getAdapter().getCount() == 2);
        assertEquals(2, grid.getAdapter().getCount());
        TextView name = (TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.ItemText);
        assertEquals("News", name.getText().toString());
        grid.performItemClick(null, 0, 0);
        assertNotNull(tv.waitFor("STARTAPPEVNET com.example.player", 3000));
    }

    @Test
    public void appGridGivesUpOnATvThatClosesTheConnection() throws Exception {
        for (String cached : new String[] {"AppsInfoIp", "AppsInfoData"}) {
            new java.io.File("/sdcard/.esharecache/", cached).delete();
        }
        // A one-slot local server accepts the app's socket and closes it at once, so the app reads
        // end of stream. discardInput must then return within five seconds.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        Socket socket = new Socket("127.0.0.1", server.getLocalPort());
        ((ContextApp) RuntimeEnvironment.getApplication()).setConnection(socket, "127.0.0.1", server.getLocalPort());
        server.accept().close();
        Thread drain = new Thread(() -> new AppInfoHelper().discardInput(socket));
        drain.start();
        drain.join(5000);
        assertFalse(drain.isAlive());

        // The grid activity finishes by itself when the TV connection is closed.
        screen = Robolectric.buildActivity(AppsHelperActivity.class).setup();
        Await.until(() -> screen.get().isFinishing());
        server.close();
    }

    @Test
    public void airMouseMovesTheCursorWithTheGyroscope() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The gyroscope is added before launch so the air mouse can register with it. On start the
        // activity asks for GETFBINFO and enters mouse mode.
        Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        shadowOf(sensors).addSensor(gyroscope);
        screen = Robolectric.buildActivity(AirMouseActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        assertNotNull(tv.waitFor("GETFBINFO", 3000));
        assertNotNull(tv.waitFor("MOUSEMODE start 0", 3000));
        // The pause gives the activity time to finish starting. A gyroscope reading with z at -0.5
        // must then move the cursor to the logged AIRMOUSE position.
        Thread.sleep(300);
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(gyroscope).setValues(new float[] {0, 0, -0.5f}).build());
        assertNotNull(tv.waitFor("AIRMOUSE -1 642.5 360.0", 3000));
        touch(screen.get().findViewById(R.id.home), MotionEvent.ACTION_UP, 5, 5);
        assertNotNull(tv.waitFor("KEYEVENT 3", 3000));

        // Opening and closing a server socket yields a port with nothing listening on it.
        ServerSocket gone = new ServerSocket(0);
        gone.close();
        // onActivityResult is protected, so it is called by reflection, with request code 20 and
        // the dead address in the extras. The failed connection must leave ContextApp without a
        // socket.
        java.lang.reflect.Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        result.invoke(screen.get(), 20, Activity.RESULT_OK, new Intent().putExtra("deviceIp", "127.0.0.1").putExtra("devicePort", gone.getLocalPort()));
        assertNull("a TV that does not answer leaves no connection", ((ContextApp) RuntimeEnvironment.getApplication()).getSocket());
        screen.pause().stop().destroy();
        screen = null;
        // The test ends only once UDP port 12305 is free again after the activity is destroyed.
        Await.until(() -> Await.udpFree(12305));
    }

    @Test
    public void miniRemoteOpensFromTheFloatIconAndSendsAKey() throws Exception {
        // A bare Activity hosts the floating icon. Pressing the ImageView window that
        // FloatViewSmall adds starts FloatController.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FloatViewSmall.getInstance().show(host);
        for (View window : windows(host)) {
            if (window instanceof ImageView) {
                press(window);
            }
        }
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(FloatController.class.getName(), started.getComponent().getClassName());

        screen = Robolectric.buildActivity(FloatController.class, started).setup();
        press(screen.get().findViewById(R.id.keybutton_float_ok));
        assertNotNull(tv.waitFor("KEYEVENT 23", 3000));
        long now = SystemClock.uptimeMillis();
        // A down at (2, 2) lies outside the mini remote's panel and must finish the activity.
        screen.get().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 2, 2, 0));
        assertTrue("a touch outside the panel closes it", screen.get().isFinishing());
    }
}
