/*
 * Subclasses FiltersEditorHelper with nothing added; the single constructor hands its BaseActivity
 * to the superclass.
 */
package com.velsavex.photolib.controller;

import app.camera.FiltersEditorHelper;
import app.editor.base.BaseActivity;

public class FiltersEditorController extends FiltersEditorHelper {

    public FiltersEditorController(BaseActivity activity) {
        super(activity);
    }
}
