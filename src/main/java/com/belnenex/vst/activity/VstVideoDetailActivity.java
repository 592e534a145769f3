/*
 * Shows one movie's details and lets the user play it on a remote device. The detail request uses
 * this activity as its callback. When the movie arrives, it sets volumeSize, starts paged requests
 * for sources and for recommended movies, and fills in the views. Sources appear as radio buttons
 * in a horizontal scroll row that loads more at its end. One button either plays the only source
 * or opens VstSelectSetActivity for many. Tapping a recommendation replaces this screen with a
 * detail screen for that movie.
 */
package com.belnenex.vst.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalletia.escreen.util.LogUtil;
import com.zalletia.belnenex.ActivityCollector;
import com.zalletia.belnenex.ContextApp;
import com.zalletia.belnenex.tvremote.CommandHanler;
import com.zalletia.belnenex.tvremote.widget.MyHorizontalScrollView;
import com.zalletia.belnenex.tvremote.widget.MyHorizontalScrollView.ScrollOnLoadMore;
import com.zalletia.utils.PinyinUtils;
import com.belnenex.znyy.adapter.VideoInfoAdapter;
import com.belnenex.znyy.manager.URLManager;
import com.belnenex.znyy.model.movie;
import com.belnenex.znyy.model.movieSection;
import com.belnenex.znyy.model.moviesource;
import com.belnenex.znyy.network.ZNYYAPI;
import com.belnenex.znyy.network.ZNYYNetworkAsyncTask;
import com.belnenex.znyy.network.ZNYYNetworkAsyncTask.OnNetworkResult;
import com.mmxcanvasplus.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxParams;

import unnamed.ActivityStats;

/**
 * The activity is itself the callback only for the detail request; the source and recommendation
 * requests use their own anonymous callbacks.
 */
public class VstVideoDetailActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, OnNetworkResult {

	private LayoutInflater inflater;

	private LinearLayout loadingView;

	private ImageView coverView;
	private TextView titleView;
	private TextView directorView;
	private TextView typeView;
	private TextView actorView;
	private TextView areaView;
	private TextView ratingView;
	private TextView introView;
	private TextView introDetailView;
	RelativeLayout recommandLayout;
	GridView recommendGrid;
	VideoInfoAdapter recAdapter;

	/** 播放、选集 */
	private Button selectSetButton;
	private RadioGroup sourceGroup;
	private MyHorizontalScrollView sourceScroll;
	private String movieId;
	private movie movie;
	private int topId;

	private CommandHanler commandHandler;
	/**
	 * These two tags are stored on selectSetButton so that onClick can tell whether to play at
	 * once or open the list screen.
	 */
	private final int singleVolumeTag = 1;
	private final int multiVolumeTag = 2;
	/**
	 * This stays 0 until the detail result arrives in onResult.
	 */
	private int volumeSize;

	/**
	 * The title is built as the name plus an optional "(playtime)" plus a label for definition 2,
	 * 4 or 8. For example, name "ABC", playtime "90" and definition 2 give "ABC(90)高清", and the
	 * colour span covers indices 3 to the end.
	 */
	private void bindMovie(movie movie) {
		if (movie != null) {

			if (PinyinUtils.isNotEmpty(movie.getMvname())) {
				String playTime = movie.getMvname();
				if (PinyinUtils.isNotEmpty(movie.getPlaytime())) {
					playTime = String.format("%s(%s)", playTime, movie.getPlaytime());
				}
				if (movie.getDefinition() == 2) {
					playTime = String.format("%s%s", playTime, "高清");
				} else if (movie.getDefinition() == 4) {
					playTime = String.format("%s%s", playTime, "超清");
				} else if (movie.getDefinition() == 8) {
					playTime = String.format("%s%s", playTime, "蓝光");
				}

				// The span starts after the name, so only the added suffix is coloured. With no
				// suffix, start equals end and the span is empty.
				int start = movie.getMvname().length();
				int end = playTime.length();

				SpannableStringBuilder sb = new SpannableStringBuilder(playTime);
				ForegroundColorSpan fcs = new ForegroundColorSpan(Color.argb(255, 202, 186, 114));
				sb.setSpan(fcs, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				titleView.setText(sb);
			}
			if (PinyinUtils.isNotEmpty(movie.getGrouptype())) {
				typeView.setText(movie.getGrouptype());
			}
			if (PinyinUtils.isNotEmpty(movie.getDirector())) {
				directorView.setText(movie.getDirector());
			}
			if (PinyinUtils.isNotEmpty(movie.getActor())) {
				actorView.setText(movie.getActor());
			}
			if (PinyinUtils.isNotEmpty(movie.getMvarea())) {
				areaView.setText(movie.getMvarea());
			}
			// A score of 0 or less hides the rating view instead of showing a value.
			if (movie.getScore() > 0) {
				ratingView.setText("评分:" + movie.getScore());
			} else {
				ratingView.setVisibility(View.GONE);
			}
			if (PinyinUtils.isNotEmpty(movie.getIntroduction())) {
				introDetailView.setText("    " + movie.getIntroduction());
			}
			introView.setText(movie.getMvname() + getString(R.string.str_juqingjianjie));

			FinalBitmap bitmap = FinalBitmap.create(this);
			bitmap.configLoadingImage(R.drawable.default_film_img);
			bitmap.display(coverView, movie.getImgpath());
			LogUtil.logError("name " + movie.getMvname() + " img: " + movie.getImgpath());
		}
	}

	/**
	 * id is an index into sources; each radio button's id is set to its own index, so a click maps
	 * straight to its source. movie must already be loaded.
	 */
	private void playSource(int id) {
		ContextApp app = (ContextApp) getApplication();
		moviesource source = sources.get(id);
		String title = movie.getMvname();
		int topId = this.topId;
		PlayControl.getInstance().sendSource(app.getIp(), source, title, topId);
	}

	/**
	 * Holds every source page loaded so far, in order; button ids and list indices match.
	 */
	private ArrayList<moviesource> sources = new ArrayList<moviesource>();

	/**
	 * Each page rebuilds all buttons from the full list. A null list changes nothing.
	 */
	private void addSources(List<moviesource> list) {
		if (list != null) {
			sources.addAll(list);
			showSourceButtons(sources);
			sourceScroll.finishLoading();
			// With exactly one source the button plays it. With more than one, the button and the
			// scroll row are shown and onClick opens the list screen.
			if (sources.size() == 1) {
				// source number ==1 ,play
				selectSetButton.setTag(singleVolumeTag);
				selectSetButton.setText(getString(R.string.play));
				selectSetButton.setVisibility(View.VISIBLE);
			} else if (sources.size() > 1) {
				// source number > 1,select set
				selectSetButton.setTag(multiVolumeTag);
				selectSetButton.setVisibility(View.VISIBLE);
				sourceScroll.setVisibility(View.VISIBLE);
			}

			// For example, with volumeSize 12, loading more stops once 12 sources are held.
			if (sources.size() >= volumeSize) {
				sourceScroll.disableLoadMore();
			}
		}
	}

	private void initViews() {

		loadingView = (LinearLayout) findViewById(R.id.view_loading);
		titleView = (TextView) findViewById(R.id.videodetail_title);
		directorView = (TextView) findViewById(R.id.videodetail_director_name);
		typeView = (TextView) findViewById(R.id.videodetail_type_name);
		actorView = (TextView) findViewById(R.id.videodetail_actor_name);
		areaView = (TextView) findViewById(R.id.videodetail_area_name);
		ratingView = (TextView) findViewById(R.id.videodetail_pingfen_name);
		introView = (TextView) findViewById(R.id.videodetail_introduce_name);
		introDetailView = (TextView) findViewById(R.id.videodetail_introduce_detail_name);
		introDetailView.setMovementMethod(ScrollingMovementMethod.getInstance());
		coverView = (ImageView) findViewById(R.id.video_cover);

		selectSetButton = (Button) findViewById(R.id.select_set);
		selectSetButton.setOnClickListener(this);

		sourceScroll = (MyHorizontalScrollView) findViewById(R.id.hscrollview);
		// The row stays hidden until addSources finds more than one source.
		sourceScroll.setVisibility(View.GONE);
		sourceScroll.setLoadMore(new ScrollOnLoadMore() {

			@Override
			public void onLoadMore() {
				LogUtil.logError("loadmore");
				requestSources();
			}
		});
		sourceGroup = (RadioGroup) findViewById(R.id.video_details_resources);
		findViewById(R.id.videodetail_back).setOnClickListener(this);
		recommandLayout = (RelativeLayout) findViewById(R.id.recommand);
		recommendGrid = (GridView) findViewById(R.id.recommend_grid);
		recommendGrid.setSelector(new ColorDrawable(0));
		recommendGrid.setOnItemClickListener(this);
	}

	private void initData() {
		// showSourceButtons inflates with this, so it is set before any request is made below.
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		if (getIntent() != null && getIntent().getExtras() != null) {
			movieId = getIntent().getExtras().getString("mvid");
			topId = getIntent().getExtras().getInt("topid");
		}
		if (movieId != null) {
			requestDetail();
		}
		ContextApp app = (ContextApp) getApplication();
		commandHandler = new CommandHanler(app);
	}

	private void requestDetail() {

		AjaxParams params = URLManager.getVideoDetailParams(topId, movieId);
		ZNYYAPI api = new ZNYYAPI(params);
		// Passing this routes the detail response to this activity's onLoadStart and onResult.
		ZNYYNetworkAsyncTask task = new ZNYYNetworkAsyncTask(this, 4, api, this);
		task.execute();
	}

	private void requestRecommend() {
		AjaxParams params = URLManager.getMoreMoviesParams(topId, movieId);
		ZNYYAPI api = new ZNYYAPI(params);
		ZNYYNetworkAsyncTask task = new ZNYYNetworkAsyncTask(this, 11, api, new OnNetworkResult() {

			@Override
			public void onLoadStart() {

			}

			@SuppressWarnings({ "unchecked", "deprecation" })
			@Override
			public void onResult(Object result) {
				List<movie> list = (List<movie>) result;
				if (list != null && list.size() > 0) {

					recAdapter = new VideoInfoAdapter(VstVideoDetailActivity.this);
					recAdapter.setEnableHeader(false);
					List<movieSection> sections = new ArrayList<movieSection>();
					for (int j = 0; j < list.size(); j++) {
						// Each recommended movie goes in its own section with an empty title and
						// the total count.
						sections.add(new movieSection("", list.size(), list.get(j)));
					}

					recAdapter.addSections(sections);

					WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
					int width = wm.getDefaultDisplay().getWidth();
					// This is one third of the screen width per movie, with the multiply done
					// before the divide. For example, with width 1080 and 5 movies the grid is
					// 1800 px wide, or 360 px per column.
					int cellWidth = width * sections.size() / 3;

					LinearLayout.LayoutParams fl = new LinearLayout.LayoutParams(cellWidth, ViewGroup.LayoutParams.MATCH_PARENT);
					fl.leftMargin = 6;
					fl.rightMargin = 6;
					fl.topMargin = 6;
					fl.bottomMargin = 6;

					recommendGrid.setLayoutParams(fl);
					// There is one column per movie, so all recommendations sit in a single row.
					recommendGrid.setNumColumns(sections.size());
					recommendGrid.setAdapter(recAdapter);

					recommandLayout.setVisibility(View.VISIBLE);
				}
			}
		});
		task.execute();
	}

	/**
	 * The start position of the next source page, beginning at 1.
	 */
	int sourceOffset = 1;

	/**
	 * Requests the next page of movie sources, starting at sourceOffset.
	 */
	final void requestSources() {
		AjaxParams params = URLManager.getMovieSourceParams(topId, movieId, sourceOffset);
		ZNYYAPI api = new ZNYYAPI(params);
		ZNYYNetworkAsyncTask task = new ZNYYNetworkAsyncTask(this, 5, api, new OnNetworkResult() {

			@Override
			public void onLoadStart() {
			}

			@SuppressWarnings("unchecked") @Override
			public void onResult(Object result) {
				List<moviesource> list = (List<moviesource>) result;
				addSources(list);
				if (list != null) {
					// For example, after a first page of 10 from offset 1, the next page starts at
					// 11.
					sourceOffset += list.size();
				}
			}
		});
		task.execute();
	}

	@Override
	public void onLoadStart() {
		loadingView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onResult(Object result) {
		// A null result leaves the views empty, but the loading view is still hidden below.
		if (result != null) {
			movie = (movie) result;
			// A current volume of eight or more digits is not used as the volume count
			if (String.valueOf(movie.getCurrentVolume())
					.length() >= 8) {
				volumeSize = movie.getSize();
			} else {
				volumeSize = movie.getCurrentVolume();
			}
			// The sources are requested only after volumeSize is set, because addSources compares
			// the loaded count against it.
			requestSources();

			requestRecommend();
			bindMovie(movie);

		}

		loadingView.setVisibility(View.GONE);
	}

	protected void showSourceButtons(ArrayList<moviesource> sources) {
		sourceGroup.setVisibility(View.VISIBLE);
		// The group is cleared first so that buttons from earlier pages are not added twice.
		if (sourceGroup.getChildCount() > 0) {
			sourceGroup.removeAllViews();
		}
		for (int i = 0; i < sources.size(); i++) {
			RadioButton rb = (RadioButton) inflater.inflate(R.layout.vediodetail_rb, sourceGroup, false);

			rb.setText(sources.get(i)
					.getName() + "");
			// The index is used as the view id so that the click handler below can pass it to
			// playSource.
			rb.setId(i);

			rb.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					LogUtil.logError("click i " + v.getId());
					int id = v.getId();
					playSource(id);
				}
			});
			sourceGroup.addView(rb, i);

		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.select_set :
				// The tag is set by addSources in the same step that makes the button visible.
				int tag = (Integer) v.getTag();
				if (tag == singleVolumeTag) {
					playSource(0);
				} else {
					Intent intent = new Intent(this, VstSelectSetActivity.class);
					intent.putExtra("mvid", movieId);
					intent.putExtra("topid", topId);
					// movie is set by onResult, which also triggers the source load that reveals
					// this button.
					intent.putExtra("title", movie.getMvname());
					intent.putExtra("volumesize", volumeSize);
					startActivity(intent);
				}
				break;
			case R.id.videodetail_back :
				LogUtil.logError("detail finish");
				this.finish();
				break;
			// Clicks on the group itself are only logged; each source button has its own listener.
			case R.id.video_details_resources :
				LogUtil.logError("click id is ...group");
				break;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vst_video_details);
		// initViews must run first, because the responses started in initData write into these
		// views.
		initViews();
		initData();
		ActivityCollector.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		ActivityCollector.removeActivity(this);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter maps the grid position to the movieSection that holds the recommended movie.
		movieSection section = (movieSection) recAdapter.getItem(position);

		Intent intent = new Intent(this, VstVideoDetailActivity.class);
		intent.putExtra("mvid", section.getMovie()
				.getMvid());
		intent.putExtra("topid", section.getMovie()
				.getTopid());
		startActivity(intent);
		// The current detail screen is finished, so the new one replaces it rather than stacking
		// on top.
		finish();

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
