package app.camera;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.editor.StringRes;
import app.collage.editor.SquareEditorView;

/**
 * Runs when the panel's dismiss animation finishes and opens the cascade slider, pre-set from the
 * view's current count.
 */
class CascadeEndListener extends AnimatorListenerAdapter {
    final CascadeEditor editor;

    CascadeEndListener(CascadeEditor cascadeEditor) {
        this.editor = cascadeEditor;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        int cascadeCount = ((SquareEditorView) this.editor.glView).getCascadeCount();
        // Inverse of onValueChanged: a count of 4 gives (4-1)/10 = 0.3, which maps back to 4.
        this.editor.toggleOperationPanel(4, StringRes.editor_common_value, (cascadeCount - 1) * 1.0f / 10);
    }
}
