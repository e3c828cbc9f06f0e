/*
 * Fixed integer identifiers for four layout resources, one of which PhotoPreviewActivity hands to
 * its menu inflater.
 */
package app.editor;

public final class LayoutIds {
  public static final int activity_gift = 0x7f0d0000;
  public static final int activity_home_drawer = 0x7f0d0001;
  public static final int activity_photo = 0x7f0d0002;
  public static final int activity_photo_preview = 0x7f0d0003;
}
