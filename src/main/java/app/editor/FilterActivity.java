/*
 * Editor fragment whose controller is a CameraBaseHelper; all other behaviour comes from
 * BaseEditorFragment.
 */
package app.editor;

import app.editor.base.BaseEditorFragment;
import app.camera.CameraBaseHelper;

public class FilterActivity extends BaseEditorFragment {

  @Override
  protected void createController() {
    editor = new CameraBaseHelper(this);
  }

}
