package com.velsavex.blendcollage;

import com.velsavex.photolib.PlaceholderActivity;

public class BlendCollageApp extends PlaceholderActivity {
}
