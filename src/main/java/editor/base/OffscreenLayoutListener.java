/*
 * After a global layout pass, stores the rotate handle's width as handleSize and moves both
 * handles to x = -3000, off screen. It then unregisters itself, so this runs once.
 */
package editor.base;

import android.view.ViewTreeObserver;

class OffscreenLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final BaseEditorHelper owner;

    OffscreenLayoutListener(BaseEditorHelper baseEditorHelper) {
        owner = baseEditorHelper;
    }

    @Override
    public void onGlobalLayout() {
        owner.handleSize = owner.rotateHandle.getWidth();
        owner.rotateHandle.setX(-3e3f);
        owner.removeHandle.setX(-3e3f);
        owner.rotateHandle.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
