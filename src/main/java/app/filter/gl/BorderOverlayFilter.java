/*
 * Draws an image texture as an overlay whose outer edge is painted a solid colour, and chooses
 * where that overlay sits on the surface. computeScale fits the content under a size cap taken
 * from the layout mode. On its first pass, or after setPosCalculated(false), it also gives the
 * overlay a small random rotation and offset, then moves it to the cell picked by layoutMode and
 * position. Every computeScale call recomputes the border thickness from the final scale, and
 * bindUniforms passes that thickness and the colour to the fragment shader. With
 * setKeepPosition(true), a recalculation changes only the scale and keeps the existing rotation
 * and offset.
 */
package app.filter.gl;

import android.content.Context;
import android.opengl.GLES20;

import app.gl.shader.ShaderSource;
import app.log.Log2;

/**
 * Overlay drawn with a solid coloured border around its texture
 */
public class BorderOverlayFilter extends AnimatedTextureFilter {

    /**
     * Cell index inside the current layout mode. An index that has no case in the matching place
     * method leaves the random offset from computeScale in place.
     */
    private int position;

    /**
     * Border colour channels in the range 0 to 1, filled by setColor and sent to the shader's
     * color uniform.
     */
    protected float colorR;
    protected float colorG;
    protected float colorB;

    /**
     * Border thickness as a fraction of the texture coordinate range on each axis. The shader
     * paints a fragment in the border colour when its distance from the centre exceeds 0.5 minus
     * this value.
     */
    private float borderW;
    private float borderH;

    /**
     * Stays true after the first placement, so later computeScale calls only refresh the border
     * size; setPosCalculated(false) forces a new placement.
     */
    private boolean isPosCalculated; //Whether position has calculated
    /**
     * When true, a placement pass recomputes the size cap but leaves rotation and translation
     * untouched.
     */
    private boolean isKeepPosition;

    /**
     * Selects both the size divisor in getRatio and the cell grid in applyLayoutMode; the two
     * switches group the modes differently.
     */
    private int layoutMode;

    /**
     * A flipH of 0 mirrors the image horizontally (xx = 1 - s) and 1 leaves it as is; a flipV of 1
     * flips it vertically. The border test uses the unflipped coordinate, which gives the same
     * frame either way because the frame is symmetric about 0.5.
     */
    private static String fragmentShader =
            "precision mediump float;\n" +
            " varying vec2 textureCoordinate;\n" +
            " uniform sampler2D inputImageTexture;\n" +
            " uniform float flipH;\n" +
            " uniform float flipV;\n" +
            " uniform float w;\n" +
            " uniform float h;\n" +
            " uniform vec3 color;\n" +
            ShaderSource.SAMPLER_DECLARATIONS +
            ShaderSource.HEAD_PLACER +
            "void main() { \n" +
            " float xx=mix(1.0 - textureCoordinate.s, textureCoordinate.s, flipH);\n" +
            " float yy=mix(textureCoordinate.t, 1.0-textureCoordinate.t, flipV);\n" +
            "  texel = texture2D(inputImageTexture, vec2(xx, yy)).rgb;\n"+
            ShaderSource.BODY_PLACER +
            "  float ds=abs(textureCoordinate.s-0.5);\n" +
            "  float dt=abs(textureCoordinate.t-0.5);\n" +
            "  if(ds>(0.5-w) || dt>(0.5-h)){gl_FragColor=vec4(color, 1.0); }else{gl_FragColor= vec4(texel, alpha);}\n" +
            "}\n";


    public BorderOverlayFilter(Context ctx, String imagePath, int sourceType) {
        super(ctx, 0, imagePath, sourceType, 2);
        // The default border colour 0xfaac58 gives R = 250/255, G = 172/255 and B = 88/255.
        setColor(0xfaac58);
        setLoopCount(-1);
    }

    @Override
    protected String getFragmentShader() {
        return fragmentShader;
    }

    @Override
    protected void bindUniforms() {
        super.bindUniforms();
        // Uniform locations are looked up by name on every bind, after the superclass has set its
        // own uniforms.
        GLES20.glUniform3f(GLES20.glGetUniformLocation(programId, "color"), colorR, colorG, colorB);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "w"), borderW);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "h"), borderH);
    }

    @Override
    protected void computeScale() {
        // w and h are the content size before user scaling; they feed both the fit cap and the
        // border thickness below.
        float w = getContentWidth();
        float h = getContentHeight();
        if (!isPosCalculated) {
            init = false;
            float s = getSurfaceWidth();
            float r = getSurfaceHeight();

            // Both base scales divide by the surface width s, not by r.
            scaleX = w / s;
            scaleY = h / s;

            float r2 = getRatio();
            if (w > h) {
                // Caps the content at a fraction of the surface: a landscape image is limited to
                // width s / r2, a portrait or square one to height r / r2. The scale is written
                // only when the content exceeds the cap; smaller content keeps its existing
                // userScale. Example: s = 1080 and layoutMode 2 give r2 = 1.8 and a 600 px cap, so
                // a 1200 px wide image gets userScaleX = userScaleY = 0.5.
                if (w > s / r2) {
                    userScaleY = userScaleX = (s / r2) / w;
                }
            } else {
                if (h > r / r2) {
                    userScaleY = userScaleX = (r / r2) / h;
                }
            }

            if (!isKeepPosition) {
                // Random rotation in [-0.125, 0.125) and offsets in [-0.8, 0.8) on each axis,
                // expressed as fractions of half the surface.
                rotation = (float) (Math.random() * 0.25 - 0.125);
                translateX = (float) (Math.random() * 1.6 - 0.8);
                translateY = (float) (Math.random() * 1.6 - 0.8);

                // Overwrites the random offsets with the cell centre when the layout has a case
                // for the position; the rotation stays random.
                applyLayoutMode();

                // Converts the fractional offsets into surface pixels from the centre: 0.5 on a
                // 1080 wide surface becomes 270.
                translateX *= s / 2;
                translateY *= r / 2;
                isKeepPosition = false;
            }
            isPosCalculated = true;
        }
        Log2.logInfo("OpenGLOverlay", "computeOriginalRatio() isPosCalculated:" + isPosCalculated + " isKeepPosition:" + isKeepPosition + " scaleX:" + userScaleX + " scaleY:" + userScaleY);

        // Five pixels expressed as a fraction of the displayed size. For example, 500 px content
        // at userScaleX 0.5 shows 250 px wide, so borderW = 0.02 and the shader paints where abs(s
        // - 0.5) > 0.48. Recomputing on every call keeps the frame five pixels wide after scale
        // changes.
        borderW = 5.0f / (w * userScaleX);
        borderH = 5.0f / (h * userScaleY);
    }

    // Divisor that limits the overlay size relative to the view for each layout mode
    private float getRatio() {
        // Modes 7 and 8 keep this 2.4. Any mode without a case, including 0, gets 3.0, the
        // smallest cap; a larger divisor shrinks the overlay more.
        float r = 2.4f;
        switch (layoutMode) {
            case 1:
                r = 1.0f;
                break;
            case 2:
                r = 1.8f;
                break;
            case 3:
            case 4:
                r = 2.0f;
                break;
            case 5:
            case 6:
                r = 2.2f;
                break;
            case 7:
            case 8:
                break;
            case 9:
                r = 2.8f;
                break;
            default:
                r = 3.0f;
                break;
        }
        return r;
    }

    /**
     * Modes map to cell grids: 1 is the centre, 2 two cells, 3 three cells, 4 the four quadrants,
     * 5 quadrants plus centre, 6 two by three, 7 that grid plus centre, 8 two by four, 9 three by
     * three, and anything else two by five. Offsets are fractions from -1 to 1 of half the
     * surface; the caller scales them to pixels.
     */
    private void applyLayoutMode() {
        switch (layoutMode) {
            case 1:
                translateX = translateY = 0;
                break;

            case 2:
                placeTopBottom();
                break;

            case 3:
                placeLeftRight();
                break;

            case 4:
                placeCorners();
                break;

            case 5:
                placeCornersWide();
                break;

            case 6:
                placeSixths();
                break;

            case 7:
                placeSixthsWide();
                break;

            case 8:
                placeQuarters();
                break;

            case 9:
                placeThirds();
                break;

            default:
                placeDefault();
                break;
        }
    }

    /**
     * Ten cells in two columns at x = -0.5 and 0.5, with rows at -0.8, -0.4, 0, 0.4 and 0.8.
     * Positions 0-4 fill the left column and 5-9 the right.
     */
    private void placeDefault() {
        switch (position) {
            case 0:
                translateX = -0.5f;
                translateY = -0.8f;
                break;

            case 1:
                translateX = -0.5f;
                translateY = -0.4f;
                break;

            case 2:
                translateX = -0.5f;
                translateY = 0.0f;
                break;

            case 3:
                translateX = -0.5f;
                translateY = 0.4f;
                break;

            case 4:
                translateX = -0.5f;
                translateY = 0.8f;
                break;

            case 5:
                translateX = 0.5f;
                translateY = -0.8f;
                break;

            case 6:
                translateX = 0.5f;
                translateY = -0.4f;
                break;

            case 7:
                translateX = 0.5f;
                translateY = 0.0f;
                break;

            case 8:
                translateX = 0.5f;
                translateY = 0.4f;
                break;

            case 9:
                translateX = 0.5f;
                translateY = 0.8f;
                break;
            default:
                break;
        }
    }

    /**
     * Position 0 sits at (-0.5, -0.5) and 1 at (0.5, 0.5), in diagonally opposite quadrants; other
     * positions keep the random offset.
     */
    private void placeTopBottom() {
        switch (position) {
            case 0:
                translateX = -0.5f;
                translateY = -0.5f;
                break;

            case 1:
                translateX = 0.5f;
                translateY = 0.5f;
                break;
        }
    }

    /**
     * Position 0 is centred horizontally at y = -0.5; positions 1 and 2 share y = 0.5 at x = -0.5
     * and 0.5.
     */
    private void placeLeftRight() {
        switch (position) {
            case 0:
                translateX = 0.0f;
                translateY = -0.5f;
                break;

            case 1:
                translateX = -0.5f;
                translateY = 0.5f;
                break;

            case 2:
                translateX = 0.5f;
                translateY = 0.5f;
                break;
        }
    }

    /**
     * Quadrant centres: 0 and 1 on the left, 2 and 3 on the right, with even indices at y = -0.5.
     * Positions above 3 keep the random offset.
     */
    private void placeCorners() {
        switch (position) {
            case 0:
                translateX = -0.5f;
                translateY = -0.5f;
                break;

            case 1:
                translateX = -0.5f;
                translateY = 0.5f;
                break;

            case 2:
                translateX = 0.5f;
                translateY = -0.5f;
                break;

            case 3:
                translateX = 0.5f;
                translateY = 0.5f;
                break;
        }
    }

    /**
     * Positions 0-3 reuse the quadrant cells and position 4 is the centre.
     */
    private void placeCornersWide() {
        switch (position) {
            case 4:
                translateY = translateX = 0;
                break;

            default:
                placeCorners();
                break;
        }
    }

    /**
     * Two columns of three rows at y = -0.666, 0 and 0.666; positions 0-2 are on the left, 3-5 on
     * the right.
     */
    private void placeSixths() {
        switch (position) {
            case 0:
                translateX = -0.5f;
                translateY = -0.666f;
                break;

            case 1:
                translateX = -0.5f;
                translateY = 0.0f;
                break;

            case 2:
                translateX = -0.5f;
                translateY = 0.666f;
                break;

            case 3:
                translateX = 0.5f;
                translateY = -0.666f;
                break;

            case 4:
                translateX = 0.5f;
                translateY = 0.0f;
                break;

            case 5:
                translateX = 0.5f;
                translateY = 0.666f;
                break;
        }
    }

    /**
     * Position 6 is an extra centre cell; positions 0-5 come from placeSixths.
     */
    private void placeSixthsWide() {
        switch (position) {
            case 6:
                translateX = translateY = 0;
                break;

            default:
                placeSixths();
                break;
        }
    }

    /**
     * Two columns of four rows at y = -0.75, -0.25, 0.25 and 0.75; positions 0-3 are on the left,
     * 4-7 on the right.
     */
    private void placeQuarters() {
        switch (position) {
            case 0:
                translateX = -0.5f;
                translateY = -0.75f;
                break;

            case 1:
                translateX = -0.5f;
                translateY = -0.25f;
                break;

            case 2:
                translateX = -0.5f;
                translateY = 0.25f;
                break;

            case 3:
                translateX = -0.5f;
                translateY = 0.75f;
                break;

            case 4:
                translateX = 0.5f;
                translateY = -0.75f;
                break;

            case 5:
                translateX = 0.5f;
                translateY = -0.25f;
                break;

            case 6:
                translateX = 0.5f;
                translateY = 0.25f;
                break;

            case 7:
                translateX = 0.5f;
                translateY = 0.75f;
                break;
        }
    }

    /**
     * Three-by-three grid with offsets -0.666, 0 and 0.666. position / 3 picks the column and
     * position % 3 the row, so 5 gives (0, 0.666).
     */
    private void placeThirds() {
        switch (position) {
            case 0:
                translateX = -0.666f;
                translateY = -0.666f;
                break;

            case 1:
                translateX = -0.666f;
                translateY = 0.0f;
                break;

            case 2:
                translateX = -0.666f;
                translateY = 0.666f;
                break;

            case 3:
                translateX = 0.0f;
                translateY = -0.666f;
                break;

            case 4:
                translateX = 0.0f;
                translateY = 0.0f;
                break;

            case 5:
                translateX = 0.0f;
                translateY = 0.666f;
                break;

            case 6:
                translateX = 0.666f;
                translateY = -0.666f;
                break;

            case 7:
                translateX = 0.666f;
                translateY = 0.0f;
                break;

            case 8:
                translateX = 0.666f;
                translateY = 0.666f;
                break;
        }
    }

    /**
     * Read only during a placement pass; set it before setPosCalculated(false) to rescale without
     * moving.
     */
    public void setKeepPosition(boolean keepPosition) {
        isKeepPosition = keepPosition;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Reads the colour as 0xRRGGBB; any bits above the low 24 are ignored.
     */
    public void setColor(int color) {
        //convert int(hex) to RGB float
        colorB = color & 0xff;
        colorG = ((color >> 8) & 0xff);
        colorR = ((color >> 16) & 0xff);

        // Dividing by 255 maps each byte to 0..1, so 0xfa becomes about 0.98.
        colorR /= 0xff;
        colorG /= 0xff;
        colorB /= 0xff;
    }

    /**
     * Passing false makes the next computeScale redo the size cap and, unless keep-position is on,
     * pick a new random rotation and cell offset.
     */
    public void setPosCalculated(boolean posCalculated) {
        isPosCalculated = posCalculated;
    }

    public void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
