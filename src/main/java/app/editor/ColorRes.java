/*
 * Public constant aliases for the app's color resource ids.
 */
package app.editor;

public final class ColorRes {
  public static final int colorPrimary = R.color.colorPrimary;
  public static final int colorPrimaryVariant = R.color.colorPrimaryVariant;
  public static final int homeStatusBarColor = R.color.homeStatusBarColor;
}
