/*
 * Dialog-style activity that saves a title and URL into the table named by the table_name extra.
 * It prefills both fields from the weburl and title extras. OK rejects an empty title or address,
 * skips URLs already in the table, inserts otherwise, and closes.
 */
package com.zalletia.ecloudbrowser;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalletia.escreen.util.LogUtil;
import com.zalletia.belnenex.ActivityCollector;
import com.zalletia.belnenex.SVProgressHUD;
import com.mmxcanvasplus.R;

import unnamed.BookmarkDao;
import unnamed.BookmarkItem;
import unnamed.DbConstants;

public class addBookMarkDialog extends Activity {
	private Button okButton;
	private Button cancelButton;

	EditText addressEdit;
	EditText titleEdit;

	BookmarkDao bookmarkStore;
	/**
	 * Overwritten in onCreate by the table_name extra, which is null when the extra is absent.
	 */
	String tableName = DbConstants.TABLE_BOOKMARK;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.browser_add_bookmark);
		// Paired with removeActivity in onDestroy.
		ActivityCollector.addActivity(this);

		bookmarkStore = BookmarkDao.getInstance(this);

		TextView title = (TextView) findViewById(R.id.fake_title);

		String podcastUrl = getIntent().getStringExtra("weburl");
		String podcastTitle = getIntent().getStringExtra("title");
		tableName = getIntent().getStringExtra("table_name");
		LogUtil.logError("table name is " + tableName);
		// A null or any other table name selects the add-web-url heading; the name still goes
		// unchanged to the store.
		if (tableName != null
				&& tableName.equalsIgnoreCase(DbConstants.TABLE_BOOKMARK)) {
			title.setText(getString(R.string.add_bookmark));
		} else {
			title.setText(getString(R.string.add_web_url));
		}

		if (podcastUrl == null || podcastUrl.length() < 7) {
			podcastUrl = "http://";
		}

		addressEdit = (EditText) findViewById(R.id.address);
		titleEdit = (EditText) findViewById(R.id.title);

		cancelButton = (Button) findViewById(R.id.cancel);
		okButton = (Button) findViewById(R.id.OK);

		addressEdit.setText(podcastUrl);
		titleEdit.setText(podcastTitle);

		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The title is checked before the address, so with both empty only the title
				// message appears.
				if (titleEdit.getText() == null
						|| titleEdit.getText().length() < 1) {

					SVProgressHUD.showInfo(getApplicationContext(),
							getString(R.string.title_cannot_null));
					return;
				}

				String title = titleEdit.getText().toString();
				String urlStr;
				if (addressEdit.getText() == null
						|| addressEdit.getText().length() < 1) {

					SVProgressHUD.showInfo(getApplicationContext(),
							getString(R.string.weburl_cannot_null));
					return;
				}

				urlStr = addressEdit.getText().toString();

				// A URL already in the table is not saved again, and its stored title is kept; the
				// dialog closes either way.
				if (bookmarkStore.hasBookmark(urlStr, tableName)) {
					SVProgressHUD.showInfo(getApplicationContext(),
							getString(R.string.already_saved_bookmark));
					
					finish();
				} else {
					BookmarkItem bookmarkItem = new BookmarkItem(title, urlStr);

					bookmarkStore.insertBookmark(bookmarkItem, tableName);
					finish();
				}

			}
		});
	}

	@Override
	protected void onDestroy() {
		ActivityCollector.removeActivity(this);
		super.onDestroy();
	}
}
