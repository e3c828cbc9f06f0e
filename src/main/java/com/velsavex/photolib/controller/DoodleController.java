/*
 * Subclasses CascadeEditor unchanged; its only constructor passes the BaseActivity straight to the
 * superclass.
 */
package com.velsavex.photolib.controller;

import app.camera.CascadeEditor;
import app.editor.base.BaseActivity;

public class DoodleController extends CascadeEditor {

    public DoodleController(BaseActivity activity) {
        super(activity);
    }
}
