/*
 * Chooses the GLSL float precision keyword from a GL_RENDERER string. Renderers that match any of
 * three listed name fragments get mediump; all others get highp.
 */
package com.velsavex.corephoto.support;

public class ShaderLoader {
    private final boolean highPrecision;

    private ShaderLoader(boolean highPrecision) {
        this.highPrecision = highPrecision;
    }

    public static ShaderLoader forRenderer(String glRenderer) {
        // A null renderer string is treated as empty and so gets highp.
        String renderer = glRenderer == null ? "" : glRenderer;
        return new ShaderLoader(!(renderer.contains("Mali-4") || renderer.contains("Adreno (TM) 2")
                || renderer.contains("PowerVR SGX")));
    }

    public String precision() {
        return highPrecision ? "highp" : "mediump";
    }
}
