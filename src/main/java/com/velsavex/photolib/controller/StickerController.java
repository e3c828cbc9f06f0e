package com.velsavex.photolib.controller;

import app.camera.PipEditorHelper;
import app.editor.base.BaseActivity;

/**
 * The sticker editor screen's controller in this app.
 */
public class StickerController extends PipEditorHelper {

    public StickerController(BaseActivity activity) {
        super(activity);
    }
}
