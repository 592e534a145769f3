package standin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextWrapper;

/** Waits for what the app does on its own threads, running the main looper's due tasks meanwhile. */
public final class Await {
    public interface Check {
        boolean done();
    }

    /** Returns once check is done, or after 15 s. */
    public static void until(Check check) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!check.done() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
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
