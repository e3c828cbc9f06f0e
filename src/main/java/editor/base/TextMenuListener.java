/*
 * When the animation ends, opens the owner's text editor by calling showTextEditor with a null
 * argument.
 */
package editor.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * 动画结束：以空文本调用showTextInput
 */
class TextMenuListener extends AnimatorListenerAdapter {

  final BaseEditorHelper owner;

  TextMenuListener(BaseEditorHelper owner) {
    this.owner = owner;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    owner.showTextEditor(null);
  }
}
