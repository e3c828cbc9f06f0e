/*
 * Turns seek bar progress into the alpha of the helper's palette colour, keeping RGB, and reports
 * the colour to valueListener when set.
 */
package editor.base;

import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

	final BaseUIHelper2 mHelper;

	SeekBarListener(BaseUIHelper2 helper) {
		mHelper = helper;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// progress (0..100) becomes the alpha byte of the palette color
		mHelper.paletteColor = (((int) (progress / 100f * 255) << 24) | (mHelper.paletteColor & 0x00FFFFFF));
		if (mHelper.valueListener != null) {
			mHelper.valueListener.onColorPicked(mHelper.paletteColor);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}
}
