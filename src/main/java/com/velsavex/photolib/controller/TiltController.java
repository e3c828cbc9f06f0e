package com.velsavex.photolib.controller;

import app.camera.BlendEditor;
import app.editor.base.BaseActivity;

/**
 * The tilt editor screen's controller in this app.
 */
public class TiltController extends BlendEditor {

    public TiltController(BaseActivity activity) {
        super(activity);
    }
}
