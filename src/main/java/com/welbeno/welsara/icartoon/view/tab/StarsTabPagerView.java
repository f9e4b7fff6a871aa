/*
 * Wraps a TabLayout and a ShapeIndicatorView inflated from a layout, gives every pager tab a
 * custom title view and recolors titles on selection. Call setup or setupViewPager first to store
 * the pager and build the tabs, then setupIndicator, which hands that stored pager to the
 * indicator and fails while it is still null.
 */
package com.welbeno.welsara.icartoon.view.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welbeno.welsara.R;
import com.google.android.material.tabs.TabLayout;

/**
 * @描述 明星的tab切换
 */
public class StarsTabPagerView extends FrameLayout {
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.indicator)
    ShapeIndicatorView indicator;
    private ViewPager viewPager;
    private String[] titles;
    /**
     * Read by createTabView and by the selection listener whenever tabs change.
     */
    private int selectedColor, unselectedColor;

    public StarsTabPagerView(Context context) {
        this(context, null);
    }

    public StarsTabPagerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarsTabPagerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Indicator defaults come from resource dimensions truncated to whole pixels; the shape space
     * is inset from each side of every tab.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_stars_tab_pager, this);
        ButterKnife.bind(this, this);
        indicator.setShapeColor(getResources().getColor(R.color.colorPrimary));
        indicator.setShapeHeight((int) getResources().getDimension(R.dimen.dimen_4));
        indicator.setShapeRadius((int) getResources().getDimension(R.dimen.dimen_6));
        indicator.setShapeSpace((int) getResources().getDimension(R.dimen.dimen_158));
    }

    /**
     * Also repaints the indicator so the settings applied in initView take effect.
     */
    public void setupIndicator() {
        //绑定关联要切换的tablayout和viedpager
        indicator.setupWithTabLayout(tabLayout);
        indicator.setupWithViewPager(viewPager);
        indicator.updatePaint();
    }

    /**
     * 初始化viewpager
     *
     * @param viewPager        需要制定的ViewPager
     * @param titles           ViewPager的titles
     * @param unselectedColor  未选中前的颜色
     * @param selectedColor    选中之后 后的颜色
     */
    public void setupViewPager(ViewPager viewPager, String[] titles,
                               int unselectedColor, int selectedColor) {
        this.viewPager = viewPager;
        this.titles = titles;
        this.unselectedColor = unselectedColor;
        this.selectedColor = selectedColor;
        // Creates one tab per adapter page, so titles needs at least as many entries as the
        // adapter has pages, because createTabView indexes it directly.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(createTabView(i));
            }
        }
        // Each call adds a new listener and leaves earlier ones registered.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs without a custom view are left as they are.
                View customView = tab.getCustomView();
                if (customView == null) {
                    return;
                }
                TextView tvTitle = customView.findViewById(R.id.tv_tab_text);
                tvTitle.setTextColor(selectedColor);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (customView == null) {
                    return;
                }
                TextView tvTitle = customView.findViewById(R.id.tv_tab_text);
                tvTitle.setTextColor(unselectedColor);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private View createTabView(int position) {
        // Inflated with no parent; the tab attaches it once it becomes the custom view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_tab_view, null);
        TextView textView = view.findViewById(R.id.tv_tab_text);
        textView.setText(titles[position]);
        // The pager's current item starts in the selected color.
        if (position == viewPager.getCurrentItem()) {
            textView.setTextColor(selectedColor);
        } else {
            textView.setTextColor(unselectedColor);
        }
        view.setTag(position);
        return view;
    }

    //--------------------全部操作的入口----------------------

    /**
     * 初始化viewpager
     *
     * @param viewPager        需要制定的ViewPager
     * @param titles           ViewPager的titles
     * @param unselectedColor  未选中前的颜色
     * @param selectedColor    选中之后 后的颜色
     */
    public void setup(ViewPager viewPager, String[] titles,
                      int unselectedColor, int selectedColor) {
        // Behaves exactly like setupViewPager.
        setupViewPager(viewPager, titles, unselectedColor, selectedColor);
    }

    /**
     * 设置shape的颜色
     *
     * @param shapeColor 颜色
     */
    public void setShapeColor(int shapeColor) {
        // Forwards without redrawing; the color shows at the indicator's next draw, height waits
        // for its next rectangle computation, and the radius's corner effect needs updatePaint.
        indicator.setShapeColor(shapeColor);
    }

    public void setShapeHeight(int shapeHeight) {
        indicator.setShapeHeight(shapeHeight);
    }

    public void setShapeRadius(int shapeRadius) {
        indicator.setShapeRadius(shapeRadius);
    }

}
