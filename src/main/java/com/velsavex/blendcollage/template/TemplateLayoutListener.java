/*
 * Layout listener that splits the templates into pages once the pager has a size. It keeps 90 dp
 * of the pager height back and fits as many rows of four squares as the rest allows. It centres
 * those rows with vertical padding, then installs the pager adapter and the circle indicator. It
 * stops listening after the first success or after its fifth call, whichever comes first.
 */
package com.velsavex.blendcollage.template;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.viewpager.widget.ViewPager;

import app.editor.CorePhotoApp;
import app.log.Log2;

import com.velsavex.blendcollage.HomeActivity;
import com.viewpagerindicator.CirclePageIndicator;

class TemplateLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final TemplateFragment fragment;
    final ViewPager pager;
    final int templateCount;
    final int layoutType;
    final View rootView;
    final int indicatorId;

    TemplateLayoutListener(TemplateFragment fragment, ViewPager pager, int templateCount, int layoutType, View rootView, int indicatorId) {
        this.fragment = fragment;
        this.pager = pager;
        this.templateCount = templateCount;
        this.layoutType = layoutType;
        this.rootView = rootView;
        this.indicatorId = indicatorId;
    }

    public void onGlobalLayout() {
        int width = this.pager.getWidth();
        int height = (int)(this.pager.getHeight() - CorePhotoApp.dpToPx(this.fragment.getActivity(), 90.0F));
        Log2.logInfo(TemplateFragment.TAG, "width:" +
                width + " height:" + height);
        // Every call counts, including calls where the pager is not measured yet. The count is
        // kept on the fragment.
        fragment.layoutAttempts++;
        if (width > 0 && height > 0) {
            // Same item size as GridLayoutListener. For example, width 1080 and height 1000 give
            // itemSize 230, 4 rows (1000/230 truncated) and pageSize 16.
            int itemSize = width / 4 - 40;
            int rows = (int)((float) height * 1.0F / (float)itemSize);
            fragment.pageSize = rows * 4;
            // If itemSize is larger than the height, rows and pageSize are 0, so nothing is built
            // and the listener waits for another pass.
            if (fragment.pageSize > 0) {
                // The leftover height is split top and bottom, for example (1000 - 4*230)/2 = 40.
                int padding = (height - rows * itemSize) / 2;
                this.pager.setPadding(0, padding, 0, padding);
                TemplatePagerAdapter adapter = new TemplatePagerAdapter(((HomeActivity)this.fragment.getActivity()).getSupportFragmentManager(), this.templateCount, this.layoutType, fragment.pageSize);
                this.pager.setAdapter(adapter);
                ((CirclePageIndicator)this.rootView.findViewById(this.indicatorId)).setViewPager(this.pager);
                this.pager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }

        // Stop listening after five layout passes
        if (fragment.layoutAttempts >= 5) {
            this.pager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }

    }
}
