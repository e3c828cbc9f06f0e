package com.velsavex.photolib;

import app.editor.CorePhotoApp;

public class PlaceholderActivity extends CorePhotoApp {
}
