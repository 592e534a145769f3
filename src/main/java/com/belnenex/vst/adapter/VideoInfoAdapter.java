/*
 * Lays out video posters as fixed-size grid cells sized from the screen width, each with a title
 * and an optional clarity badge. The items come from the items list of the PagingBaseAdapter base
 * class. The title is either plain or parsed as HTML, chosen once at construction.
 */
package com.belnenex.vst.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnenex.vst.model.VideoInfo;
import com.belnenex.vst.util.UIUtil;
import com.mmxcanvasplus.R;
import com.paging.gridview.PagingBaseAdapter;

import net.tsz.afinal.FinalBitmap;

public class VideoInfoAdapter extends PagingBaseAdapter<VideoInfo> {

	/**
	 * The width in pixels is read once in the constructor, so cell size stays fixed for the
	 * adapter's life.
	 */
	private int screenWidth=0;
	private Context context;
	private FinalBitmap imageLoader;
	private boolean useHtmlTitle;
	
	/**
	 * Plain-text titles unless the two-argument constructor asks for HTML.
	 */
	public VideoInfoAdapter(Context context) {
		this(context, false);
	}
	
	public VideoInfoAdapter(Context context, boolean useHtmlTitle) {
		this.context = context;
		this.useHtmlTitle=useHtmlTitle;
		screenWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getWidth();
		this.imageLoader = UIUtil.createImageLoader(context, R.drawable.default_film_img);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VideoInfoHolder holder;
		if (convertView == null) {
			holder = new VideoInfoHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.vst_type_details_item, null);
			// Three cells across the screen width; the height is 5/12 of the width plus 40 px, so
			// a 1920 px screen gives cells of 640 by 840.
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					screenWidth / 3, screenWidth * 5 / 12 + 40));
			convertView.setPadding(8, 6, 8, 6);
			holder.thumbnail = (ImageView) convertView
					.findViewById(R.id.video_poster);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.video_superHD);
			holder.title = (TextView) convertView.findViewById(R.id.video_name);
			convertView.setTag(holder);
		} else {
			holder = (VideoInfoHolder) convertView.getTag();
		}
		VideoInfo item = items.get(position);
		if(useHtmlTitle){
			// Html.fromHtml turns markup in the title into styled text instead of showing the
			// tags.
			holder.title.setText(Html.fromHtml(item.title));
		}else{
			holder.title.setText(item.title);
		}
		// The badge is chosen by substring: a clarity containing 高清 shows the sd drawable,
		// otherwise one containing 超清 shows hd. A null clarity or neither substring hides the
		// badge, which also clears a badge left on a recycled cell.
		if (item.clarity != null && item.clarity.contains("高清")) {
			holder.icon.setImageResource(R.drawable.sd);
			holder.icon.setVisibility(View.VISIBLE);
		} else if (item.clarity != null && item.clarity.contains("超清")) {
			holder.icon.setImageResource(R.drawable.hd);
			holder.icon.setVisibility(View.VISIBLE);
		} else {
			holder.icon.setVisibility(View.GONE);
		}
		imageLoader.display(holder.thumbnail, item.pic);
		return convertView;
	}
}
