/*
 * An empty subclass that takes all its behavior from BlendTransitionBase.
 */
package app.blend.effect;

public class GaussianBlurOperation extends BlendTransitionBase {
}
