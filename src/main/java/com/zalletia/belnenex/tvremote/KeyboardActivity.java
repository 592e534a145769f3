/*
 * Builds the keyboard screen, sends each edit and some keys to the TV through a CommandHanler, and
 * echoes the input through a TextInputHandler into the text view. The static instance is set in
 * onCreate and cleared in onDestroy only while it still points at this screen.
 */
package com.zalletia.belnenex.tvremote;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.TextView;

import com.mmxcanvasplus.R;
import com.zalletia.belnenex.ActivityCollector;
import com.zalletia.belnenex.ContextApp;
import com.zalletia.belnenex.tvremote.widget.FadingTextView;

/**
 * Types into the TV's focused text field. Each change of the text is sent whole, after the length
 * it replaces; Enter, and Delete on an empty field, go as keys. The TV opens this screen when it
 * wants text and closes it through {@link #instance}.
 */
public class KeyboardActivity extends Activity {
	public static KeyboardActivity instance;

	private CommandHanler commandHandler;
	private FadingTextView input;
	private TextInputHandler echo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first so a close request from the TV can reach this screen through instance.
		instance = this;
		setContentView(R.layout.keyboard);
		ActivityCollector.addActivity(this);
		commandHandler = new CommandHanler((ContextApp) getApplication());
		echo = new TextInputHandler(this);
		echo.setDisplay((TextView) findViewById(R.id.textview));
		input = (FadingTextView) findViewById(R.id.text);
		input.addTextChangedListener(new TextWatcher() {
			// The field's length just before the current edit, taken in beforeTextChanged.
			private int previousLength;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				previousLength = s.length();
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Example: "ab" becoming "abc" sends "2 abc" with commit 0, so the message body is
				// "0 2 abc".
				commandHandler.sendInputText(previousLength + " " + s, 0);
				echo.onTextInput(s);
			}
		});
		input.setInterceptor(new FadingTextView.Interceptor() {
			@Override
			public boolean interceptKey(int keyCode, KeyEvent event) {
				// Only key-down is handled, so each key goes to the TV once; other actions reach
				// the field.
				if (event.getAction() != KeyEvent.ACTION_DOWN) {
					return false;
				}
				echo.onKeyEvent(event);
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					commandHandler.sendKey(KeyEvent.KEYCODE_ENTER);
					return true;
				}
				// With text present, Delete edits the field and the watcher sends the new text; an
				// empty field has no change to report, so the key itself is sent.
				if (keyCode == KeyEvent.KEYCODE_DEL && input.length() == 0) {
					commandHandler.sendKey(KeyEvent.KEYCODE_DEL);
					return true;
				}
				return false;
			}

			@Override
			public boolean interceptText(CharSequence text) {
				// Committed text always goes into the field and so reaches the TV through the
				// watcher.
				return false;
			}
		});
		input.requestFocus();
	}

	@Override
	protected void onDestroy() {
		// A newer keyboard screen may already have replaced instance; only this screen's own
		// reference is cleared.
		if (instance == this) {
			instance = null;
		}
		ActivityCollector.removeActivity(this);
		super.onDestroy();
	}
}
