/*
 * Declares an empty interface with no members that overlay types can implement.
 */
package app.gl.overlay;

public interface PlaceholderOverlay {
}
