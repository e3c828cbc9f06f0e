/*
 * When the dismiss animation ends, puts the helper into swap-selection mode and shows a prompt
 * asking the user to pick a swap target.
 */
package app.editor.part;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.editor.StringRes;

class SelectSwapEndListener extends AnimatorListenerAdapter {

    final PartDHelper menu;

    SelectSwapEndListener(PartDHelper menu) {
        this.menu = menu;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        menu.awaitingSwap = true;
        menu.showText(menu.host.getString(StringRes.str_select_to_swap));
    }
}
