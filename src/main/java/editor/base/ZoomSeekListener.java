/*
 * Applies the seek bar progress directly as the camera zoom index. On each change it reads the
 * full parameter set, sets the zoom and writes the parameters back. User drags and programmatic
 * changes are handled alike, and touch start and stop do nothing.
 */
package editor.base;

import android.hardware.Camera;
import android.widget.SeekBar;

class ZoomSeekListener implements SeekBar.OnSeekBarChangeListener {

    final CameraUIHelper owner;
    final Camera camera;

    ZoomSeekListener(CameraUIHelper cameraUIHelper, Camera camera2) {
        owner = cameraUIHelper;
        camera = camera2;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean byUser) {
        // Any exception from reading or writing the camera parameters is printed and dropped, so
        // the seek bar keeps working.
        try {
            Camera.Parameters params = camera.getParameters();
            params.setZoom(i);
            camera.setParameters(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
