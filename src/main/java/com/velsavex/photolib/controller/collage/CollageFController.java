/*
 * Subclasses BgEditorHelper with nothing added; the constructor only forwards the BaseActivity to
 * the superclass.
 */
package com.velsavex.photolib.controller.collage;

import app.editor.base.BaseActivity;
import editor.helper.BgEditorHelper;

public class CollageFController extends BgEditorHelper {

    public CollageFController(BaseActivity activity) {
        super(activity);
    }
}
