/*
 * Renders a collage background and its overlay layers into an offscreen framebuffer twice the view
 * size, then draws that framebuffer's texture to the screen through an OverlayRenderer that can
 * apply blend filters. Overlays are BorderOverlayFilter instances numbered from a running counter.
 * curOverlayId, set from outside, picks which overlay setBgOverlayImage relabels; when none
 * matches, a new overlay is appended instead. Surface creation builds the renderer and the
 * selection stroke layer, and each surface change reallocates the framebuffer and texture, so
 * drawBackground depends on both having run. The selected overlay is outlined by copying its
 * transform onto the stroke layer right after that overlay is drawn.
 */
package app.collage.editor;

import android.content.Context;
import android.opengl.GLES20;

import app.blend.source.BlendSource;
import app.filter.gl.AnimatedTextureFilter;
import app.filter.gl.BorderOverlayFilter;
import app.gl.overlay.OverlayRenderer;
import app.gl.overlay.StrokeOverlay;
import app.gl.overlay.base.GlOverlayBase;
import app.gl.overlay.base.LayerTransform;
import app.gl.shader.GlUtils;
import app.gl.view.BaseCollageGLSV;
import app.load.listener.LoadListener;
import app.log.Log2;
import app.gl.touch.TouchHandler.TouchEvent;

import java.nio.IntBuffer;
import java.util.List;

public class CollageBackgroundView extends BaseCollageGLSV {
    /**
     * Holds the single framebuffer name; it is allocated on the first surface change and reused
     * after that.
     */
    protected IntBuffer framebufferIds;
    protected int textureId;
    protected int texture = 0;
    /**
     * Source of each new overlay's position number; it is only ever incremented, so positions that
     * findOverlayById uses as ids are not handed out twice.
     */
    protected int overlayCounter = 0;
    protected OverlayRenderer bgOverlay;
    private StrokeOverlay bgLayer;
    private int bufferWidth;
    private int bufferHeight;
    /**
     * -1 means no target, and findOverlayById then returns null.
     */
    private int curOverlayId = -1;

    public CollageBackgroundView(Context context, LoadListener listener, StringBuilder infoLog) {
        super(context, listener, infoLog);
    }

    /**
     * Scans the list in order and matches on getPosition(); every entry is cast to
     * BorderOverlayFilter, so the list must hold only that type. Returns null whenever
     * curOverlayId is -1, whatever id is passed.
     */
    private LayerTransform findOverlayById(int id) {
        if (overlays == null || curOverlayId == -1) return null;
        for (LayerTransform transform : overlays) {
            BorderOverlayFilter overlay = (BorderOverlayFilter) transform;
            if (overlay.getPosition() == id) {
                return overlay;
            }
        }
        return null;
    }

    /**
     * Copies the selected overlay's translation, user scale, rotation, scale and content size onto
     * the stroke layer, so the outline lands exactly over the overlay. Any exception is caught, so
     * the rest of the frame still draws.
     */
    private void renderSelectedOverlay() {
        if (bgLayer == null || selectedOverlay == null) {
            return;
        }

        try {
            bgLayer.setSurfaceHeight(viewHeight);
            bgLayer.setSurfaceWidth(viewWidth);
            bgLayer.setTranslateX(selectedOverlay.getTranslateX());
            bgLayer.setTranslateY(selectedOverlay.getTranslateY());
            bgLayer.setUserScaleX(selectedOverlay.getUserScaleX());
            bgLayer.setUserScaleY(selectedOverlay.getUserScaleY());
            bgLayer.setRotation(selectedOverlay.getRotation());
            bgLayer.setScaleX(selectedOverlay.getScaleX());
            bgLayer.setScaleY(selectedOverlay.getScaleY());
            bgLayer.setContentWidth(selectedOverlay.getContentWidth());
            bgLayer.setContentHeight(selectedOverlay.getContentHeight());
            bgLayer.setStrokeWidth(strokeWidth);
            bgLayer.draw();
        } catch (Exception ignored) {
        }

    }

    /**
     * With no overlay given, hit-tests in view-centred coordinates; for example, a touch at (540,
     * 960) in a 1080x1920 view tests (0, 0). Before an animated overlay loses the selection, its
     * pending swap is cleared. The listener is notified and a render is requested only when the
     * selection actually changes, and that includes changing to null.
     */
    @Override
    protected LayerTransform pickOverlay(LayerTransform overlay, TouchEvent event) {
        if (overlay == null) {
            int selectedIndex = -1;
            // Walks backwards because drawBackground draws later entries over earlier ones, so the
            // last hit is the visible one.
            for (int i = overlays.size() - 1; i >= 0; i--) {
                LayerTransform obj = overlays.get(i);
                if (obj.containsPoint(event.getX() - viewWidth / 2.0f, event.getY() - viewHeight / 2.0f)) {
                    overlay = obj;
                    selectedIndex = i;
                    break;
                }
            }
            if (selectedIndex != -1) {
                moveToTop(overlays, overlay);
            }
        }

        if (overlay != selectedOverlay) {
            if (selectedOverlay instanceof AnimatedTextureFilter) {
                ((AnimatedTextureFilter) selectedOverlay).clearPendingSwap();
            }
            selectedOverlay = overlay;
            listener.onOverlaySelected(overlay);
            requestRender();
        }

        return overlay;
    }

    /**
     * Every new filter's layout mode gets the total count after the add; for example, 2 existing
     * overlays plus 3 names gives 5 for all three. Filters start unloaded, so updateOverlays loads
     * them on a later pass.
     */
    @Override
    public void addOverlays(String... names) {
        if (names != null) {
            int count = names.length + overlays.size();
            for (String name : names) {
                BorderOverlayFilter filter = new BorderOverlayFilter(getContext(), name, 0);
                filter.setLoaded(false);
                filter.setPosition(overlayCounter++);
                filter.setLayoutMode(count);
                overlays.add(filter);
                // True only when exactly one name is added to a list that already held an overlay;
                // that overlay then becomes selected.
                if (names.length == 1 && overlays.size() > 1) {
                    selectedOverlay = filter;
                    listener.onOverlaySelected(filter);
                    listener.onOverlayChanged(filter);
                }
            }
        }
    }

    /**
     * Relabels the targeted overlay and marks it unloaded, so updateOverlays reloads it with the
     * new image. It is flagged to keep its position while its position is marked for
     * recalculation. When curOverlayId matches nothing, the image is appended as a new overlay
     * instead.
     */
    public void setBgOverlayImage(String path) {
        BorderOverlayFilter overlay = (BorderOverlayFilter) findOverlayById(curOverlayId);
        if (overlay != null) {
            overlay.setLabel(path);
            overlay.setPosCalculated(false);
            overlay.setKeepPosition(true);
            overlay.setLoaded(false);
            selectedOverlay = overlay;
            listener.onOverlaySelected(overlay);
        } else {
            addOverlays(path);
        }

    }

    @Override
    public void setOverlayNames(String[] names) {
        addOverlays(names);
    }

    /**
     * For example, a 1080x1920 view gives a 2160x3840 target. bgOverlay must already exist, since
     * onMySurfaceCreated builds it. The base class call comes last.
     */
    @Override
    public void onMySurfaceChanged() {
        // offscreen buffer at twice the view size
        bufferWidth = (int) (this.viewWidth * 2);
        bufferHeight = (int) (this.viewHeight * 2);

        // The IntBuffer is reused, so only the first call allocates it; later calls delete the old
        // framebuffer first.
        if (framebufferIds != null) {
            GLES20.glDeleteFramebuffers(1, framebufferIds);
        } else {
            framebufferIds = IntBuffer.allocate(1);
        }
        GlUtils.deleteTexture(textureId);
        GLES20.glGenFramebuffers(1, framebufferIds);
        textureId = GlUtils.createFboTexture(bufferWidth, bufferHeight, framebufferIds.get(0), traceLog);
        // The renderer's content and size match the buffer, so the whole texture is mapped onto
        // the final pass.
        bgOverlay.setContentHeight(bufferHeight);
        bgOverlay.setContentWidth(bufferWidth);
        bgOverlay.setSize(bufferWidth, bufferHeight);
        super.onMySurfaceChanged();
    }

    @Override
    protected void onMySurfaceCreated() {
        super.onMySurfaceCreated();
        // Built from the texture fields as they stand now; the onMySurfaceChanged that follows
        // replaces textureId, and drawBackground pushes the current ids every frame.
        bgOverlay = new OverlayRenderer(texture, textureId);
        bgOverlay.reloadFilters();
        bgLayer = new StrokeOverlay();
        bgLayer.reloadFilters();
    }


    /**
     * Capacity is fifteen; for example, 4 overlays leave 11.
     */
    @Override
    public int getNumOfEmptyOverlays() {
        return 15 - overlays.size();
    }

    /**
     * The outline and the onOverlayChanged callback are skipped while a capture is requested.
     * Because the outline is drawn right after the selected overlay, overlays later in the list
     * cover it.
     */
    @Override
    public void drawBackground() {
        // draw everything into the offscreen framebuffer first
        GLES20.glViewport(0, 0, bufferWidth, bufferHeight);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferIds.get(0));
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        background.draw();
        for (int i = 0; i < overlays.size(); i++) {
            LayerTransform overlay = overlays.get(i);
            if (overlay == null) continue;
            overlay.draw();
            if (!captureRequested && selectedOverlay == overlay) {
                renderSelectedOverlay();
                listener.onOverlayChanged(selectedOverlay);
            }
        }
        // The view viewport and the default framebuffer must be restored before bgOverlay.draw;
        // otherwise the final pass would render into its own source texture.
        GLES20.glViewport(0, 0, (int) viewWidth, (int) viewHeight);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        // Set every frame because onMySurfaceChanged replaces textureId after bgOverlay was
        // constructed.
        bgOverlay.setTexture(texture);
        bgOverlay.setTextureId(textureId);
        bgOverlay.draw();
    }

    /**
     * Unloaded overlays get their filters rebuilt and their content loaded at screen size, and
     * every overlay is then sized to the view.
     */
    @Override
    protected void updateOverlays() {
        for (LayerTransform transform : overlays) {
            GlOverlayBase overlay = (GlOverlayBase) transform;
            if (!overlay.isLoaded()) {
                overlay.reloadFilters();
                overlay.load(screenWidth, screenHeight);
            }
            overlay.setSize((int) viewWidth, (int) viewHeight);
        }
    }

    /**
     * The filters are applied inside queueEvent, on the GL thread where bgOverlay is drawn.
     */
    public void setBgOperation(BlendSource... filters) {
        Log2.logInfo("CollageEditorFGLSV", " setOperation: ");
        queueEvent(() -> {
            bgOverlay.setFilters(filters);
            requestRender();
        });
    }

    public void setBorderColor(int color) {
        // The unchecked cast relies on every overlay being a BorderOverlayFilter; the colour is
        // set on the calling thread.
        for (BorderOverlayFilter overlay : (List<BorderOverlayFilter>) (List) overlays) {
            overlay.setColor(color);
        }
        requestRender();
    }

    /**
     * Matched against overlay position numbers by findOverlayById.
     */
    public void setCurOverlayId(int curOverlayId) {
        this.curOverlayId = curOverlayId;
    }


}
