/*
 * Opens the owner's picker with code 1002 once the animation this listener is attached to has
 * finished.
 */
package editor.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * 动画结束时以参数1002调用openPicker
 */
class PickerEndListener extends AnimatorListenerAdapter {

  final BaseEditorHelper owner;

  PickerEndListener(BaseEditorHelper owner) {
    this.owner = owner;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    owner.openPicker(1002);
  }
}
