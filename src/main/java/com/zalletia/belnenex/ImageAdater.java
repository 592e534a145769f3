/*
 * Supplies cells for an image grid. A directory entry shows a thumbnail of the first file
 * FileSearcher finds in it, the folder name and the number of files, in a square half the screen
 * wide. A file entry shows only its thumbnail, in a square a third of the screen wide. The width
 * is read once, at construction, and only when the context is an Activity; otherwise cells keep
 * their layout size. setList replaces the backing list, and rows are recycled through a holder
 * stored in the view tag.
 */
package com.zalletia.belnenex;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalletia.escreen.util.FileSearcher;
import com.zalletia.escreen.util.ImageLoader;
import com.mmxcanvasplus.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageAdater extends BaseAdapter {


    private Context context;
    /**
     * Stays 0 when the context is not an Activity, which turns off the cell resizing in getView.
     */
    private int screenWidth = 0;
    private ArrayList<File> files = new ArrayList<File>();
    private ImageLoader imageLoader;
    private FileSearcher fileScanner;
    private LayoutInflater inflater;

    public ImageAdater(Context context) {
        this.context = context;

        inflater = LayoutInflater.from(context);
        fileScanner = FileSearcher.getInstance(context);
        imageLoader = ImageLoader.getInstance();

        if (context instanceof Activity) {
            // Width in pixels, taken once, so later display changes do not resize cells.
            screenWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        }

    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object getItem(int arg0) {
        return files.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    public ArrayList<File> getList() {
        return files;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageAdapterViewHolder holder;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.imagesort_item, null);
            holder = new ImageAdapterViewHolder(this);

            holder.nameView = (TextView) convertView.findViewById(R.id.image_name1);
            holder.thumbView = (ImageView) convertView.findViewById(R.id.icon_one);
            holder.sizeView = (TextView) convertView.findViewById(R.id.image_count);

            convertView.setTag(holder);
        } else {
            holder = (ImageAdapterViewHolder) convertView.getTag();
        }
        convertView.setPadding(4, 2, 4, 4);
        File file = files.get(position);
        if (file.isDirectory()) {
            // The folder's files come from FileSearcher; the first one is the cover and the size
            // is the count, e.g. 12 files shows "12".
            ArrayList<File> innerFiles = fileScanner.getFilesInDir(file);
            imageLoader.load(holder.thumbView, Uri.parse(innerFiles.get(0).getAbsolutePath()));
            holder.nameView.setVisibility(View.VISIBLE);
            holder.nameView.setTextColor(Color.WHITE);
            holder.nameView.setText(file.getName());
            holder.sizeView.setVisibility(View.VISIBLE);
            holder.sizeView.setText(Integer.toString(innerFiles.size()));
            if (screenWidth != 0) {

                // With a 1080-pixel-wide display, folder cells are 540 by 540 and image cells
                // below are 360 by 360.
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(screenWidth / 2, screenWidth / 2);
                convertView.setLayoutParams(params);
            }
        } else {
            // The labels are hidden for image cells, so the folder branch must make them visible
            // again when a recycled cell switches type.
            holder.nameView.setVisibility(View.GONE);
            holder.sizeView.setVisibility(View.GONE);
            imageLoader.load(holder.thumbView, Uri.parse(file.getAbsolutePath()));
            if (screenWidth != 0) {

                AbsListView.LayoutParams params = new AbsListView.LayoutParams(screenWidth / 3, screenWidth / 3);
                convertView.setLayoutParams(params);
            }
        }
        return convertView;

    }

    /**
     * The new files are copied into the adapter's own list before the view is told to redraw, so
     * the argument must not be the list getList returns.
     */
    public void setList(List<File> list) {
        files.clear();
        files.addAll(list);
        this.notifyDataSetChanged();
    }
}
