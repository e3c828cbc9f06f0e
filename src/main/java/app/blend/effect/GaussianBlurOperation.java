package app.blend.effect;

/**
 * A progress transition (the first photo blurs into the second, ptX is the progress): BlurFilter keeps its blur
 * value in its point, as for the other progress transitions. Nothing makes one here; BlurFilter only tests for it.
 */
public class GaussianBlurOperation extends BlendTransitionBase {
}
