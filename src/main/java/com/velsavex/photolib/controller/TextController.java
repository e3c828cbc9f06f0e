package com.velsavex.photolib.controller;

import app.camera.ShapeEditor;
import app.editor.base.BaseEditorFragment;

/**
 * The shape camera's controller in this app.
 */
public class TextController extends ShapeEditor {

    public TextController(BaseEditorFragment activity) {
        super(activity);
    }
}
