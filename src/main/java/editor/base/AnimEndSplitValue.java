/*
 * On animation end, opens operation panel 4 with the common value label, starting from the GL
 * view's current split value.
 */
package editor.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import app.editor.StringRes;

/**
 * 动画结束：以当前分屏值更新参数4
 */
class AnimEndSplitValue extends AnimatorListenerAdapter {

  final BaseEditorHelper owner;

  AnimEndSplitValue(BaseEditorHelper owner) {
    this.owner = owner;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    owner.toggleOperationPanel(4, StringRes.editor_common_value,
        owner.glView.getSplitV());
  }
}
