package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for afinal's image loader (the library is not served). display shows the loading image,
 * loads the picture off the UI thread from http(s), an "assets/" path or a file, and then shows it,
 * or the fail image when it can't be had. Decoded pictures are kept in a memory cache.
 */
public class FinalBitmap {
    private static final ExecutorService loader = Executors.newFixedThreadPool(2);
    /**
     * Decoded pictures are kept only in this memory cache, shared by every instance; afinal's
     * FinalBitmap also keeps a disk cache, which this stub does not have, so each new process
     * loads every picture again from its source.
     */
    private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    /** The uri each view shows last, so that a late load does not replace a newer one. */
    private static final Map<View, String> shown = Collections.synchronizedMap(new WeakHashMap<View, String>());
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private int loadingImage;
    private int failImage;

    private FinalBitmap(Context context) {
        this.context = context.getApplicationContext();
    }

    public static FinalBitmap create(Context context) {
        return new FinalBitmap(context);
    }

    public FinalBitmap configLoadingImage(int resId) {
        loadingImage = resId;
        return this;
    }

    public FinalBitmap configLoadfailImage(int resId) {
        failImage = resId;
        return this;
    }

    public FinalBitmap configMemoryCacheSize(final int bytes) {
        if (bytes != cache.maxSize()) {
            cache.resize(bytes);
        }
        return this;
    }

    public void display(final View view, final String uri) {
        shown.put(view, uri);
        Bitmap cached = uri == null ? null : cache.get(uri);
        if (cached != null) {
            show(view, cached, 0);
            return;
        }
        show(view, null, loadingImage);
        if (uri == null || uri.length() == 0) {
            show(view, null, failImage);
            return;
        }
        loader.execute(new Runnable() {
            public void run() {
                final Bitmap bitmap = load(uri);
                if (bitmap != null) {
                    cache.put(uri, bitmap);
                }
                main.post(new Runnable() {
                    public void run() {
                        if (uri.equals(shown.get(view))) {
                            show(view, bitmap, failImage);
                        }
                    }
                });
            }
        });
    }

    private Bitmap load(String uri) {
        try {
            InputStream in;
            if (uri.startsWith("http://") || uri.startsWith("https://")) {
                in = new URL(uri).openStream();
            } else if (uri.startsWith("assets/")) {
                in = context.getAssets().open(uri.substring("assets/".length()).replaceAll("^/+", ""));
            } else {
                in = new java.io.FileInputStream(uri.startsWith("file://") ? uri.substring(7) : uri);
            }
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    private void show(View view, Bitmap bitmap, int resId) {
        if (bitmap == null && resId == 0) {
            return;
        }
        if (view instanceof ImageView) {
            if (bitmap != null) {
                ((ImageView) view).setImageBitmap(bitmap);
            } else {
                ((ImageView) view).setImageResource(resId);
            }
        } else if (bitmap != null) {
            view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
        } else {
            view.setBackgroundResource(resId);
        }
    }
}
