/*
 * Exposes the record_focus animation resource id as a constant.
 */
package app.photo.core;

import app.editor.R;

public final class AnimRes {
  public static final int record_focus = R.anim.record_focus;
}
