/*
 * Shows a translucent remote-control panel that turns D-pad, OK and volume touches into key sends
 * through a CommandHanler built from the application object. Pressing LEFT or RIGHT on the
 * KeyCodeButton widgets starts a 200 ms repeat loop on the handler. Releasing any key sends that
 * key once, cancels the loop, vibrates and restores the panel art. A long press on OK sends a long
 * key instead and sets a flag so the release that follows sends nothing more. Any touch that no
 * view consumes closes the activity.
 */
package com.belnenex.vst.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalletia.escreen.util.LogUtil;
import com.zalletia.belnenex.ActivityCollector;
import com.zalletia.belnenex.ContextApp;
import com.zalletia.belnenex.tvremote.CommandHanler;
import com.zalletia.belnenex.tvremote.widget.Key;
import com.zalletia.belnenex.tvremote.widget.KeyCodeButton;
import com.mmxcanvasplus.R;

public class FloatController extends Activity implements View.OnLongClickListener, View.OnTouchListener,
        KeyCodeButton.KeyCodeHandler {

    private KeyCodeButton okButton;
    private RelativeLayout fullView;
    private LinearLayout volumeLayout;
    private Button btnVolumeAdd, btnVolumeDown;

    private Vibrator vibrator;
    private ContextApp app;

    CommandHanler commandHandler;

    /**
     * Set by onLongClick and cleared by the next onKeyReleased, so a long press on OK is not
     * followed by a normal key send.
     */
    private boolean longClickPending = false;

    ImageView panelBg;

    private final int startMode = 1;

    // Resends a held key every 200 ms until the pending message is removed.
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Only what == 1 is used, both by sendKeyDelayed and by cancelPendingKey.
            switch (msg.what) {
                case 1:
                    int keyCode = msg.arg1;
                    LogUtil.logError("handle msg ...." + keyCode);
                    if (commandHandler != null)
                        commandHandler.sendKey(keyCode);
                    // Re-arming here keeps the repeat going every 200 ms until cancelPendingKey
                    // removes the queued message.
                    sendKeyDelayed(keyCode);
                    break;
            }
        }

    };

    /**
     * Called from onCreate after bindViews; until it runs commandHandler and vibrator are null.
     */
    private void initServices() {
        app = (ContextApp) getApplication();
        commandHandler = new CommandHanler(app);
        vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
    }

    /**
     * A fresh Message is needed for each post because a queued Message cannot be reused while it
     * is pending.
     */
    private void sendKeyDelayed(int keyCode) {
        Message msg = new Message();
        msg.what = 1;
        msg.arg1 = keyCode;
        handler.sendMessageDelayed(msg, 200);
    }

    private void bindViews() {
        btnVolumeDown = (Button) findViewById(R.id.btn_float_volum_down);
        btnVolumeDown.setOnTouchListener(this);
        btnVolumeAdd = (Button) findViewById(R.id.btn_float_volum_add);
        btnVolumeAdd.setOnTouchListener(this);
        volumeLayout = (LinearLayout) findViewById(R.id.ll_float_volum);
        panelBg = (ImageView) findViewById(R.id.iv_float_panel_bg);

        fullView = (RelativeLayout) findViewById(R.id.fullview);
        // The whole-screen layout gets a touch listener too, so onTouch returns true for it and
        // those touches are consumed by the view.
        fullView.setOnTouchListener(this);

        okButton = (KeyCodeButton) findViewById(R.id.keybutton_float_ok);
        okButton.setOnLongClickListener(this);
    }

    /**
     * Removes every queued what == 1 message, which stops a LEFT or RIGHT repeat whichever key
     * started it.
     */
    private void cancelPendingKey() {
        handler.removeMessages(1);
    }

    @Override
    public void onKeyPressed(Key.Code keycode) {

        // Only LEFT and RIGHT schedule repeats. Example: pressing RIGHT and releasing 650 ms later
        // sends it from the handler at 200, 400 and 600 ms, then once more from onKeyReleased,
        // four sends in all.
        switch (keycode.getNumber()) {
            case KeyEvent.KEYCODE_DPAD_UP:
                panelBg.setImageResource(R.drawable.float_panel_up_pressed);
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                panelBg.setImageResource(R.drawable.float_panel_down_pressed);
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                panelBg.setImageResource(R.drawable.float_panel_left_pressed);
                sendKeyDelayed(KeyEvent.KEYCODE_DPAD_LEFT);
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                panelBg.setImageResource(R.drawable.float_panel_right_pressed);
                sendKeyDelayed(KeyEvent.KEYCODE_DPAD_RIGHT);
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                panelBg.setImageResource(R.drawable.float_panel_ok_pressed);
                break;
        }

        LogUtil.logError("onTouch " + keycode.getNumber());
    }

    @Override
    public void onKeyHeld(Key.Code keycode) {
    }

    @Override
    public void onKeyReleased(Key.Code keycode) {
        int code = keycode.getNumber();
        // After a long press the flag swallows this single release send, and the flag is reset so
        // the next tap sends normally.
        if (longClickPending) {
            longClickPending = false;
        } else if (commandHandler != null) {
            commandHandler.sendKey(code);
        }
        // Cancelling after the send stops a repeat that is already queued from firing once more
        // after the release.
        cancelPendingKey();

        vibrator.vibrate(100);
        // The five D-pad cases fall through to one shared reset, and any other key code leaves the
        // art alone.
        switch (keycode.getNumber()) {
            case KeyEvent.KEYCODE_DPAD_UP:

            case KeyEvent.KEYCODE_DPAD_DOWN:

            case KeyEvent.KEYCODE_DPAD_LEFT:

            case KeyEvent.KEYCODE_DPAD_RIGHT:

            case KeyEvent.KEYCODE_DPAD_CENTER:
                // Waiting 100 ms keeps the pressed image visible briefly even for a very short
                // tap.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        panelBg.setImageResource(R.drawable.float_panel_bg);
                    }
                },100);

                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        LogUtil.logError("finish the activity....");
        // Passing zero for both animations closes the panel without the default exit transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.float_controller);
        bindViews();
        initServices();
        ActivityCollector.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        ActivityCollector.removeActivity(this);
        super.onDestroy();
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.keybutton_float_ok:
                commandHandler.sendLongKey(KeyEvent.KEYCODE_DPAD_CENTER);
                break;
        }
        // This runs for any view that has this listener, but only the OK button registers it.
        // Returning false leaves the long click unconsumed.
        longClickPending = true;
        return false;
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.btn_float_volum_down:
                // Volume keys send on ACTION_UP only, once per touch, with no repeat. ACTION_DOWN
                // just swaps the layout background to the pressed art.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    volumeLayout.setBackground(getResources().getDrawable(R.drawable.float_btn_vol_down));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    volumeLayout.setBackground(getResources().getDrawable(R.drawable.float_btn_vol));
                    vibrator.vibrate(100);
                    commandHandler.sendKey(KeyEvent.KEYCODE_VOLUME_DOWN);
                }
                break;
            case R.id.btn_float_volum_add:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    volumeLayout.setBackground(getResources().getDrawable(R.drawable.float_btn_vol_add));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    volumeLayout.setBackground(getResources().getDrawable(R.drawable.float_btn_vol));
                    commandHandler.sendKey(KeyEvent.KEYCODE_VOLUME_UP);
                    vibrator.vibrate(100);
                }
                break;
        }
        // Returning true consumes every touch routed here, including those on the full-screen
        // layout.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no view in the window consumed reach this method, and any such touch
        // closes the controller.
        finish();
        return true;
    }
}
