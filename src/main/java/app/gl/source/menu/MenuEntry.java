/*
 * Extends BlendSource with an integer id accessor.
 */
package app.gl.source.menu;

import app.blend.source.BlendSource;

public interface MenuEntry extends BlendSource {
    int getId();
}
