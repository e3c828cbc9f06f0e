package app.editor;

import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.CirclePageIndicator;

class IndicatorPageLimitListenerTwo extends ViewPager.SimpleOnPageChangeListener {

    final int limit;
    final CirclePageIndicator indicator;
    final TemplateActivity owner;

    IndicatorPageLimitListenerTwo(TemplateActivity owner, int limit, CirclePageIndicator indicator) {
        this.owner = owner;
        this.limit = limit;
        this.indicator = indicator;
    }

    @Override
    public void onPageSelected(int position) {
        if (position < limit) {
            indicator.setCurrentItem(position);
        }
    }
}
