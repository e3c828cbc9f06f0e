package app.editor;

import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.c_2;

class IndicatorPageLimitListenerTwo extends ViewPager.SimpleOnPageChangeListener {

    final int limit;
    final c_2 indicator;
    final TemplateActivity owner;

    IndicatorPageLimitListenerTwo(TemplateActivity owner, int limit, c_2 indicator) {
        this.owner = owner;
        this.limit = limit;
        this.indicator = indicator;
    }

    @Override
    public void b(int j) {
        if (j < limit) {
            indicator.setCurrentItem(j);
        }
    }
}
