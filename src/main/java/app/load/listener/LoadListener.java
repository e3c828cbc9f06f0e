/*
 * Callbacks from image loading and overlay editing: load start, the ready bitmap, ratio changes,
 * release, activity state updates, and overlay events that carry the affected LayerTransform.
 */
package app.load.listener;

import android.graphics.Bitmap;

import app.gl.overlay.base.LayerTransform;

public interface LoadListener {
    void refreshActivityState();
    void updateActivityState();
    void onLoadStart();
    void onImageReady(Bitmap bitmap);
    void onRatioChanged();
    void onReleased();

    void onTaskStarted(LayerTransform entity);
    void onOverlaySelected(LayerTransform entity);
    void onOverlayChanged(LayerTransform entity);
}
