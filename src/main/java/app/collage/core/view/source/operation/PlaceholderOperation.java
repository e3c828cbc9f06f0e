/*
 * A marker interface with no methods, usable only as a type tag.
 */
package app.collage.core.view.source.operation;

public interface PlaceholderOperation {
}
