package standin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextWrapper;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.concurrent.TimeUnit;

/** Waits for what the app does on its own threads, running the main looper's due tasks meanwhile. */
public final class Await {
    public interface Check {
        boolean done();
    }

    /** Returns once check is done; fails after 15 s. */
    public static void until(Check check) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!check.done()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not done in 15 s");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits for check while the main looper's clock runs with real time, so that polling screens go on. */
    public static void advanceUntil(Check check) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!check.done()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not done in 15 s");
            }
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /** Waits up to 4 s until the UDP port can be bound again. */
    public static void portFree(int port) throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            try {
                new DatagramSocket(port).close();
                return;
            } catch (SocketException inUse) {
                Thread.sleep(100);
            }
        }
    }

    /** Whether the UDP port can be bound on 127.0.0.1, as it can shortly after its last holder closed it. */
    public static boolean udpFree(int port) {
        try {
            new DatagramSocket(port, InetAddress.getByName("127.0.0.1")).close();
            return true;
        } catch (IOException inUse) {
            return false;
        }
    }

    /** Waits for the next activity that context starts, and returns its intent, or null. */
    public static Intent nextActivity(Context context) throws InterruptedException {
        ShadowContextWrapper shadow = Shadow.extract(context);
        Intent[] started = new Intent[1];
        until(() -> (started[0] = shadow.getNextStartedActivity()) != null);
        return started[0];
    }
}
