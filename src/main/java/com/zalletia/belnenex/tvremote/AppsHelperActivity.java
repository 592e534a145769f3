/*
 * Shows the remote end's apps in a grid and sends it text commands over the socket held by
 * ContextApp: a tap starts an app, and a long press on an app of type 0 offers to uninstall it.
 * onCreate first tries the cached list through appInfoHelper. Otherwise it shows a progress dialog
 * and starts an AppsInfoThread, whose outcome reaches LoadHandler on the main thread as MSG_LOADED
 * or MSG_RETRY. The list lives in appInfoHelper.appInfos, which the adapter and both item
 * listeners index by grid position. Without a socket the activity finishes at once.
 */
package com.zalletia.belnenex.tvremote;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.zalletia.belnenex.ActivityCollector;
import com.zalletia.belnenex.ContextApp;
import com.mmxcanvasplus.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.Socket;

public class AppsHelperActivity extends Activity {

	static final String GET_APP_INFO_CMD = "GETAPPINFOSEVNET";
	static final String START_APP_CMD = "STARTAPPEVNET";
	private GridView gridView;
	AppsAdapter appsAdapter;

	private AppsInfoThread loadThread = null;
	
	private Socket socket;
	
	private ContextApp app;
	
	private ByteArrayOutputStream receiveBuffer = new ByteArrayOutputStream();

	AppInfoHelper appInfoHelper = new AppInfoHelper();

	
	ProgressDialog loadingDialog;
	
	Handler handler;
	
	static final int MSG_LOADED = 1;
	static final int MSG_RETRY = 2;
	
	private final int MENU_REFRESH = 0;
	
	@Override
	public void onAttachedToWindow() {
		// FLAG_ALT_FOCUSABLE_IM is added before the window attaches, changing how the window's
		// focusability relates to the input method.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		super.onAttachedToWindow();
	}

	// Lets other classes of the package reach the private decodeIcon
	static Bitmap decodeIconFor(AppsHelperActivity activity, byte[] icon) {
		return activity.decodeIcon(icon);
	}

	/**
	 * An empty icon array gives null without decoding; BitmapFactory also returns null for bytes
	 * it cannot decode.
	 */
	private Bitmap decodeIcon(byte[] icon) {
		Bitmap bm = null;
		if (icon.length != 0) {
			bm = BitmapFactory.decodeByteArray(icon, 0, icon.length);
		}

		return bm;
	}

	private void sendUninstall(final String packageName) {
		// A command is the command word, the package name and an empty line, each ended by CRLF;
		// the empty line closes the command.
		final String command = "uninstallApp" + "\r\n" + packageName + "\r\n" + "\r\n";
		// The dialog's click runs on the main thread, which may not write to the network.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try{
					if(socket != null){
						socket.getOutputStream().write(command.getBytes());
						socket.getOutputStream().flush();
					}
				}catch(Exception e1){
					e1.printStackTrace();
				}
			}
		}).start();
	}

	final void showUninstallDialog(byte[] icon, String appName, final String packageName) {
		BitmapDrawable drawable = new BitmapDrawable(getResources(), decodeIcon(icon));
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(drawable).setTitle(appName)
				.setMessage(String.format(getString(R.string.uninstall_tip), appName))
				.setPositiveButton(R.string.yes, new UninstallConfirmListener(this, packageName))
				.setNegativeButton(R.string.cancel, new CancelClickListener(this));
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	final void sendStartApp(String packageName) {
		// Same framing as the uninstall command, but written on the calling thread.
		String command = START_APP_CMD + "\r\n" + packageName + "\r\n" + "\r\n";
		try{
			if(socket != null){
				socket.getOutputStream().write(command.getBytes());
				socket.getOutputStream().flush();
			}
		}catch(Exception e1){
			e1.printStackTrace();
		}
	}
	
	/**
	 * Each call starts a new thread; if it cannot be created or started, the user sees a network
	 * error and the activity closes.
	 */
	final void startLoadThread(){
		try {
			new AppsInfoThread(this, socket).start();
		} catch (Exception e1) {
			e1.printStackTrace();
			Toast.makeText(getApplicationContext(), getText(R.string.network_unavailable), Toast.LENGTH_LONG).show();
			finish();
		}
	}
	
	/**
	 * Applies the same checks as AppInfoHelper.loadFromCache against this activity's socket, which
	 * must be non-null; on a hit the records are parsed into appInfoHelper.appInfos.
	 */
	boolean tryLoadFromCache(){
		boolean rc = false;
		
		byte[] ipContent = appInfoHelper.readIpCache();
		if (ipContent != null) {
			String cachedIp = new String(ipContent);
			String currentIp = socket.getInetAddress().getHostAddress();
			if (currentIp.equalsIgnoreCase(cachedIp)) {
				byte[] dataContent = appInfoHelper.readDataCache();
				if ( dataContent != null && appInfoHelper.hasCompleteLength(dataContent) ) {
					appInfoHelper.parseAppInfos(dataContent);
					rc = true;
				}
			}
		}
		return rc;
	}
	
	/**
	 * The response is collected in this activity's receiveBuffer; the cache then stores the
	 * address of the socket field, not of the parameter.
	 */
	boolean receiveAppInfos(Socket socket){
		boolean complete = false;
		int receiveSize = 0;
		byte[] buffer = new byte[4096];
		receiveBuffer.reset();
		appInfoHelper.appInfos.clear();
		try {
			// Read until the length given in the packet's first four bytes has arrived
			do {
				int len = socket.getInputStream().read(buffer);
				if (len == -1) {
					break;
				}
				receiveBuffer.write(buffer, 0, len);
				receiveSize = receiveSize + len;
			} while (receiveSize < AppInfoHelper.readInt(receiveBuffer.toByteArray(), 0));

		} catch (Exception e) {
			Log.e("janedoe", "exception happened");
			e.printStackTrace();
			return complete;
		}
		
		if (appInfoHelper.hasCompleteLength(receiveBuffer.toByteArray())) {
			appInfoHelper.parseAppInfos(receiveBuffer.toByteArray());
			
			appInfoHelper.writeDataCache(receiveBuffer.toByteArray());
			appInfoHelper.writeIpCache(this.socket.getInetAddress().getHostAddress().getBytes());
			
			complete = true;
		}
		return complete;
	}
	
	void discardInput(){
		// app.getSocket() is read at each step rather than the socket field; the loop drains input
		// until the line is quiet for 500 ms or the stream ends.
		if( app.getSocket() != null ) {

			byte[] buffer = new byte[1024];
		
			try {
				while (true) {
					app.getSocket().setSoTimeout(500);
					if (app.getSocket().getInputStream().read(buffer) == -1) {
						break;
					}
				}
			
			} catch (IOException e1) {
			
			}
		}
	}

	@Override
	public void finish(){
		// The load thread, if set, is interrupted before the activity closes.
		if(loadThread != null){
			loadThread.interrupt();
		}
		super.finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ActivityCollector.addActivity(this);
		
		this.app = (ContextApp)getApplication();
		this.socket = app.getSocket();
		
		loadingDialog = new ProgressDialog(this);  
		loadingDialog.setMessage(getString(R.string.Searchloading));  
		loadingDialog.setCanceledOnTouchOutside(false);
		
		setContentView(R.layout.gridview);
		
		if( this.socket != null) {
			gridView = (GridView) findViewById(R.id.GridView);
			appsAdapter = new AppsAdapter(this, appInfoHelper, this);
			gridView.setAdapter(appsAdapter);
			gridView.setOnItemClickListener(new AppClickListener(this));
			
			gridView.setOnItemLongClickListener(new AppLongClickListener(this));
			
			handler = new LoadHandler(this);
			
			// A cache hit posts MSG_LOADED, so the grid refreshes through the same handler path as
			// a network load.
			if( tryLoadFromCache() ){
				handler.sendEmptyMessage(MSG_LOADED);
			}else{
				loadingDialog.show();
				startLoadThread();
			}
		} else {
			finish();
		}
		
	}
	
	/**
	 * Counts consecutive MSG_RETRY messages; MSG_LOADED resets it to 0.
	 */
	int retryCount = 0;

	@Override
	protected void onDestroy() {
		ActivityCollector.removeActivity(this);
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, MENU_REFRESH, 0, R.string.refresh_app_list);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch( item.getItemId() ){
		case MENU_REFRESH:
			// Refresh always goes to the network and skips the cache.
			loadingDialog.show();
			startLoadThread();
			break;
		}
		
		return true;
	}

	static class AppClickListener implements AdapterView.OnItemClickListener {
		final AppsHelperActivity activity;

		AppClickListener(AppsHelperActivity helper) {
			super();
			this.activity = helper;
		}

		@Override
		public void onItemClick(AdapterView<?> adapterview, View view, final int position, long id) {
			// position indexes appInfos directly, so the adapter must list records in the same
			// order; the activity closes right after the start command is sent.
			activity.sendStartApp(activity.appInfoHelper.appInfos.get(position).packageName);
			activity.finish();
		}
	}

	static class AppLongClickListener implements AdapterView.OnItemLongClickListener {
		final AppsHelperActivity activity;

		AppLongClickListener(AppsHelperActivity helper) {
			super();
			this.activity = helper;
		}

		@Override
		public boolean onItemLongClick(AdapterView<?> adapterview, View view, int position, long id) {
			AppInfoHelper.Appinfo appinfo = activity.appInfoHelper.appInfos.get(position);
			// Only type 0 offers uninstall; the method returns true for every type, so the long
			// press is always consumed.
			if (appinfo.appType == 0) {
				activity.showUninstallDialog(appinfo.icon, appinfo.appName, appinfo.packageName);
			}
			return true;
		}
	}

	static class LoadHandler extends Handler {
		final AppsHelperActivity activity;

		LoadHandler(AppsHelperActivity helper) {
			super();
			this.activity = helper;
		}

		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
				case MSG_LOADED: {
					this.activity.retryCount = 0;
					this.activity.loadingDialog.dismiss();
					this.activity.appsAdapter.notifyDataSetChanged();
					break;
				}
				case MSG_RETRY: {
					// Example: the first five retries restart the load thread, and the sixth makes
					// retryCount 6, which is over 5, so the user sees a network error and the
					// activity finishes.
					++this.activity.retryCount;
					if (this.activity.retryCount > 5) {
						Toast.makeText(this.activity.getApplicationContext(), this.activity.getText(R.string.network_unavailable), Toast.LENGTH_LONG).show();
						this.activity.finish();
						break;
					} else {

						this.activity.startLoadThread();
						break;
					}
				}
			}
		}
	}

	static class UninstallConfirmListener implements DialogInterface.OnClickListener {
		private final String packageName;
		final AppsHelperActivity activity;

		UninstallConfirmListener(AppsHelperActivity helper, String packageName) {
			super();
			this.activity = helper;
			this.packageName = packageName;
		}

		@Override
		public void onClick(DialogInterface dialogInterface, int which) {
			dialogInterface.cancel();
			activity.sendUninstall(packageName);
			// Deleting the address cache makes the next open miss the cache and fetch a fresh
			// list, since the cached data would still list the uninstalled app.
			activity.appInfoHelper.deleteIpCache();
			activity.finish();
		}
	}

	static class CancelClickListener implements DialogInterface.OnClickListener {
		final AppsHelperActivity activity;

		CancelClickListener(AppsHelperActivity helper) {
			super();
			this.activity = helper;
		}

		@Override
		public void onClick(DialogInterface dialogInterface, int which) {
			// Cancel only closes the dialog and sends nothing.
			dialogInterface.cancel();
		}
	}
}
