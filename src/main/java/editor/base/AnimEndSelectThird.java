/*
 * On animation end, switches the owner's grid to page 3 showing the presets.
 */
package editor.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * 动画结束：以预设列表为当前列表，选中当前预设并切换到第3页
 */
class AnimEndSelectThird extends AnimatorListenerAdapter {

  final BaseEditorHelper owner;

  AnimEndSelectThird(BaseEditorHelper owner) {
    this.owner = owner;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    owner.items = owner.presets;
    // The selection is the current preset's position within presets, the list items now holds.
    owner.selectedIndex = owner.presets.indexOf(owner.currentPreset);
    owner.toggleGridPanel(3);
  }
}
