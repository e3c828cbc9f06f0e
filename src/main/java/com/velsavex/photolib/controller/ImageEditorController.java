/*
 * Subclasses CameraBaseHelper unchanged; the constructor takes a BaseEditorFragment and passes it
 * to the superclass.
 */
package com.velsavex.photolib.controller;

import app.camera.CameraBaseHelper;
import app.editor.base.BaseEditorFragment;

public class ImageEditorController extends CameraBaseHelper {

    public ImageEditorController(BaseEditorFragment activity) {
        super(activity);
    }
}
