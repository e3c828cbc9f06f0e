/*
 * A ViewPager transformer that leaves pages at or left of centre at full size, fades and shrinks
 * the page coming from the right in place, and hides pages a full width or more away.
 */
package app.editor;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

class PhotoPageTransformer implements ViewPager.PageTransformer {
  private static final float MIN_SCALE = 0.75f;
  final PhotoActivity activity;

  PhotoPageTransformer(PhotoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void transformPage(View page, float position) {
    if (position <= -1 || position >= 1) {
      page.setAlpha(0);
    } else if (position <= 0) {
      page.setAlpha(1);
      page.setTranslationX(0);
      page.setScaleX(1);
      page.setScaleY(1);
    } else {
      // For example, position 0.5 gives scale 0.75 + 0.25 * 0.5 = 0.875 and alpha 0.5; as the
      // position reaches 0, the scale reaches 1.
      float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - position);
      page.setAlpha(1 - position);
      // This cancels the pager's normal slide, so the page stays in place while it scales and
      // fades.
      page.setTranslationX(page.getWidth() * -position);
      page.setScaleX(scale);
      page.setScaleY(scale);
    }
  }
}
