package com.zalletia.belnenex;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mmxcanvasplus.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Shows how far the TV has got in saving a file (extra "saveFile", its path): a CopyProgressPoller
 * asks the TV, and the handler shows the answers. At 100 the screen closes; an error, a storage
 * problem or a timeout that the TV reports is shown, and closes it too.
 */
public class CopyFileActivity extends Activity {
	volatile boolean finished;
	String progressResponse;
	int copyProgress;
	boolean ignoreFileName;
	String currentFileName;
	private ProgressBar progressBar;
	private TextView nameView;

	/** 1 progress, 2 the next file, 3 timeout, 4 error, 5 storage. */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				nameView.setText(currentFileName);
			case 1:
				progressBar.setProgress(copyProgress);
				if (copyProgress >= 100) {
					Toast.makeText(CopyFileActivity.this, R.string.complete, Toast.LENGTH_SHORT).show();
					finish();
				}
				break;
			default:
				Toast.makeText(CopyFileActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.copy);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		nameView = (TextView) findViewById(R.id.name);
		String path = getIntent().getStringExtra("saveFile");
		ignoreFileName = path == null;
		currentFileName = path == null ? "" : new File(path).getName();
		nameView.setText(currentFileName);
		new Thread(new CopyProgressPoller(this)).start();
	}

	/** Asks the TV how far the save is, and returns its answer (one read), or "" without one. */
	String queryCopyProgress() {
		Socket socket = ((ContextApp) getApplication()).getSocket();
		if (socket == null) {
			return "";
		}
		try {
			OutputStream out = socket.getOutputStream();
			out.write(("getCopyProgress\r\n" + currentFileName + "\r\n\r\n").getBytes());
			out.flush();
			InputStream in = socket.getInputStream();
			byte[] buffer = new byte[1024];
			int n = in.read(buffer);
			return n > 0 ? new String(buffer, 0, n) : "";
		} catch (IOException e) {
			return "";
		}
	}

	@Override
	public void finish() {
		finished = true;
		super.finish();
	}
}
