package com.velsavex.blendcollage.template;

import android.os.Bundle;

import androidx.fragment.app.C;
import androidx.fragment.app.i;
import androidx.fragment.app.p;

import com.crashlytics.android.Crashlytics;

public class TemplatePagerAdapter extends C {
    private int totalCount;
    private int layoutType;
    private int countPerPage;

    TemplatePagerAdapter(p fragmentManager, int templateCount, int layoutType, int perPage) {
        super(fragmentManager);
        this.totalCount = templateCount;
        this.layoutType = layoutType;
        this.countPerPage = perPage;
    }

    @Override
    public int a() {
        if (this.countPerPage == 0) {
            Crashlytics.log("LayoutPagerAdapter() counterPerPage==0");
            Crashlytics.logException(new Exception("counterPerPage==0"));
            return 0;
        } else {
            return this.totalCount / this.countPerPage + (this.totalCount % this.countPerPage != 0 ? 1 : 0);
        }
    }

    @Override
    public i d(int position) {
        i fragment = new TemplatePageFragment();
        Bundle args = new Bundle();
        int startIndex = position * this.countPerPage;
        args.putInt("BUNDLE_START_INDEX", startIndex);
        args.putInt("BUNDLE_LAYOUT_TYPE", this.layoutType);
        args.putInt("BUNDLE_COUNT_PER_PAGE", this.countPerPage);
        fragment.setArguments(args);
        return fragment;
    }
}
