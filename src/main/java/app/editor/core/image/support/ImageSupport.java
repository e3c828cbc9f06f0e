/*
 * Lazily creates one shared two-thread pool that runs the image decode tasks.
 */
package app.editor.core.image.support;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageSupport {
    private static ExecutorService executor;

    public static synchronized void prepare() {
        // Synchronized so concurrent first calls create only one pool.
        if (executor == null) {
            executor = Executors.newFixedThreadPool(2);
        }
    }

    public static ExecutorService getExecutor() {
        prepare();
        return executor;
    }
}
