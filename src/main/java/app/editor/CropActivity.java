/*
 * Background or crop editor screen driven by a BgEditorHelper. Results from child screens are
 * routed by request code to that helper: a new output path replaces the image, a single picked
 * path is applied, and a path array sets filters.
 */
package app.editor;

import android.content.Intent;
import android.os.Bundle;

import app.editor.base.BaseActivity;
import editor.helper.BgEditorHelper;

import com.velsavex.corephoto.support.PhotoAppUtils;

public class CropActivity extends BaseActivity {
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void createController() {
    editor = new BgEditorHelper(this);
  }

  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Cancelled or failed results are dropped entirely and never reach the superclass.
    if(resultCode == RESULT_OK) {
      String[] paths;
      String outPath;
      switch(requestCode) {
        // Both request codes deliver one output file path that replaces the editor image.
        case 2001:
        case 1006:
          outPath = data.getStringExtra("INTENT_OUT_PATH");
          this.editor.changeImage(outPath);
          break;
        case 1005:
          paths = data.getStringArrayExtra("INTENT_PATHS");
          // The code requires exactly one picked path; null, empty or multiple paths show an error
          // toast instead.
          if(paths != null && paths.length == 1) {
            ((BgEditorHelper)this.editor).applyImage(paths[0]);
          } else {
            PhotoAppUtils.showToast(this, "Error: Uri is empty, Please email us to fix it");
          }
          break;
        // The whole path array, possibly null, is passed to the helper as filters.
        case 1003:
          paths = data.getStringArrayExtra("INTENT_PATHS");
          ((BgEditorHelper)this.editor).setFilters(paths);
          break;
        default:
          super.onActivityResult(requestCode, resultCode, data);
      }

    }
  }
}
