/*
 * Keeps the category row in step with swipes: the selected page becomes the current category and
 * the highlight is refreshed, without moving the pager itself.
 */
package app.editor2;

import androidx.viewpager.widget.ViewPager;

class StickerPageListener implements ViewPager.OnPageChangeListener {
  final StickersFragment fragment;

  StickerPageListener(StickersFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onPageScrollStateChanged(int state) {
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  @Override
  public void onPageSelected(int position) {
    fragment.currentCategory = position;
    fragment.updateCategoryHighlight();
  }
}
