package app.gl.overlay;

/**
 * Marks the overlays that stand in a layer's place (filter, zoom and bitmap layers).
 */
public interface PlaceholderOverlay {
}
