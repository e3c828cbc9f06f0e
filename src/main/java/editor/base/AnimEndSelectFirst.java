/*
 * On animation end, switches the owner's grid to page 1 showing the loaded filter list.
 */
package editor.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * 动画结束：以滤镜列表为当前列表，选中当前滤镜并切换到第1页
 */
class AnimEndSelectFirst extends AnimatorListenerAdapter {

  final BaseEditorHelper owner;

  AnimEndSelectFirst(BaseEditorHelper owner) {
    this.owner = owner;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    owner.items = owner.loadedItems;
    // The index is taken from the same list just made current, so it points into items.
    owner.selectedIndex = owner.loadedItems.indexOf(owner.currentFilter);
    owner.toggleGridPanel(1);
  }
}
