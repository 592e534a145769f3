/*
 * Shows a titled screen that hosts one onlineMoreFragment, built from the top id and type id
 * passed in the intent. onCreate binds views, reads the extras and then places the fragment, in
 * that order, because the title and ids must be set first. The floating icon is shown in onResume
 * and removed in onPause, so it is only on screen while this activity is in front.
 */
package com.belnenex.vst.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.belnenex.vst.fragment.onlineMoreFragment;
import com.mmxcanvasplus.R;

import unnamed.ActivityStats;

public class VstRecentUpdateVideosActivity extends FragmentActivity implements View.OnClickListener {
	private TextView titleText;
	public int topId;
	public int typeId;
	public String name;

	private void bindViews() {
		findViewById(R.id.back).setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.recent_title);
	}

	private void readIntent() {
		// Without extras, topId and typeId stay 0, the fragment is built from those, and the title
		// keeps its layout text.
		if (getIntent().getExtras() != null) {
			topId = getIntent().getExtras().getInt("topid");
			typeId = getIntent().getExtras().getInt("typeid");
			name = getIntent().getExtras().getString("name");
			titleText.setText(name);
		}
	}

	private void showFragment() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		onlineMoreFragment fragment = onlineMoreFragment.newInstance(topId, typeId);
		FragmentTransaction ft = fragmentManager.beginTransaction();
		// replace runs on every onCreate, so after the activity is recreated a new fragment takes
		// the place of any restored one.
		ft.replace(R.id.content, fragment);
		ft.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vst_recent_video);

		bindViews();
		readIntent();
		showFragment();
	}

	@Override
	protected void onPause() {
		ActivityStats.onPause(this);
		super.onPause();
		FloatViewSmall floatViewSmall = FloatViewSmall.getInstance();
		// Removing the icon here pairs with show in onResume, so that returning to the screen does
		// not leave two icons attached.
		floatViewSmall.removeIconView();
	}

	@Override
	protected void onResume() {
		ActivityStats.onResume(this);
		super.onResume();
		FloatViewSmall floatViewSmall = FloatViewSmall.getInstance();
		// show builds a new icon each time, tied to this activity as its context.
		floatViewSmall.show(this);
	}
}
