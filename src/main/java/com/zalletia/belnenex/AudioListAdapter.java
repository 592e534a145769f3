/*
 * Builds the playlist of audio files for a list and draws each row, marking the row whose position
 * equals the player's current index. The constructor picks the source from the player's state.
 * When the player has media and need not close its socket, it uses the shared selected media
 * files. Otherwise it uses every file in the opened file's folder whose MIME type contains
 * "audio", or only the opened file if that folder lists nothing. Rows reuse an AudioItemViewHolder
 * kept as the view tag.
 */
package com.zalletia.belnenex;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mmxcanvasplus.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class AudioListAdapter extends BaseAdapter {

    List<File> files = new ArrayList<File>();

    private LayoutInflater inflater;
    final RemotePlayer player;

    public AudioListAdapter(RemotePlayer player, Context context) {
        super();
        this.player = player;
        this.inflater = LayoutInflater.from(context);
        // With no opened file the list stays empty, so getCount returns 0.
        File currentFile = this.player.app.getFileOpened();
        if (currentFile != null) {
            if (this.player.hasMedia && !this.player.needCloseSocket) {
                this.files.addAll(MainActivity.selectedMediaFiles);
            }
            else {
                // listFiles returns null when the folder cannot be listed, so the null test guards
                // the loop below.
                if (currentFile.getParentFile().listFiles() != null
                        && currentFile.getParentFile().listFiles().length > 0) {
                    for (File file : currentFile.getParentFile().listFiles()) {
                        // The listing keeps the order listFiles gives, and it includes the opened
                        // file only if its own type contains "audio".
                        if (MimeUtil.getMimeType(file.getAbsolutePath()).contains("audio")) {
                            this.files.add(file);
                        }
                    }
                }
                else {
                    this.files.add(currentFile);
                }
            }

        }

    }

    /**
     * Linear search with File.equals. A null or absent file also returns 0, so a miss looks the
     * same as a match on the first item.
     */
    public int indexOfFile(File file) {
        int index = 0;
        if (file != null) {
            for (int i = 0; i < files.size(); i++) {
                File file2 = files.get(i);
                if (file.equals(file2)) {
                    index = i;
                    break;
                }
            }
        }

        return index;
    }

    @Override
    public int getCount() {

        return files.size();
    }

    @Override
    public Object getItem(int position) {

        return files.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AudioItemViewHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.play_item, null);
            holder = new AudioItemViewHolder(this);
            holder.iconView = (ImageView) convertView.findViewById(R.id.playicon);
            holder.nameView = (TextView) convertView.findViewById(R.id.playname);
            convertView.setTag(holder);
            holder.playingIcon = (ImageView) convertView.findViewById(R.id.playing_icon);
            convertView.setTag(holder);

        }
        else {
            holder = (AudioItemViewHolder) convertView.getTag();
        }

        // Rows are recycled, so both branches must set the icon visibility and the text color;
        // otherwise a reused row would keep the highlight from its old position.
        if (this.player.currentIndex == position) {
            holder.playingIcon.setVisibility(View.VISIBLE);
            holder.nameView.setTextColor(Color.argb(255, 0, 191, 232));
        }
        else {
            holder.playingIcon.setVisibility(View.GONE);
            holder.nameView.setTextColor(Color.BLACK);
        }

        // This stays 0 for names whose type lacks "audio", and passing 0 to setImageResource
        // leaves the icon empty.
        int imageid = 0;
        if (MimeUtil.getMimeType(files.get(position).getName().toLowerCase()).contains("audio")) {
            imageid = R.drawable.audio_x_generic;

        }

        holder.nameView.setText(files.get(position).getName());
        holder.iconView.setImageResource(imageid);
        return convertView;
    }

}
