/*
 * Relays a second seek bar to the owner's value listener through its second-value callbacks,
 * dividing progress by 100, so 80 becomes 0.8.
 */
package editor.base;

import android.widget.SeekBar;

class StrengthSeekListener implements SeekBar.OnSeekBarChangeListener {

    final BaseUIHelper2 owner;

    StrengthSeekListener(BaseUIHelper2 ownerRef) {
        owner = ownerRef;
    }

    @Override
    public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
        if (owner.valueListener != null) {
            owner.valueListener.onSecondValueChanged(progress / 100.0F);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekbar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekbar) {
        int progressPercent = seekbar.getProgress();
        if (owner.valueListener != null) {
            owner.valueListener.onSecondValueSet(progressPercent / 100.0F);
        }
    }
}
