/*
 * Editor screen that reuses AspectEditorActivity and uses a plain EditorHelper as its controller.
 */
package com.velsavex.blendcollage;

import com.velsavex.photolib.AspectEditorActivity;
import com.velsavex.photolib.controller.EditorHelper;

public class BlenderEditorActivity extends AspectEditorActivity {
    @Override
    protected void createController() {
        this.editor = new EditorHelper(this);
    }
}
