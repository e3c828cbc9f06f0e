package com.velsavex.blendcollage;

import com.velsavex.photolib.AspectEditorActivity;
import com.velsavex.photolib.editor.EditorHelper;

public class BlenderEditorActivity extends AspectEditorActivity {
    @Override
    protected void initEditorHelper() {
        this.editorHelper = new EditorHelper(this);
        this.currentHelper = this.editorHelper;
    }
}
