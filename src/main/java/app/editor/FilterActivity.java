package app.editor;

import app.editor.base.BaseEditorFragment;
import app.camera.CameraBaseHelper;

public class FilterActivity extends BaseEditorFragment {

  @Override
  protected void createPresenter() {
    editor = new CameraBaseHelper(this);
    presenter = editor;
  }

}
