package com.velsavex.photolib.controller;

import app.camera.MainEditor;
import app.editor.base.BaseActivity;

/**
 * The crop editor screen's controller in this app.
 */
public class CropController extends MainEditor {

    public CropController(BaseActivity activity) {
        super(activity);
    }
}
