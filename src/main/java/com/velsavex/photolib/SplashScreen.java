/*
 * Splash activity that reuses SplashActivity without changes.
 */
package com.velsavex.photolib;

import app.editor.SplashActivity;

public class SplashScreen extends SplashActivity {
}
