package com.zalletia.utils;

/** An entry of the online radio and TV lists: a category, which holds entries, or a stream to play. */
public class OnlineEntry {
	public String category;
	public String url;
	public String title;
	public int iconResId;
}
