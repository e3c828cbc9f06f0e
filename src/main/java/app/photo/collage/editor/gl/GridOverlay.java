/*
 * Overlay whose shader starts every pixel black, lets the inserted body code change it, and takes
 * alpha from inputImageTexture2, so the second texture's alpha decides where the result shows.
 */
package app.photo.collage.editor.gl;

import app.gl.overlay.base.GlOverlayBase;
import app.gl.shader.ShaderSource;

public class GridOverlay extends GlOverlayBase {
    private static final String FRAGMENT = ""
            + "precision mediump float;\n"
            + " varying vec2 textureCoordinate;\n"
            + ShaderSource.SAMPLER_DECLARATIONS
            + ShaderSource.HEAD_PLACER
            + "void main() {\n"
            + " texel = vec3(0.0);\n"
            + ShaderSource.BODY_PLACER
            + " gl_FragColor = vec4(texel, texture2D(inputImageTexture2, textureCoordinate).a);\n"
            + "}\n";

    @Override
    protected String getFragmentShader() {
        return FRAGMENT;
    }
}
