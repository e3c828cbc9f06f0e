/*
 * Updates the activity's shared currentFile whenever the pager selects a page, so the menu and
 * share actions apply to the visible photo.
 */
package app.editor;

import androidx.viewpager.widget.ViewPager;

import app.log.Log2;

/**
 * Keeps the activity's current photo file in step with the selected pager page.
 */
class PhotoPageListener implements ViewPager.OnPageChangeListener {
  final PhotoActivity activity;

  PhotoPageListener(PhotoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPageSelected(int position) {
    Log2.logInfo("PhotoActivity", "onPageSelected() position:" + position);
    // A position past the end of the list leaves the current file unchanged.
    if (position < activity.photoFiles.size()) {
      activity.currentFile = activity.photoFiles.get(position);
    }
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public void onPageScrollStateChanged(int state) {
  }
}
