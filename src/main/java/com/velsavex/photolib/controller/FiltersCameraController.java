package com.velsavex.photolib.controller;

import app.camera.CameraEditorHelper;
import app.editor.base.BaseEditorFragment;

/**
 * The filters camera's controller in this app.
 */
public class FiltersCameraController extends CameraEditorHelper {

    public FiltersCameraController(BaseEditorFragment activity) {
        super(activity);
    }
}
