/*
 * Shows a two-level online catalog: categories first, then the entries of a chosen category.
 * Tapping an entry has a RemoteController open its URL and then launches RemotePlayer. A state
 * field (1 for categories, 2 for entries) decides what a click does and what handleBack restores.
 */
package com.zalletia.ecloudbrowser;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.zalletia.belnenex.ContextApp;
import com.zalletia.belnenex.RemotePlayer;
import com.zalletia.utils.OnlineEntry;
import com.zalletia.utils.RemoteController;
import com.mmxcanvasplus.R;

import java.util.ArrayList;

import unnamed.OnlineCatalog;

public class OnlineFragment extends Fragment implements AdapterView.OnItemClickListener
{

	static final ArrayList<OnlineEntry>	ITEMS	= new ArrayList<OnlineEntry>();

	private ListView			listView;

	private OnlineAdapter		adapter;

	private ContextApp			app;
	private RemoteController	cache;

	private int					errorCount;
	private String				lastUrl;
	private ArrayList<OnlineEntry>	videos;

	public OnlineFragment()
	{
		errorCount = 0;
	}

	/**
	 * Polls the remote position; a -6 result raises a count of consecutive failures and any other
	 * result resets it. The fifth -6 in a row (count already 4, and 4 > 3) shows a disconnect
	 * toast and finishes the activity.
	 */
	private int checkErrorCount()
	{
		int ret = cache.getCurrentPosition();
		if (ret == -6)
		{
			if (errorCount++ > 3)
			{
				Toast.makeText(getActivity(), R.string.disconnect_server, Toast.LENGTH_LONG).show();
				getActivity().finish();
			}
		}
		else
			errorCount = 0;

		return ret;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		View v = inflater.inflate(R.layout.fragment_online, container, false);

		listView = (ListView) v.findViewById(R.id.list);
		listView.setOnItemClickListener(this);
		adapter = new OnlineAdapter(this, getActivity());
		if (videos == null)
			videos = OnlineCatalog.loadCategories(getActivity());
		state = 1;
		adapter.setItems(videos);

		listView.setAdapter(adapter);

		app = (ContextApp) getActivity().getApplication();
		// cache exists only after onCreateView, and both the click handling and checkErrorCount
		// rely on it.
		cache = new RemoteController(app);
		return v;
	}

	private int	state	= 1;

	/**
	 * Returns false after stepping back from entries to categories, and true when already at the
	 * top level.
	 */
	public boolean handleBack()
	{
		switch (state)
		{
		default:
			return true;
		case 2:
			adapter.setItems(videos);
			listView.setAdapter(adapter);
			state = 1;
			return false;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> l, View v, int position, long id)
	{
		OnlineEntry item = adapter.getItem(position);
		switch (state)
		{
		case 1:
			state = 2;

			if (item.category != null)
			{
				adapter.setItems(OnlineCatalog.loadChildren(getActivity(), item.category));
				listView.setAdapter(adapter);
			}

			break;
		case 2:
			app.getSocket();

			if (item.url != null)
			{
				// Opens the file again when the remote position is negative or a different URL was
				// picked; tapping the URL already playing just reopens the player.
				if (checkErrorCount() < 0 || !item.url.equals(lastUrl))
				{
					try
					{
						// A -6 from openFile aborts without launching the player; a thrown
						// exception is only logged and the player still starts.
						if (-6 == cache.openFile(item.url, "radio/*", item.title))
							return;
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				Intent intent = new Intent(getActivity(), RemotePlayer.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("needFinishPlay", false);
				intent.putExtra("isvideo", true);
				intent.putExtra("Title", item.title);
				lastUrl = item.url;
				startActivityForResult(intent, 20);
			}
			break;
		default:
			break;
		}

	}
}
