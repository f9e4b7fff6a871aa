/*
 * Shows a tab strip bound to a ViewPager, with a shape indicator under it, where the second tab
 * carries an extra icon that can act as a button. setupTabs stores the colors and binds the pager
 * on its first call. It then replaces each tab with an inflated custom view, widens each tab to
 * fit its title, and registers one selection listener that recolors titles. setupIndicator and
 * updateScrollPosition read the stored pager, so they depend on setupTabs running first. The icon
 * captured while building tab 1 is what setSexImageResource changes and what reselecting tab 1
 * reports to the click listener.
 */
package com.welbeno.welsara.icartoon.view.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.google.android.material.tabs.TabLayout;

import com.cytatro.utils.LogUtils;

public class TabPagerViewMain extends FrameLayout {

    /**
     * Both bound views come from view_tab_pager through ButterKnife.bind in init, so they exist
     * before any public method can run.
     */
    @BindView(R.id.tab_layout)
    CustomTabLayout tabLayout;
    @BindView(R.id.indicator)
    ShapeIndicatorView indicator;
    /**
     * Kept across setupTabs calls so the same instance can be removed and re-added instead of
     * stacking listeners.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener;
    private ViewPager viewPager;
    /**
     * Set to tab 1's icon each time its custom view is built, and null until the first setupTabs.
     */
    private ImageView sexImageView;
    private int selectedColor, unselectedColor;
    private OnClickListener sexClickListener;


    /**
     * Needs the pager and its adapter set, and a title for the position. Only tab 1 shows its
     * icon. The color chosen in the position branch is overwritten by the current-item check
     * below. The final text color therefore depends only on whether this is the pager's current
     * page, and the first branch matters only for the icon.
     */
    private View createTabView(int position) {
        int currentItem = viewPager.getCurrentItem();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_tab_main, null);
        TextView tv_tab = view.findViewById(R.id.tv_tab);
        ImageView iv_tab = view.findViewById(R.id.iv_tab);
        tv_tab.setText(viewPager.getAdapter().getPageTitle(position).toString());
        if (position == 1) {
            tv_tab.setTextColor(selectedColor);
            iv_tab.setVisibility(VISIBLE);
            sexImageView = iv_tab;
        } else {
            tv_tab.setTextColor(unselectedColor);
            iv_tab.setVisibility(GONE);
        }
        if (currentItem == position) {
            tv_tab.setTextColor(selectedColor);
        } else {
            tv_tab.setTextColor(unselectedColor);
        }
        view.setTag(position);
        return view;
    }

    public TabPagerViewMain(Context context) {
        this(context, null);
    }

    public TabPagerViewMain(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabPagerViewMain(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating with this as root attaches the layout before ButterKnife binds, so the bound
        // fields exist for the indicator setup that follows.
        LayoutInflater.from(getContext()).inflate(R.layout.view_tab_pager, this);
        ButterKnife.bind(this, this);
        indicator.setPaddingBottom(ToastHelper.getInstance().dpToPx(1.0F));
        indicator.setShapeColor(getResources().getColor(R.color.colorWhite));
        indicator.setShapeHeight((int) getResources().getDimension(R.dimen.dimen_6));
        indicator.setShapeSpace((int) getResources().getDimension(R.dimen.dimen_20));
        indicator.setShapeRadius((int) getResources().getDimension(R.dimen.dimen_6));
        indicator.setFirstShapeSpace(ToastHelper.getInstance().dpToPx(15.0F));
        tabLayout.setTabSidePadding(ToastHelper.getInstance().dpToPx(10.0F), ToastHelper.getInstance().dpToPx(10.0F));
        // Applied at construction, so tabs start with the pixel value of 200 dp as their maximum
        // unless setTabMaxWidth is called again.
        setTabMaxWidth(ToastHelper.getInstance().dpToPx(200.0F));
    }

    /**
     * Sizes the tab at the position to its title. Child 0 of the tab layout is taken as the
     * container of tab views. The title is measured with UNSPECIFIED specs to get its natural
     * width, then the tab's own left and right padding and an extra allowance are added. Example
     * for tab 1: a 60 px title, dpToPx(20) returning 40 and 12 px padding on each side give 60 +
     * 40 + 12 + 12 = 124 px.
     */
    private void adjustTabWidth(int position, View customView) {
        TextView tv_tab = customView.findViewById(R.id.tv_tab);
        ViewGroup viewGroup = (ViewGroup) tabLayout.getChildAt(0);
        ViewGroup childAt = (ViewGroup) viewGroup.getChildAt(position);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        tv_tab.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int measuredWidth = tv_tab.getMeasuredWidth();
        // the second tab leaves room for the sex icon
        if (position == 1) {
            layoutParams.width = measuredWidth + ToastHelper.getInstance().dpToPx(20.0F) + childAt.getPaddingLeft() + childAt.getPaddingRight();
        } else {
            layoutParams.width = measuredWidth + ToastHelper.getInstance().dpToPx(5.0F) + childAt.getPaddingLeft() + childAt.getPaddingRight();
        }
        childAt.setLayoutParams(layoutParams);
    }

    /**
     * Uses the pager stored by setupTabs, so it belongs after that call; updatePaint is called
     * once both links are set.
     */
    public void setupIndicator() {
        indicator.setupWithTabLayout(tabLayout);
        indicator.setupWithViewPager(viewPager);
        indicator.updatePaint();
    }

    /**
     * Returns the tab's container from the strip that is child 0 of the tab layout, not the custom
     * view placed inside it.
     */
    public View getTabView(int position) {
        ViewGroup viewGroup = (ViewGroup) tabLayout.getChildAt(0);
        return (ViewGroup) viewGroup.getChildAt(position);
    }

    /**
     * Snaps the strip to the pager's current page with zero offset; needs setupTabs to have stored
     * a pager.
     */
    public void updateScrollPosition() {
        LogUtils.logMessage("viewPager.getCurrentItem()" + viewPager.getCurrentItem());
        tabLayout.setScrollPosition(viewPager.getCurrentItem(), 0, true);
    }


    /**
     * Colors are replaced on every call, but the pager is taken only on the first one. Later calls
     * keep the first pager and rebuild every tab's custom view and width with the new colors.
     */
    public void setupTabs(ViewPager viewPager, int unselectedColor, int selectedColor) {
        this.unselectedColor = unselectedColor;
        this.selectedColor = selectedColor;
        if (this.viewPager == null) {
            this.viewPager = viewPager;
            tabLayout.setupWithViewPager(viewPager);
        }
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            CustomTabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                View customView = createTabView(i);
                tab.setCustomView(customView);
                adjustTabWidth(i, customView);
            }
        }
        // Created once; it reads the color fields when it fires, so colors from a later setupTabs
        // apply to the next selection change.
        if (tabSelectedListener == null) {
            tabSelectedListener = new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    // Tapping the already selected tab 1 forwards its custom view to the listener
                    // given to setSexOnClickListener.
                    if (tab.getPosition() == 1 && sexClickListener != null) {
                        LogUtils.logMessage("sexClickListener.onClick");
                        sexClickListener.onClick(tab.getCustomView());
                    }
                }

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    View customView = tab.getCustomView();
                    if (customView == null) {
                        return;
                    }
                    TextView tv_tab = customView.findViewById(R.id.tv_tab);
                    tv_tab.setTextColor(TabPagerViewMain.this.selectedColor);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    View customView = tab.getCustomView();
                    if (customView == null) {
                        return;
                    }
                    TextView tv_tab = customView.findViewById(R.id.tv_tab);
                    tv_tab.setTextColor(TabPagerViewMain.this.unselectedColor);
                }
            };
        }
        //防止重复注册
        tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        tabLayout.addOnTabSelectedListener(tabSelectedListener);

    }

    /**
     * Does nothing until setupTabs has built tab 1 and captured its icon.
     */
    public void setSexImageResource(@DrawableRes int resId) {
        if (sexImageView != null) {
            sexImageView.setImageResource(resId);
        }
    }

    public void refreshIndicator() {
        indicator.refreshIndicator();
    }

    public CustomTabLayout getTabLayout() {
        return tabLayout;
    }

    public void setSexOnClickListener(OnClickListener sexClickListener) {
        this.sexClickListener = sexClickListener;
    }


    public void setShapeColor(int shapeColor) {
        indicator.setShapeColor(shapeColor);
    }

    public void setShapeHeight(int shapeHeight) {
        indicator.setShapeHeight(shapeHeight);
    }

    public void setShapeRadius(int shapeRadius) {
        indicator.setShapeRadius(shapeRadius);
    }

    public void setShapeSpace(int shapeSpace) {
        indicator.setShapeSpace(shapeSpace);
    }


    public void setTabGravity(int gravity) {
        tabLayout.setTabGravity(gravity);
    }

    /**
     * Hands the value to CustomTabLayout.setFieldValue under the name mRequestedTabMaxWidth;
     * setTabMinWidth does the same for the minimum.
     */
    public void setTabMaxWidth(int maxWidth) {
        tabLayout.setFieldValue("mRequestedTabMaxWidth", maxWidth);
    }


    public void setTabMinWidth(int tabMinWidth) {
        tabLayout.setFieldValue("mRequestedTabMinWidth", tabMinWidth);
    }

    public void setTabMode(int mode) {
        tabLayout.setTabMode(mode);
    }


}
