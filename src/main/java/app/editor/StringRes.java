package app.editor;

public final class StringRes {
  public static final int ad_banner_id = R.string.ad_banner_id;
  public static final int ad_interstitial_id = R.string.ad_interstitial_id;
  public static final int ad_native_id = R.string.ad_native_id;
  public static final int app_admob_id = R.string.app_admob_id;
  public static final int app_tag = R.string.app_tag;
  public static final int permission_camera_request = R.string.permission_camera_request;
  public static final int permission_request_camera = R.string.permission_request_camera;
  public static final int permission_request_write_external_storage = R.string.permission_request_write_external_storage;
  public static final int permission_write_request = R.string.permission_write_request;
  public static final int photo_info = R.string.photo_info;
  public static final int root_folder = R.string.root_folder;
  public static final int str_max_selected_photos = R.string.str_max_selected_photos;
  public static final int str_max_sticker = R.string.str_max_sticker;
}
