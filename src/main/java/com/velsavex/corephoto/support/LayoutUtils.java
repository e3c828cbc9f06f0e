package com.velsavex.corephoto.support;

import android.content.Context;

import app.blend.source.BlendSource;
import app.blend.source.resource.ResourceSourceImpl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The lists that the screens offer.
 */
public class LayoutUtils {

    /** The background textures of the camera frame: textures/blurbg/0.jpg, 1.jpg, ... in the assets. */
    public static List<BlendSource> getFilterOps(Context context) {
        List<BlendSource> ops = new ArrayList<>();
        try {
            String[] names = context.getAssets().list("textures/blurbg");
            for (int i = 0; names != null && i < names.length; i++) {
                ops.add(new ResourceSourceImpl(i));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ops;
    }
}
