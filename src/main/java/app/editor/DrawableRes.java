package app.editor;

public final class DrawableRes {
  public static final int btn_clickable_bg = R.drawable.btn_clickable_bg;
  public static final int color_palette = R.drawable.color_palette;
  public static final int default_empty_photo = R.drawable.default_empty_photo;
  public static final int editor_bottom_border = R.drawable.editor_bottom_border;
  public static final int selected_photo_border = R.drawable.selected_photo_border;
  public static final int template_lock = R.drawable.template_lock;
}
