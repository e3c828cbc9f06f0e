/*
 * Static helpers that create textures, framebuffer attachments and compiled shaders with GL ES
 * 2.0, so they need a current GL context on the calling thread. Every texture creator goes through
 * genTexture, which leaves the new texture bound with linear filtering and edge clamping, so the
 * upload call that follows acts on it. Failures are not thrown: they come back as -1 or 0, or are
 * appended to the caller's StringBuilder log.
 */
package app.gl.shader;

import android.graphics.Bitmap;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import app.log.Log2;

public final class GlUtils {

    private GlUtils() {
    }

    /**
     * Generates one texture name and binds it to the target. The linear minification filter means
     * the texture is complete without mipmaps.
     */
    private static int genTexture(int target) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(target, textures[0]);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return textures[0];
    }

    public static int loadTexture(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return -1;
        }
        // A texture name of 0 is treated as failure and reported with the same -1 as a null or
        // recycled bitmap.
        int texture = genTexture(GLES20.GL_TEXTURE_2D);
        if (texture == 0) {
            return -1;
        }
        // Uploads the bitmap into mip level 0 of the texture that genTexture left bound.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        return texture;
    }

    public static void deleteTexture(int textureId) {
        // Ids of 0 or below are ignored, including the -1 failure value from loadTexture.
        if (textureId > 0) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        }
    }

    public static int createFboTexture(int width, int height, int framebufferId, StringBuilder log) {
        int texture = genTexture(GLES20.GL_TEXTURE_2D);
        // Allocates width by height RGBA byte storage with no initial data, so the texture can
        // serve as a render target.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture, 0);
        int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
        // An incomplete framebuffer is only logged; the texture id is still returned.
        if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
            log.append(" FboStatus:").append(status);
        }
        // Rebinds the default framebuffer so later drawing does not land in this one.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return texture;
    }

    public static int createOesTexture(StringBuilder log) {
        int texture = genTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        log.append(" OesTexture:").append(texture);
        return texture;
    }

    /**
     * Returns the compiled shader id, or 0 after logging the compile error and deleting the failed
     * shader.
     */
    public static int loadShader(int type, String source, StringBuilder log) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            String info = GLES20.glGetShaderInfoLog(shader);
            Log2.logInfo("GlUtils", "loadShader() " + info);
            log.append(" ShaderType:").append(type).append(" ShaderError:").append(info);
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }
}
