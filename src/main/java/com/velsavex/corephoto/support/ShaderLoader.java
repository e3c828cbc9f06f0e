package com.velsavex.corephoto.support;

/**
 * The shader variant that suits the GPU: older GPUs (Mali-400, Adreno 2xx, PowerVR SGX) have no high
 * precision floats in fragment shaders, so the filters there use medium precision.
 */
public class ShaderLoader {
    private final boolean highPrecision;

    private ShaderLoader(boolean highPrecision) {
        this.highPrecision = highPrecision;
    }

    public static ShaderLoader forRenderer(String glRenderer) {
        String renderer = glRenderer == null ? "" : glRenderer;
        return new ShaderLoader(!(renderer.contains("Mali-4") || renderer.contains("Adreno (TM) 2")
                || renderer.contains("PowerVR SGX")));
    }

    /** The precision qualifier for the filters' intermediate values. */
    public String precision() {
        return highPrecision ? "highp" : "mediump";
    }
}
