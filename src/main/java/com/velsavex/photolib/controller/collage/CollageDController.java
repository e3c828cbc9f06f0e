package com.velsavex.photolib.controller.collage;

import app.editor.base.BaseActivity;
import editor.helper.CollagePanel;

/**
 * The grid collage's controller in this app.
 */
public class CollageDController extends CollagePanel {

    public CollageDController(BaseActivity activity) {
        super(activity);
    }
}
