package com.velsavex.photolib.controller;

import app.camera.BlenderEditorHelper;
import app.editor.base.BaseActivity;

/**
 * The blend editor's controller in this app.
 */
public class EditorHelper extends BlenderEditorHelper {

    public EditorHelper(BaseActivity activity) {
        super(activity);
    }
}
