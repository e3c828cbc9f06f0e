package app.collage.core.view.source.operation;

/**
 * Marks the entry of the effect list that stands for no effect.
 */
public interface PlaceholderOperation {
}
