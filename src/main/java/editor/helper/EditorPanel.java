/*
 * Base editor helper for collage-style panels. It holds the overlay picker handler, passes overlay
 * names to the GL view and custom images to the background menu, and reinitializes the background
 * menu after release. setupViews shows the add button and hides the random button when the root
 * layout contains them.
 */
package editor.helper;

import android.view.View;

import app.editor.IdRes;
import editor.base.BaseEditorHelper;
import app.editor.menu.ExtraHelper;
import app.editor.part.BlurBgMenu;
import app.editor.part.PartPickerMenu;
import app.gl.view.BaseCollageGLSV;
import app.render.RenderContext;
import app.editor.base.BaseActivity;

public class EditorPanel extends BaseEditorHelper {

	/**
	 * The subclass assigns it; CollagePanel does so in createBaseHelper.
	 */
	protected PartPickerMenu overlayHandler;

	public EditorPanel(BaseActivity p) {
		this(p, p.findViewById(IdRes.root_rl), null);
	}

	public EditorPanel(BaseActivity activity, View rootView, RenderContext renderContext) {
		super(activity, rootView, renderContext);
	}

	public void setFilters(String[] names) {
		((BaseCollageGLSV) glView).setOverlayNames(names);
	}

	public void applyImage(String path) {

		if (extraHelper != null) {
			((BlurBgMenu) extraHelper).setCustomImage(path);
		}
	}

	@Override
	public void onReleased() {

		super.onReleased();

		// Both casts expect extraHelper to be a BlurBgMenu that is also an ExtraHelper.
		if (extraHelper != null) {
			((BlurBgMenu) extraHelper).initRandomBlur();
			((ExtraHelper) extraHelper).resetState();
		}
	}

	@Override
	protected void setupViews() {

		super.setupViews();

		View add = root.findViewById(IdRes.action_add);
		View rand = root.findViewById(IdRes.action_random);

		if (add != null) {
			add.setVisibility(View.VISIBLE);
		}
		if (rand != null) {
			rand.setVisibility(View.GONE);
		}
	}
}
