package app.blend.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.opengl.GLES20;

import app.filter.overlay.BlurFilter;
import app.gl.shader.ShaderSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BlendShapeTest.RecordingGLES20.class)
public class BlendShapeTest {

    /** Keeps the shader sources handed to GL. */
    @Implements(GLES20.class)
    public static class RecordingGLES20 extends ShadowGLES20 {
        static final List<String> sources = new ArrayList<>();

        @Implementation
        protected static void glShaderSource(int shader, String source) {
            sources.add(source);
        }
    }

    private static BlurFilter blend(Blender blender) {
        BlurFilter op = new BlurFilter("", -1, -1, -1);
        op.setFilters(blender);
        return op;
    }

    @Test
    public void eachShapeTellsWhichPhotoOrTheBorderAPointFallsOn() {
        BlurFilter split = blend(new SplitBlender());
        assertEquals(0, split.blendAt(0.9f, 0.5f));
        assertEquals(1, split.blendAt(0.5f, 0.9f));
        assertEquals(2, split.blendAt(0.7f, 0.7f));

        // the shape starts at the blender's point, and follows the point when it is dragged
        RadialCircle2Blender circle = new RadialCircle2Blender();
        circle.setPointX(0.2f);
        BlurFilter ring = blend(circle);
        assertEquals(1, ring.blendAt(0.2f, 0.5f));
        assertEquals(0, ring.blendAt(0.8f, 0.5f));
        ring.setPtX(0.8f);
        assertEquals(1, ring.blendAt(0.8f, 0.5f));
        assertEquals(2, ring.blendAt(0.8f, 0.5f + 0.33f));

        assertEquals(-1, blend(new CubeTransition()).blendAt(0.5f, 0.5f));
    }

    @Test
    public void eachShapeTellsThePhotoOrBorderItsShaderDrawsAtAPoint() {
        assertEquals(1, blend(new Hyperbola22Transition()).blendAt(0.9f, 0.5f));
        assertEquals(2, blend(new Hyperbola12Transition()).blendAt(0.5f, 0.5f));
        assertEquals(1, blend(new Polar1Transition()).blendAt(0.3f, 0.5f));
        assertEquals(1, blend(new SplitBlender4()).blendAt(0.55f, 0.5f));
        assertEquals(1, blend(new Log1Transition()).blendAt(0.6f, 0.55f));
        assertEquals(1, blend(new Log2Transition()).blendAt(0.4f, 0.55f));
        assertEquals(1, blend(new Sin11OpTransition()).blendAt((float) (0.5 + Math.PI / 20), 0.55f));
        // at the blur the user sets
        BlurFilter hyperbola = blend(new Hyperbola11Transition());
        hyperbola.setBlurV(0.2f);
        assertEquals(2, hyperbola.blendAt(0.55f, 0.5f));
        Blender[] shapes = {new HypotenuseV2Blender(), new HypotenuseV1Blender(), new HypotenuseH2Blender(),
                new SplitBlender3(), new BlenderCurve1Transition(), new BlenderCurve2Transition(),
                new BlenderDiagonal1Transition(), new BlenderDiagonal2Transition(), new HorizontalRepeatBlender(),
                new VerticalRepeatBlender(), new HorizontalRectBlender(), new VerticalRectBlender()};
        float[][] borders = {{0.52f, 0.5f}, {0.52f, 0.5f}, {0.55f, 0.5f}, {0.55f, 0.55f}, {0.5f, 0.42f}, {0.42f, 0.5f},
                {0.55f, 0.6f}, {0.5f, 0.65f}, {0.5f, 0.6f}, {0.6f, 0.5f}, {0.5f, 0.3f}, {0.3f, 0.5f}};
        for (int i = 0; i < shapes.length; i++) {
            BlurFilter shape = blend(shapes[i]);
            shape.setBlurV(0.2f);
            assertEquals(shapes[i].getClass().getSimpleName(), 2, shape.blendAt(borders[i][0], borders[i][1]));
        }
    }

    @Test
    public void setFiltersSplicesTheShapeIntoTheFragmentShader() {
        RecordingGLES20.sources.clear();
        HeartTransition heart = new HeartTransition();
        blend(heart);
        String fragment = RecordingGLES20.sources.get(1);
        assertTrue(fragment.contains(heart.getPreviewPath()));
        assertTrue(fragment.contains(heart.getMaskPath()));
        assertTrue(fragment.indexOf(heart.getPreviewPath()) < fragment.indexOf("void main()"));
        assertTrue(fragment.indexOf(heart.getMaskPath()) > fragment.indexOf("void main()"));
        assertTrue(fragment.contains("uniform sampler2D inputImageTexture7;"));
        assertFalse(fragment.contains(ShaderSource.HEAD_PLACER) || fragment.contains(ShaderSource.BODY_PLACER));
        assertEquals(ShaderSource.VERTEX_SHADER, RecordingGLES20.sources.get(0));
    }
}
