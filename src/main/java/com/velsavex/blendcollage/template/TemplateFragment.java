/*
 * Hosts the paged template grid and an ad area. On view creation it registers a layout listener
 * that builds the pages once the pager is measured, passing it the total template count and layout
 * type 1. That listener writes the pageSize and layoutAttempts fields. The ad helper is released
 * when the view is destroyed.
 */
package com.velsavex.blendcollage.template;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.editor.core.ads.AdHelper;

import com.velsavex.blendcollage.HomeActivity;
import com.velsavex.blendcollage.R;

public class TemplateFragment extends Fragment {
    static String TAG = "TemplateFragment";
    int pageSize;
    private AdHelper adHelper;
    int layoutAttempts;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_blender_template, container, false);
        // The host activity must be a HomeActivity, or this cast throws.
        this.setupPager(rootView, R.id.layout_grid_vp, R.id.indicator_grid, ((HomeActivity)this.getActivity()).getTemplates().size(), 1);
        this.adHelper = new AdHelper(this.getActivity(), (ViewGroup)rootView.findViewById(R.id.adv_ll));
        return rootView;
    }

    private void setupPager(View rootView, int viewPageId, int indicatorId, int templateCount, int layoutType) {
        ViewPager pager = rootView.findViewById(viewPageId);
        pager.getViewTreeObserver().addOnGlobalLayoutListener(new TemplateLayoutListener(this,
                pager, templateCount, layoutType, rootView, indicatorId));
    }

    public void onDestroyView() {
        // The null check handles a view destroyed without an ad helper. Clearing the field drops
        // the reference after destroy.
        if (this.adHelper != null) {
            this.adHelper.destroy();
            this.adHelper = null;
        }

        super.onDestroyView();
    }
}
