/*
 * Subclasses MainEditor without adding behavior; the constructor only forwards the activity.
 */
package com.velsavex.photolib.controller;

import app.camera.MainEditor;
import app.editor.base.BaseActivity;

public class CropController extends MainEditor {

    public CropController(BaseActivity activity) {
        super(activity);
    }
}
