/*
 * Animation-end callback that opens the camera panel's width slider as operation 201, converting
 * the view's border width to slider units by multiplying by 20, which onValueChanged divides back
 * out.
 */
package editor.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.editor.StringRes;
import app.collage.editor.BorderedCameraGLSV;

class BorderWidthListener extends AnimatorListenerAdapter {

	final CameraPanel panel;

	BorderWidthListener(CameraPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onAnimationEnd(Animator animation) {

		float w = ((BorderedCameraGLSV) panel.glView).getBorderWidth();
		panel.toggleOperationPanel(201, StringRes.editor_common_width, w * 20);
	}
}
