/*
 * Holds an EGL context, a ready flag and a list of layers for rendering.
 */
package app.render;

import app.gl.overlay.base.LayerTransform;

import java.util.List;

import javax.microedition.khronos.egl.EGLContext;

public class RenderContext {
    public EGLContext eglContext;
    public boolean ready;
    public List<LayerTransform> layers;
}
