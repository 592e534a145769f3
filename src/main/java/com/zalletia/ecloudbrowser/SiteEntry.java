/*
 * Preset site record that pairs a display name and URL with an icon resource id.
 */
package com.zalletia.ecloudbrowser;

class SiteEntry
{
	final SitesFragment owner;
	public SiteEntry(SitesFragment owner, String name, String url, int iconResId)
	{

		this.owner = owner;
		this.iconResId = iconResId;
		this.name = name;
		this.url = url;
	}

	int iconResId;
	String name;
	String url;
}
