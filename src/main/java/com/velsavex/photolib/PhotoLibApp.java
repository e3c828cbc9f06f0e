/*
 * Application class that inherits all behaviour from CorePhotoApp unchanged.
 */
package com.velsavex.photolib;

import app.editor.CorePhotoApp;

public class PhotoLibApp extends CorePhotoApp {
}
