/*
 * Activity variant whose controller is a MainEditor built around this activity.
 */
package app.editor;

import app.camera.MainEditor;
import app.editor.base.BaseActivity;

public class TertiaryController extends BaseActivity {
    @Override
    protected void createController() {
        editor = new MainEditor(this);
    }
}
