package app.camera;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.editor.StringRes;

/**
 * Reopens the split value panel under id 1001 once the dismiss animation ends. The slider starts
 * at the view's current split value, which onValueSet then updates.
 */
class SplitEndListener extends AnimatorListenerAdapter {
    final BlendEditor editor;

    SplitEndListener(BlendEditor blendEditor) {
        this.editor = blendEditor;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.editor.toggleOperationPanel(1001, StringRes.editor_common_value, this.editor.glView.getSplitV());
    }
}
