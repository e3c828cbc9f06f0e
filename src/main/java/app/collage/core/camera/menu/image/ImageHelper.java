/*
 * An extra menu helper that puts a photo entry with id 701 first in the list, backed by a resource
 * source built from a path. Clicking that entry makes the photo source the selected source.
 * Changing the path rebuilds the source and reapplies it only if the old one was the selected
 * source.
 */
package app.collage.core.camera.menu.image;

import app.blend.source.resource.ResourceSourceImpl;
import app.editor.base.BaseActivity;
import app.editor.menu.ExtraHelper;
import app.gl.source.menu.MenuEntry;
import app.gl.source.menu.MenuItem2;
import app.gl.view.EditorGLSurfaceView;
import editor.base.BaseEditorHelper;

public class ImageHelper extends ExtraHelper {
    private ResourceSourceImpl photoSource;

    public ImageHelper(BaseActivity activity, BaseEditorHelper editorHelper, EditorGLSurfaceView glView) {
        super(activity, editorHelper, glView);
    }

    public void changeImage(String path) {
        // The comparison must happen before photoSource is replaced, because afterwards the old
        // reference is gone and the check could never match.
        boolean showingPhoto = selectedSource == photoSource;
        photoSource = new ResourceSourceImpl(path);
        if (showingPhoto) {
            selectedSource = photoSource;
            applySelectedSource();
        }
    }

    @Override
    public void onMenuClick(int position) {
        // A position inside the list whose entry has id 701 selects the photo source. Every other
        // click, including positions past the end, goes to the base class.
        if (position < items.size() && ((MenuEntry) items.get(position)).getId() == 701) {
            selectedSource = photoSource;
            applySelectedSource();
        } else {
            super.onMenuClick(position);
        }
    }

    @Override
    protected void ensureItemList() {
        if (items == null) {
            super.ensureItemList();
            // The entry is inserted at index 0 only when the list is first created, so it sits
            // first and is added once.
            items.add(0, new MenuItem2(null, "menus/menu_bg_blur.png", 701));
        }
    }
}
