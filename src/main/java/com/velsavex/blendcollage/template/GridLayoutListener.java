/*
 * One-shot layout listener that sets the page fragment's square thumbnail size once the grid has a
 * width, then refreshes the adapter so the thumbnails are drawn.
 */
package com.velsavex.blendcollage.template;

import android.os.Build;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.GridView;

import app.log.Log2;

class GridLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final GridView gridView;
    final TemplatePageFragment fragment;
    final BaseAdapter adapter;

    GridLayoutListener(TemplatePageFragment fragment, GridView gridView, BaseAdapter adapter) {
        this.fragment = fragment;
        this.gridView = gridView;
        this.adapter = adapter;
    }

    public void onGlobalLayout() {
        // Four columns, each reduced by 40 px. For example, a 1080 px grid gives 1080/4 - 40 =
        // 230.
        fragment.columnWidth = this.gridView.getWidth() / 4 - 40;
        Log2.logInfo("PagerFragment", "opsGv height:" + this.gridView.getHeight());
        // The listener removes itself after the first call; below API 16 the older method name is
        // used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.gridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            this.gridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }

        this.adapter.notifyDataSetChanged();
    }
}
