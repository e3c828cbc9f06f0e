/*
 * One page of the sticker pager: a four-column grid of one folder's stickers, read from its
 * arguments. Its adapter shares the parent StickersFragment's selection map and maximum count.
 * updateCount lets the grid forward the selected count to the parent's counter.
 */
package app.editor2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.LayoutRes;
import app.sticker.adapter.StickerGridAdapter;

public class StickerPageFragment extends Fragment {

  private StickersFragment parentFragment;
  private String folderName;
  private String[] stickers;

  public void updateCount(int count) {
    // parentFragment is set in onCreateView, so this works only once the view exists.
    parentFragment.showCount(count);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The arguments must carry the sticker names and the folder name under these keys.
    stickers = getArguments().getStringArray("BUNDLE_STICKERS");
    folderName = getArguments().getString("BUNDLE_FOLDER_NAME");

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    RecyclerView collectionView = (RecyclerView) inflater.inflate(LayoutRes.frag_editor_sticker_pager, container, false);
    collectionView.setLayoutManager(new GridLayoutManager(getActivity(), 4));

    parentFragment = (StickersFragment) getParentFragment();
    collectionView.setAdapter(new StickerGridAdapter(
        this,
        parentFragment.getSelectedStickers(),
        parentFragment.getMaxStickerCount(),
        folderName, stickers));

    return collectionView;
  }
}
