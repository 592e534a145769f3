/*
 * Supplies the image files for the control's gallery and builds one image view per position. When
 * the control has media and does not close its socket on finish, the list is the shared selected
 * media files. Otherwise it holds each file in the opened file's folder whose MIME type contains
 * "image", or only the opened file if the folder lists nothing. getView decodes a bitmap through
 * the control's bitmap helper, preferring a cached 720p copy, and stores it in the control's weak
 * bitmap reference.
 */
package com.zalletia.belnenex;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

class ImageGalleryAdapter extends BaseAdapter {

    List<File> files = new ArrayList<File>();
    /**
     * The Activity Context.
     */

    private Context context;
    final ImageControl control;

    public ImageGalleryAdapter(ImageControl control, Context context) {
        super();
        this.control = control;
        this.context = context;
        File currentFile = control.app.getFileOpened();
        if (currentFile != null) {
            if (control.hasMedia && !control.closeSocketOnFinish) {
                this.files.addAll(MainActivity.selectedMediaFiles);
            }
            else {
                if (currentFile.getParentFile().listFiles() != null
                        && currentFile.getParentFile().listFiles().length > 0) {
                    for (File file : currentFile.getParentFile().listFiles()) {
                        if (MimeUtil.getMimeType(file.getAbsolutePath()).contains("image")) {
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
     * A null or absent file returns 0, the same as a match at index 0.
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
        // A null list counts as 0 items.
        return this.files == null ? 0 : this.files.size();
    }

    @Override
    public Object getItem(int position) {
        return this.files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final File file;
        // While playing, the view shows the control's own position unless the gallery set
        // useRequestedPosition. The flag is cleared on every call, so it applies to one view only.
        if (this.control.playing) {
            if (this.control.gallery.useRequestedPosition) {
                file = this.files.get(position);
            }
            else {
                file = this.files.get(this.control.position);
            }
        }
        else {
            file = this.files.get(position);
        }
        this.control.gallery.useRequestedPosition = false;

        // Use path to read bitmap. If 720p exist use 720p.

        File bitmapFile = new File(this.control.rootDir + "/.esharecache/720p/"
                + file.getAbsolutePath().replace(this.control.rootDir, "").replace("/", "$"));
        // The cache name is the path relative to rootDir with each "/" replaced by "$". For
        // rootDir "/sdcard" and the file "/sdcard/pics/a.jpg", the cache file is
        // "/sdcard/.esharecache/720p/$pics$a.jpg". When that copy does not exist, the original
        // file is decoded.
        if (!bitmapFile.exists()) {
            bitmapFile = file;
        }

        Bitmap bit = this.control.bitmapHelper.loadBitmap(bitmapFile.getAbsolutePath());
        // The control's reference is replaced on every call, so it points at the bitmap of the
        // view built most recently.
        this.control.bitmapRef = new WeakReference<Bitmap>(bit);
        MyImageView mymage = null;
        if (convertView == null) {
            mymage = new MyImageView(this.context);
            // The view is its own tag, so a recycled convertView resolves back to the same
            // MyImageView.
            mymage.setTag(mymage);
            mymage.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT,
                    Gallery.LayoutParams.FILL_PARENT));

        }
        else {
            mymage = (MyImageView) convertView.getTag();
        }

        mymage.setImageBitmap(this.control.bitmapRef.get());

        return mymage;
    }

}
