package app.editor;

public final class DrawableRes {
  public static final int template_lock = R.drawable.template_lock;
}
