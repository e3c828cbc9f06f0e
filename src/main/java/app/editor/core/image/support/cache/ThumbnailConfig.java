package app.editor.core.image.support.cache;

import android.content.Context;

/**
 * Settings of a thumbnail cache: its name, the part of the app's memory it may fill, and whether thumbnails are
 * also kept on disk.
 */
public class ThumbnailConfig {
    public final String name;
    public final Context context;
    public float memoryFraction = 0.1f;
    public boolean diskCacheEnabled = true;

    public ThumbnailConfig(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public void setMemoryFraction(float fraction) {
        memoryFraction = fraction;
    }

    /** The memory cache's size in kilobytes. */
    public int getMemorySize() {
        return Math.round(memoryFraction * Runtime.getRuntime().maxMemory() / 1024);
    }
}
