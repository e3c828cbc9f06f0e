/*
 * Subclasses CollagePanel without adding behavior; its constructor passes the BaseActivity to the
 * superclass.
 */
package com.velsavex.photolib.controller.collage;

import app.editor.base.BaseActivity;
import editor.helper.CollagePanel;

public class CollageDController extends CollagePanel {

    public CollageDController(BaseActivity activity) {
        super(activity);
    }
}
