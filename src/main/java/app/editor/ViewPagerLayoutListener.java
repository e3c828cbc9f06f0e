/*
 * One-shot layout listener that waits until the ViewPager has been measured, then passes its pixel
 * width and height to the owner's setupTemplates.
 */
package app.editor;

import android.view.ViewTreeObserver;

import androidx.viewpager.widget.ViewPager;

import app.log.Log2;

class ViewPagerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ViewPager pager;
    final TemplateActivity owner;

    ViewPagerLayoutListener(TemplateActivity owner, ViewPager pager) {
        this.owner = owner;
        this.pager = pager;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so that later layout passes do not call setupTemplates again.
        pager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int vpWidth = pager.getWidth();
        int vpHeight = pager.getHeight();
        Log2.logInfo("TemplateActivity", "vpWidth:"+vpWidth+" vpHeight:"+vpHeight);
        owner.setupTemplates(vpWidth, vpHeight);
    }
}
