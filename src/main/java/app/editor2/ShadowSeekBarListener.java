/*
 * Maps the X and Y shadow seek bars to the text shadow offsets and reapplies the shadow to the
 * preview.
 */
package app.editor2;

import android.widget.SeekBar;

import app.editor.IdRes;
import app.log.Log2;

class ShadowSeekBarListener implements SeekBar.OnSeekBarChangeListener {
  final EditorTextFragment owner;

  ShadowSeekBarListener(EditorTextFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress,
      boolean fromUser) {
    int id = seekBar.getId();
    Log2.logInfo("FragmentEditorText", "shadow onProgressChanged:" + progress);
    if (id == IdRes.shadow_x_sb) {
      // Progress 50 means no offset and each 50 steps away is one full maxShadowOffset, e.g. with
      // maxShadowOffset 20, progress 75 gives 10 and 0 gives -20.
      owner.shadowDx = (int) ((progress - 50) * 1f / 50 * owner.maxShadowOffset);
    } else if (id == IdRes.shadow_y_sb) {
      owner.shadowDy = (int) ((progress - 50) * 1f / 50 * owner.maxShadowOffset);
    }

    // Any mask filter or shader on the paint is removed before the shadow layer is set.
    owner.previewText.getPaint().setMaskFilter(null);
    owner.previewText.getPaint().setShader(null);
    owner.previewText.setShadowLayer(owner.shadowRadius, owner.shadowDx, owner.shadowDy,
        owner.shadowColor);
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
  }
}
