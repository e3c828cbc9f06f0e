package app.editor;

import app.base.BaseActivity;
import app.camera.FiltersEditorHelper;

public class ListPickerActivity extends BaseActivity {

    @Override
    protected void initHelpers() {
        filtersHelper = new FiltersEditorHelper(this);
        editorHelper = filtersHelper;
    }

}
