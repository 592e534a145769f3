package com.zalletia.ecloudbrowser;

import android.content.Intent;
import android.view.View;

import unnamed.DbConstants;

class EcloudBrowserActivity$9 implements View.OnClickListener {
	final EcloudBrowserActivity activity;
	
	EcloudBrowserActivity$9(EcloudBrowserActivity activity) {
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
