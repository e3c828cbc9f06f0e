package app.editor;

public final class DrawableRes {
  public static final int default_empty_photo = R.drawable.default_empty_photo;
  public static final int selected_photo_border = R.drawable.selected_photo_border;
  public static final int template_lock = R.drawable.template_lock;
}
