/*
 * Animation-end callback that opens the camera panel's radius slider as operation 202, converting
 * the view's border radius to slider units by multiplying by 10, which onValueChanged divides back
 * out.
 */
package editor.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.editor.StringRes;
import app.collage.editor.BorderedCameraGLSV;

class BorderRadiusListener extends AnimatorListenerAdapter {

	final CameraPanel panel;

	BorderRadiusListener(CameraPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onAnimationEnd(Animator animation) {

		float r = ((BorderedCameraGLSV) panel.glView).getBorderRadius();
		panel.toggleOperationPanel(202, StringRes.editor_common_radius, r * 10);
	}
}
