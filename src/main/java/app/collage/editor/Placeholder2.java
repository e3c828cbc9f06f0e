/*
 * Declares an empty package-private class with no members.
 */
package app.collage.editor;

class Placeholder2 {}
