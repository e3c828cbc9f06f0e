/*
 * Runs when the panel-dismiss animation ends. It points the helper's selection and item list at
 * its operations, marking the current one, then opens grid panel 101.
 */
package app.camera;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class CameraAnimEndListener extends AnimatorListenerAdapter {
	
	final CameraBaseHelper helper;
	CameraAnimEndListener(CameraBaseHelper cameraBaseHelper) {
		helper=cameraBaseHelper;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		helper.selectedIndex = helper.operations.indexOf(helper.currentOperation);
		helper.items = helper.operations;
		
		// show the operations grid part
		helper.toggleGridPanel(101);
	}

}
