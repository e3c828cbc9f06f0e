/*
 * Subclasses BlendEditor with no added behavior; the constructor simply forwards the activity.
 */
package com.velsavex.photolib.controller;

import app.camera.BlendEditor;
import app.editor.base.BaseActivity;

public class TiltController extends BlendEditor {

    public TiltController(BaseActivity activity) {
        super(activity);
    }
}
