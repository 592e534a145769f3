/*
 * Shows the source list of one movie and lets the user send a source to play. The movie id, top
 * id, volume count and title come from the launching intent. Pages of moviesource are requested
 * from a running offset and appended to a single list that backs the grid. Tapping a cell sends
 * that source to the address from the application's getIp() through PlayControl. Volume keys are
 * forwarded through CommandHanler, and the floating icon is hidden on pause and shown again on
 * resume.
 */
package com.belnenex.vst.activity;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalletia.escreen.util.LogUtil;
import com.zalletia.belnenex.ActivityCollector;
import com.zalletia.belnenex.ContextApp;
import com.zalletia.belnenex.tvremote.CommandHanler;
import com.belnenex.vst.adapter.VideoSelectSetAdapter;
import com.belnenex.znyy.manager.URLManager;
import com.belnenex.znyy.model.moviesource;
import com.belnenex.znyy.network.ZNYYAPI;
import com.belnenex.znyy.network.ZNYYNetworkAsyncTask;
import com.belnenex.znyy.network.ZNYYNetworkAsyncTask.OnNetworkResult;
import com.mmxcanvasplus.R;
import com.paging.gridview.PagingGridView;
import com.paging.gridview.Pagingable;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import unnamed.ActivityStats;

/**
 * Shows one movie's sources in a paging grid. This activity is the grid's paging listener, so
 * reaching the bottom calls onLoadMoreItems(), which requests the next page.
 */
public class VstSelectSetActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, Pagingable {
	LinearLayout loadingView;
	private PagingGridView gridView;
	private VideoSelectSetAdapter adapter;
	/**
	 * Holds every page loaded so far; grid positions index straight into this list.
	 */
	ArrayList<moviesource> items = new ArrayList<moviesource>();
	private String movieId;
	private TextView titleView;
	private int topId;
	/**
	 * Total number of sources expected, taken from the "volumesize" extra. If the extra is missing
	 * it stays 0, and paging stops after the first page.
	 */
	private int volumeSize;
	private CommandHanler commandHandler;

	/**
	 * 添加一系列内容到集合
	 *
	 * @param newItems
	 */
	final void addItems(List<moviesource> newItems) {

		// A null page turns paging off, but items already loaded stay in the grid.
		if (newItems != null) {

			items.addAll(newItems);
			adapter.setItems(items);
		} else {
			gridView.setHasMoreItems(false);
		}

		// For example, with volumeSize 30, paging stops as soon as the loaded count reaches 30,
		// even if the last page was full.
		if (items.size() >= volumeSize) {
			gridView.setHasMoreItems(false);
		}
		// This runs in every case so the grid always leaves its loading state after a response.
		gridView.onFinishLoading();
	}

	private void initViews() {

		loadingView = (LinearLayout) findViewById(R.id.view_loading);

		findViewById(R.id.back).setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.videodetail_title);
		gridView = (PagingGridView) findViewById(R.id.paging_grid_view);
		gridView.setPagingableListener(this);
		gridView.setOnItemClickListener(this);
		// Paging starts enabled; only addItems turns it off.
		gridView.setHasMoreItems(true);
		gridView.setSelector(new ColorDrawable(0));

	}

	private String title = "";

	private void initData() {
		if (getIntent() != null && getIntent().getExtras() != null) {
			movieId = getIntent().getExtras().getString("mvid");
			topId = getIntent().getExtras().getInt("topid");
			volumeSize = getIntent().getExtras().getInt("volumesize");
			title = getIntent().getExtras().getString("title");
			LogUtil.logError("currentVolume......" + volumeSize);
		}

		titleView.setText(title);

		adapter = new VideoSelectSetAdapter(this);
		gridView.setAdapter(adapter);

		// Without a movie id no request is made and the grid stays empty.
		if (movieId != null) {
			requestPage();
		}
		ContextApp app = (ContextApp) getApplication();
		// onKeyDown relies on this handler, so it must exist before any volume key arrives.
		commandHandler = new CommandHanler(app);
	}

	/**
	 * 请求服务器数据
	 */
	private void requestPage() {
		// offset is where the next page starts. It begins at 1; if the first page returns 20
		// sources, the next request uses 21.
		AjaxParams params = URLManager.getMovieSourceParams(topId, movieId, offset);
		ZNYYAPI api = new ZNYYAPI(params);
		ZNYYNetworkAsyncTask task = new ZNYYNetworkAsyncTask(this, 5, api, new OnNetworkResult() {

			@Override
			public void onLoadStart() {
				// The full-screen loading view appears only while the grid is still empty, so
				// later pages load behind the visible list.
				if (items.size() <= 0) {
					loadingView.setVisibility(View.VISIBLE);
				}
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onResult(Object result) {
				List<moviesource> list = (List<moviesource>) result;
				addItems(list);
				if (list != null) {
					// The offset moves forward only after the page has been added, and only when a
					// list came back.
					offset += list.size();
				}
				// The loading view is hidden whatever the result, including null.
				loadingView.setVisibility(View.GONE);
			}
		});
		task.execute();
	}

	int offset = 1;

	/**
	 * 滑动到列表底部的监听
	 */
	@Override
	public void onLoadMoreItems() {
		LogUtil.logError("onLoadMore..................");
		requestPage();
	}

	@Override
	public void onClick(View v) {
		LogUtil.logError("onclick v " + v);
		int id = v.getId();
		switch (id) {

		case R.id.back:
			LogUtil.logError("detail finish");
			this.finish();
			break;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vst_select_set);
		ActivityCollector.addActivity(this);
		initViews();
		// initViews must run first, because initData uses titleView and gridView.
		initData();
	}

	@Override
	protected void onDestroy() {
		ActivityCollector.removeActivity(this);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		LogUtil.logError("onItemClick is " + position);
		ContextApp app = (ContextApp) getApplication();

		// The adapter is given this same list, so a grid position is also the index into items.
		moviesource source = items.get(position);
		PlayControl.getInstance().sendSource(app.getIp(), source, title, topId);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {

			// The key is sent to the remote device and is then still passed to the default
			// handling below.
			commandHandler.sendKey(keyCode);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		ActivityStats.onPause(this);
		super.onPause();
		// The floating icon is hidden while this screen is paused and shown again with this
		// activity on resume.
		FloatViewSmall.getInstance().removeIconView();
	}

	@Override
	protected void onResume() {
		ActivityStats.onResume(this);
		super.onResume();
		FloatViewSmall.getInstance().show(this);
	}

}
