/*
 * Subclasses CameraPanel unchanged; the single constructor takes a BaseEditorFragment and forwards
 * it to the superclass.
 */
package com.velsavex.photolib.controller.collage;

import editor.helper.CameraPanel;
import app.editor.base.BaseEditorFragment;

public class BorderEditorController extends CameraPanel {

    public BorderEditorController(BaseEditorFragment activity) {
        super(activity);
    }
}
