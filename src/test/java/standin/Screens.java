package standin;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The screens a test opens, as the app would open them, finished and destroyed at its end. */
public final class Screens {
    private final List<ActivityController<?>> open = new ArrayList<ActivityController<?>>();

    public <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        open.add(screen);
        return screen.get();
    }

    public void closeAll() {
        for (ActivityController<?> screen : open) {
            screen.get().finish();
            screen.pause().stop().destroy();
        }
        open.clear();
    }
}
