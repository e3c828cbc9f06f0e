/*
 * Named memory cache settings; the name is the tag of the retained cache fragment.
 */
package app.editor.core.image.support.cache;

import android.content.Context;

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

    public int getMemorySize() {
        // Returns the cache size in kilobytes as a fraction of the maximum heap. For example, 0.1
        // of a 268435456-byte heap is 26843545.6 bytes, which divided by 1024 rounds to 26214.
        return Math.round(memoryFraction * Runtime.getRuntime().maxMemory() / 1024);
    }
}
