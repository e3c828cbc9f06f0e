/*
 * Pager adapter that turns a template count and a page size into pages. It creates a
 * TemplatePageFragment for each page, with the start index, layout type and page size as
 * arguments.
 */
package com.velsavex.blendcollage.template;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.crashlytics.android.Crashlytics;

public class TemplatePagerAdapter extends FragmentStatePagerAdapter {
    private int totalCount;
    private int layoutType;
    private int countPerPage;

    TemplatePagerAdapter(FragmentManager fragmentManager, int templateCount, int layoutType, int perPage) {
        super(fragmentManager);
        this.totalCount = templateCount;
        this.layoutType = layoutType;
        this.countPerPage = perPage;
    }

    @Override
    public int getCount() {
        // A zero page size is logged to Crashlytics and gives no pages, which avoids dividing by
        // zero.
        if (this.countPerPage == 0) {
            Crashlytics.log("LayoutPagerAdapter() counterPerPage==0");
            Crashlytics.logException(new Exception("counterPerPage==0"));
            return 0;
        } else {
            // Rounds up. For example, 37 templates at 16 per page give 2 + 1 = 3 pages.
            return this.totalCount / this.countPerPage + (this.totalCount % this.countPerPage != 0 ? 1 : 0);
        }
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new TemplatePageFragment();
        Bundle args = new Bundle();
        // At 16 per page, page 2 starts at 32; the page fragment clamps its own end index.
        int startIndex = position * this.countPerPage;
        args.putInt("BUNDLE_START_INDEX", startIndex);
        args.putInt("BUNDLE_LAYOUT_TYPE", this.layoutType);
        args.putInt("BUNDLE_COUNT_PER_PAGE", this.countPerPage);
        fragment.setArguments(args);
        return fragment;
    }
}
