package com.velsavex.photolib.controller;

import app.camera.CascadeEditor;
import app.editor.base.BaseActivity;

/**
 * The doodle editor screen's controller in this app.
 */
public class DoodleController extends CascadeEditor {

    public DoodleController(BaseActivity activity) {
        super(activity);
    }
}
