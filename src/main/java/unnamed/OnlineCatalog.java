package unnamed;

import android.content.Context;

import com.mmxcanvasplus.R;
import com.zalletia.ecloudbrowser.VideoListParser;
import com.zalletia.utils.OnlineEntry;
import com.zalletia.utils.WebVideoItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The online radio and TV lists: online_radio.xml and online_tv.xml, the downloaded copy when
 * there is one (beside the files folder, as the site-list update saves them), else the bundled
 * asset; each in the format of online_video.xml.
 */
public class OnlineCatalog {
	private static final String[] FILES = {"online_radio.xml", "online_tv.xml"};
	private static final int[] TITLES = {R.string.online_radio, R.string.online_tv};

	/** One category for each list. */
	public static ArrayList<OnlineEntry> loadCategories(Context context) {
		ArrayList<OnlineEntry> categories = new ArrayList<OnlineEntry>();
		for (int i = 0; i < FILES.length; i++) {
			OnlineEntry entry = new OnlineEntry();
			entry.category = FILES[i];
			entry.title = context.getString(TITLES[i]);
			categories.add(entry);
		}
		return categories;
	}

	/** The streams of a category's list; none when it can't be read. */
	public static List<OnlineEntry> loadChildren(Context context, String category) {
		List<OnlineEntry> children = new ArrayList<OnlineEntry>();
		try {
			File downloaded = new File(context.getFilesDir().getPath() + category);
			InputStream in = downloaded.exists() ? new FileInputStream(downloaded) : context.getAssets().open(category);
			for (WebVideoItem item : new VideoListParser().parse(in)) {
				OnlineEntry entry = new OnlineEntry();
				entry.title = item.getTitle();
				entry.url = item.getUrl();
				children.add(entry);
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return children;
	}
}
