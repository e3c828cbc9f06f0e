/*
 * Editor fragment whose controller is a CameraPanel, with other behaviour inherited.
 */
package app.editor;

import app.editor.base.BaseEditorFragment;
import editor.helper.CameraPanel;

public class ImageEditorFragment extends BaseEditorFragment {
  @Override protected void createController() {
    editor = new CameraPanel(this);
  }
}
