package app.editor;

public final class LayoutRes {
  public static final int frag_editor_sticker = R.layout.frag_editor_sticker;
  public static final int frag_editor_sticker_pager = R.layout.frag_editor_sticker_pager;
  public static final int frag_editor_text = R.layout.frag_editor_text;
}
