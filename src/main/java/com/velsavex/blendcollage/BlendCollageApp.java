/*
 * Application class that takes all its behaviour from PhotoLibApp unchanged.
 */
package com.velsavex.blendcollage;

import com.velsavex.photolib.PhotoLibApp;

public class BlendCollageApp extends PhotoLibApp {
}
