/*
 * Blend source for a shape mask image on a chosen texture unit, given as its only path; its shader
 * body mixes texel toward patternTexel wherever the mask is transparent.
 */
package app.photo.collage.editor.source.shape;

import android.graphics.Bitmap;

import app.blend.source.BlendSource;

public class ShapeSource implements BlendSource {
    private final String path;
    private final int unit;
    private final boolean tiled;

    public ShapeSource(String path, int unit, boolean tiled) {
        this.path = path;
        this.unit = unit;
        this.tiled = tiled;
    }

    @Override
    public int getTextureUnit() {
        return unit;
    }

    @Override
    public Bitmap getBitmap() {
        return null;
    }

    @Override
    public String[] getPaths() {
        return new String[]{path};
    }

    @Override
    public String getShaderBody() {
        // Tiled shapes repeat four times across and down through fract.
        String coordinate = tiled ? "fract(textureCoordinate*4.0)" : "textureCoordinate";
        // Unit 3 reads inputImageTexture3; mask alpha 1 gives channelR 0 and keeps texel, and
        // alpha 0 gives channelR 1 and takes patternTexel fully.
        return " channelR = 1.0 - texture2D(inputImageTexture" + unit + ", " + coordinate + ").a;\n"
                + " texel = mix(texel, patternTexel, channelR);\n";
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public String getThumbPath() {
        return path;
    }

    @Override
    public String getShaderHead() {
        return null;
    }
}
