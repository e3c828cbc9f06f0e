package app.gl.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.effect.Effect;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import app.blend.source.BlendSource;
import app.blend.source.layer.ShaderLayer;
import app.gl.overlay.ImageElement;
import app.gl.overlay.StickerOverlay;
import app.gl.overlay.base.GlOverlayBase;
import app.gl.overlay.base.LayerTransform;
import app.gl.shader.GlUtils;
import app.gl.touch.TouchHandler;
import app.load.listener.LoadListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * overlays are drawn over the background. textAndStickerOverlays are drawn last, above them, and
 * are the only ones hit-tested by touch. Both lists are edited through queueEvent, so changes
 * happen on the render thread.
 */
public class EditorGLSurfaceView extends FilterGLSurfaceView {
    public List<LayerTransform> overlays = new ArrayList<>();
    public List<LayerTransform> textAndStickerOverlays = new ArrayList<>();
    public LayerTransform selectedOverlay;
    public boolean overlayRotate = true;
    public final ReentrantLock renderLock = new ReentrantLock();
    public int screenWidth;
    public int screenHeight;
    private final TouchHandler touchHandler = new TouchHandler();
    private LayerTransform dragTarget;
    private BlendSource[] operations = new BlendSource[0];
    protected int textureId;
    protected int textureUnit;
    private final int[] framebuffer = new int[1];
    private int framebufferWidth, framebufferHeight;
    private EGLContext sharedEglContext;

    public EditorGLSurfaceView(Context context, LoadListener listener, StringBuilder traceLog) {
        super(context, listener, traceLog);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    @Override
    protected void onMySurfaceCreated() {
        // A new surface means a new GL context. Marking every overlay unloaded makes
        // updateOverlays rebuild its filters and textures.
        for (LayerTransform overlay : allOverlays()) {
            if (overlay instanceof GlOverlayBase) {
                ((GlOverlayBase) overlay).setLoaded(false);
            }
        }
        listener.onLoadStart();
    }

    @Override
    public void onMySurfaceChanged() {
        updateOverlays();
    }

    protected void updateOverlays() {
        // Reloads only overlays that are not loaded, but resizes all of them to the current view.
        for (LayerTransform overlay : allOverlays()) {
            if (overlay instanceof GlOverlayBase && !((GlOverlayBase) overlay).isLoaded()) {
                ((GlOverlayBase) overlay).reloadFilters();
                overlay.load(screenWidth, screenHeight);
            }
            overlay.setSize(viewWidth, viewHeight);
        }
    }

    private List<LayerTransform> allOverlays() {
        // Returns a copy, with overlays first and text and stickers after. The lists themselves
        // are not iterated here.
        List<LayerTransform> all = new ArrayList<>(overlays);
        all.addAll(textAndStickerOverlays);
        return all;
    }

    @Override
    protected void drawFrame() {
        for (LayerTransform overlay : allOverlays()) {
            // One unloaded overlay is enough to run a full update pass, hence the break.
            if (overlay instanceof GlOverlayBase && !((GlOverlayBase) overlay).isLoaded()) {
                updateOverlays();
                break;
            }
        }
        // Order matters: background and overlays first, then text and stickers alpha-blended on
        // top. super.drawFrame only drains the GL error queue.
        drawBackground();
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glViewport(0, 0, (int) viewWidth, (int) viewHeight);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        for (LayerTransform overlay : textAndStickerOverlays) {
            overlay.draw();
        }
        super.drawFrame();
    }

    protected void drawBackground() {
        // With a nonzero texture unit, the first overlay is pre-rendered into an offscreen
        // texture. The framebuffer and texture are recreated whenever the view size changes, and
        // the old pair is deleted first.
        if (textureUnit != 0) {
            if (framebuffer[0] == 0 || framebufferWidth != (int) viewWidth || framebufferHeight != (int) viewHeight) {
                if (framebuffer[0] != 0) {
                    GLES20.glDeleteFramebuffers(1, framebuffer, 0);
                    GlUtils.deleteTexture(textureId);
                }
                framebufferWidth = (int) viewWidth;
                framebufferHeight = (int) viewHeight;
                GLES20.glGenFramebuffers(1, framebuffer, 0);
                textureId = GlUtils.createFboTexture(framebufferWidth, framebufferHeight, framebuffer[0], traceLog);
            }
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer[0]);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            drawFirstOverlay();
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }
        // This clears the on-screen buffer, after the offscreen pass has unbound its framebuffer.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        drawScene();
    }

    public void drawFirstOverlay() {
    }

    protected void drawScene() {
        if (background != null) {
            background.draw();
        }
        for (LayerTransform overlay : overlays) {
            overlay.draw();
        }
    }

    public void setBlendSource(BlendSource source, int color) {
        queueEvent(() -> {
            // A non-null source wins and the color is ignored. Passing null shows the color.
            if (source != null) {
                background.setFilters(source);
            } else {
                background.setColor(color);
            }
            requestRender();
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        TouchHandler.TouchEvent touchEvent = touchHandler.read(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The drag target is fixed at touch-down for the whole gesture.
                dragTarget = pickOverlay(selectOverlayAt(touchEvent), touchEvent);
                touchHandler.start(event, dragTarget);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // Another pointer arriving or leaving restarts tracking, so the next move is
                // measured from the new pointer set.
                touchHandler.start(event, dragTarget);
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragTarget != null) {
                    handleOverlayEvent(dragTarget, touchHandler.drag(event), touchEvent);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragTarget = null;
                break;
            default:
                break;
        }
        // Always consumes the event, so the view keeps receiving the rest of the gesture.
        return true;
    }

    public LayerTransform selectOverlayAt(TouchHandler.TouchEvent event) {
        LayerTransform selection = findOverlay(textAndStickerOverlays, event);
        if (selection != null) {
            // Raising the hit overlay is queued so the list changes on the render thread, between
            // frames.
            queueEvent(() -> moveToTop(textAndStickerOverlays, selection));
        }
        // The listener hears only real changes. A miss (null) deselects.
        if (selection != selectedOverlay) {
            selectedOverlay = selection;
            listener.onOverlaySelected(selection);
            requestRender();
        }
        return selection;
    }

    protected LayerTransform pickOverlay(LayerTransform currentOverlay, TouchHandler.TouchEvent touchEvent) {
        return currentOverlay;
    }

    public boolean handleOverlayEvent(LayerTransform overlay, TouchHandler.DragEvent dragEvent, TouchHandler.TouchEvent touchEvent) {
        // Passes 2 when more than one pointer is down, otherwise 1.
        boolean changed = overlay.applyTransformFrom(dragEvent, 0, touchEvent.getPointerCount() > 1 ? 2 : 1);
        listener.onOverlayChanged(overlay);
        requestRender();
        return changed;
    }

    protected LayerTransform findOverlay(List<LayerTransform> list, TouchHandler.TouchEvent event) {
        // Hit tests use coordinates relative to the view center.
        float x = event.getX() - viewWidth / 2.0f;
        float y = event.getY() - viewHeight / 2.0f;
        // Searches from the end because the last item is drawn last and sits on top.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).containsPoint(x, y)) {
                return list.get(i);
            }
        }
        return null;
    }

    protected void moveToTop(List<LayerTransform> list, LayerTransform overlay) {
        // Remove-then-add puts the item last, which is the top of the draw order.
        list.remove(overlay);
        list.add(overlay);
    }

    public LayerTransform getSelectedOverlay() {
        return selectedOverlay;
    }

    public void clearOverlaySelection() {
        selectedOverlay = null;
    }

    public void setOverlays(List<LayerTransform> overlays) {
        this.overlays = overlays;
    }

    public void removeOverlay(LayerTransform overlay) {
        // Selection is cleared right away on the calling thread. The list removal and unload wait
        // for the render thread.
        if (selectedOverlay == overlay) {
            selectedOverlay = null;
        }
        queueEvent(() -> {
            overlays.remove(overlay);
            textAndStickerOverlays.remove(overlay);
            overlay.unload();
            requestRender();
        });
    }

    public void addText(String imagePath, String text) {
        addElement(new ImageElement(imagePath, text));
    }

    public void addStickers(String[] assetPaths) {
        for (String path : assetPaths) {
            addElement(new StickerOverlay(path));
        }
    }

    private void addElement(LayerTransform element) {
        element.setRotateEnabled(overlayRotate);
        // The element becomes the selection before it is actually in the list. updateOverlays in
        // the queued task loads it.
        selectedOverlay = element;
        queueEvent(() -> {
            textAndStickerOverlays.add(element);
            updateOverlays();
            listener.onOverlaySelected(element);
            requestRender();
        });
    }

    public int getStickerCount() {
        return textAndStickerOverlays.size();
    }

    public void setEnableOverlayRotate(boolean enabled) {
        // Also stored for elements added later.
        overlayRotate = enabled;
        queueEvent(() -> {
            for (LayerTransform overlay : textAndStickerOverlays) {
                overlay.setRotateEnabled(enabled);
            }
        });
    }

    public void addOverlays(String... paths) {
        for (String path : paths) {
            // currentOverlay is set immediately; the list insert is queued. After the loop it
            // refers to the last path.
            GlOverlayBase overlay = currentOverlay = new GlOverlayBase(path, 0);
            queueEvent(() -> overlays.add(overlay));
        }
        requestRender();
    }

    public void setCurrentImage(String path) {
        queueEvent(() -> {
            if (currentOverlay != null) {
                currentOverlay.setLabel(path);
                // Marking it unloaded makes the next frame reload it with the new label.
                currentOverlay.setLoaded(false);
            }
            requestRender();
        });
    }

    @Override
    public void setOperation(BlendSource... operations) {
        // Split values are pushed into the layers before the parent queues them as filters.
        this.operations = operations;
        applySplit();
        super.setOperation(operations);
    }

    @Override
    public void setSplitV(float splitV) {
        super.setSplitV(splitV);
        applySplit();
    }

    private void applySplit() {
        for (BlendSource operation : operations) {
            if (operation instanceof ShaderLayer) {
                ((ShaderLayer) operation).setSplit(splitV);
            }
        }
    }

    @Override
    public void setRenderer(Renderer renderer) {
        // The factory must be set before super.setRenderer. sharedEglContext is read when the
        // context is created, so it must be set before that happens.
        setEGLContextFactory(new GLSurfaceView.EGLContextFactory() {
            @Override
            public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
                return egl.eglCreateContext(display, config, sharedEglContext != null ? sharedEglContext : EGL10.EGL_NO_CONTEXT, new int[]{0x3098, 2, EGL10.EGL_NONE});
            }

            @Override
            public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
                egl.eglDestroyContext(display, context);
            }
        });
        super.setRenderer(renderer);
    }

    public void setSharedEglContext(EGLContext sharedContext) {
        sharedEglContext = sharedContext;
    }

    public void addImageElement(ImageElement element) {
        addElement(element);
    }

    public void removeImageElement(LayerTransform element) {
        removeOverlay(element);
    }

    public void removeStickerOverlay(LayerTransform element) {
        removeOverlay(element);
    }

    public void renderAtSize(int width, int height, SizeDrawer drawer, BitmapReceiver receiver) {
        queueEvent(() -> {
            // Renders into a temporary framebuffer of the requested size and reads it back. The
            // framebuffer and texture are deleted before the bitmap is delivered. The viewport is
            // then reset to the view size.
            int[] framebuffer = new int[1];
            GLES20.glGenFramebuffers(1, framebuffer, 0);
            int texture = GlUtils.createFboTexture(width, height, framebuffer[0], traceLog);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer[0]);
            drawer.draw(width, height);
            Bitmap bitmap = readPixels(0, 0, width, height);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            GLES20.glDeleteFramebuffers(1, framebuffer, 0);
            GlUtils.deleteTexture(texture);
            GLES20.glViewport(0, 0, (int) viewWidth, (int) viewHeight);
            receiver.onBitmap(bitmap);
        });
    }

    public interface SizeDrawer {
        void draw(int viewWidth, int viewHeight);
    }

    public interface BitmapReceiver {
        void onBitmap(Bitmap bitmap);
    }

    public void reset() {
        selectedOverlay = null;
        queueEvent(() -> {
            // Clears only text and stickers. overlays and the background stay.
            textAndStickerOverlays.clear();
            requestRender();
        });
    }

    public void applyEffect2(Effect effect) {
    }

    public void applyEffectToCurrent(Effect effect) {
    }

    public void cancelEffect2() {
    }

    public void commitEffect() {
    }

    public void resetCurrentEffect() {
    }

    public void swapOverlays(int first, int second) {
        // Not queued. Both indices must be in range, or Collections.swap throws.
        Collections.swap(overlays, first, second);
    }
}
