package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnenex.device.DevicesService;
import com.mmxcanvasplus.R;
import com.zalletia.belnenex.AirMouseActivity;
import com.zalletia.belnenex.MainActivity;
import com.zalletia.belnenex.WebServer;
import com.zalletia.ecloudbrowser.FLyPlayMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;

/**
 * The start: runs the app on this machine, with Robolectric as its host. It starts the stand-in TV
 * and the replacement servers, points the app's host settings at them, opens a launcher entry
 * (property start.entry: main, the default, browser or airmouse) in the locale of start.locale
 * (default zh), lets the start screen find and connect to the TV and waits until it shows the TV's
 * name (the air mouse then opens from its own launcher intent), prints the texts the screen shows
 * and writes a picture of it to target/start-ENTRY.png. Run by the README's start command; the
 * build's test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        String entry = System.getProperty("start.entry", "main");
        RuntimeEnvironment.setQualifiers("+" + System.getProperty("start.locale", "zh"));
        StandInTv tv = new StandInTv("StandInTV", 48689).start();
        MediaServer media = new MediaServer(new File("stubs/servers/standin/media")).start();
        StoreServer store = new StoreServer(new File("stubs/servers/standin/store")).start();
        UpdateServer update = new UpdateServer(new File("stubs/servers/standin/update")).start();
        System.setProperty("host.media.example", media.address());
        System.setProperty("host.live.91vst.com", media.address());
        System.setProperty("host.openapi.shafa.com", store.address());
        System.setProperty("host.update.example", update.address());
        System.setProperty("host.www.app-server.example", update.address());
        System.setProperty("host.cdn.app-server.example", update.address());
        Context app = RuntimeEnvironment.getApplication();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        bindable(app, DevicesService.class);
        bindable(app, WebServer.class);

        Activity screen;
        if (entry.equals("browser")) {
            screen = Robolectric.buildActivity(FLyPlayMainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
            long shown = System.currentTimeMillis() + 2000;
            Await.until(() -> System.currentTimeMillis() > shown);
        } else {
            screen = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
            TextView device = (TextView) screen.findViewById(R.id.tv_curdevice);
            Await.until(() -> device.getText().toString().equals("StandInTV"));
            if (entry.equals("airmouse")) {
                screen = Robolectric.buildActivity(AirMouseActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
                Await.until(() -> tv.log().toString().contains("MOUSEMODE"));
            }
        }
        System.out.println("The TV got: " + tv.log());
        System.out.println("The screen shows:");
        print(screen.getWindow().getDecorView());
        View root = screen.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File png = new File("target/start-" + entry + ".png");
        FileOutputStream out = new FileOutputStream(png);
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Picture: " + png.getAbsolutePath());
        screen.finish();
        tv.stop();
        media.stop();
        store.stop();
        update.stop();
    }

    private static void bindable(Context app, Class<? extends Service> type) {
        Service service = Robolectric.buildService(type).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(app, type), new ComponentName(app, type), service.onBind(new Intent()));
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
