/*
 * Lists the bookmarks stored in the bookmark table, opens a tapped bookmark in
 * EcloudBrowserActivity, and deletes one chosen from the long-press menu. The list is reloaded
 * from the store after each delete and on every resume. The adapter picks up the new list through
 * the bookmarks field.
 */
package com.zalletia.ecloudbrowser;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mmxcanvasplus.R;

import java.util.ArrayList;

import unnamed.BookmarkDao;
import unnamed.BookmarkItem;
import unnamed.DbConstants;

public class BookmarkFragment extends Fragment {

	private ListView listView;
	private BookmarkAdapter adapter;
	/**
	 * Replaced rather than edited on every reload, and package-private so BookmarkAdapter can read
	 * it.
	 */
	ArrayList<BookmarkItem> bookmarks;
	private BookmarkDao store;

	private long startTime;
	private long endTime;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_online, container, false);
		listView = (ListView) view.findViewById(R.id.list);

		store = BookmarkDao.getInstance(getActivity());
		bookmarks = store.queryBookmarks(DbConstants.TABLE_BOOKMARK);
		adapter = new BookmarkAdapter(this, getActivity());
		listView.setAdapter(adapter);

		listView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				menu.setHeaderTitle(getString(R.string.tips));
				// This single entry, item id 0, leads to onContextItemSelected.
				menu.add(0, 0, 0, getString(R.string.delete));
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int index, long id) {
				Intent intent = new Intent(getActivity(),
						EcloudBrowserActivity.class);
				
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				intent.putExtra("DEVID", 0);
				intent.putExtra("URL", bookmarks.get(index).getUrl());
				
				startActivity(intent);
			}
		});

		return view;
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		// The menu position equals the index into bookmarks because the adapter shows that list in
		// order.
		BookmarkItem bookmarkItem = bookmarks.get(menuInfo.position);
		store.deleteBookmark(bookmarkItem.getUrl(),
				DbConstants.TABLE_BOOKMARK);

		// Reloading from the store keeps the list matching the table after the delete.
		bookmarks = store.queryBookmarks(DbConstants.TABLE_BOOKMARK);
		adapter.notifyDataSetChanged();
		return super.onContextItemSelected(item);
	}

	@Override
	public void onResume() {

		super.onResume();
		// Picks up bookmarks added elsewhere, such as by addBookMarkDialog, while this page was
		// not shown.
		bookmarks = store.queryBookmarks(DbConstants.TABLE_BOOKMARK);
		adapter.notifyDataSetChanged();

	}

}
