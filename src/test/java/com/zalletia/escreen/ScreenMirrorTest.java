/*
 * Starts ScreenCapService under Robolectric with native graphics on a 360x640 dp xxhdpi display,
 * with a StandInTv as the receiver, and checks what the TV gets: frame counts, the rebuilt JPEG,
 * its orientation and log lines. connect points the ContextApp connection at the TV, and stop
 * destroys any service a test started. waitFrames measures frames relative to the count when it is
 * called. The tests cover the frame-request listener, frame size and rate, rotation and its saved
 * setting, the stop and start broadcasts, and the pen toolbar.
 */
package com.zalletia.escreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import com.belnenex.mirror.MirrorManager;
import com.mmxcanvasplus.R;
import com.zalletia.belnenex.ContextApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import standin.Await;
import standin.StandInTv;
import unnamed.SocketListener;

/** Mirroring the phone's screen on the stand-in TV: the capture service, the rotate screen and the pen toolbar. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenMirrorTest {
    private StandInTv tv;
    private ServiceController<ScreenCapService> service;

    @Before
    public void connect() throws Exception {
        // External storage is marked mounted so the service can create its belnenex_image folder,
        // which the pen test checks.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        tv = new StandInTv("StandInTV", 48689).start();
        Socket socket = new Socket("127.0.0.2", tv.getControlPort());
        ((ContextApp) RuntimeEnvironment.getApplication()).setConnection(socket, "127.0.0.2", tv.getControlPort());
    }

    @After
    public void stop() {
        if (service != null) {
            service.destroy();
        }
        tv.stop();
    }

    private ScreenCapService startService() {
        service = Robolectric.buildService(ScreenCapService.class).create();
        return service.get();
    }

    private void restartService() {
        service.destroy();
        // baseRotation is zeroed before the restart, so finding 90 afterwards shows it was read
        // from the saved settings and not left over in the static field.
        ScreenCapService.baseRotation = 0;
        startService();
    }

    private static void waitFrames(StandInTv tv, int more) throws InterruptedException {
        // The target counts from the current total, so frames received before the call do not
        // count toward more.
        final int target = tv.mirrorFrames() + more;
        Await.until(() -> tv.mirrorFrames() >= target);
        assertTrue("frames came", tv.mirrorFrames() >= target);
    }

    @Test
    public void theFrameRequestListenerEndsWhenTheTvClosesTheConnection() throws Exception {
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        ContextApp app = (ContextApp) RuntimeEnvironment.getApplication();
        app.setConnection(new Socket("127.0.0.1", server.getLocalPort()), "127.0.0.1", server.getLocalPort());
        // The TV side accepts and closes at once. The SocketListener thread must see end of stream
        // and end within five seconds.
        server.accept().close();
        Thread listener = new Thread(new SocketListener(progress -> { }, app));
        listener.start();
        listener.join(5000);
        assertFalse(listener.isAlive());
        server.close();
    }

    @Test
    public void theTvRebuildsFramesOfTheDisplaysSizeFromTheirChunks() throws Exception {
        startService();
        assertTrue(MirrorManager.getInstance().isRunning());
        waitFrames(tv, 2);
        DisplayMetrics display = android.content.res.Resources.getSystem().getDisplayMetrics();
        byte[] jpeg = tv.mirrorFrame();
        // More than 1400 bytes means the frame spanned several chunks before the TV rebuilt it.
        assertTrue("a frame of several chunks", jpeg.length > 1400);
        BufferedImage frame = ImageIO.read(new ByteArrayInputStream(jpeg));
        // At xxhdpi one dp is 3 px, so the frame must be 1080 by 1920.
        assertEquals(display.widthPixels, frame.getWidth());
        assertEquals(display.heightPixels, frame.getHeight());
        assertEquals(0, tv.mirrorOrientation());

        int before = tv.mirrorFrames();
        long start = System.currentTimeMillis();
        Thread.sleep(1000);
        // Frames per second in integer maths, for example 10 frames in 1000 ms gives 10. The
        // bounds allow 2 to 21: at least 50 ms between frames gives 20, plus one frame of slack.
        int perSecond = (tv.mirrorFrames() - before) * 1000 / (int) (System.currentTimeMillis() - start);
        assertTrue("the TV's next asks for frames: " + perSecond, perSecond >= 2);
        assertTrue("at least 50 ms between frames: " + perSecond, perSecond <= 21);
    }

    @Test
    public void rotateTurnsTheFramesAndItsSettingsLastAcrossRestarts() throws Exception {
        startService();
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The service posts notifications with ids R.string.fix_rotate and R.string.escreen.
        Await.until(() -> shadowOf(notifications).getNotification(R.string.fix_rotate) != null);
        assertNotNull(shadowOf(notifications).getNotification(R.string.escreen));
        RotateActivity rotate = Robolectric.buildActivity(RotateActivity.class).setup().get();
        // The right button turns the frames to orientation 90.
        rotate.findViewById(R.id.right).performClick();
        waitFrames(tv, 2);
        assertEquals(90, tv.mirrorOrientation());

        ((CheckBox) rotate.findViewById(R.id.base_rotate_show)).setChecked(true);
        restartService();
        assertEquals("the rotation was saved", 90, ScreenCapService.baseRotation);
        ShadowLooper.idleMainLooper();
        assertNotNull(shadowOf(notifications).getNotification(R.string.escreen));
        assertNull("the rotate notification stays hidden", shadowOf(notifications).getNotification(R.string.fix_rotate));
        waitFrames(tv, 2);
        assertEquals(90, tv.mirrorOrientation());
    }

    @Test
    public void theStopBroadcastEndsCaptureAndTheTvHearsFinish() throws Exception {
        startService();
        waitFrames(tv, 1);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.zalletia.escreen.STOP_SCREENCAPSERVICE"));
        // The broadcast makes the TV log ScreenCap finish while MirrorManager stays running. After
        // a 300 ms settle no new frame may arrive in 600 ms, and the start broadcast brings frames
        // back.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNotNull(tv.waitFor("ScreenCap finish", 3000));
        assertTrue("the service stays, for a new start to restart it", MirrorManager.getInstance().isRunning());
        Thread.sleep(300);
        int frames = tv.mirrorFrames();
        Thread.sleep(600);
        assertEquals("no frame after the stop", frames, tv.mirrorFrames());

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.belnenex.mirror.startmirror"));
        ShadowLooper.idleMainLooper();
        waitFrames(tv, 1);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Lays the window out size px wide (and high, at most) and tells whether the view lies whole inside it. */
    private static boolean fits(View window, View view, int size) {
        window.measure(View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.AT_MOST));
        window.layout(0, 0, size, window.getMeasuredHeight());
        int x = 0;
        int y = 0;
        // Adds each left and top offset up the parent chain. view must lie inside window, or the
        // walk never reaches it.
        for (View v = view; v != window; v = (View) v.getParent()) {
            x += v.getLeft();
            y += v.getTop();
        }
        // Checks the left, right and bottom edges. The top edge is not checked.
        return x >= 0 && x + view.getWidth() <= size && y + view.getHeight() <= window.getHeight();
    }

    @Test
    public void thePenToolbarDrawsInTheChosenColourAndSaveWritesTheFrame() throws Exception {
        startService();
        ShadowWindowManagerImpl windows = Shadow.extract(service.get().getSystemService(Context.WINDOW_SERVICE));
        List<View> shown = windows.getViews();
        // Mirroring adds exactly one window, the toolbar, and collapsed it must hold the pen
        // button in 64 px.
        assertEquals("the pen button shows while mirroring", 1, shown.size());
        View toolbar = shown.get(0);
        assertTrue("the pen fits the collapsed window", fits(toolbar, toolbar.findViewById(R.id.pen), 64));
        toolbar.findViewById(R.id.pen).performClick();
        Paintview paint = (Paintview) toolbar.findViewById(R.id.paint_view);
        assertEquals(View.VISIBLE, paint.getVisibility());
        // The palette opens on change_color. Picking red closes it again.
        toolbar.findViewById(R.id.change_color).performClick();
        assertEquals(View.VISIBLE, toolbar.findViewById(R.id.red).getVisibility());
        int width = android.content.res.Resources.getSystem().getDisplayMetrics().widthPixels;
        assertTrue("with the palette open the close button stays on screen", fits(toolbar, toolbar.findViewById(R.id.pen), width));
        toolbar.findViewById(R.id.red).performClick();
        assertEquals(View.GONE, toolbar.findViewById(R.id.red).getVisibility());

        // The paint view is laid out at 200 by 200 px and a stroke is drawn across it at y = 100,
        // from x = 20 to x = 180.
        paint.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        paint.layout(0, 0, 200, 200);
        touch(paint, MotionEvent.ACTION_DOWN, 20, 100);
        touch(paint, MotionEvent.ACTION_MOVE, 180, 100);
        touch(paint, MotionEvent.ACTION_UP, 180, 100);
        Bitmap drawn = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        paint.draw(new Canvas(drawn));
        // The OR forces the alpha to ff, so only the RGB of the midpoint (100, 100) is compared
        // with pure red.
        assertEquals("the stroke is red", 0xffff0000, drawn.getPixel(100, 100) | 0xff000000);

        File folder = new File(Environment.getExternalStorageDirectory(), "belnenex_image");
        assertTrue("the service made the folder", folder.isDirectory());
        // Save must add exactly one file to the folder.
        int saved = folder.list().length;
        toolbar.findViewById(R.id.save).performClick();
        Await.until(() -> folder.list().length > saved);
        assertEquals(saved + 1, folder.list().length);

        // The stopmirror broadcast removes the toolbar window along with the capture.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.belnenex.mirror.stopmirror"));
        ShadowLooper.idleMainLooper();
        assertEquals("the toolbar goes with the capture", 0, windows.getViews().size());
    }
}
