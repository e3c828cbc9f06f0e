/*
 * A timer task that forwards each firing to the camera helper's tickCountdown, which advances the
 * countdown.
 */
package editor.base;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
    final CameraUIHelper outer;

    CountdownTask(CameraUIHelper cameraUIHelper) {
        this.outer = cameraUIHelper;
    }

    @Override
    public void run() {
        outer.tickCountdown();
    }
}
