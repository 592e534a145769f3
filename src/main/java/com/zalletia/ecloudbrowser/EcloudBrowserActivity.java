package com.zalletia.ecloudbrowser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zalletia.escreen.util.LogUtil;
import com.zalletia.belnenex.ActivityCollector;
import com.zalletia.belnenex.ContextApp;
import com.zalletia.belnenex.VideoPlayerActivity;
import com.zalletia.utils.RemoteController;
import com.mmxcanvasplus.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import unnamed.ActivityStats;
import unnamed.DbConstants;
import unnamed.StringDecryptor;

@SuppressLint("NewApi")
public class EcloudBrowserActivity extends Activity {
	private static final String TAG = "EcloudBrowserActivity";
	@SuppressWarnings("unused")
	private static final String USER_AGENT = "Mozilla/5.0 (iPhone; CPU iPhone OS 5_0 " +"like Mac OS X) AppleWebKit/534.46 " +"(KHTML, like Gecko) Version/5.1 " +"Mobile/9A334 Safari/7534.48.3";
	private static final String encryptedUrl = "3f90a16e7d7b6e177b37dd707c786c846e6a538e3f2a09c7b62fe50b2755ed3502bfae6ca6bd2b64ff545c3119f8d9a0db931df23ed924a933e0b1a7893b974b2272ec23e5db11d037c239181d1b5dc4c9f06f046dcf6b2fc8a07e1e6310f233b1306ad43d2e2c2ae8ca6eb8d091465baee81ef0b7a9bd8aaf899096d7eb0a0522dedc6a58509734d2efc60b4a0afb5518bc095251f82b358ae8ae036c6a5ea176d32455fb303b75031620e41c467913b9bf773db8854e2a40b42977f41579ebb197a60903a5df394c99644a917befd4b4efd37def7bc5efb1306ad43d2e2c2aaee81ef0b7a9bd8a4b03c063b0f727ed7ee77d1743acf5ce14191096839fa77dc3bcbdb679a9ed1c67b062af6d84a2540bbd43e82b3e73a1e875fe750c6b6c02a732e72067b4c880d5639b8e67ae65d15030fda67d6cfb75b8561ece1ab7fdc1c3d04f37405e7cba9adbb298ee6e7be81f128defc9ddd4c3191e5f166a0e51d66654d91c5221a059d5eb5c1656b22520f1f97159e67ca8f7dfa04d054cd4f5b0e0ed4bab680a7cf611b09e3e566667f42912f7255dcde5512c5d32d43ac5b61106e1d2fcd28a0e3256088c04a1b8e0739f8a4ba75538426083894873d47a785ac067f56f95c9a26b3668c631c2592bb1d6ab112c12d0a6acfe73e1e57441076832690d1ef142c26ff94e62e5fae10aef1cb8ceb3850d585fa5af7195ff60e3a4c98445143b7ed3b99adbb298ee6e7be8646759e9047deb2fdcae57d53a63268b14e7914284af8cc055b3179624d0dbfeff7a46b120c952b9875e4e247934f56cd1c8a0feecd8c5dc71e9a3bf983e71d7c35bb8fbb55d64ad06dd8248c3a03b25bf19663cb827a7264d56735fb93b52f426bcca5ddfc06f5123976e936f026897b0e73c9b245bb34f6377a2960b77c8ac92c7769afdf0e814d1da3e33f4831dcec198c2d31c3814d63963e343209cd4a017576b135a34d445ec8cf510030b7cc2db2e912c484d4e2be35320a8f75d9959aa5adc1870d9899aafec0e4c6a95a2eaf0a5b85e65000ec66bb0b11f4ed302a0e56cf490e23b4aa7";
	private static final String encryptedValue = "14b80b2512df3dec2ae27b86e0faa2307262dfbfc76d9e8743ee5be153dd7a54fbb650a79769c0c7961ff9c875a88f6e16490b7d80dfd142715479f8c3c1c5c55f9365431907205d353ded1eaa3936359bb4c7c2ef142fa87d8ed29efb326ee3acee9a82cc216366198446265b8a250219f42be4ff3f864b0a045de2d79aee0c";
	private RelativeLayout mainLayout;
	@SuppressWarnings("unused")
	private Vibrator vibrator;
	private Button primaryButton = null;
	private Button secondaryButton = null;
	@SuppressWarnings("unused")
	private ImageView placeholderImage;
	private ImageView connectionFlag2;
	ImageView playButton;
	private ImageView prevButton;
	private ImageView nextButton;
	private ImageView homeButton;
	String videoTitle = null;
	String videoUrl = null;
	String lastPlayedUrl = null;
	private String cachedText = null;
	private String storedText = null;
	String currentUrl = null;
	String pageTitle = null;
	boolean videoAvailable = false;
	private String extraText = null;
	WebView webView = null;
	boolean pageLoaded = false;
	boolean pageFlag = false;
	String targetUrl = null;
	private String decryptedValue = null;
	int retryCount = 0;
	volatile boolean needsReload = false;
	Handler handler = new Handler();
	boolean paused = false; 
	private ImageView bookmarkButton;
	ProgressBar progressBar;
	RemoteController videoHelper;
	ImageView sendTvButton;
	ContextApp appContext;
	private StringDecryptor decryptor;
	boolean imagesBlocked;

	private void initWebView() {
		appContext = (ContextApp) this.getApplication();
		videoHelper = new RemoteController(appContext);
		
		progressBar.setMax(100);

		WebSettings settings = webView.getSettings();
		WebSettings.PluginState state = WebSettings.PluginState.ON;
		settings.setPluginState(state);
		settings.setJavaScriptEnabled(true);
		try
		{
			settings.setBuiltInZoomControls(true);
			settings.setDisplayZoomControls(false);
		}
		catch (NoSuchMethodError err)
		{
			// not available on older WebView versions
		}
		
		settings.setJavaScriptCanOpenWindowsAutomatically(false);
		webView.addJavascriptInterface(new BrowserUrlHelper(this), "local_obj");
		webView.setWebViewClient(new BrowserViewClient(this));

		webView.setWebChromeClient(chromeClient);

		prevButton.setOnClickListener(new BackClickListener(this));
		nextButton.setOnClickListener(new ForwardClickListener(this));
		homeButton.setOnClickListener(new HomeClickListener(this));
		playButton.setOnClickListener(new PlayClickListener(this));
		sendTvButton.setOnClickListener(new SendTvClickListener(this));
		bookmarkButton.setOnClickListener(new BookmarkClickListener(this));
		videoAvailable = false;
		needsReload = true;
		webView.requestFocus();
		String url = this.getIntent().getStringExtra("URL");
		if (url != null) {
			LogUtil.logError("browser load " + url);
			webView.loadUrl(url);
		}
		currentUrl = url;
	}

	private void invokeWebViewMethod(String method) {
		try {
			if (webView != null) {
				Method m = WebView.class.getMethod(method, new Class[] {});
				m.invoke(webView, (Object[]) null);
			}
		} catch (NoSuchMethodException ee) {
		} catch (IllegalAccessException ee) {
		} catch (InvocationTargetException ee) {
		}
	}

	private void bindViews() {

		mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
		webView = (WebView) findViewById(R.id.openNetworkWebView);
		prevButton = (ImageView) findViewById(R.id.web_prev);
		nextButton = (ImageView) findViewById(R.id.web_next);
		homeButton = (ImageView) findViewById(R.id.web_home);
		bookmarkButton = (ImageView) findViewById(R.id.web_bookmark);
		progressBar = (ProgressBar) findViewById(R. id.opennetwork_progressbar);
		connectionFlag2 = (ImageView) findViewById(R.id.connection_flag2);
		playButton = (ImageView) findViewById(R.id.btn_opennetwork_web_play);
		sendTvButton = (ImageView) findViewById(R.id.btn_sendtv);
	}

	final int getDetectedVideoCount() {
		return videoHelper.getState();
	}
	
	final void startVideoPlayer() {
		Intent intent = new Intent(this, VideoPlayerActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("Title", videoTitle);
		intent.putExtra("online_video", true);
		startActivity(intent);
	}
	
	private Runnable pollTask = new VideoPollTask(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.browser_webview);
		try {
			StringDecryptor localDecryptor = new StringDecryptor();
			targetUrl = localDecryptor.decrypt(encryptedUrl);
			decryptedValue = localDecryptor.decrypt(encryptedValue);	
		} catch (Exception ee) {
		}

		bindViews();
		initWebView();
		ActivityCollector.addActivity(this);
		
	}

	@Override
	public void onDestroy() {
		if (webView != null) {
			webView.clearCache(false);
			webView.clearHistory();
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				webView.loadUrl("");
			} else {
				webView.clearView();
			}

			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				webView.freeMemory();
			}

			ViewGroup parent = (ViewGroup) webView.getParent();
			if (parent != null) {
				parent.removeView(webView);
			}
			
			webView.removeAllViews();
			webView.destroy();
		}
		ActivityCollector.removeActivity(this);
		super.onDestroy();
	}

	private WebChromeClient chromeClient = new BrowserChromeClient(this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// volume keys are forwarded to the remote controller
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
				|| keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			if( videoHelper != null ) {
				videoHelper.sendKey(keyCode);
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyUp(keyCode, event);

	}

	@Override
	protected void onPause() {
		ActivityStats.onPause(this);
		super.onPause();
		paused = true;
	}

	@Override
	protected void onResume() {
		ActivityStats.onResume(this);
		super.onResume();
		paused = false;
		handler.postDelayed(pollTask, 2000L);
	}

	static class VideoPollTask implements Runnable {
		final EcloudBrowserActivity activity;

		VideoPollTask(EcloudBrowserActivity activity) {
			this.activity=activity;
		}
		@Override
		public void run() {
			if (activity.paused || (activity.webView == null)) {
				return;
			}

			if (activity.needsReload){
				activity.webView.loadUrl(activity.targetUrl);
			}
			int count = activity.getDetectedVideoCount();
			if (count > 0) {
				activity.playButton.setVisibility(View.VISIBLE);
				activity.videoAvailable = true;
				activity.retryCount = 0;
			} else {
				activity.videoAvailable = false;
				activity.retryCount++;
				if (activity.retryCount > 1) {
					activity.playButton.setVisibility(View.GONE);
				}
			}
			activity.handler.postDelayed(this, 1000L);
		}
	}

	static class BrowserChromeClient extends WebChromeClient {
		final EcloudBrowserActivity activity;
		private CustomViewCallback customViewCallback = null;

		BrowserChromeClient(EcloudBrowserActivity activity) {
			this.activity=activity;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			activity.progressBar.setProgress(newProgress);
			try {
				if (newProgress >= 100) {
					if (activity.imagesBlocked) {
						activity.webView.getSettings().setBlockNetworkImage(false);
						activity.imagesBlocked = false;
					}
				} else {
					if (!activity.imagesBlocked) {
						activity.webView.getSettings().setBlockNetworkImage(true);
						activity.imagesBlocked = true;
					}
				}
			} catch(Exception ex) {
				ex.printStackTrace();
			}
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			activity.pageTitle = title;
			super.onReceivedTitle(view, title);
		}
	}

	static class BrowserViewClient extends WebViewClient {
		final EcloudBrowserActivity activity;

		BrowserViewClient(EcloudBrowserActivity activity) {
			this.activity=activity;
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			activity.currentUrl = url;
			activity.videoUrl = null;
			activity.videoTitle = null;
			activity.pageFlag = false;
			activity.needsReload = true;

			activity.sendTvButton.setVisibility(View.GONE);
			activity.progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			LogUtil.logError("shouldOverrideUrlLoading");
			activity.webView.loadUrl(activity.targetUrl);
			activity.currentUrl = url;
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl){
			Log.e("belnenex", "errorCode " + errorCode + " description " + description + " failingUrl " + failingUrl);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			activity.progressBar.setVisibility(View.GONE);
			activity.pageFlag = false;
			activity.pageLoaded = true;
			activity.needsReload = false;
			activity.webView.loadUrl(activity.targetUrl);
		}
	}

	static class BackClickListener implements View.OnClickListener {
		final EcloudBrowserActivity activity;

		BackClickListener(EcloudBrowserActivity activity) {
			this.activity=activity;
		}
		@Override
		public void onClick(View v) {
			if (activity.webView.canGoBack()) {
				activity.webView.goBack();
			}
		}
	}

	static class ForwardClickListener implements View.OnClickListener {
		final EcloudBrowserActivity activity;

		ForwardClickListener(EcloudBrowserActivity activity) {
			this.activity=activity;
		}
		@Override
		public void onClick(View v) {
			if (activity.webView.canGoForward())
				activity.webView.goForward();
		}
	}

	static class HomeClickListener implements View.OnClickListener {
		final EcloudBrowserActivity activity;

		HomeClickListener(EcloudBrowserActivity activity) {
			this.activity=activity;
		}
		@Override
		public void onClick(View v) {
			activity.webView.clearHistory();
			activity.finish();

		}
	}

	static class PlayClickListener implements View.OnClickListener {
		final EcloudBrowserActivity activity;

		PlayClickListener(EcloudBrowserActivity activity) {
			this.activity=activity;
		}
		@Override
		public void onClick(View v) {

			if (activity.videoAvailable) {
				activity.startVideoPlayer();
			}

		}
	}

	static class SendTvClickListener implements View.OnClickListener {
		final EcloudBrowserActivity activity;

		SendTvClickListener(EcloudBrowserActivity activity) {
			this.activity=activity;
		}
		@Override
		public void onClick(View v) {
			activity.appContext.getSocket();
			if (activity.videoUrl != null) {
				if ((activity.videoHelper.getState() < 0) || (!activity.videoUrl.equals(activity.lastPlayedUrl))) {
					try {
						activity.videoHelper.play(activity.videoUrl, "video/*", activity.videoTitle);
					} catch (Exception e) {
						e.printStackTrace();
						return;
					}
				}

				activity.startVideoPlayer();
				activity.lastPlayedUrl = activity.videoUrl;
			}
		}
	}

	static class BookmarkClickListener implements View.OnClickListener {
		final EcloudBrowserActivity activity;

		BookmarkClickListener(EcloudBrowserActivity activity) {
			this.activity=activity;
		}
		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(activity,(addBookMarkDialog.class));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			if (activity.currentUrl != null) {
				intent.putExtra("weburl", activity.currentUrl);
			}
			if (activity.pageTitle != null) {
				intent.putExtra("title", activity.pageTitle);
			}
			intent.putExtra("table_name", DbConstants.TABLE_BOOKMARK);
			activity.startActivity(intent);
		}
	}
}
