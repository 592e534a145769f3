/*
 * Supplies the rows of a file-browser list, one per File, each showing the file's name and an icon
 * or thumbnail. setList copies a new set of files into the adapter's own list and asks the view to
 * redraw. getView inflates a row only when no recycled view is given, and keeps the row's child
 * views in a holder stored as the view's tag. Files that FileSearcher reports as images get their
 * picture through ImageLoader. Other entries get a drawable chosen by directory status, MIME type
 * or extension. A first entry whose name ends in ".#" is shown as a back entry.
 */
package com.zalletia.belnenex;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalletia.escreen.util.FileSearcher;
import com.zalletia.escreen.util.ImageLoader;
import com.mmxcanvasplus.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileAdater extends BaseAdapter {

    private Context context;
    /**
     * Owned by the adapter: setList copies elements into it, so later changes to the caller's list
     * are not seen here.
     */
    private ArrayList<File> files = new ArrayList<File>();
    private ImageLoader imageLoader;
    private FileSearcher fileScanner;
    private LayoutInflater inflater;

    public FileAdater(Context context) {
        this.context = context;

        inflater = LayoutInflater.from(context);

        fileScanner = FileSearcher.getInstance(context);
        imageLoader = ImageLoader.getInstance();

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
        // The position doubles as the id, so ids are not stable across setList calls.
        return arg0;
    }

    /**
     * Returns the live backing list, not a copy; a caller that changes it must call
     * notifyDataSetChanged itself for the list view to follow.
     */
    public ArrayList<File> getList() {
        return files;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FileAdapterViewHolder holder;
        // The holder is built once per inflated row and reused through the tag, so findViewById
        // runs only when a row is first created.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.file_item, null);
            holder = new FileAdapterViewHolder(this);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.nameView.setTextColor(Color.BLACK);
            holder.thumbView = (ImageView) convertView.findViewById(R.id.icon);

            convertView.setTag(holder);
        } else {
            holder = (FileAdapterViewHolder) convertView.getTag();
        }
        // These are set again on every bind so that a recycled row starts from a known state
        // whatever it showed before.
        holder.nameView.setVisibility(View.VISIBLE);
        holder.nameView.setTextColor(Color.BLACK);

        File file = files.get(position);
        // A first entry ending in ".#" stands for the parent directory
        if (position == 0 && file.getName().endsWith(".#")) {
            holder.nameView.setText(context.getResources().getString(R.string.back));
            holder.thumbView.setImageResource(R.drawable.icon_button_back_normal);
        } else {
            String name = file.getName();
            int res;
            // The directory check comes before the extension match, so a folder named "notes.pdf"
            // still gets the directory icon.
            if (file.isDirectory()) {
                res = R.drawable.inode_directory;
            } else {
                res = iconFor(name);
            }


            holder.nameView.setText(name);

            // An image thumbnail replaces the computed icon, so res is only used for entries that
            // are not images.
            if (fileScanner.isImage(file)) {
                imageLoader.load(holder.thumbView, Uri.parse(file.getAbsolutePath()));
            } else {
                holder.thumbView.setImageResource(res);
            }
        }

        return convertView;
    }

    /**
     * Picks an icon drawable from the name alone, and the first match wins: MIME type containing
     * "audio", then "video", then the extension tests in order, falling back to the unknown icon.
     * The endsWith tests are case-sensitive, so "report.PDF" gets the unknown icon while
     * "report.pdf" gets the pdf one. "main.cpp" does not end in ".c", so it reaches the cpp
     * branch.
     */
    private int iconFor(String filename) {
        int res = R.drawable.unknown;

        if (MimeUtil.getMimeType(filename).contains("audio")) {
            res = R.drawable.audio_x_generic;
        } else if (MimeUtil.getMimeType(filename).contains("video")) {
            res = R.drawable.video_x_generic;
        }

        else if (filename.endsWith(".apk")) {
            res = R.drawable.apk;
        } else if (filename.endsWith(".c")) {
            res = R.drawable.c;
        } else if (filename.endsWith(".cpp")) {
            res = R.drawable.cpp;
        } else if (filename.endsWith(".cs")) {
            res = R.drawable.cs;
        } else if (filename.endsWith(".htm") || filename.endsWith(".html")) {
            res = R.drawable.html;
        } else if (filename.endsWith(".txt")) {
            res = R.drawable.txt;
        } else if (filename.endsWith(".pdf")) {
            res = R.drawable.pdf;
        } else if (filename.endsWith(".zip") || filename.endsWith(".rar")) {
            res = R.drawable.zip;
        } else if (filename.endsWith(".doc") || filename.endsWith(".docx")) {
            res = R.drawable.doc;
        } else if (filename.endsWith(".ppt") || filename.endsWith(".pptx")) {
            res = R.drawable.ppt;
        } else if (filename.endsWith(".xls") || filename.endsWith(".xlsx")) {
            res = R.drawable.xls;
        }
        return res;
    }

    /**
     * The argument must be a different list from the one getList returns, because the backing list
     * is cleared before the copy. notifyDataSetChanged makes the attached view rebuild its rows.
     */
    public void setList(List<File> list) {
        files.clear();
        files.addAll(list);
        this.notifyDataSetChanged();
    }

}
