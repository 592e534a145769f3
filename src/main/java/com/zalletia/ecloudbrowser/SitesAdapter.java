/*
 * Adapts SitesFragment's displaySites to a grid, plus one extra trailing cell that opens the
 * add-bookmark dialog. Every other cell shows a site icon and title. A tap opens the site in
 * EcloudBrowserActivity, a long press switches on the fragment's shared editMode, and in edit mode
 * bookmark cells show a delete button. The adapter reads and writes the fragment's fields
 * directly, so each editMode change is followed by notifyDataSetChanged.
 */
package com.zalletia.ecloudbrowser;

import android.app.Service;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalletia.escreen.util.LogUtil;
import com.zalletia.utils.WebVideoItem;
import com.mmxcanvasplus.R;

import unnamed.BookmarkDao;
import unnamed.DbConstants;

public class SitesAdapter extends BaseAdapter
{
	final SitesFragment owner;

	public SitesAdapter(SitesFragment owner)
	{
		this.owner = owner;
	}
	@Override
	public int getCount()
	{
		// One more than the site count, to leave room for the add tile: 3 defaults plus 2
		// bookmarks give 6 cells, and position 5 is the add tile.
		return owner.displaySites.size() + 1;
	}

	@Override
	public Object getItem(int position)
	{
		// The add tile has no data item, so it yields null.
		return position < owner.displaySites.size() ? owner.displaySites.get(position) : null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		SiteHolder holder = null;
		if (convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater) owner.getActivity().getSystemService(Service.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.flyplay_gridview, null);
			holder = new SiteHolder(this);
			convertView.setTag(holder);
			holder.image = (ImageView) convertView.findViewById(R.id.webs_gridview_item_image);
			holder.label = (TextView) convertView.findViewById(R.id.webs_gridview_item_text);
			holder.deleteButton = (ImageButton) convertView.findViewById(R.id.delete);
		}
		else
		{
			holder = (SiteHolder) convertView.getTag();
		}

		// The last position is the add tile; its listeners and visibility are set here because a
		// recycled cell keeps the state of the site it showed before.
		if (position == owner.displaySites.size())
		{
			holder.image.setImageResource(R.drawable.addpic);
			holder.deleteButton.setVisibility(View.GONE);
			holder.label.setText("");

			holder.image.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(owner.getActivity(), addBookMarkDialog.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("table_name", DbConstants.TABLE_URL_ADD);
					owner.startActivity(intent);
				}
			});
		}
		else
		{
			WebVideoItem site = owner.displaySites.get(position);
			holder.image.setImageResource(site.getIconResId());
			holder.label.setText(site.getTitle());
			if (owner.editMode)
			{
				// Positions past the defaults are user bookmarks, for example positions 3 and 4
				// when there are 3 defaults.
				if (position >= owner.defaultSites.size())
					holder.deleteButton.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.deleteButton.setVisibility(View.GONE);
			}

			// The site is stored in the button's tag so the click handler deletes the row the cell
			// is currently bound to.
			holder.deleteButton.setTag(site);
			holder.deleteButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					WebVideoItem item = (WebVideoItem) v.getTag();
					BookmarkDao.getInstance(owner.getActivity()).deleteBookmark(item.getUrl(), DbConstants.TABLE_URL_ADD);

                    // Reloading rebuilds displaySites from the database and refreshes the grid.
                    owner.loadBookmarks();
				}
			});

			holder.image.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// While editing, a tap only leaves edit mode and does not open the site.
					if (owner.editMode)
					{
						owner.editMode = false;
						owner.adapter.notifyDataSetChanged();
					}
					else
					{


						WebVideoItem item = (WebVideoItem) owner.sitesGrid.getAdapter().getItem(position);
						if (item != null)
						{
							Intent intent = new Intent(owner.getActivity(), EcloudBrowserActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.putExtra("URL", item.getUrl());
							owner.startActivity(intent);
						}


					}
				}
			});

			holder.image.setOnLongClickListener(new View.OnLongClickListener()
			{

				@Override
				public boolean onLongClick(View arg0)
				{
					LogUtil.logError("the grid view is long click");
					if (owner.editMode == false)
					{
						owner.editMode = true;
						owner.adapter.notifyDataSetChanged();
					}
					// Returning true consumes the long press, so no click follows it.
					return true;
				}
			});
		}

		return convertView;
	}

}
