/*
 * Public constant aliases for layout resource ids. BaseEditorFragment uses activity_camera as its
 * content view.
 */
package app.editor;

public final class LayoutRes {
  /**
   * Activity layouts for the camera, editor and blender screens.
   */
  public static final int activity_camera = R.layout.activity_camera;
  public static final int activity_editor = R.layout.activity_editor;
  public static final int activity_editor_blender = R.layout.activity_editor_blender;
  /**
   * Fragment layouts for the sticker, sticker pager, text and multi-photo selector panels.
   */
  public static final int frag_editor_sticker = R.layout.frag_editor_sticker;
  public static final int frag_editor_sticker_pager = R.layout.frag_editor_sticker_pager;
  public static final int frag_editor_text = R.layout.frag_editor_text;
  public static final int frag_multi_photo_selector = R.layout.frag_multi_photo_selector;
  public static final int include_camera_toolbar = R.layout.include_camera_toolbar;
  public static final int include_editor_toolbar = R.layout.include_editor_toolbar;
  public static final int include_photo_select_multi_collage = R.layout.include_photo_select_multi_collage;
  public static final int include_photo_selector_multi = R.layout.include_photo_selector_multi;
  public static final int item_selector_footer_photo = R.layout.item_selector_footer_photo;
  public static final int part_operations_grid_slide = R.layout.part_operations_grid_slide;
  /**
   * From here on the list covers the photo, home, about, bill and template screens. Each constant
   * stands alone, so their order has no effect.
   */
  public static final int fragment_photo = R.layout.fragment_photo;
  public static final int item_photo = R.layout.item_photo;
  public static final int item_photo_ads = R.layout.item_photo_ads;
  public static final int activity_home = R.layout.activity_home;
  public static final int frag_home = R.layout.frag_home;
  public static final int frag_about = R.layout.frag_about;
  public static final int frag_bill = R.layout.frag_bill;
  public static final int activity_template = R.layout.activity_template;
  public static final int frag_template = R.layout.frag_template;
}
