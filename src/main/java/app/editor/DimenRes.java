/*
 * Public aliases for two dimension resource ids from R.dimen.
 */
package app.editor;

public final class DimenRes {
  public static final int image_thumbnail_size = R.dimen.image_thumbnail_size;
  public static final int op_padding_width = R.dimen.op_padding_width;
}
