/*
 * Supplies a FiltersEditorHelper as the controller for this base activity.
 */
package app.editor;

import app.editor.base.BaseActivity;
import app.camera.FiltersEditorHelper;

public class ListPickerActivity extends BaseActivity {

    @Override
    protected void createController() {
        editor = new FiltersEditorHelper(this);
    }

}
