/*
 * Draws an image layer as one full-screen quad through a GLES 2.0 program whose fragment shader is
 * assembled from BlendSource filters. load() decodes the image and uploads it as textureId.
 * setFilters() splices each filter's shader head and body into the placeholders of
 * getFragmentShader(), loads the filters' listed textures into extraTextures and links the
 * program. draw() then uses that program, sets uniforms through bindUniforms() and draws the quad.
 * Subclasses change the shader or the bound textures by overriding getFragmentShader(),
 * getVertexSource() and bindUniforms(). Every call here issues GL commands, so all of them belong
 * on the thread that owns the GL context.
 */
package app.gl.overlay.base;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.SparseIntArray;

import app.blend.source.BlendSource;
import app.blend.source.layer.TextureLayer;
import app.blend.source.resource.ResourceSource;
import app.gl.shader.GlUtils;
import app.gl.shader.ShaderSource;
import app.gl.view.FilterGLSurfaceView;
import app.log.Log2;

import com.crashlytics.android.Crashlytics;
import com.velsavex.corephoto.support.BlurUtils;
import com.velsavex.corephoto.support.ImageUtils;
import com.velsavex.corephoto.support.PhotoAppUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class GlOverlayBase extends LayerTransform {
    /**
     * The four corners of clip space, two floats each, sit in a direct native-order buffer so GL
     * can read them outside the Java heap; every instance shares it.
     */
    private static FloatBuffer vertexBuffer;

    /**
     * Vertex 0 is top-left, 1 bottom-left, 2 bottom-right and 3 top-right, so these indices split
     * the quad into two triangles.
     */
    private static final short[] DRAW_ORDER = new short[]{0, 1, 2, 0, 2, 3};
    private static ShortBuffer sShortBuffer;
    private static float[] squareCoords = new float[]{-1.0f, 1.0f, -1.0f, -1.0f, 1.0f, -1.0f, 1.0f, 1.0f};
    /**
     * Maps texture unit to texture name, and bindUniforms() binds each name to the unit given by
     * its key.
     */
    protected SparseIntArray extraTextures;
    /**
     * Holds the texture load() created, kept even after a subclass repoints textureId.
     */
    protected int originalTextureId;
    /**
     * Holds -1 before the first setFilters() and 0 after a failed link, which makes draw() skip.
     */
    protected int programId;
    protected boolean loaded;
    protected BlendSource[] filters;
    /**
     * The main image is bound to this unit, and the unit number is also written into the
     * inputImageTexture sampler.
     */
    protected int textureUnit;
    /**
     * Stays -1 until an image is uploaded, and while it is -1 no main texture is bound.
     */
    protected int textureId;

    static {
        ByteBuffer bb = ByteBuffer.allocateDirect(squareCoords.length * 4);
        bb.order(ByteOrder.nativeOrder());
        vertexBuffer = bb.asFloatBuffer();
        vertexBuffer.put(squareCoords);
        vertexBuffer.position(0);
        if (sShortBuffer == null) {
            ByteBuffer dlb = ByteBuffer.allocateDirect(DRAW_ORDER.length * 2);
            dlb.order(ByteOrder.nativeOrder());
            sShortBuffer = dlb.asShortBuffer();
            sShortBuffer.put(DRAW_ORDER);
            sShortBuffer.position(0);
        }
    }

    public GlOverlayBase() {
        // Source type 2 and an empty path give load() nothing to decode, so this instance gets no
        // image texture of its own.
        this("", 2, -1, 1);
    }

    public GlOverlayBase(String imagePath, int glUnit) {
        this(imagePath, 0, glUnit, 1);
    }

    public GlOverlayBase(String imagePath, int sourceType, int glUnit, int fitScaleMode) {
        super(imagePath, sourceType, fitScaleMode);
        textureId = -1;
        programId = -1;
        extraTextures = new SparseIntArray();
        textureUnit = glUnit;
    }

    /**
     * Collects all names and deletes them in one glDeleteTextures call; an empty map does nothing.
     */
    public void deleteExtraTextures() {
        if (extraTextures.size() > 0) {
            int[] textures = new int[extraTextures.size()];
            for (int i = 0; i < extraTextures.size(); i++) {
                textures[i] = extraTextures.valueAt(i);
            }
            GLES20.glDeleteTextures(textures.length, textures, 0);
            extraTextures.clear();
        }
    }

    @Override
    public void unload() {
        Log2.logInfo("OpenGLOverlay", "unload()");
        // Only the main texture is freed; extraTextures and the program remain until
        // deleteExtraTextures() or setFilters() replaces them.
        GlUtils.deleteTexture(textureId);
    }

    protected String getFragmentShader() {
        return ShaderSource.FLIP_ROTATE_FRAGMENT;
    }

    public int getOriginalTextureId() {
        return originalTextureId;
    }

    public SparseIntArray getExtraTextures() {
        return extraTextures;
    }

    public int getTextureUnit() {
        return textureUnit;
    }

    protected String getVertexSource() {
        return ShaderSource.VERTEX_SHADER;
    }

    /**
     * Rebuilds the program from the current filters and reloads their textures.
     */
    public void reloadFilters() {
        setFilters(true, filters);
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * draw() calls this with the program already in use, since glUniform calls target the current
     * program.
     */
    protected void bindUniforms() {
        if (filters != null) {
            for (BlendSource filter : filters) {
                if (filter instanceof TextureLayer) {
                    ((TextureLayer) filter).applyUniforms(programId, getContentWidth(), getContentHeight());
                }
            }
        }
        if (extraTextures.size() > 0) {
            for (int i = 0; i < extraTextures.size(); i++) {
                // Key 3, for example, binds to GL_TEXTURE3, which inputImageTexture3 reads.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + extraTextures.keyAt(i));
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, extraTextures.valueAt(i));
            }
        }
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textureUnit);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "inputImageTexture"), textureUnit);
        }

        // Samplers 1 to 7 are fixed to units 1 to 7 whatever is bound there. A name the shader
        // does not declare gets location -1, and GL ignores uniform calls on -1, so a shader needs
        // to declare only what it uses.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "inputImageTexture1"), 1);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "inputImageTexture2"), 2);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "inputImageTexture3"), 3);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "inputImageTexture4"), 4);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "inputImageTexture5"), 5);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "inputImageTexture6"), 6);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "inputImageTexture7"), 7);


        // Transform values from the base class drive the shader's placement, flip, rotation and
        // alpha.
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "sX"), offsetX);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "sY"), offsetY);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fW"), fitRatioX);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fH"), fitRatioY);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "flipH"), flipX);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "flipV"), flipY);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "angle"), rotationRadians);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "alpha"), alpha);
    }

    /**
     * Copies the entries rather than keeping the caller's map, but the texture names are shared,
     * so deleting them through either owner frees them for both.
     */
    public void setExtraTextures(SparseIntArray extraTextures) {
        this.extraTextures.clear();
        for (int i = 0; i < extraTextures.size(); i++) {
            this.extraTextures.put(extraTextures.keyAt(i), extraTextures.valueAt(i));
        }
    }

    /**
     * Stops at the first texture that fails to load and keeps the units already filled. A path
     * whose bitmap decodes to null is skipped, and the loop moves on.
     */
    protected void loadLayerTextures(BlendSource layer) {
        int pathIdx = 0;
        int firstUnit = layer.getTextureUnit();
        String[] paths = layer.getPaths();

        for (String path : paths) {
            pathIdx++;
            // each path gets its own texture unit, counted from the layer's base unit
            if (path.equals("TEXTURE_CUSTOM_LOAD") && layer instanceof TextureLayer) {
                int newTexture = ((TextureLayer) layer).loadCustomTexture(pathIdx);
                if (newTexture == -1) {
                    return;
                }
                // For example, base unit 3 with the marker as the second path gives 2 + 3 - 1 =
                // unit 4.
                extraTextures.put(pathIdx + firstUnit - 1, newTexture);
            } else {
                // Absolute file paths are decoded no larger than the GL texture limit, and any
                // other path goes through PhotoAppUtils.loadBitmap.
                Bitmap bitmap = path.startsWith("/") ? ImageUtils.decodeBitmapWithinSize(path, FilterGLSurfaceView.maxTextureSize)
                        : PhotoAppUtils.getInstance().loadBitmap(path);
                // A ResourceSource using a file path is blurred with radius 10. The original is
                // recycled only when blur returned a different bitmap, so the result is never
                // recycled.
                if (bitmap != null && layer instanceof ResourceSource && ((ResourceSource) layer).isUsingPath()) {
                    Bitmap blurred = BlurUtils.blur(bitmap, 10, true);
                    if (blurred != bitmap) {
                        bitmap.recycle();
                    }
                    bitmap = blurred;
                }
                if (bitmap != null) {
                    int newTexId = GlUtils.loadTexture(bitmap);
                    if (newTexId == -1) {
                        bitmap.recycle();
                        return;
                    } else {
                        extraTextures.put(pathIdx + firstUnit - 1, newTexId);
                    }
                    // GL holds its own copy after upload, so the bitmap can be recycled.
                    bitmap.recycle();
                }
            }
        }
    }

    /**
     * With releaseOldTextures false the map is emptied without deleting or loading any textures,
     * so extraTextures stays empty until setExtraTextures() fills it.
     */
    public void setFilters(boolean releaseOldTextures, BlendSource... filters) {
        this.filters = filters;
        if (releaseOldTextures) {
            deleteExtraTextures();
        } else {
            extraTextures.clear();
        }
        String shaderHead = "";
        String shaderBody = "";
        if (filters != null) {
            // Heads and bodies are concatenated in filter order, so later filters' code follows
            // earlier filters' code in the shader. Null filters and null parts are skipped.
            for (BlendSource filter : filters) {
                if (filter != null) {
                    if (filter.getShaderHead() != null) {
                        shaderHead = shaderHead + filter.getShaderHead();
                    }
                    if (filter.getShaderBody() != null) {
                        shaderBody = shaderBody + filter.getShaderBody();
                    }
                    if (releaseOldTextures) {
                        if (filter.getPaths() != null) {
                            loadLayerTextures(filter);
                        }
                    }
                }
            }
        }

        // String.replace substitutes every occurrence, and with no filters both placeholders
        // become empty.
        String fragmentShader = getFragmentShader()
                .replace(ShaderSource.HEAD_PLACER, shaderHead)
                .replace(ShaderSource.BODY_PLACER, shaderBody);

        int vs = GlUtils.loadShader(GLES20.GL_VERTEX_SHADER, getVertexSource(), name);
        int fs = GlUtils.loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader, name);
        // loadShader returning 0 marks a failed compile, but linking still runs so its log is
        // captured too.
        boolean hasShaderLoadError = vs == 0 || fs == 0;
        boolean hasShaderLinkError = false;

        // The old program is deleted only when it is a real name, which skips -1 and 0.
        if (programId > 0) {
            GLES20.glDeleteProgram(programId);
        }
        programId = GLES20.glCreateProgram();
        GLES20.glAttachShader(programId, vs);
        GLES20.glAttachShader(programId, fs);
        GLES20.glLinkProgram(programId);

        final int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // On link failure programId becomes 0, which draw() treats as nothing to draw. Each
        // failure appends to name, so that text grows across calls.
        if (linkStatus[0] != GLES20.GL_TRUE) {
            String info = GLES20.glGetProgramInfoLog(programId);
            Log2.logInfo("OpenGLOverlay", info);
            name.append(" LinkStatus:").append(linkStatus[0]);
            name.append(" LinkError:").append(info);
            hasShaderLinkError = true;
            GLES20.glDeleteProgram(programId);
            programId = 0;
            Log2.logDebug("OpenGLOverlay", fragmentShader);
        }
        // Attached shaders are only flagged for deletion here, and GL frees them together with the
        // program.
        GLES20.glDeleteShader(vs);
        GLES20.glDeleteShader(fs);

        // Errors are logged and sent to Crashlytics as a non-fatal exception, and the overlay
        // keeps running.
        if (hasShaderLoadError || hasShaderLinkError) {
            Log2.logInfo("OpenGLOverlay", "Set Operation Error");
            Log2.logInfo("OpenGLOverlay", name.toString());
            Crashlytics.log(name.toString());
            Crashlytics.logException(new Exception("Set Operation Error"));
        }
    }

    public BlendSource[] getFilters() {
        return filters;
    }

    public void setFilters(BlendSource... filters) {
        setFilters(true, filters);
    }

    @Override
    public void load(int windowWidth, int windowHeight) {
        // A null or empty path does nothing and leaves loaded unchanged.
        String imagePath = getLabel();
        int sourceType = getLayerType();
        if (imagePath != null && !"".equals(imagePath)) {
            Log2.logInfo("OpenGLOverlay", "load(): imagePath:" + imagePath);
            Bitmap bitmap = null;
            if (sourceType == 0) {
                // Source type 0 decodes within three times the larger window side, capped at the
                // GL limit. A 1080x1920 window asks for 5760, which is cut to maxTextureSize when
                // that is smaller.
                int windowSize = Math.max(windowHeight, windowWidth);
                int decodeSize = windowSize * 3;
                if (decodeSize > FilterGLSurfaceView.maxTextureSize) {
                    decodeSize = FilterGLSurfaceView.maxTextureSize;
                }
                bitmap = ImageUtils.decodeBitmapWithinSize(imagePath, decodeSize);
            } else if (sourceType == 1) {
                // Any source type other than 0 or 1 leaves bitmap null, so nothing loads.
                bitmap = PhotoAppUtils.getInstance().loadBitmap(imagePath);
            }
            if (bitmap != null) {
                // Content size and image size both start at the decoded bitmap size; subclasses
                // may later change content size alone.
                setContentWidth(bitmap.getWidth());
                setContentHeight(bitmap.getHeight());
                setImageWidth(bitmap.getWidth());
                setImageHeight(bitmap.getHeight());
                textureId = GlUtils.loadTexture(bitmap);
                originalTextureId = textureId;
                loaded = true;
                bitmap.recycle();
            }
        }
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    @Override
    public void draw() {
        // A failed link leaves programId 0, so the layer is skipped instead of drawn.
        if (programId == 0) return;
        GLES20.glUseProgram(programId);

        bindUniforms();

        int vh = GLES20.glGetAttribLocation(programId, "vPosition");
        GLES20.glEnableVertexAttribArray(vh);
        // Each vertex is two floats, so the stride is 2 × 4 = 8 bytes.
        GLES20.glVertexAttribPointer(vh, 2, GLES20.GL_FLOAT, false, 8, vertexBuffer);

        int aih = GLES20.glGetUniformLocation(programId, "uMVPMatrix");
        // updateMatrix() runs just before vPMatrix is uploaded as uMVPMatrix.
        updateMatrix();
        GLES20.glUniformMatrix4fv(aih, 1, false, vPMatrix, 0);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, DRAW_ORDER.length, GLES20.GL_UNSIGNED_SHORT, sShortBuffer);
        GLES20.glDisableVertexAttribArray(vh);
        // Unbinding leaves no program current for the next overlay's GL calls.
        GLES20.glUseProgram(0);
    }
}
