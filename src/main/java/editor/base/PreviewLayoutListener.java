/*
 * Makes the preview square once its width is known: on the first global layout, the height is set
 * to the measured width, so 1080 wide becomes 1080 tall.
 */
package editor.base;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class PreviewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final CameraUIHelper outer;

    PreviewLayoutListener(CameraUIHelper cameraUIHelper) {
        outer = cameraUIHelper;
    }

    @Override
    public void onGlobalLayout() {
        // The listener removes itself first so it runs only once; setLayoutParams triggers another
        // layout pass that would otherwise call it again.
        this.outer.previewLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        ViewGroup.LayoutParams params = this.outer.previewLayout.getLayoutParams();
        int screenWidth = this.outer.previewLayout.getWidth();
        params.height = screenWidth;
        this.outer.previewLayout.setLayoutParams(params);
    }
}
