/*
 * An Android activity that remote-controls image display on a peer reached through the
 * application's socket, while showing the same images in a local gallery. Gallery selections,
 * rotate buttons, pinch and pan gestures and a slideshow thread each become a short text request:
 * a header line, a command line, then a blank line. A Handler on the main thread takes every view
 * update and file-open request, including those posted by the slideshow thread. The fields
 * position, prevPath and nextPath are shared between the selection listener, the handler and the
 * slideshow, and each open request carries all three.
 */
package com.zalletia.belnenex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mmxcanvasplus.R;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.Socket;

import unnamed.ActivityStats;

/**
 * The anonymous Handler field holds a reference to this activity, which is what the suppressed
 * lint check reports.
 */
@SuppressLint("HandlerLeak")
public class ImageControl extends Activity implements View.OnClickListener,
		AdapterView.OnItemSelectedListener, MyGallery.ScaleOrTranslateListener {
	ContextApp app;
	private LinearLayout leftLayout;
	private LinearLayout upturnLayout;
	private LinearLayout rightLayout;
	private LinearLayout playLayout;
	private ImageView playImage;
	private TextView playText;
	private LinearLayout closeLayout;
	private AlwaysMarqueeTextView titleView;
	MyGallery gallery;
	int currentIndex;
	/**
	 * Index of the image last opened or about to be opened; the selection listener writes it, and
	 * handler message 2 advances it.
	 */
	int position;
	ImageGalleryAdapter adapter;
	boolean userSelecting;
	private Thread playThread;
	private Thread workerThread;
	/**
	 * Condition of the slideshow loop; button presses, gallery selection, finish and the loop
	 * itself clear it.
	 */
	boolean playing;
	boolean finishing;
	/**
	 * Read by the slideshow: it keeps advancing only while this contains the current file name and
	 * ends with "$".
	 */
	String pendingFileName;
	/**
	 * Taken from the intent; when true, finish also closes the shared socket.
	 */
	boolean closeSocketOnFinish;
	WeakReference<Bitmap> bitmapRef;
	BitmapHelper bitmapHelper;
	boolean hasMedia;
	String rootDir = Environment.getExternalStorageDirectory()
			.getAbsolutePath();

	@Override
	protected void onDestroy() {
		ActivityCollector.removeActivity(this);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		ActivityStats.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ActivityStats.onResume(this);
	}

	private boolean firstSelection = true;

	/**
	 * Any selection stops the slideshow and recomputes the neighbours; with 5 files, position 0
	 * gives an empty prevPath, and position 4 gives an empty nextPath.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		userSelecting = true;
		playing = false;
		handler.sendEmptyMessage(1);
		if (position > 0) {
			prevPath = ((File) adapter.getItem(position - 1)).getAbsolutePath();
		} else {
			prevPath = "";
		}
		if (position < adapter.files.size() - 1) {
			nextPath = ((File) adapter.getItem(position + 1)).getAbsolutePath();
		} else {
			nextPath = "";
		}
		this.position = position;
		// The first selection opens at once, later ones are debounced.
		if (firstSelection) {
			firstSelection = false;
			handler.sendEmptyMessage(3);
		} else {
			// Removing a pending message 3 before reposting means a burst of selections less than
			// 550 ms apart opens only the last one.
			handler.removeMessages(3);
			handler.sendEmptyMessageDelayed(3, 550);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	/**
	 * Binds the views, fills the gallery and positions it on the file that was opened; it needs
	 * app to be set and that file to be non-null.
	 */
	private void initViews() {
		titleView = (AlwaysMarqueeTextView) findViewById(R.id.tv_image_title);
		File fileOpened = app.getFileOpened();
		if (fileOpened != null) {
			titleView.setText(fileOpened.getName());
		}
		currentIndex = 0;
		gallery = (MyGallery) findViewById(R.id.gallery);
		gallery.setVerticalFadingEdgeEnabled(false);
		gallery.setHorizontalFadingEdgeEnabled(false);
		leftLayout = (LinearLayout) findViewById(R.id.l_left);
		leftLayout.setOnClickListener(this);
		upturnLayout = (LinearLayout) findViewById(R.id.l_upturn);
		upturnLayout.setOnClickListener(this);
		rightLayout = (LinearLayout) findViewById(R.id.l_right);
		rightLayout.setOnClickListener(this);
		playImage = (ImageView) findViewById(R.id.iv_img_play_paz);
		playText = (TextView) findViewById(R.id.tv_img_play_paz);
		playLayout = (LinearLayout) findViewById(R.id.l_play);
		playLayout.setOnClickListener(this);
		updatePlayButton(true);
		closeLayout = (LinearLayout) findViewById(R.id.ll_close);
		closeLayout.setOnClickListener(this);
		adapter = new ImageGalleryAdapter(this, this);
		gallery.setAdapter(adapter);
		gallery.setOnItemSelectedListener(this);
		gallery.setScaleOrTranslateListener(this);
		gallery.setSelection(adapter.indexOfFile(fileOpened));
		playing = false;
		// Message 4 starts the watcher thread 1400 ms after setup.
		handler.sendEmptyMessageDelayed(4, 1400);
	}

	private boolean playToggle = true;

	/**
	 * The rotate buttons map to 270 (left), 180 (upturn) and 90 (right) degrees; the play button
	 * toggles the slideshow and the close button finishes.
	 */
	@Override
	public void onClick(View v) {
		int degree = 0;
		switch (v.getId()) {
		case R.id.l_left:
			playing = false;
			handler.sendEmptyMessage(1);
			degree = 270;
			break;
		case R.id.l_upturn:
			playing = false;
			handler.sendEmptyMessage(1);
			degree = 180;
			break;
		case R.id.l_right:
			playing = false;
			handler.sendEmptyMessage(1);
			degree = 90;
			break;
		case R.id.l_play:
			// A slideshow that is stopped ends now, not when its sleep is over, so that one
			// started soon after runs alone.
			if (playThread != null) {
				playThread.interrupt();
			}
			playToggle = !playToggle;
			// Passing the old value means starting from stopped (playing false) shows the stop
			// icon, while stopping shows play again.
			updatePlayButton(playing);
			// Starting sets this false, so the loop's first check passes.
			userSelecting = playing;
			playing = !playing;
			// Cleared so that a zoom or pan made before starting does not end the new slideshow at
			// once.
			gallery.scaled = false;
			gallery.translated = false;
			// Slideshow: advances every 5 seconds while the remote side
			// reports the current image as still shown.
			playThread = new Thread(new Runnable() {
				@Override
				public void run() {
					while (playing) {
						if (!gallery.scaled && !userSelecting) {
							try {
								sendCommand("play");
								handler.sendEmptyMessage(2);
								Thread.sleep(5000);
								if (!finishing) {
									String name = ((File) adapter
											.getItem(position)).getName();
									if (pendingFileName != null
											&& pendingFileName.contains(name)
											&& pendingFileName.endsWith("$")) {
										continue;
									}
									handler.sendEmptyMessage(1);
									playing = false;
								}
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						} else {
							handler.sendEmptyMessage(1);
							playing = false;
							break;
						}
					}
				}
			});
			if (playing) {
				playThread.start();
			}
			break;
		case R.id.ll_close:
			finish();
			break;
		}
		// Only the rotate buttons set a degree, so play and close skip this.
		if (degree > 0) {
			View selectedView = gallery.getSelectedView();
			// The local view is rotated only when it is a MyImageView, but the rotate request is
			// sent in every case.
			if (selectedView instanceof MyImageView) {
				((MyImageView) selectedView).rotate(degree);
			}
			sendRotate(degree);
		}
	}

	/**
	 * Messages: 1 shows the play state, 2 advances one image with wrap-around, 3 opens the image
	 * at position, 4 starts the watcher.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				updatePlayButton(true);
				break;
			case 2:
				// With 3 files, position 2 wraps to 0 and position 1 moves to 2.
				if (position == adapter.files.size() - 1) {
					position = 0;
				} else if (position < adapter.files.size() - 1 && position >= 0) {
					position++;
				}

				if (position > 0) {
					File f = (File) adapter.getItem(position - 1);
					prevPath = f.getAbsolutePath();
				} else {
					prevPath = "";
				}
				if (position < adapter.files.size() - 1) {
					File f = (File) adapter.getItem(position + 1);
					nextPath = f.getAbsolutePath();
				} else {
					nextPath = "";
				}
				File f = (File) adapter.getItem(position);
				titleView.setText(f.getName());
				sendOpenFile(f);
				adapter.notifyDataSetChanged();
				break;
			case 3: {
				File file = (File) adapter.getItem(position);
				titleView.setText(file.getName());
				sendOpenFile(file);
				break;
			}
			case 4:
				new Thread(new ImageControlWatcher(ImageControl.this)).start();
				break;
			}
		}
	};
	String nextPath = "";
	String prevPath = "";

	/**
	 * Example: with rootDir "/sdcard", "/sdcard/Pictures/a.jpg" maps to
	 * "/sdcard/.esharecache/720p/$Pictures$a.jpg"; if that file is missing, the cache is requested
	 * and the original path is sent instead.
	 */
	private void sendOpenFile(File f) {
		// Prefer the cached 720p copy when it exists.
		File file = new File(rootDir + "/.esharecache/720p/"
				+ f.getAbsolutePath().replace(rootDir, "").replace("/", "$"));
		if (file.exists()) {
			f = file;
		} else {
			bitmapHelper.createCache(f);
		}
		Socket socket = app.getSocket();
		if (socket != null) {
			try {
				String path = f.getAbsolutePath();
				// The request is "Openfile", then "Open <path> <mime> <prev> <next>", with the
				// paths encoded before being joined with spaces; a missing socket sends nothing.
				String request = "Openfile\r\n";
				request += "Open " + URLHelper.encode(path) + " "
						+ MimeUtil.getMimeType(path) + " "
						+ URLHelper.encode(prevPath) + " "
						+ URLHelper.encode(nextPath);
				request += "\r\n\r\n";
				socket.getOutputStream().write(request.getBytes());
				socket.getOutputStream().flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * True shows the play icon and label, false shows stop.
	 */
	private void updatePlayButton(boolean toplay) {
		if (toplay) {
			playImage.setImageResource(R.drawable.image_play);
			playText.setText(R.string.play);
		} else {
			playImage.setImageResource(R.drawable.image_stop);
			playText.setText(R.string.stop);
		}
	}

	/**
	 * The command is followed by a space and then the blank-line terminator; I/O errors are only
	 * logged.
	 */
	private void sendCommand(String cmd) {
		Socket socket = app.getSocket();
		if (socket != null) {
			try {
				String request = "ImageControl\r\n";
				request += cmd + " ";
				request += "\r\n\r\n";
				socket.getOutputStream().write(request.getBytes());
				socket.getOutputStream().flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Uses the same framing as sendCommand, carrying the degree in the command line.
	 */
	private void sendRotate(int degree) {
		Socket socket = app.getSocket();
		if (socket != null) {
			try {
				String request = "ImageControl\r\n";
				request += "rotate " + degree;
				request += "\r\n\r\n";
				socket.getOutputStream().write(request.getBytes());
				socket.getOutputStream().flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * bitmapHelper is assigned after initViews; this works because the first open request is
	 * queued through the handler and runs after onCreate returns.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imageview);
		ActivityCollector.addActivity(this);
		app = (ContextApp) getApplication();
		closeSocketOnFinish = getIntent().getBooleanExtra("needCloseSocket",
				false);
		hasMedia = getIntent().getBooleanExtra("hasmedia", false);
		// Without an opened file the activity finishes before any view is bound.
		if (app.getFileOpened() == null) {
			finish();
			return;
		}
		initViews();
		bitmapHelper = BitmapHelper.getInstance();
	}

	/**
	 * Sends "finish" twice, 100 ms apart on the calling thread, then stops the slideshow; the
	 * socket is closed only when the intent asked for it, and errors during closing are ignored.
	 */
	@Override
	public void finish() {
		finishing = true;
		sendCommand("finish");
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		sendCommand("finish");
		playing = false;
		if (playThread != null && playThread.isAlive()) {
			playThread.interrupt();
		}
		super.finish();
		if (closeSocketOnFinish) {
			Socket socket = app.getSocket();
			if (socket != null) {
				try {
					socket.getInputStream().close();
					socket.getOutputStream().close();
					socket.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Sends "imagecurrentpos" and returns the text from a single read of at most 2048 bytes;
	 * returns null when there is no socket.
	 */
	final String queryCurrentPosition() throws IOException {
		if (app.getSocket() != null) {
			String request = "ImageControl\r\n";
			request += "imagecurrentpos ";
			request += "\r\n\r\n";
			app.getSocket().getOutputStream().write(request.getBytes());
			app.getSocket().getOutputStream().flush();
			byte[] buf = new byte[2048];
			int len = app.getSocket().getInputStream().read(buf);
			String pos = new String(buf, 0, len);
			return pos;
		}
		return null;
	}

	/**
	 * Called by MyGallery for pan gestures; the values are forwarded unchanged.
	 */
	@Override
	public void onTranslate(float x, float y, float translate) {
		sendTranslate(x, y, translate);
	}

	/**
	 * Called by MyGallery for pinch gestures; the values are forwarded unchanged.
	 */
	@Override
	public void onScale(float x, float y, float scale) {
		sendScale(x, y, scale);
	}

	private void sendTranslate(float x, float y, float translate) {
		Socket socket = app.getSocket();
		if (socket != null) {
			try {
				String request = "ImageControl\r\n";
				request += "translate " + x + " " + y + " " + translate;
				request += "\r\n\r\n";
				socket.getOutputStream().write(request.getBytes());
				socket.getOutputStream().flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void sendScale(float x, float y, float scale) {
		Socket socket = app.getSocket();
		if (socket != null) {
			try {
				String request = "ImageControl\r\n";
				request += "scale " + x + " " + y + " " + scale;
				request += "\r\n\r\n";
				socket.getOutputStream().write(request.getBytes());
				socket.getOutputStream().flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The argument is ignored; this only resets the button to its play state.
	 */
	@Override
	public void onPlayStopped(Boolean b) {
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onDesktopRequested() {
		showDesktopDialog();
	}

	/**
	 * The dialog cannot be cancelled, so the user must choose: yes sends "theme", cancel finishes
	 * the activity.
	 */
	private void showDesktopDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setIcon(R.drawable.dialog_warning)
				.setTitle(R.string.tips)
				.setMessage(String.format(getString(R.string.photo_desktop)))
				.setCancelable(false)
				.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						sendCommand("theme");
					}
				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
		dialog.create().show();
	}
}
