package app.gl.source.menu;

import app.blend.source.BlendSource;

/**
 * An entry of a menu strip: the action it stands for.
 */
public interface MenuEntry extends BlendSource {
    int getId();
}
