package app.editor;

import app.editor.base.BaseActivity;
import app.camera.BlendEditor;

public class CollageActivity extends BaseActivity {
   protected void createPresenter() {
      this.editor = new BlendEditor(this);
      this.presenter = this.editor;
   }
}
