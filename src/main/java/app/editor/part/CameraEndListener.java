/*
 * After the picker panel's dismiss animation ends, starts the camera flow through
 * PartPickerMenu.openCamera.
 */
package app.editor.part;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class CameraEndListener extends AnimatorListenerAdapter {

    final PartPickerMenu menu;

    CameraEndListener(PartPickerMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        menu.openCamera();
    }

}
