/*
 * On animation end, switches the owner's grid to page 2 showing the asset list.
 */
package editor.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * 动画结束：以资源列表为当前列表，选中辅滤镜并切换到第2页
 */
class AnimEndSelectSecond extends AnimatorListenerAdapter {

  final BaseEditorHelper owner;

  AnimEndSelectSecond(BaseEditorHelper owner) {
    this.owner = owner;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    owner.items = owner.assetItems;
    // The secondary filter's position is looked up in assetItems, the list items now holds, so the
    // index matches it.
    owner.selectedIndex = owner.assetItems.indexOf(owner.secondaryFilter);
    owner.toggleGridPanel(2);
  }
}
