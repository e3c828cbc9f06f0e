/*
 * Feeds image paths picked in another activity into a PipEditorHelper, which createController
 * stores in the inherited editor field. Request 1002 sets one path as both background and
 * foreground, 3001 sets only the background and 3002 only the foreground; any other request code
 * goes to the base class.
 */
package app.editor;

import android.app.Activity;
import android.content.Intent;

import app.camera.PipEditorHelper;
import app.editor.base.BaseActivity;

public class ActivityResultHandler extends BaseActivity {
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1002) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String[] paths = data.getStringArrayExtra("INTENT_PATHS");
                // Exactly one path is required; a missing array, no paths or several paths leave
                // the editor unchanged.
                if (paths == null || paths.length != 1) {
                    return;
                }
                ((PipEditorHelper) editor).setBackgroundImage(paths[0]);
                ((PipEditorHelper) editor).setForegroundImage(paths[0]);
            }
        } else if (requestCode == 3001) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String[] paths = data.getStringArrayExtra("INTENT_PATHS");
                if (paths == null || paths.length != 1) {
                    return;
                }
                ((PipEditorHelper) editor).setBackgroundImage(paths[0]);
            }
        } else if (requestCode == 3002) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String[] paths = data.getStringArrayExtra("INTENT_PATHS");
                if (paths == null || paths.length != 1) {
                    return;
                }
                ((PipEditorHelper) editor).setForegroundImage(paths[0]);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void createController() {
        // The casts in onActivityResult depend on editor holding this PipEditorHelper.
        editor = new PipEditorHelper(this);
    }
}
