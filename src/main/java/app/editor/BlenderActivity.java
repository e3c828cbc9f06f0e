/*
 * Blender editor screen: it records in preferences that the blender editor was opened, uses a
 * BlenderEditorHelper as its editor controller and inflates the blender layout.
 */
package app.editor;

import android.os.Bundle;

import app.editor.base.BaseActivity;
import app.camera.BlenderEditorHelper;

import com.velsavex.corephoto.support.PreferenceHelper;

public class BlenderActivity extends BaseActivity {
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The flag is written on every creation, including recreation after a configuration change.
      PreferenceHelper.getInstance().putBoolean("IS_BLENDER_EDITOR_CLICKED", true);
   }

   protected void createController() {
      this.editor = new BlenderEditorHelper(this);
   }

   protected void setContentLayout() {
      this.setContentView(LayoutRes.activity_editor_blender);
   }
}
