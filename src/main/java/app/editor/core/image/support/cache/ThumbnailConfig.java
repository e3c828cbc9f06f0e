package app.editor.core.image.support.cache;

import android.content.Context;

/**
 * Settings of a thumbnail cache: its name and the part of the app's memory it may fill (the loader keeps no
 * thumbnails on disk).
 */
public class ThumbnailConfig {
    public final String name;
    public float memoryFraction = 0.1f;
    public boolean diskCacheEnabled;

    public ThumbnailConfig(Context context, String name) {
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
