package com.velsavex.photolib.controller;

import app.camera.FiltersEditorHelper;
import app.editor.base.BaseActivity;

/**
 * The filters editor's controller in this app.
 */
public class FiltersEditorController extends FiltersEditorHelper {

    public FiltersEditorController(BaseActivity activity) {
        super(activity);
    }
}
