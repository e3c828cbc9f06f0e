/*
 * Forwards seek bar progress to the owner's value listener as a fraction, progress 35 becoming
 * 0.35.
 */
package editor.base;

import android.widget.SeekBar;

class OpacitySeekListener implements SeekBar.OnSeekBarChangeListener {
    final BaseUIHelper2 owner;

    OpacitySeekListener(BaseUIHelper2 owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (owner.valueListener != null) {
            owner.valueListener.onValueChanged(progress / 100.0f);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        if (owner.valueListener != null) {
            owner.valueListener.onValueSet(progress / 100.0f);
        }
    }
}
