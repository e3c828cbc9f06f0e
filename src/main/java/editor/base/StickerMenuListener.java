/*
 * Shows the owner's sticker picker when the animation ends. A cancelled animation also triggers
 * it, since Android calls onAnimationEnd after a cancel.
 */
package editor.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * 动画结束时显示贴纸选择器
 */
class StickerMenuListener extends AnimatorListenerAdapter {

  final BaseEditorHelper owner;

  StickerMenuListener(BaseEditorHelper owner) {
    this.owner = owner;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    owner.showStickerPicker();
  }
}
