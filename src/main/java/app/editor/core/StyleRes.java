/*
 * Public alias for the dialog theme style resource id.
 */
package app.editor.core;

public final class StyleRes {
  public static final int AppDialogTheme = R.style.AppDialogTheme;
}
