/*
 * Feeds a grid with sticky section headers. Each position is one movieSection, drawn as a cell
 * with its movie's poster, name and definition badge. Its section id groups cells under a shared
 * header view. The list starts empty: addSections appends and clear empties it, and both call
 * notifyDataSetChanged so the grid rebinds. Cells are sized from the screen width read in the
 * constructor, posters go through a FinalBitmap loader, and recycled views keep a tag holder, so
 * each bind must reset any view state an earlier bind may have changed.
 */
package com.belnenex.znyy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnenex.stickygridheaders.SectionHeaderAdapter;
import com.belnenex.vst.util.UIUtil;
import com.belnenex.znyy.model.movie;
import com.belnenex.znyy.model.movieSection;
import com.mmxcanvasplus.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class VideoInfoAdapter extends BaseAdapter implements SectionHeaderAdapter {

    private Context context;
    /**
     * Changed only through clear and addSections, and both notify the grid afterwards.
     */
    private List<movieSection> sections = new ArrayList<movieSection>();
    private FinalBitmap bitmapLoader;
    private boolean headerEnabled;
    /**
     * Display width in pixels, read once in the constructor and not updated after that.
     */
    private int screenWidth = 0;

    public VideoInfoAdapter(Context context) {
        this.context = context;
        WindowManager wm = (WindowManager)
                context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        bitmapLoader = UIUtil.createImageLoader(context, R.drawable.default_film_img);
        headerEnabled = true;
    }

    @Override
    public long getHeaderId(int position) {
        // Positions whose sections share a section id are placed under one header.
        return sections.get(position).getSectionid();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.header, parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.header);
            holder.arrow = (ImageView) convertView.findViewById(R.id.arrow);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        holder.title.setText(sections.get(position).getName());
        // Visibility is set on every bind, because a recycled header view keeps the visibility it
        // had last.
        if (headerEnabled) {
            convertView.setVisibility(View.VISIBLE);
        } else {
            convertView.setVisibility(View.GONE);
        }
        return convertView;
    }

    public void clear() {
        sections.clear();
        notifyDataSetChanged();
    }

    /**
     * A null list adds nothing, but the grid is still notified.
     */
    public void addSections(List<movieSection> sectionList) {
        if (sectionList != null) {
            sections.addAll(sectionList);
        }

        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return sections.size();
    }

    @Override
    public Object getItem(int position) {
        return sections.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it is not tied to a movie: after clear, the same id
        // can stand for a different movie.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MovieViewHolder holder;
        if (convertView == null) {
            holder = new MovieViewHolder(this);
            // Inflated without a parent, the root view gets no layout parameters from the XML, so
            // they are set on the next line.
            convertView = LayoutInflater.from(context).inflate(R.layout.vst_type_details_item, null);
            // The width is one third of the screen, and the height is 5/12 of the screen width
            // plus 40 px. Example: a 1080-pixel-wide screen gives cells 360 by 490.
            convertView.setLayoutParams(new AbsListView.LayoutParams(screenWidth / 3, screenWidth * 5 / 12 + 40));
            convertView.setPadding(8, 6, 8, 6);
            holder.poster = (ImageView) convertView.findViewById(R.id.video_poster);
            holder.superHdIcon = (ImageView) convertView.findViewById(R.id.video_superHD);
            holder.nameText = (TextView) convertView.findViewById(R.id.video_name);
            convertView.setTag(holder);
        } else {
            holder = (MovieViewHolder) convertView.getTag();
        }
        movie movie = sections.get(position).getMovie();

        String filmName = movie.getMvname();
        String filmUrl = movie.getImgpath();

        holder.nameText.setText(filmName);

        int definicion = movie.getDefinition();

        // Definition 2 shows the sd badge, 4 or above shows the hd badge, and any other value such
        // as 0, 1 or 3 hides it. Hiding is needed because a recycled cell may still show the
        // previous movie's badge.
        if (definicion == 2) {
            holder.superHdIcon.setImageResource(R.drawable.sd);
            holder.superHdIcon.setVisibility(View.VISIBLE);
        } else if (definicion >= 4) {
            holder.superHdIcon.setImageResource(R.drawable.hd);
            holder.superHdIcon.setVisibility(View.VISIBLE);
        } else {
            holder.superHdIcon.setVisibility(View.GONE);
        }

        bitmapLoader.display(holder.poster, filmUrl);

        return convertView;
    }

    /**
     * Only headers bound after this call are affected; no notifyDataSetChanged is issued here.
     */
    public void setEnableHeader(boolean enabled) {
        headerEnabled = enabled;
    }

    /**
     * Filled once when a header view is inflated, then read back from the view's tag when the view
     * is recycled.
     */
    public static class HeaderViewHolder {
        public TextView title;
        public ImageView arrow;
    }
}
