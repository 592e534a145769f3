/*
 * Hosts a screen with two tabs, videos and channels, and two search overlays, all placed as
 * fragments in the same container. onCreate binds the buttons, builds the fragments, connects
 * PlayControl and then runs the videos-button click path to show the first tab. The on-screen back
 * button and a released back key both close the channel search, then the video search, and finish
 * the screen only when neither is open. finish() also disconnects PlayControl, and
 * onResume/onPause show and remove the small floating view.
 */
package com.zalletia.belnenex;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;

import com.zalletia.escreen.util.LogUtil;
import com.zalletia.belnenex.tvremote.CommandHanler;
import com.belnenex.vst.activity.FloatViewSmall;
import com.belnenex.vst.activity.PlayControl;
import com.belnenex.vst.fragment.channelSearchFragment;
import com.belnenex.vst.fragment.onlineChannelsFragment;
import com.belnenex.vst.fragment.onlineVideosFragment;
import com.belnenex.vst.fragment.onlineVideosSearchFragment;
import com.belnenex.vst.util.UIUtil;
import com.mmxcanvasplus.R;

import unnamed.ActivityStats;

public class OnlineMainActivity extends FragmentActivity implements View.OnClickListener {

	private static float dimensionRatioX;
	private static float dimensionRatioY;

	private WindowManager windowManager = null;
	private WindowManager.LayoutParams windowParams = null;
	private ImageButton backButton;
	private Button videosButton;
	private Button channelsButton;
	private FragmentManager fragmentManager;
	private Fragment videosFragment;
	private Fragment channelsFragment;
	private Fragment videosSearchFragment;
	private Fragment channelSearchFragment;
	private IntentFilter intentFilter;
	private CommandHanler commandHandler;

	/**
	 * True selects the videos button and false the channels button, so exactly one tab button is
	 * selected at a time.
	 */
	private void updateTabSelection(boolean flag) {
		if(flag) {
			this.videosButton.setSelected(true);
			this.channelsButton.setSelected(false);
		} else {
			this.videosButton.setSelected(false);
			this.channelsButton.setSelected(true);
		}
	}

	/**
	 * Adds the videos fragment the first time; later calls swap visibility with hide/show, so the
	 * fragment is not created or added again.
	 */
	private void showVideosTab() {
		if(this.videosFragment.isAdded()) {
			this.fragmentManager.beginTransaction().hide(this.channelsFragment).show(this.videosFragment).commit();
		} else {
			this.fragmentManager.beginTransaction().add(R.id.container, this.videosFragment).commit();
		}
	}

	/**
	 * On first use the channels fragment is added while videos is hidden in the same transaction,
	 * so both tabs are never shown together.
	 */
	private void showChannelsTab() {
		if(this.channelsFragment.isAdded()) {
			this.fragmentManager.beginTransaction().hide(this.videosFragment).show(this.channelsFragment).commit();
		} else {
			this.fragmentManager.beginTransaction().hide(this.videosFragment).add(R.id.container, this.channelsFragment).commit();
		}
	}

	/**
	 * The channel search is checked first, so if both overlays are added, one back press removes
	 * only the channel search.
	 */
	private void handleBack() {
		if(this.channelSearchFragment.isAdded()) {
			this.setChannelSearchVisible(false);
		} else if(this.videosSearchFragment.isAdded()) {
			this.setVideoSearchVisible(false);
		} else {
			OnlineMainActivity.this.finish();
		}
	}

	/**
	 * Each branch checks isAdded(), which makes repeated calls harmless, since adding an
	 * already-added fragment throws IllegalStateException.
	 */
	public void setVideoSearchVisible(boolean b) {
		FragmentTransaction ft;
		if(b) {
			if(!this.videosSearchFragment.isAdded()) {
				ft = this.fragmentManager.beginTransaction();
				ft.add(R.id.container, this.videosSearchFragment);
				ft.commit();
			}
		} else if(this.videosSearchFragment.isAdded()) {
			ft = this.fragmentManager.beginTransaction();
			ft.remove(this.videosSearchFragment);
			ft.commit();
		}
	}

	public void setChannelSearchVisible(boolean b) {
		FragmentTransaction ft;
		if(b) {
			if(!this.channelSearchFragment.isAdded()) {
				ft = this.fragmentManager.beginTransaction();
				// The open transaction uses the push-left animations and the close transaction
				// uses push-right, so the overlay slides in and out in opposite directions.
				ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out);
				ft.add(R.id.container, this.channelSearchFragment);
				ft.commit();
			}
		} else if(this.channelSearchFragment.isAdded()) {
			ft = this.fragmentManager.beginTransaction();
			ft.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out, R.anim.push_left_in, R.anim.push_left_out);
			ft.remove(this.channelSearchFragment);
			ft.commit();
		}
	}

	/**
	 * bindViews and initFragments must run before onClick(videosButton), because that click path
	 * reads the buttons and fragments they set.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityCollector.addActivity(this);
		setContentView(R.layout.online_main);
		bindViews();
		initFragments();
		PlayControl.getInstance().connect();
		onClick(videosButton);
		LogUtil.logError("onCreate ..... fragment activity");
	}

	protected void onDestroy() {
		ActivityCollector.removeActivity(this);
		super.onDestroy();
	}

	/**
	 * Does not call super, so the fragment manager's state is not written into outState.
	 */
	protected void onSaveInstanceState(Bundle outState) {}
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean res = true;
		// Back is handled on release.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			this.handleBack();
		} else {
			res = super.onKeyUp(keyCode, event);
		}
		return res;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The volume keys are forwarded to the command handler.
		if(keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			// After forwarding, the key still goes to super.onKeyDown, so the default volume
			// handling also runs.
			this.commandHandler.sendKey(keyCode);
		}
		return super.onKeyDown(keyCode, event);
	}

	public void finish() {
		super.finish();
		// Runs on every path that closes the screen through finish(), pairing with the connect()
		// in onCreate.
		PlayControl.getInstance().disconnect();
	}

	void bindViews() {
		this.backButton = (ImageButton) this.findViewById(R.id.back);
		this.backButton.setOnClickListener(this);
		this.videosButton = (Button) this.findViewById(R.id.online_videos);
		this.videosButton.setOnClickListener(this);
		this.channelsButton = (Button) this.findViewById(R.id.online_mychannels);
		this.channelsButton.setOnClickListener(this);
	}

	void initFragments() {
		ContextApp app = (ContextApp) this.getApplication();
		// onKeyDown uses this handler, so volume keys depend on initFragments having run.
		this.commandHandler = new CommandHanler(app);
		this.fragmentManager = this.getSupportFragmentManager();
		this.videosFragment = new onlineVideosFragment();
		this.channelsFragment = new onlineChannelsFragment();
		this.videosSearchFragment = new onlineVideosSearchFragment();
		this.channelSearchFragment = new channelSearchFragment();
		this.windowManager = (WindowManager)this.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
	}

	public void onClick(View v) {
		// Runs on every click. Both tab branches also close any open search overlay and set up an
		// image loader with that tab's placeholder drawable.
		UIUtil.hideSoftKeyboard(this);
		switch(v.getId()) {
			case R.id.back:
				this.handleBack();
				return;
			case R.id.online_videos:
				this.updateTabSelection(true);
				this.showVideosTab();
				this.setChannelSearchVisible(false);
				this.setVideoSearchVisible(false);
				UIUtil.createImageLoader(this, R.drawable.default_film_img);
				return;
			case R.id.online_mychannels:
				this.updateTabSelection(false);
				this.showChannelsTab();
				this.setChannelSearchVisible(false);
				this.setVideoSearchVisible(false);
				UIUtil.createImageLoader(this, R.drawable.channel_default);
				return;
			default:
		}
	}

	protected void onResume() {
		ActivityStats.onResume(this);
		super.onResume();
		// Pairs with removeIconView() in onPause, so the floating view exists only while this
		// screen is in the foreground.
		FloatViewSmall.getInstance().show(this);
		LogUtil.logError("onResume ...");
	}

	protected void onPause() {
		ActivityStats.onPause(this);
		super.onPause();
		FloatViewSmall.getInstance().removeIconView();
	}

	/**
	 * The cast holds only after initFragments has created videosSearchFragment, so this must not
	 * be called before onCreate.
	 */
	public void setOnlineVideoSearchTopid(int id) {
		((onlineVideosSearchFragment)this.videosSearchFragment).setTopid(id);
	}
}
