package com.velsavex.photolib.controller;

import app.camera.CameraBaseHelper;
import app.editor.base.BaseEditorFragment;

/**
 * The blender (double exposure) camera's controller in this app.
 */
public class ImageEditorController extends CameraBaseHelper {

    public ImageEditorController(BaseEditorFragment activity) {
        super(activity);
    }
}
