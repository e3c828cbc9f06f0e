package app.editor;

public final class IdRes {
  public static final int action_cancel = R.id.action_cancel;
  public static final int action_done = R.id.action_done;
  public static final int action_random = R.id.action_random;
  public static final int action_text = R.id.action_text;
  public static final int fg_editor_text_control_rl = R.id.fg_editor_text_control_rl;
  public static final int fg_editor_text_control_text_color = R.id.fg_editor_text_control_text_color;
  public static final int fg_editor_text_control_text_color_vs = R.id.fg_editor_text_control_text_color_vs;
  public static final int fg_editor_text_control_text_font = R.id.fg_editor_text_control_text_font;
  public static final int fg_editor_text_control_text_font_vs = R.id.fg_editor_text_control_text_font_vs;
  public static final int fg_editor_text_control_text_input = R.id.fg_editor_text_control_text_input;
  public static final int fg_editor_text_control_text_list = R.id.fg_editor_text_control_text_list;
  public static final int fg_editor_text_control_text_list_vs = R.id.fg_editor_text_control_text_list_vs;
  public static final int fg_editor_text_control_text_random = R.id.fg_editor_text_control_text_random;
  public static final int fg_editor_text_control_text_shadow = R.id.fg_editor_text_control_text_shadow;
  public static final int fg_editor_text_control_text_shadow_vs = R.id.fg_editor_text_control_text_shadow_vs;
  public static final int fg_editor_text_text_et = R.id.fg_editor_text_text_et;
  public static final int fg_editor_text_text_tv = R.id.fg_editor_text_text_tv;
  public static final int shadow_x_sb = R.id.shadow_x_sb;
  public static final int shadow_y_sb = R.id.shadow_y_sb;
  public static final int stickers_list_hsv = R.id.stickers_list_hsv;
  public static final int stickers_list_ll = R.id.stickers_list_ll;
  public static final int stickers_vp = R.id.stickers_vp;
  public static final int text_bg_color_iv = R.id.text_bg_color_iv;
  public static final int text_bg_color_palette_iv = R.id.text_bg_color_palette_iv;
  public static final int text_bg_opacity_sb = R.id.text_bg_opacity_sb;
  public static final int text_color_iv = R.id.text_color_iv;
  public static final int text_color_palette_iv = R.id.text_color_palette_iv;
  public static final int text_shadow_color_iv = R.id.text_shadow_color_iv;
  public static final int text_shadow_color_palette_iv = R.id.text_shadow_color_palette_iv;
}
