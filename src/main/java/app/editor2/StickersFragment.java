/*
 * Sticker picker panel: a horizontal row of category buttons, one per entry listed under
 * stickers/menu in assets, above a ViewPager of category pages. Taps on a button and swipes of the
 * pager both set currentCategory and call updateCategoryHighlight. That method highlights the
 * matching button, scrolls the row toward it and stores the index in preferences, so the next
 * opening starts there. Chosen stickers live in selectedStickers, handed to every page's grid
 * adapter. Done turns the selection into asset paths for the selection listener, then closes the
 * panel like Cancel.
 */
package app.editor2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.editor.CorePhotoApp;
import app.editor.DrawableRes;
import app.editor.IdRes;
import app.editor.LayoutRes;
import app.editor.core.image.ImageLoader;
import app.log.Log2;
import app.sticker.adapter.StickerPagerAdapter;

import com.velsavex.corephoto.support.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StickersFragment extends Fragment implements View.OnClickListener {

  private int maxStickerCount;

  private HorizontalScrollView stickerListScroll;
  private int screenWidth;
  private int itemSize;
  private LinearLayout stickerList;

  /**
   * One shared listener for all category buttons; it reads the category index from the clicked
   * view's id.
   */
  private View.OnClickListener categoryClickListener = new CategoryClickListener(this);

  private String[] categories;
  ViewPager pager;
  private TextView countText;

  /**
   * Keys are folder names and values the chosen sticker file names, as onClick reads them; the
   * same instance reaches each page through getSelectedStickers.
   */
  private ArrayMap<String, List<String>> selectedStickers;

  private StickerSelectionListener selectionListener;
  int currentCategory;
  private StickerPagerAdapter pagerAdapter;

  public interface StickerSelectionListener {
    void onStickersSelected(String[] stickers);
  }

  /**
   * The same LayoutParams object sizes every button as an itemSize square.
   */
  private void addStickerButtons() {

    LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    params.height = itemSize;
    params.width = itemSize;
    params.setMargins(10, 10, 10, 10);

    int index = 0;
    for (String folderName : categories) {
      ImageView imgView = new ImageView(getActivity());
      imgView.setPadding(20, 10, 20, 10);
      imgView.setLayoutParams(params);

      // The view id doubles as the category index that CategoryClickListener reads back, so
      // buttons are numbered in categories order starting at 0.
      imgView.setId(index);
      imgView.setOnClickListener(categoryClickListener);

      imgView.setBackgroundResource(DrawableRes.btn_clickable_bg);
      ImageLoader.loadImage(getActivity(), "stickers/menu/" + folderName, imgView, null, 2);

      stickerList.addView(imgView);

      index++;
    }
  }

  private void loadCategories() {
    try {
      // On failure categories keeps its previous value and the exception is only printed.
      categories = getActivity().getAssets().list("stickers/menu");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  final void updateCategoryHighlight() {
    if (stickerList != null) {
      int count = stickerList.getChildCount();

      for (int i = 0; i < count; i++) {
        View child = stickerList.getChildAt(i);
        // Every button is reset first, so only the current one keeps the highlight.
        child.setBackgroundColor(0);
        if (i == currentCategory) {
          child.setBackgroundColor(0xa0ffffff);
          int left = child.getLeft();
          int scrollX = stickerListScroll.getScrollX();
          Log2.logInfo("FragmentStickers", "left:" + left + " scrollX:" + scrollX);
          // If the button lies past the visible width the row scrolls right by two button widths;
          // if it starts left of the scroll position it scrolls left by one. E.g. with screenWidth
          // 1080 and scrollX 0, a button at left 1200 triggers the right scroll.
          if (left - scrollX > screenWidth) {
            stickerListScroll.scrollBy(child.getWidth() * 2, 0);
          } else if (left < scrollX) {
            stickerListScroll.scrollBy(-child.getWidth(), 0);
          }
        }
      }

      // Persisting happens only once the row exists, since the whole block is skipped while
      // stickerList is null.
      PreferenceHelper.getInstance().putInt("STICKER_CATEGORY_INDEX", currentCategory);
    }

  }

  public void showCount(int count) {
    countText.setText(count + " / " + maxStickerCount);
  }

  public void setSelectionListener(StickerSelectionListener listener) {
    selectionListener = listener;
  }

  public int getMaxStickerCount() {
    return maxStickerCount;
  }

  public ArrayMap<String, List<String>> getSelectedStickers() {
    return selectedStickers;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case IdRes.action_done:
        List<String> selected = new ArrayList<>();
        for (Map.Entry<String, List<String>> entry : selectedStickers.entrySet()) {
          String folderName = entry.getKey();
          for (String stickerName : entry.getValue()) {
            // E.g. folder cats with sticker a.png becomes stickers/cats/a.png.
            selected.add("stickers/" + folderName + "/" + stickerName);
          }
        }

        if (selectionListener != null) {
          selectionListener
              .onStickersSelected(selected.toArray(new String[selected.size()]));
        }

        if (getActivity() == null) return;
        // falls through to close the panel
      case IdRes.action_cancel:
        if (getActivity() == null) return;
        getActivity().getSupportFragmentManager().popBackStack();
        break;
    }
  }

  @Override
  public void onCreate(Bundle savedInstances) {
    super.onCreate(savedInstances);
    // The null and zero checks compute these values only once per fragment instance.
    if (selectedStickers == null) {
      selectedStickers = new ArrayMap<>();
    }

    if (categories == null) {
      loadCategories();
    }

    if (itemSize == 0) {
      screenWidth = CorePhotoApp.getScreenWidth(getActivity());
      // Category buttons are one sixth of the screen width, e.g. 180 px on a 1080 px screen.
      itemSize = screenWidth / 6;
    }

    maxStickerCount = getArguments().getInt("MAX_STICKER_COUNT");

    currentCategory = PreferenceHelper.getInstance().getInt("STICKER_CATEGORY_INDEX", 0);
    // A stored index at or beyond the category count falls back to the first category.
    if (currentCategory >= categories.length) currentCategory = 0;

    pagerAdapter = new StickerPagerAdapter(getChildFragmentManager(), getActivity(), categories);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Log2.logInfo("FragmentStickers", "onCreateView() Starts");
    return inflater.inflate(LayoutRes.frag_editor_sticker, container, false);
  }

  @Override
  public void onDestroy() {
    if (selectedStickers != null) {
      // Clears the selection map that was shared with the page adapters.
      selectedStickers.clear();
    }
    super.onDestroy();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    stickerListScroll = (HorizontalScrollView) view
        .findViewById(IdRes.stickers_list_hsv);

    view.findViewById(IdRes.action_cancel).setOnClickListener(this);
    view.findViewById(IdRes.action_done).setOnClickListener(this);

    countText = (TextView) view.findViewById(IdRes.action_text);

    pager = (ViewPager) view.findViewById(IdRes.stickers_vp);
    // The adapter built in onCreate is attached before setCurrentItem so the restored category
    // page can be selected.
    pager.setAdapter(pagerAdapter);
    pager.addOnPageChangeListener(new StickerPageListener(StickersFragment.this));
    pager.setCurrentItem(currentCategory);

    stickerList = (LinearLayout) view.findViewById(IdRes.stickers_list_ll);
    addStickerButtons();
    // stickerList and its buttons must exist before this call, since updateCategoryHighlight does
    // nothing while stickerList is null.
    updateCategoryHighlight();
    // Starts the counter at 0 out of maxStickerCount.
    showCount(0);

    Log2.logInfo("FragmentStickers", "onCreateView() Ends");
  }

}
