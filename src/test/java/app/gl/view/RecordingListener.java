/*
 * Writes down the name of each LoadListener callback in calls, in the order they arrive, so that
 * tests can compare the sequence with a list. onImageReady also keeps the delivered bitmap, and
 * each new one replaces the last.
 */
package app.gl.view;

import android.graphics.Bitmap;

import app.gl.overlay.base.LayerTransform;
import app.load.listener.LoadListener;

import java.util.ArrayList;
import java.util.List;

/** A LoadListener that writes down what the GL views tell it. */
public class RecordingListener implements LoadListener {
    /**
     * Grows for as long as the listener lives and is never cleared.
     */
    public final List<String> calls = new ArrayList<>();
    /**
     * Null until onImageReady is first called.
     */
    public Bitmap bitmap;

    @Override public void refreshActivityState() { calls.add("refreshActivityState"); }
    @Override public void updateActivityState() { calls.add("updateActivityState"); }
    @Override public void onLoadStart() { calls.add("onLoadStart"); }
    @Override public void onImageReady(Bitmap bitmap) { calls.add("onImageReady"); this.bitmap = bitmap; }
    @Override public void onRatioChanged() { calls.add("onRatioChanged"); }
    @Override public void onReleased() { calls.add("onReleased"); }
    @Override public void onTaskStarted(LayerTransform entity) { calls.add("onTaskStarted"); }
    @Override public void onOverlaySelected(LayerTransform entity) { calls.add("onOverlaySelected"); }
    @Override public void onOverlayChanged(LayerTransform entity) { calls.add("onOverlayChanged"); }
}
