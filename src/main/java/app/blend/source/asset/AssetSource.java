/*
 * Sub-interface of BlendSource that adds no members; AssetSourceImpl implements it.
 */
package app.blend.source.asset;

import app.blend.source.BlendSource;

public interface AssetSource extends BlendSource {
}
