/*
 * Robolectric tests for blend shapes: hit-testing through BlurFilter.blendAt and splicing a
 * shape's shader code into the fragment shader. A GLES20 shadow records every glShaderSource call
 * so the second test can inspect the text sent to GL.
 */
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
        /**
         * Static and shared by all tests, so a test reading it must clear it first.
         */
        static final List<String> sources = new ArrayList<>();

        @Implementation
        protected static void glShaderSource(int shader, String source) {
            sources.add(source);
        }
    }

    private static BlurFilter blend(Blender blender) {
        // setFilters installs the shape and, as the second test checks, sends the shaders to GL.
        BlurFilter op = new BlurFilter("", -1, -1, -1);
        op.setFilters(blender);
        return op;
    }

    @Test
    public void eachShapeTellsWhichPhotoOrTheBorderAPointFallsOn() {
        BlurFilter split = blend(new SplitBlender());
        // blendAt returns the photo index under a point and 2 on the border between them, while
        // the cube case below expects -1.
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
        // 0.33 above the moved centre falls on the ring's border rather than inside it.
        assertEquals(2, ring.blendAt(0.8f, 0.5f + 0.33f));

        assertEquals(-1, blend(new CubeTransition()).blendAt(0.5f, 0.5f));
        assertEquals(1, blend(new Hyperbola22Transition()).blendAt(0.9f, 0.5f));
    }

    @Test
    public void setFiltersSplicesTheShapeIntoTheFragmentShader() {
        RecordingGLES20.sources.clear();
        HeartTransition heart = new HeartTransition();
        blend(heart);
        // Sources arrive in compile order: index 0 is the vertex shader and index 1 the fragment
        // shader.
        String fragment = RecordingGLES20.sources.get(1);
        assertTrue(fragment.contains(heart.getShaderHead()));
        assertTrue(fragment.contains(heart.getShaderBody()));
        assertTrue(fragment.indexOf(heart.getShaderHead()) < fragment.indexOf("void main()"));
        assertTrue(fragment.indexOf(heart.getShaderBody()) > fragment.indexOf("void main()"));
        assertTrue(fragment.contains("uniform sampler2D inputImageTexture7;"));
        // Both placeholders must be gone, proving each was replaced and not just added to.
        assertFalse(fragment.contains(ShaderSource.HEAD_PLACER) || fragment.contains(ShaderSource.BODY_PLACER));
        assertEquals(ShaderSource.VERTEX_SHADER, RecordingGLES20.sources.get(0));
    }
}
