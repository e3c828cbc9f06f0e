/*
 * Subclasses ShapeEditor unchanged; the constructor forwards a BaseEditorFragment to the
 * superclass as is.
 */
package com.velsavex.photolib.controller;

import app.camera.ShapeEditor;
import app.editor.base.BaseEditorFragment;

public class TextController extends ShapeEditor {

    public TextController(BaseEditorFragment activity) {
        super(activity);
    }
}
