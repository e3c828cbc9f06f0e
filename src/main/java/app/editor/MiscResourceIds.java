/*
 * Fixed integer identifiers for settings, network security, provider path and standalone badge
 * resources.
 */
package app.editor;

public final class MiscResourceIds {
  public static final int app_settings = 0x7f120000;
  public static final int editor_camera_settings = 0x7f120001;
  /**
   * The values skip from 0x7f120001 to 0x7f120004, so the constants are not one contiguous run.
   */
  public static final int network_security_config = 0x7f120004;
  public static final int provider_paths = 0x7f120005;
  public static final int standalone_badge = 0x7f120006;
  public static final int standalone_badge_gravity_bottom_end = 0x7f120007;
  public static final int standalone_badge_gravity_bottom_start = 0x7f120008;
  public static final int standalone_badge_gravity_top_start = 0x7f120009;
  public static final int standalone_badge_offset = 0x7f12000a;
}
