/*
 * Subclasses CameraEditorHelper unchanged; its constructor forwards a BaseEditorFragment, not an
 * activity, to the superclass.
 */
package com.velsavex.photolib.controller;

import app.camera.CameraEditorHelper;
import app.editor.base.BaseEditorFragment;

public class FiltersCameraController extends CameraEditorHelper {

    public FiltersCameraController(BaseEditorFragment activity) {
        super(activity);
    }
}
