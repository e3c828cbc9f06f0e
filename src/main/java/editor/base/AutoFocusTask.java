package editor.base;

import java.util.TimerTask;

class AutoFocusTask extends TimerTask {
    final CameraUIHelper outer;

    AutoFocusTask(CameraUIHelper cameraUIHelper) {
        this.outer = cameraUIHelper;
    }

    @Override
    public void run() {
        outer.tickCountdown();
    }
}
