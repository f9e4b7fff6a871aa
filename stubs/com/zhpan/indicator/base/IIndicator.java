// Stand-in for the zhpan indicator library's IIndicator: what a banner tells its page indicator.
package com.zhpan.indicator.base;

public interface IIndicator {

    void setPageSize(int pageSize);

    void notifyDataChanged();

    void onPageSelected(int position);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageScrollStateChanged(int state);
}
