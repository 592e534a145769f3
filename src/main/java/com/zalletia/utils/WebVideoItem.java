/*
 * Holds a video site's title, url and icon resource id, set through the three-argument constructor
 * or the setters; OnlineCatalog reads title and url from the items VideoListParser returns.
 */
package com.zalletia.utils;

/** A video site of the browser's home: its title, address and icon. */
public class WebVideoItem {
	private int size;
	private String title;
	private String url;
	private int iconResId;

	public WebVideoItem() {
	}

	/**
	 * Leaves size at 0 until setSize is called.
	 */
	public WebVideoItem(String title, String url, int iconResId) {
		this.title = title;
		this.url = url;
		this.iconResId = iconResId;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getIconResId() {
		return iconResId;
	}

	public void setIconResId(int iconResId) {
		this.iconResId = iconResId;
	}
}
