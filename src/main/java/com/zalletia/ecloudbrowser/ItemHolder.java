/*
 * Caches one list row's title and subtitle views for its BookmarkAdapter.
 */
package com.zalletia.ecloudbrowser;

import android.widget.TextView;

class ItemHolder
{
	TextView title;

	TextView subtitle;

	@SuppressWarnings("unused")
	final BookmarkAdapter	owner;

	ItemHolder(BookmarkAdapter owner)
	{
		this.owner = owner;

	}
}
