/*
 * Orders File objects for FileSearcher: directories come before files, and otherwise the mode
 * decides, 1 by name with a Chinese-locale Collator, 2 newest modification first, 3 smallest
 * first. Any other mode makes such pairs equal, leaving their order to the stable sort. A pair
 * where either entry is neither a file nor a directory, such as a missing path, falls through to
 * the mode comparison.
 */
package com.zalletia.escreen.util;

import android.annotation.SuppressLint;

import java.io.File;
import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

class SortComparator implements Comparator {
	final FileSearcher owner;
	private final int sortMode;


	SortComparator(FileSearcher owner, int sortMode) {
		this.owner = owner;
		this.sortMode = sortMode;
	}

	@SuppressLint("NewApi")
	public int compareFiles(File a, File b) {
		if (a.isDirectory() && b.isFile()) {
			return -1;
		} else if (a.isFile() && b.isDirectory()) {
			return 1;
		} else {
			switch (sortMode) {
			case 1: // sort by name
				return Collator.getInstance(Locale.CHINA).compare(a.getName(), b.getName());

			case 2: // sort by date modified
				return b.lastModified() > a.lastModified() ? 1 : (b.lastModified() < a.lastModified() ? -1 : 0);

			case 3: // sort by size
				return Long.compare(a.length(), b.length());

			}
		}
		return 0;
	}

	@Override
	public int compare(Object a, Object b) {
		// Raw Comparator: elements that are not File throw ClassCastException here.
		return compareFiles((File) a, (File) b);
	}
}
