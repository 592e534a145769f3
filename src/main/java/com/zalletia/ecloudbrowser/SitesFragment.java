/*
 * Shows a grid of video sites: defaults parsed from an online_video.xml file, followed by
 * bookmarks stored in the URL-add table. It also holds the edit mode that SitesAdapter toggles.
 * onCreateView builds the preset list, finds the grid and loads the defaults; onResume then merges
 * defaults and bookmarks into displaySites. Presets only supply icons, which are matched to parsed
 * entries by name. SitesAdapter reads defaultSites, displaySites, editMode and sitesGrid directly.
 */
package com.zalletia.ecloudbrowser;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.zalletia.escreen.util.LogUtil;
import com.zalletia.belnenex.ContextApp;
import com.zalletia.utils.WebVideoItem;
import com.mmxcanvasplus.R;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.BookmarkDao;
import unnamed.BookmarkItem;
import unnamed.DbConstants;

public class SitesFragment extends Fragment
{
	private View rootView;
	private ImageView thumbnail;
	private ContextApp app;
	private Button leftButton = null;
	private Button rightButton = null;
	/**
	 * Holds the name, URL and icon of each known site; loadSites uses it to give parsed entries
	 * their icons.
	 */
	private List<SiteEntry> presets = new ArrayList<SiteEntry>();
	extendGridview sitesGrid = null;
	List<WebVideoItem> defaultSites = new ArrayList<WebVideoItem>();
	private List<WebVideoItem> bookmarks = new ArrayList<WebVideoItem>();
	List<WebVideoItem> displaySites = new ArrayList<WebVideoItem>();
	/**
	 * Shared with SitesAdapter: when true, bookmark cells show delete buttons and a tap on a cell
	 * only leaves edit mode.
	 */
	boolean editMode;
    private String currentUrl = null;
    SitesAdapter adapter = new SitesAdapter(this);

    private boolean isChineseLocale() {
        Locale locale = getResources().getConfiguration().locale;
        // Matches language codes such as "zh", and so decides whether the full parsed site list is
        // shown.
        return locale.getLanguage().endsWith("zh");
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{


		// Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.choose, container, false);
		
        presets.add(new SiteEntry(this,getResources().getString(R.string.text_iqiyi), "http://www.iqiyi.com",R.drawable.qiyi));
		presets.add(new SiteEntry(this,getResources().getString(R.string.text_youku),
                "http://www.youku.com",R.drawable.youku));
		presets.add(new SiteEntry(this,getResources().getString(R.string.text_tudou),
                "http://www.tudou.com",R.drawable.tudou));
        presets.add(new SiteEntry(this,getResources().getString(R.string.text_fengxing),
                "http://www.funshion.com",R.drawable.fengxing));
		presets.add(new SiteEntry(this,getResources().getString(R.string.text_pptv), "http://v.pptv.com",R.drawable.pptv));
		presets.add(new SiteEntry(this,getResources().getString(R.string.text_tencent), "http://v.qq.com",R.drawable.tengxun));
        presets.add(new SiteEntry(this,getResources().getString(R.string.text_sohu), "http://tv.sohu.com",R.drawable.sohu));
        presets.add(new SiteEntry(this,getResources().getString(R.string.text_baidu), "http://video.baidu.com",R.drawable.baidu));
        presets.add(new SiteEntry(this,getResources().getString(R.string.text_sina), "http://video.sina.com.cn",R.drawable.sina));
        presets.add(new SiteEntry(this,getResources().getString(R.string.text_m1905), "http://www.m1905.com",R.drawable.dianyingwang));
        presets.add(new SiteEntry(this,getResources().getString(R.string.text_56), "http://www.56.com",R.drawable.v56));
		presets.add(new SiteEntry(this,getResources().getString(R.string.text_letv), "http://www.letv.com",R.drawable.leshi));
		presets.add(new SiteEntry(this,getResources().getString(R.string.text_kumi), "http://ipad.kumi.cn",R.drawable.kumi));
		presets.add(new SiteEntry(this,getResources().getString(R.string.text_bilibili), "http://bilibili.smgbb.cn",R.drawable.bilibili));
		presets.add(new SiteEntry(this,getResources().getString(R.string.text_yinyuetai), "http://www.yinyuetai.com",R.drawable.yinyuetai));
        presets.add(new SiteEntry(this,getResources().getString(R.string.text_ifeng), "http://v.ifeng.com",R.drawable.ifeng));
        presets.add(new SiteEntry(this,getResources().getString(R.string.text_ku6), "http://www.ku6.com",R.drawable.ku6));
		presets.add(new SiteEntry(this,getResources().getString(R.string.text_163), "http://open.163.com",R.drawable.open163));
		presets.add(new SiteEntry(this,getResources().getString(R.string.text_soku), "http://www.soku.com/channel/index______1.html",R.drawable.soku));
		presets.add(new SiteEntry(this,getResources().getString(R.string.text_youtube), "http://www.youtube.com",R.drawable.youtube));
		// Order matters here. rootView must exist before initGrid finds the grid, presets must be
		// filled before loadSites matches names, and loadSites calls setAdapter on the grid.
		initGrid();
		//  从xml文件获取的默认site
        loadSites();

        return rootView;
	}

    public void loadSites(){
        VideoListParser parser = new VideoListParser();
        List<WebVideoItem> items = null;
        // Any exception thrown in this block is caught and ignored below.
        try{
            // A file built from the files directory path takes precedence over the bundled asset
            // of the same name.
            File xmlFileInDataDir = new File(getActivity().getFilesDir().getPath()+"online_video.xml");
            if(xmlFileInDataDir.exists()){
                LogUtil.logError("if xml path is "+xmlFileInDataDir.getAbsolutePath());
                items = parser.parse(new FileInputStream(xmlFileInDataDir));
            }else{
                LogUtil.logError("else xml path is "+xmlFileInDataDir.getAbsolutePath());
                items = parser.parse(getResources().getAssets().open("online_video.xml"));
            }
            if(items!=null){
                for(WebVideoItem item : items){
                    for(SiteEntry entry : presets){
                        // Titles match preset names case-insensitively; an entry with no match
                        // keeps its icon unchanged.
                        if(item.getTitle().equalsIgnoreCase(entry.name)){
                            item.setIconResId(entry.iconResId);
                        }
                    }
                }
            }
            defaultSites.clear();
            // Outside a Chinese locale, only a single YouTube entry is shown, whatever the XML
            // holds.
            if(isChineseLocale()){
                defaultSites.addAll(items);
            }else{
                WebVideoItem youtube = new WebVideoItem(getString(R.string.text_youtube),
                        "http://www.youtube.com",R.drawable.youtube);
                defaultSites.add(youtube);

            }
            sitesGrid.setAdapter(adapter);
            LogUtil.logError("init data");
        }catch (Exception e){

        }
    }

    public void loadBookmarks(){
        // Rebuilds displaySites from scratch on each call, defaults first and then bookmarks.
        // Bookmark positions therefore start at defaultSites.size(), which SitesAdapter relies on
        // to decide which cells get delete buttons.
        displaySites.clear();
        bookmarks.clear();
        List<BookmarkItem> temp = BookmarkDao.getInstance(getActivity()).queryBookmarks(DbConstants.TABLE_URL_ADD);
        for(BookmarkItem item : temp){
            // Stored bookmarks carry no icon of their own, so every one gets the generic web video
            // icon.
            bookmarks.add(new WebVideoItem(item.getTitle(),item.getUrl(),R.drawable.webvideo_default));
        }
        displaySites.addAll(defaultSites);
        displaySites.addAll(bookmarks);
        adapter.notifyDataSetChanged();
    }

	public void initGrid(){
		sitesGrid = (extendGridview)rootView.findViewById(R.id.sites_gridview);
		// Touching empty grid space leaves edit mode; returning true reports the touch as handled.
		sitesGrid.setOnTouchBlankPositionListener(new BlankTouchListener() {
			@Override
			public boolean onBlankTouch() {
                LogUtil.logError("this is blank positon");
				if(editMode){
					editMode = false;					
					adapter.notifyDataSetChanged();
				}
				return true ;
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
        // Runs on every resume, so bookmarks added in the meantime show up when the fragment
        // returns.
        loadBookmarks();
    }

}
