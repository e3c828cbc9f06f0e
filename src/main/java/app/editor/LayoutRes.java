package app.editor;

public final class LayoutRes {
  public static final int frag_editor_sticker = R.layout.frag_editor_sticker;
  public static final int frag_editor_sticker_pager = R.layout.frag_editor_sticker_pager;
  public static final int frag_editor_text = R.layout.frag_editor_text;
  public static final int frag_multi_photo_selector = R.layout.frag_multi_photo_selector;
  public static final int include_photo_select_multi_collage = R.layout.include_photo_select_multi_collage;
  public static final int include_photo_selector_multi = R.layout.include_photo_selector_multi;
  public static final int item_selector_footer_photo = R.layout.item_selector_footer_photo;
}
