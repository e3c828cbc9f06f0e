/*
 * Activity variant whose controller is a CascadeEditor built around this activity.
 */
package app.editor;

import app.camera.CascadeEditor;
import app.editor.base.BaseActivity;

public class QuaternaryController extends BaseActivity {
    @Override
    protected void createController() {
        editor = new CascadeEditor(this);
    }
}
