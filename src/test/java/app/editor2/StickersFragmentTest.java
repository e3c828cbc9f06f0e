/*
 * Exercises the sticker picker fragment. open adds it with a maximum count and a listener that
 * stores the delivered paths, tap clicks a cell in the child page whose BUNDLE_FOLDER_NAME
 * matches, and count reads the chosen / max label. The tests check which asset paths reach the
 * listener on done, that a picker opened again starts on the category shown last, and that at the
 * maximum a further pick is refused with a toast while a pick can still be undone.
 */
package app.editor2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.IdRes;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StickersFragmentTest {
  /**
   * One activity hosts every fragment a test opens, including the second picker opened after done.
   */
  private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
  /**
   * Filled in by the selection listener; it stays null until done is pressed.
   */
  private String[] delivered;

  private StickersFragment open(int max) {
    StickersFragment fragment = new StickersFragment();
    Bundle args = new Bundle();
    args.putInt("MAX_STICKER_COUNT", max);
    fragment.setArguments(args);
    fragment.setSelectionListener(stickers -> delivered = stickers);
    activity.getSupportFragmentManager().beginTransaction()
        .add(android.R.id.content, fragment, "stickerFrag").addToBackStack("stickerFrag").commit();
    idle();
    return fragment;
  }

  private void idle() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
  }

  private void tap(StickersFragment fragment, String folder, int position) {
    // Every child fragment is checked, and only a page whose folder argument equals the name is
    // tapped. A page with no folder argument never matches.
    for (Fragment page : fragment.getChildFragmentManager().getFragments()) {
      if (folder.equals(page.requireArguments().getString("BUNDLE_FOLDER_NAME"))) {
        RecyclerView grid = (RecyclerView) page.requireView();
        // findViewHolderForAdapterPosition returns null for a cell that isn't laid out, so only
        // cells on screen can be tapped this way.
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
      }
    }
    idle();
  }

  private String count(StickersFragment fragment) {
    return ((TextView) fragment.requireView().findViewById(IdRes.action_text)).getText().toString();
  }

  @Test
  public void doneHandsOnTheChosenStickersOfTheTappedCategoryWhichIsRemembered() {
    StickersFragment fragment = open(10);
    ((LinearLayout) fragment.requireView().findViewById(IdRes.stickers_list_ll)).getChildAt(1).performClick();
    idle();
    tap(fragment, "hearts", 0);
    tap(fragment, "hearts", 2);
    assertEquals("2 / 10", count(fragment));

    fragment.requireView().findViewById(IdRes.action_done).performClick();
    idle();

    assertArrayEquals(new String[] {"stickers/hearts/1.png", "stickers/hearts/3.png"}, delivered);
    assertFalse(fragment.isAdded());
    // A newly opened picker starts on page 1, the category shown before done.
    assertEquals(1, open(10).pager.getCurrentItem());
  }

  @Test
  public void theMaximumStopsSelectionWithAMessageButAllowsDeselection() {
    StickersFragment fragment = open(2);
    tap(fragment, "emoji", 0);
    tap(fragment, "emoji", 1);
    tap(fragment, "emoji", 2);
    // The third tap is refused with this toast, and the count stays at 2 / 2.
    assertEquals("You can add at most 2 stickers.", ShadowToast.getTextOfLatestToast());
    assertEquals("2 / 2", count(fragment));

    // Tapping a chosen cell removes it even at the maximum. With position 0 gone, only position 1
    // remains, which is file 2.png.
    tap(fragment, "emoji", 0);
    assertEquals("1 / 2", count(fragment));
    fragment.requireView().findViewById(IdRes.action_done).performClick();
    assertArrayEquals(new String[] {"stickers/emoji/2.png"}, delivered);
  }
}
