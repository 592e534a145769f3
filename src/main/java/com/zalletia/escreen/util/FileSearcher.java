/*
 * Walks all storage roots on a background thread and sorts what it finds into images grouped by
 * directory, plus audio, video, document and APK lists. startSearch stops and joins any earlier
 * walk, clears the results and starts a SearchThread, which runs scanDir on each root and sorts
 * the lists at the end; scanDir checks the volatile searching flag before each entry so stopSearch
 * can end the walk early. Progress reaches the SearchCallback through SearchHandler, at most about
 * once a second plus once when the walk ends. The getters return the live lists, which the walk
 * thread keeps changing while a search runs.
 */
package com.zalletia.escreen.util;

import android.content.Context;
import android.os.Handler;

import com.zalletia.belnenex.MimeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class FileSearcher {
	/**
	 * Maps a directory's path string to its images, newest first.
	 */
	private HashMap<String, ArrayList<File>> filesByDir;
	List<File> audioFiles, 
		videoFiles, 
		documentFiles,
		apkFiles;
	ArrayList<File> storageRoots;
	SearchCallback listener;
	/**
	 * Directories holding at least one image directly, sorted by modification time once the walk
	 * ends.
	 */
	ArrayList<File> directories;
	/**
	 * Volatile so the double-checked locking in getInstance sees a fully built instance.
	 */
	private static volatile FileSearcher instance = null;
	/**
	 * Cleared by stopSearch and read by the walk thread before every entry.
	 */
	private volatile boolean searching;
	private final int defaultSort; 
	/**
	 * Sort codes passed to SortComparator: 1 by name, 2 newest first, 3 by size.
	 */
	private final int sortByName, 
		sortByTime, 
		sortBySize;
	private SearchThread searchThread;
	/**
	 * Time of the last update posted; only the walk thread touches it.
	 */
	private long lastNotifyTime;

	private Handler handler;
	
	public FileSearcher(Context context) {
		directories = new ArrayList<File>();
		filesByDir = new HashMap<String, ArrayList<File>>();
		audioFiles = new ArrayList<File>();
		videoFiles = new ArrayList<File>();
		documentFiles = new ArrayList<File>();
		apkFiles = new ArrayList<File>();
		searchThread = null;
		sortByName = 1;
		sortByTime = 2;
		sortBySize = 3;
		searching = false;
		defaultSort = 1;
		lastNotifyTime = 0;
		
		// SearchHandler uses the no-argument Handler constructor, so it binds to the looper of the
		// thread building this object, and that thread needs a Looper.
		handler = new SearchHandler(this);
		// Storage roots are read once here; volumes mounted later are not seen by this instance.
		storageRoots = StorageUtil.getStorageDirs(context);
		
	}
	
	/**
	 * Only the first call's context is used; later calls return the same instance whatever context
	 * they pass.
	 */
	public static FileSearcher getInstance(Context context) {
		if(instance == null) {
			synchronized(FileSearcher.class) {
				if(instance == null) {
					instance = new FileSearcher(context);
				}
			}
		}
		return instance;
	}
	
	void notifyThrottled(boolean wait) {
		// Example: after a post at 5000 ms, a call at 5600 posts nothing and one at 6100 posts;
		// wait true always posts, as the final call does.
		if(System.currentTimeMillis() - lastNotifyTime > 1000 || wait) {
			handler.sendEmptyMessage(1);
			lastNotifyTime = System.currentTimeMillis();
		}
	}
	
	/**
	 *  判断是否包含系统文件和目录
	 * @param dir 目录的名字
	 * @return 是否包含
	 */
	private boolean shouldSkipDir(String dir) {
		// Names starting with a dot, including . and .., are skipped along with a fixed set of
		// names matched case-insensitively.
		return (dir.equals(".") || dir.equals("..") || 
			dir.equalsIgnoreCase("Android") || 
			dir.equalsIgnoreCase("LOST.DIR") || 
			dir.equalsIgnoreCase("tencentmapsdk") || 
			dir.equalsIgnoreCase("taobao") || 
			dir.equalsIgnoreCase("alipay") || 
			dir.equalsIgnoreCase("navione") || 
			dir.equalsIgnoreCase("picstore") || 
			dir.equalsIgnoreCase("qzone") || 
			dir.equalsIgnoreCase("tencent") || 
			dir.equalsIgnoreCase("brut.googlemaps") || 
			dir.startsWith("."));
	}
	
	private boolean isAudio(File file) {
		return MimeUtil.getMimeType(file.getAbsolutePath()).startsWith("audio/");
	}
	
	private boolean isVideo(File file) {
		return MimeUtil.getMimeType(file.getAbsolutePath()).startsWith("video/");
	}
	
	private boolean isDocument(File file) {
		String name = file.getName().toLowerCase();
		return (name.endsWith(".txt") || name.endsWith(".pdf") || 
			name.endsWith(".doc") || name.endsWith(".docx") || 
			name.endsWith(".xls") || name.endsWith(".xlsx") || 
			name.endsWith(".ppt") || name.endsWith(".pptx"));
	}
	
	private boolean isApk(File file) {
		return file.getName().toLowerCase().endsWith(".apk");
	}
	
	
	/**
	 * Depth-first: subfolders are scanned before this directory's own images are recorded, and
	 * each file lands in the first category it matches, images first.
	 */
	final void scanDir(File path) {
		File[] files = path.listFiles();
		ArrayList<File> imageFiles;
		File latestFile = null;
		imageFiles = new ArrayList<File>();
		// listFiles gives null for unreadable paths or non-directories, which then add nothing.
		if(files != null) {
			for(File file : files) {
				if(!searching) {
					break;
				}
				if(file.isDirectory()) {
					if(shouldSkipDir(file.getName())) {
						continue;
					}
					scanDir(file);
				}else if(isImage(file)) {
					imageFiles.add(file);
					latestFile = file;
				}else if(isAudio(file)) {
					audioFiles.add(file);
				}else if(isVideo(file)) {
					videoFiles.add(file);
				}else if(isDocument(file)) {
					documentFiles.add(file);
				}else if(isApk(file)) {
					apkFiles.add(file);
				}
				notifyThrottled(false);
			}
			// Only directories with images directly inside are indexed; latestFile is just the
			// last image seen in listing order, used to find the parent.
			if(latestFile != null) {
				// 将此目录加入index
				directories.add(latestFile.getParentFile());
				// 排序，最新更改的在前
				sortFiles(imageFiles, sortByTime);
				// The key is the parent path string, so getFilesInDir finds it only for a File
				// with the same path text.
				filesByDir.put(latestFile.getParent(), imageFiles);
			}
		}
	}
	
	/**
	 * 获取所有有要展示的图片的目录
	 * @return 排序后的图片目录
	 */
	public  ArrayList<File> getDirectories() {
		return directories;
	}

	/**
	 * 以目录为key，用来获取其目录下所有的files
	 * @param file 目录
	 * @return 其下的图片
	 */
	public ArrayList<File> getFilesInDir(File file) {
		// Returns null for a directory with no indexed images.
		return filesByDir.get(file.getPath());
	}

	public void startSearch(SearchCallback listener) {
		// Any running walk is stopped and waited for, so that it adds nothing to the new results,
		// then the old results are cleared before the new thread starts.
		SearchThread running = searchThread;
		stopSearch();
		if (running != null) {
			try {
				// Blocks the calling thread until the old walk, including its final sorts, has
				// returned.
				running.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		clearResults();

		this.listener = listener;
		searching = true;
		searchThread = new SearchThread(this);
		searchThread.start();
	}

	

	/**
	 * 排序扫描好的文档
	 * @param files 扫描出来的文件
	 * @param sortMethod 排序方式
	 */
	public void sortFiles(List<File> files, final int sortMethod) {
		try {
			// Exceptions from sorting are printed and not rethrown, so a caller cannot tell
			// whether the list got sorted.
			Collections.sort(files, new SortComparator(this, sortMethod));
		} catch (Exception ignored) {
			ignored.printStackTrace();
		}
	}

	/**
	 * 获取所有音乐
	 * @return 返回音乐的列表
	 */
	public List<File> getAudioFiles() {
		return audioFiles;
	}

	public boolean isStorageRoot(File file) {
		// check each storageRoot to see if any match
		if (storageRoots.size() > 1) {
			for (File f: storageRoots) {
				if (f.getParentFile().getAbsolutePath()
						.equals(file.getAbsolutePath())) {
					return true;
				}
			}
		} else {
			for (File f: storageRoots) {
				if (f.getAbsolutePath().equals(file.getAbsolutePath())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 获取所有Video
	 * @return 返回Video的列表
	 */
	public List<File> getVideoFiles() {
		return videoFiles;
	}
	
	/**
	 * 判断是否是图像
	 * @param file 路径文件
	 * @return 是否是图像文件
	 */
	public boolean isImage(File file) {
		return MimeUtil.getMimeType(file.getAbsolutePath()).startsWith("image/");
	}

	/**
	 * 根据目录进行分类文件
	 * @param path 目录文件
	 * @return 返回其下文件
	 */
	public ArrayList<File> listDirEntries(File path) {
		ArrayList<File> entries = new ArrayList<File>();
		if (!isStorageRoot(path)) {
			// Outside a root a marker entry named .# under the parent is added first, but it is
			// sorted with the real entries below, so it may not stay first.
			entries.add(new File(path.getParent() + "/.#"));
		}
		File[] files = path.listFiles();
		if (files != null) {
			for (File file: files) {
				// skip hidden files
				if (!file.getName().startsWith(".")) {
					entries.add(file);
				}
			}
		}
		// Mode 1: directories before files, each group by name.
		sortFiles(entries, defaultSort);

		return entries;
	}


	public List<File> getDocumentFiles() {
		return documentFiles;
	}


	public List<File> getApkFiles() {
		return apkFiles;
	}


	public ArrayList<File> getStorageRoots() {
		return storageRoots;
	}

	public void clearResults() {
		// Lists are cleared in place, so lists already handed out by the getters empty too.
		directories.clear();
		filesByDir.clear();
		documentFiles.clear();
		videoFiles.clear();
		audioFiles.clear();
		apkFiles.clear();
	}

	public void stopSearch() {
		// Only signals the walk and does not wait; with no running thread nothing changes.
		if(searchThread != null) {
			searching = false;
			searchThread = null;
		}
	}

}
