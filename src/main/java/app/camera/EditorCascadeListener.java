/*
 * Maps the editor's seek bar to the BaseBlenderGLSV cascade count as progress plus one.
 */
package app.camera;

import android.widget.SeekBar;

import app.gl.view.BaseBlenderGLSV;
import app.log.Log2;

class EditorCascadeListener implements SeekBar.OnSeekBarChangeListener {
	final BlenderEditorHelper helper;
	EditorCascadeListener(BlenderEditorHelper blenderEditorHelper) {
		helper=blenderEditorHelper;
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
		Log2.logInfo("BaseEditorHelper", "onProgressChanged() cascadeCount:" + cascadeCount);
		// Only a changed count is stored, and a render is requested explicitly so the new count
		// gets drawn.
		if (cascadeCount != ((BaseBlenderGLSV) helper.glView).getCascadeCount()) {
			((BaseBlenderGLSV) helper.glView).setCascadeCount(cascadeCount);
			helper.glView.requestRender();
		}
	}
}
