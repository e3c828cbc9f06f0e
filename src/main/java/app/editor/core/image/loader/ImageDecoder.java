/*
 * Loads bitmaps into image views asynchronously, backed by a shared memory cache. loadImage shows
 * a cache hit at once. Otherwise it shows a loading drawable and decodes through the subclass's
 * processBitmap on the shared pool. The result is posted back to the main thread, where it is
 * cached and shown only if the view still waits for that key. Work can be paused and resumed, or
 * set to exit early so queued tasks return nothing.
 */
package app.editor.core.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.editor.core.image.support.ImageSupport;
import app.editor.core.image.support.cache.ThumbnailConfig;

import java.util.Map;
import java.util.WeakHashMap;

public abstract class ImageDecoder {
    protected final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Maps each view to the key it is waiting for. Weak keys let discarded views be collected.
     */
    private final Map<ImageView, String> pending = new WeakHashMap<>();
    private final Object pauseLock = new Object();
    private LruCache<String, Bitmap> memoryCache;
    private Drawable loadingImage;
    private boolean paused;
    /**
     * Volatile because worker threads read it while other threads set it.
     */
    private volatile boolean exitEarly;

    protected ImageDecoder(Context context) {
        this.context = context.getApplicationContext();
    }

    protected abstract Bitmap processBitmap(Object[] params);

    public void setLoadingImage(int resId) {
        loadingImage = ContextCompat.getDrawable(context, resId);
    }

    /**
     * The cache lives in a retained, view-less fragment tagged with the config's name. A fragment
     * already found under that tag keeps and reuses its cache.
     */
    public void addCache(FragmentManager fragmentManager, ThumbnailConfig config) {
        CacheHolder holder = (CacheHolder) fragmentManager.findFragmentByTag(config.name);
        if (holder == null) {
            holder = new CacheHolder();
            fragmentManager.beginTransaction().add(holder, config.name).commitAllowingStateLoss();
        }
        if (holder.cache == null) {
            holder.cache = new LruCache<String, Bitmap>(config.getMemorySize()) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    // Entries are counted in kilobytes to match getMemorySize. A 100x100 ARGB_8888
                    // bitmap has 40000 bytes, and 40000/1024 counts as 39.
                    return bitmap.getByteCount() / 1024;
                }
            };
        }
        memoryCache = holder.cache;
    }

    public void loadImage(final String key, final Object[] params, final ImageView view) {
        // Without addCache there is no cache, so every request decodes.
        Bitmap bitmap = memoryCache != null ? memoryCache.get(key) : null;
        if (bitmap != null) {
            pending.remove(view);
            view.setImageBitmap(bitmap);
            return;
        }
        // If this view already waits for the same key, no second task is started.
        if (key.equals(pending.get(view))) {
            return;
        }
        // The key is recorded before the task is submitted, so a later request for another key on
        // this view replaces it.
        pending.put(view, key);
        view.setImageDrawable(loadingImage);
        ImageSupport.getExecutor().execute(() -> {
            waitWhilePaused();
            final Bitmap result = exitEarly ? null : processBitmap(params);
            handler.post(() -> {
                if (result != null && memoryCache != null) {
                    memoryCache.put(key, result);
                }
                // A result whose view has since moved on to another key is still cached but not
                // shown.
                if (key.equals(pending.get(view))) {
                    pending.remove(view);
                    // A null result leaves the loading drawable in place.
                    if (result != null) {
                        view.setImageBitmap(result);
                    }
                }
            });
        });
    }

    private void waitWhilePaused() {
        synchronized (pauseLock) {
            // The loop rechecks after every wakeup. exitEarly ends the wait, so a pause cannot
            // hold back shutdown.
            while (paused && !exitEarly) {
                try {
                    pauseLock.wait();
                } catch (InterruptedException e) {
                    // An interrupt ends the wait, and the decode then goes ahead.
                    return;
                }
            }
        }
    }

    public void setPaused(boolean paused) {
        synchronized (pauseLock) {
            this.paused = paused;
            if (!paused) {
                pauseLock.notifyAll();
            }
        }
    }

    /**
     * This also unpauses, waking workers blocked in waitWhilePaused; with exitEarly true they then
     * return null.
     */
    public void setExitEarly(boolean exitEarly) {
        this.exitEarly = exitEarly;
        setPaused(false);
    }

    public void flush() {
    }

    public void close() {
        // Forgets the pending keys, so results still in flight are cached but no longer shown.
        pending.clear();
    }

    public static class CacheHolder extends Fragment {
        LruCache<String, Bitmap> cache;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Retained so the cache survives the activity being recreated.
            setRetainInstance(true);
        }
    }
}
