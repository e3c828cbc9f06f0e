/*
 * Builds the lists of BlendSource items that feed editor and camera menus, from asset folders and
 * fixed tables, and sizes GL and drawing views to an aspect ratio. Each loader returns a new list
 * in display order. The asset-based loaders catch IOException and return whatever was added before
 * it. applyRatio and fitToRatio share one fitting routine, so the GL view and the drawing view get
 * the same size.
 */
package com.velsavex.corephoto.support;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import app.blend.source.BlendSource;
import app.blend.source.layer.PlainLayer;
import app.blend.source.layer.ShaderLayer;
import app.blend.source.resource.ResourceSourceImpl;
import app.editor.DrawableRes;
import app.gl.source.element.ElementMenuItem;
import app.gl.view.FilterGLSurfaceView;
import app.photo.core.gl.source.camera.CameraOption;
import app.photo.collage.editor.source.shape.ShapeSource;

import com.velsavex.corephoto.surface.drawing.DrawingView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LayoutUtils {

    public static List<BlendSource> getFilterOps(Context context) {
        List<BlendSource> ops = new ArrayList<>();
        try {
            // Only the number of files in textures/blurbg matters: each index from 0 up becomes
            // one ResourceSourceImpl, and the file names are not passed on.
            String[] names = context.getAssets().list("textures/blurbg");
            // list may return null, which the loop condition treats as an empty folder.
            for (int i = 0; names != null && i < names.length; i++) {
                ops.add(new ResourceSourceImpl(i));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ops;
    }

    public static List<BlendSource> loadItems(boolean locked, ShaderLoader loader) {
        // The precision text comes from the loader and is placed in front of vec3 c in each filter
        // body.
        String precision = loader.precision();
        // Each row holds a name and a GLSL statement that rewrites texel from the saved copy c.
        String[][] filters = {
                {"Mono", "texel = vec3(dot(c, vec3(0.299, 0.587, 0.114)));"},
                {"Sepia", "texel = vec3(dot(c, vec3(0.393, 0.769, 0.189)), dot(c, vec3(0.349, 0.686, 0.168)), dot(c, vec3(0.272, 0.534, 0.131)));"},
                {"Warm", "texel = c * vec3(1.1, 1.0, 0.85);"},
                {"Cool", "texel = c * vec3(0.85, 1.0, 1.15);"},
                {"Contrast", "texel = (c - 0.5) * 1.4 + 0.5;"},
                {"Invert", "texel = 1.0 - c;"},
        };
        List<BlendSource> items = new ArrayList<>();
        items.add(new PlainLayer("Original", "thumbs/filters/original.png"));
        for (String[] filter : filters) {
            // Wrapped in braces so c stays local. step(splitV, x) is 1 where x is at least splitV,
            // so pixels right of the split show the clamped filter and pixels left of it keep c:
            // splitV 0.5 leaves x 0.3 unfiltered, and splitV 0 filters everything.
            String body = " { " + precision + " vec3 c = texel; " + filter[1]
                    + " texel = mix(c, clamp(texel, 0.0, 1.0), step(splitV, textureCoordinate.x)); }\n";
            // The thumbnail name is the lower-cased filter name, for example
            // thumbs/filters/sepia.png; the head declares splitV, and the last flag is the inverse
            // of locked.
            items.add(new ShaderLayer(filter[0], "thumbs/filters/" + filter[0].toLowerCase() + ".png", null,
                    " uniform float splitV;\n", body, !locked));
        }
        return items;
    }

    public static List<BlendSource> loadAssetItems(AssetManager assets) {
        List<BlendSource> items = new ArrayList<>();
        // Index 0 is always the plain entry, so frame i sits at list index i + 1.
        items.add(new PlainLayer(null, "thumbs/filters/original.png"));
        try {
            String[] names = assets.list("frames");
            for (int i = 0; names != null && i < names.length; i++) {
                String path = "frames/" + names[i];
                // The frame image is both thumbnail and texture; the body lays it over texel using
                // the frame's own alpha.
                items.add(new ShaderLayer(null, path, new String[]{path}, null,
                        " { vec4 frame = texture2D(inputImageTexture2, textureCoordinate); texel = mix(texel, frame.rgb, frame.a); }\n", true));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return items;
    }

    public static List<BlendSource> loadPresets() {
        List<BlendSource> presets = new ArrayList<>();
        String[] names = {"1:1", "3:4", "4:3", "2:3", "3:2", "9:16", "16:9"};
        for (String name : names) {
            String[] parts = name.split(":");
            // The ratio is width over height: 16:9 gives about 1.78 and 3:4 gives 0.75.
            presets.add(new ElementMenuItem(name, Float.parseFloat(parts[0]) / Float.parseFloat(parts[1])));
        }
        return presets;
    }

    public static List<BlendSource> loadTimerOptions(Resources resources) {
        List<BlendSource> options = new ArrayList<>();
        // Timer entries of 0, 3, 6 and 10 seconds, each with its own icon.
        options.add(new CameraOption(DrawableRes.btn_timer_off, null, 0, resources));
        options.add(new CameraOption(DrawableRes.btn_timer_on3, null, 3, resources));
        options.add(new CameraOption(DrawableRes.btn_timer_on6, null, 6, resources));
        options.add(new CameraOption(DrawableRes.btn_timer_on10, null, 10, resources));
        return options;
    }

    public static void applyRatio(ViewGroup preview, float whRatio, FilterGLSurfaceView glView) {
        fitView(preview, whRatio, glView);
    }

    public static void fitToRatio(ViewGroup preview, float whRatio, FilterGLSurfaceView glView, DrawingView drawingView) {
        fitView(preview, whRatio, glView);
        if (drawingView != null) {
            // The drawing view gets exactly the size computed for the GL view from the same
            // preview.
            fitView(preview, whRatio, drawingView);
        }
    }

    private static void fitView(ViewGroup preview, float whRatio, View view) {
        // Before layout the preview reports 0, so the width falls back to the screen width and the
        // height to that width.
        int width = preview.getWidth() > 0 ? preview.getWidth() : preview.getResources().getDisplayMetrics().widthPixels;
        int height = preview.getHeight() > 0 ? preview.getHeight() : width;
        // Shrinks whichever side is too long: a 2000 by 1000 preview at ratio 1 becomes 1000 by
        // 1000, and 1080 by 1500 at 0.75 becomes 1080 by 1440.
        if (width > height * whRatio) {
            width = Math.round(height * whRatio);
        } else {
            height = Math.round(width / whRatio);
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view with no layout params is left unchanged.
        if (params != null) {
            params.width = width;
            params.height = height;
            view.setLayoutParams(params);
        }
    }

    public static List<BlendSource> loadImageList(String folder, int count, int textureUnit, boolean tiled) {
        List<BlendSource> shapes = new ArrayList<>();
        // Numbering starts at 1, so folder heart with count 3 gives shapes/heart1.png to
        // shapes/heart3.png, all on the same texture unit.
        for (int i = 1; i <= count; i++) {
            shapes.add(new ShapeSource("shapes/" + folder + i + ".png", textureUnit, tiled));
        }
        return shapes;
    }
}
