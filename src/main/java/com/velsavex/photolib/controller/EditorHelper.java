/*
 * Subclasses BlenderEditorHelper with no added behavior; the constructor just forwards the
 * activity.
 */
package com.velsavex.photolib.controller;

import app.camera.BlenderEditorHelper;
import app.editor.base.BaseActivity;

public class EditorHelper extends BlenderEditorHelper {

    public EditorHelper(BaseActivity activity) {
        super(activity);
    }
}
