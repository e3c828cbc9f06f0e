package app.editor;

import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.c_2;

class IndicatorPageLimitListener extends ViewPager.SimpleOnPageChangeListener {
    final int limit;
    final c_2 indicator;
    final TemplateActivity owner;

    IndicatorPageLimitListener(TemplateActivity owner, int limit, c_2 indicator) {
        this.owner = owner;
        this.limit = limit;
        this.indicator = indicator;
    }

    @Override
    public void b(int position) {
        if (position < limit) {
            indicator.setCurrentItem(position);
        }
    }
}
