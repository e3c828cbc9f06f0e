package editor.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class BaseHelperEndListener extends AnimatorListenerAdapter {
    final BaseUIHelper owner;

    BaseHelperEndListener(BaseUIHelper baseUIHelper) {
        owner = baseUIHelper;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.onTransitionEnd();
    }
}
