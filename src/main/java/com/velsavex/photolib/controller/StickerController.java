/*
 * Subclasses PipEditorHelper without changes; its constructor only forwards the BaseActivity to
 * the superclass.
 */
package com.velsavex.photolib.controller;

import app.camera.PipEditorHelper;
import app.editor.base.BaseActivity;

public class StickerController extends PipEditorHelper {

    public StickerController(BaseActivity activity) {
        super(activity);
    }
}
