/*
 * Subclasses CollageEditorHelper unchanged; its only constructor hands the BaseActivity to the
 * superclass.
 */
package com.velsavex.photolib.controller.collage;

import app.editor.base.BaseActivity;
import editor.helper.CollageEditorHelper;

public class CollageSController extends CollageEditorHelper {

    public CollageSController(BaseActivity activity) {
        super(activity);
    }
}
