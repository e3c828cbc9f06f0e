/*
 * When the animation ends, opens operation panel 4 under the blur title with a starting value of
 * twice the view's current blur, so a blur of 0.5 starts at 1.0.
 */
package app.camera;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.editor.StringRes;
import app.gl.view.BaseBlenderGLSV;

class EditorBlurAnimListener extends AnimatorListenerAdapter {
	final BlenderEditorHelper helper;

	EditorBlurAnimListener(BlenderEditorHelper blenderEditorHelper) {
		helper=blenderEditorHelper;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		float blurV = ((BaseBlenderGLSV) helper.glView).getBlurV();
		helper.toggleOperationPanel(4, StringRes.editor_blur, blurV * 2);
		
	}
}
