/*
 * Splits totalCount templates into pages of pageSize and builds a TemplateFragment for each page,
 * passing its start index and the layout type as arguments.
 */
package com.velsavex.corephoto.view.gallery;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.editor2.TemplateFragment;

public class PhotoPagerAdapter extends FragmentStatePagerAdapter {
    private int totalCount;
    private int layoutType;
    private int pageSize;

    public PhotoPagerAdapter(FragmentManager fm, int totalCount, int layoutType, int pageSize) {
        super(fm);
        this.totalCount = totalCount;
        this.layoutType = layoutType;
        this.pageSize = pageSize;
    }

    @Override
    public int getCount() {
        // Rounds up: 10 items at 4 per page give 2 + 1 = 3 pages, and a page size of 0 gives no
        // pages.
        return pageSize == 0 ? 0 : (totalCount / pageSize) + (totalCount % pageSize == 0 ? 0 : 1);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged.
        return POSITION_NONE;
    }

    /**
     * Return the Fragment associated with a specified position.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment result = new TemplateFragment();
        Bundle args = new Bundle();
        // At 4 per page, page 2 starts at index 8.
        args.putInt("INTENT_START_INDEX", position * pageSize);
        args.putInt("INTENT_LAYOUT_TYPE", layoutType);
        result.setArguments(args);
        return result;
    }
}
