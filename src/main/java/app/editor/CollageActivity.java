/*
 * Editor screen whose controller is a BlendEditor; everything else comes from BaseActivity.
 */
package app.editor;

import app.editor.base.BaseActivity;
import app.camera.BlendEditor;

public class CollageActivity extends BaseActivity {
   @Override
   protected void createController() {
      this.editor = new BlendEditor(this);
   }
}
