/*
 * Turns the alpha seek bar position into the text background alpha and repaints the preview with
 * it.
 */
package app.editor2;

import android.widget.SeekBar;

import app.log.Log2;

class AlphaSeekBarListener implements SeekBar.OnSeekBarChangeListener {
  final EditorTextFragment owner;

  AlphaSeekBarListener(EditorTextFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress,
      boolean fromUser) {
    // Progress is inverted, e.g. 0 gives 255 (opaque), 50 gives 127, 100 gives 0 (transparent).
    owner.textBgAlpha = (int) ((100 - progress) * 255f / 100);
    // The alpha replaces the top byte and the RGB is kept, e.g. alpha 127 over 0xff0000 gives
    // 0x7fff0000.
    int color = (owner.textBgAlpha << 24) + (owner.textBgColor & 0xffffff);
    Log2.logInfo("FragmentEditorText", "alpha setBackgroundColor: " + color);
    owner.previewText.setBackgroundColor(color);
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
  }
}
