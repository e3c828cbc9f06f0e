/*
 * Public constant aliases for drawable resource ids, so other packages can refer to drawables
 * through this one class instead of through R.drawable.
 */
package app.editor;

public final class DrawableRes {
  public static final int btn_clickable_bg = R.drawable.btn_clickable_bg;
  /**
   * The four flash button images: auto, off, on and torch.
   */
  public static final int btn_flash_auto = R.drawable.btn_flash_auto;
  public static final int btn_flash_off = R.drawable.btn_flash_off;
  public static final int btn_flash_on = R.drawable.btn_flash_on;
  public static final int btn_flash_torch = R.drawable.btn_flash_torch;
  /**
   * The timer button images are listed in name order, so on10 comes before on3 and on6.
   */
  public static final int btn_timer_off = R.drawable.btn_timer_off;
  public static final int btn_timer_on10 = R.drawable.btn_timer_on10;
  public static final int btn_timer_on3 = R.drawable.btn_timer_on3;
  public static final int btn_timer_on6 = R.drawable.btn_timer_on6;
  public static final int color_palette = R.drawable.color_palette;
  public static final int default_empty_photo = R.drawable.default_empty_photo;
  public static final int editor_bottom_border = R.drawable.editor_bottom_border;
  /**
   * The _d counterparts of the four flash images, kept separate from the btn_flash set above.
   */
  public static final int flash_auto_d = R.drawable.flash_auto_d;
  public static final int flash_off_d = R.drawable.flash_off_d;
  public static final int flash_on_d = R.drawable.flash_on_d;
  public static final int flash_torch_d = R.drawable.flash_torch_d;
  public static final int selected_photo_border = R.drawable.selected_photo_border;
  public static final int template_lock = R.drawable.template_lock;
  public static final int video_focus = R.drawable.video_focus;
}
