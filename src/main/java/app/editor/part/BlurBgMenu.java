/*
 * Adds a blur-background action to the extra menu and picks blur sources for the background.
 * Tapping the blur entry (id 101) dismisses the panel, and BlurBgEndListener then fills blurBgOps
 * from the GL view and shows them as a grid. A MenuItem2 picked in that grid (the gallery entry)
 * opens the photo selector through GalleryEndListener instead of being applied. applyEffect
 * sometimes swaps in a random blur source, and setCustomImage supplies a fallback source built
 * from an image path.
 */
package app.editor.part;

import app.editor.StringRes;
import app.editor.base.BaseActivity;
import editor.base.BaseEditorHelper;
import app.editor.menu.ExtraHelper;
import app.blend.source.BlendSource;
import app.blend.source.resource.ResourceSourceImpl;
import app.gl.source.menu.MenuEntry;
import app.gl.source.menu.MenuItem2;
import app.gl.view.BaseCollageGLSV;
import app.gl.view.EditorGLSurfaceView;

import java.util.List;

public class BlurBgMenu extends ExtraHelper {

    /**
     * Refilled from the GL view each time the grid opens or a random blur is chosen;
     * BlurBgEndListener may insert galleryItem at index 0.
     */
    List<BlendSource> blurBgOps;
    /**
     * Gallery entry with id 102, placed first in the blur grid when not in multi-select mode.
     */
    MenuEntry galleryItem;

    /**
     * Built by setCustomImage and used as applyEffect's fallback when the view offers no blur
     * sources.
     */
    private ResourceSourceImpl emptyOp;
    /**
     * Makes initRandomBlur choose at most once for this menu instance.
     */
    private boolean randomPicked;

    public BlurBgMenu(BaseActivity editorActivity, BaseEditorHelper editorHelper, EditorGLSurfaceView glSurfaceView) {
        super(editorActivity, editorHelper, glSurfaceView);

        galleryItem = new MenuItem2(editorActivity.getString(StringRes.editor_collage_gallery), "menus/menu_add_photo.png", 102);
    }

    @Override
    public void onItemSelected(final int position) {
        // A MenuItem2 at a valid position, such as the gallery entry, opens the photo selector
        // once the panel hides; other positions go to the superclass.
        if (position >= 0 && position < getItems().size() && getItems().get(position) instanceof MenuItem2) {
            dismissWithAnimation(new GalleryEndListener(this));
        } else {
            super.onItemSelected(position);
        }
    }

    public void setCustomImage(String path) {
        // The source has an empty name and the given texture path; it becomes the selection at
        // once and is also kept as the fallback.
        this.emptyOp = new ResourceSourceImpl("");
        this.emptyOp.setTexturePath(path);
        selectedSource = this.emptyOp;
    }

    @Override
    public void onMenuClick(int position) {
        // Positions past the end of the list are ignored.
        if (position < items.size()) {
            MenuEntry menuEntry = (MenuEntry) items.get(position);
            int id = menuEntry.getId();
            switch (id) {
                case 101:
                    // The blur grid opens only after the dismiss animation ends.
                    dismissWithAnimation(new BlurBgEndListener(this));
                    break;
                default:
                    super.onMenuClick(position);
                    break;
            }
        }
    }

    @Override
    protected void ensureItemList() {
        super.ensureItemList();

        if (items != null) {
            MenuItem2 blurItem = new MenuItem2(null, "menus/menu_bg_blur.png", 101);
            // Prepended after the superclass builds its list, so the blur entry comes first.
            items.add(0, blurItem);
        }
    }

    @Override
    public void applyEffect() {
        // one call in four picks a random blurred background instead
        boolean referFilter = ((int) (Math.random() * 4)) == 0;

        if (referFilter) {
            blurBgOps = ((BaseCollageGLSV) glView).getBlurBgOps();

            int opSize = blurBgOps.size();
            if (opSize > 0) {
                // The index lies in 0..opSize-1; for example, 3 sources and a random value of 0.7
                // give 2.1, which is index 2.
                selectedSource = blurBgOps.get((int) (opSize * Math.random()));
            } else if (emptyOp != null) {
                // With no sources and no custom image, the current selectedSource stays as it is
                // and is reapplied.
                selectedSource = emptyOp;
            }

            applySelectedSource();
        } else {
            super.applyEffect();
        }

    }

    public void initRandomBlur() {
        blurBgOps = ((BaseCollageGLSV) glView).getBlurBgOps();
        int opSize = blurBgOps.size();
        // If the view has no sources yet, randomPicked stays false, so a later call can still
        // pick.
        if (opSize > 0 && !randomPicked) {
            selectedSource = blurBgOps.get((int) (opSize * Math.random()));
            randomPicked = true;
        }
    }
}
