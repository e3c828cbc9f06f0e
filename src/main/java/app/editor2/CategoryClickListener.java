/*
 * Handles a tap on a category button, whose view id is its category index, by switching the pager
 * to that page and refreshing the highlight.
 */
package app.editor2;

import android.view.View;

class CategoryClickListener implements View.OnClickListener {
  final StickersFragment fragment;

  CategoryClickListener(StickersFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.currentCategory = view.getId();
    fragment.pager.setCurrentItem(fragment.currentCategory);
    fragment.updateCategoryHighlight();
  }
}
