/*
 * Turns a seek bar's progress into a fraction for the owner's value listener: live values go to
 * onValueChanged, and the value at touch release goes to onValueSet.
 */
package editor.base;

import android.widget.SeekBar;

class ValueSeekListener implements SeekBar.OnSeekBarChangeListener {

    final BaseUIHelper2 owner;

    ValueSeekListener(BaseUIHelper2 ownerRef) {
        owner = ownerRef;
    }

    @Override
    public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
        if (owner.valueListener != null) {
            owner.valueListener.onValueChanged(progress / 100.0F);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekbar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekbar) {
        int progress = seekbar.getProgress();
        if (owner.valueListener != null) {
            owner.valueListener.onValueSet(progress / 100.0F);
        }
    }
}
