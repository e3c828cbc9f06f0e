package app.editor;

public final class IdRes {
  public static final int footer_count_btn = R.id.footer_count_btn;
  public static final int footer_selected_hsv = R.id.footer_selected_hsv;
  public static final int footer_selected_ll = R.id.footer_selected_ll;
  public static final int header_count_tv = R.id.header_count_tv;
  public static final int header_gallery = R.id.header_gallery;
  public static final int item_selector_delete_iv = R.id.item_selector_delete_iv;
  public static final int item_selector_footer_iv = R.id.item_selector_footer_iv;
  public static final int item_zoom_iv = R.id.item_zoom_iv;
  public static final int multi_photo_bottom_vs = R.id.multi_photo_bottom_vs;
  public static final int photo_grid_rv = R.id.photo_grid_rv;
  public static final int toolbar = R.id.toolbar;
}
