/*
 * Maps the operations-grid seek bar to the CascadeGLSV cascade count by adding one to the
 * progress, so progress 0 means one cascade.
 */
package app.camera;

import android.widget.SeekBar;

import app.collage.editor.CascadeGLSV;
import app.log.Log2;

class CameraCascadeListener implements SeekBar.OnSeekBarChangeListener {
	final CameraBaseHelper helper;

	CameraCascadeListener(CameraBaseHelper cameraBaseHelper) {
		helper = cameraBaseHelper;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		int cascadeCount = progress + 1;
		Log2.logInfo("CameraBaseHelper", "onProgressChanged() cascadeCount:" + cascadeCount);
		// The view is updated only when the count really changes, so repeated callbacks with the
		// same value do nothing.
		if (cascadeCount != ((CascadeGLSV) helper.glView).getCascadeCount()) {
			((CascadeGLSV) helper.glView).updateCascadeCount(cascadeCount);
		}
	}
}
