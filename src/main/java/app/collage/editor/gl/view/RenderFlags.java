package app.collage.editor.gl.view;

/**
 * Whether the 3- and 4-photo blend views skip redrawing their intermediate blend passes this frame.
 * Nothing in the app asks for that, so they are always drawn.
 */
public final class RenderFlags {
    private static boolean skipped;

    public static boolean isSkipped() {
        return skipped;
    }
}
