/*
 * Activity base that wraps every screen in a vertical layout of a toolbar, a one-dp divider and
 * the subclass content, and routes title and navigation handling through that toolbar. onCreate
 * applies the toolbar theme, builds the layout, installs the toolbar as the support action bar
 * with the default back icon and paints it white. Subclasses then call setContentView(int), which
 * inflates into the third slot of that layout and binds ButterKnife against it.
 */
package com.welbeno.welsara.icartoon.base;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.cytatro.utils.DensityUtils;

public class BaseToolBarActivity extends SwipeBackActivity {
    protected LinearLayout contentLayout;
    protected MyToolBar toolbar;

    private Unbinder unbinder;
    private View divider;

    /**
     * Child order is fixed: index 0 is the toolbar view, 1 the divider and 2 the page content;
     * setContentView(int) depends on this.
     */
    private View createToolbarLayout() {

        contentLayout = new LinearLayout(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentLayout.setLayoutParams(layoutParams);
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        View toolBarView = View.inflate(this, R.layout.layout_base_toolbar, null);

        toolbar = (MyToolBar) (toolBarView.findViewById(R.id.toolbar));
        toolbar.setTitle(" ");
        int contentResId = getContentLayoutRes();
        // A custom content layout replaces the default title block, which is why the title setters
        // below act only when getContentLayoutRes is 0.
        if (contentResId != 0 && toolbar != null) {
            // Inflating with the toolbar as parent attaches the custom views inside it.
            View.inflate(this, contentResId, toolbar);
        } else {
            //默认的标题栏内容
            View.inflate(this, R.layout.layout_toolbar_content_default, toolbar);
        }

        contentLayout.addView(toolBarView);

        divider = new View(this);
        // One dp converted to pixels, so the line keeps the same physical thickness across
        // densities.
        divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(1.0F)));
        divider.setBackgroundResource(R.color.colorLine);

        contentLayout.addView(divider);


        return contentLayout;
    }

    /**
     * 获取子类指定的Toolbar主题
     *
     * @return >0 时作为当前Activity的主题
     */
    protected int getToolbarThemeRes() {
        return R.style.ToolBarStyle;
    }

    /**
     * 获取子类中定制的Toolbar中部分内容，为0时使用默认标题栏
     */
    @LayoutRes
    protected int getContentLayoutRes() {
        return 0;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public void setToolbarBackIcon(@DrawableRes int resId) {
        ActionBar mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setHomeButtonEnabled(true);
            // 0 selects the default back icon; any other value is used as a drawable resource.
            if (resId != 0) {
                toolbar.setNavigationIcon(resId);
            } else {
                toolbar.setNavigationIcon(R.mipmap.svg_back2);
            }
        }
    }

    /**
     * 设置标题栏分割线是否可见
     */
    public void setDividerVisible(boolean visible) {
        if (visible) {
            // divider is created in onCreate, so this must run after it.
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
        }
    }

    /**
     * 设置标题分割线颜色
     *
     * @param colorResId colorResId
     */
    public void setDividerColor(int colorResId) {
        if (divider != null) {
            divider.setBackgroundColor(getResources().getColor(colorResId));
        }
    }

    /**
     * 设置标题栏的标题字号
     */
    public void setToolbarTitleSize(int textSize) {
        if (toolbar == null) {
            return;
        }

        int contentResId = getContentLayoutRes();
        if (contentResId == 0) {
            // Looked up only when the default title layout is in use.
            TextView titleTv = toolbar.findViewById(R.id.title);
            titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
    }

    @Override
    public void bindListeners(Bundle savedInstanceState) {
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

    }

    @Override
    public void initParams(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate so the theme is set before the window is built;
        // SwipeBackActivity.onCreate then calls applyAppTheme, which calls setTheme again.
        if (getToolbarThemeRes() > 0) {
            setTheme(getToolbarThemeRes());
        }

        super.onCreate(savedInstanceState);

        //设置根布局
        setContentView(createToolbarLayout());
        //绑定Toolbar
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // Passing 0 installs the default back icon and enables the up button.
            setToolbarBackIcon(0);
        }

        getToolbar().setBackgroundColor(getResources().getColor(R.color.colorWhite));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up button arrives as android.R.id.home and is handled as a back press.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void setContentView(@LayoutRes int layoutResID) {

        // Replaces earlier content: whatever sits at index 2 is removed so the toolbar and divider
        // stay at 0 and 1. Only that one child is removed.
        if (contentLayout != null && contentLayout.getChildCount() > 2) {
            contentLayout.removeViewAt(2);
        }

        // With a root given, View.inflate attaches the layout and returns contentLayout itself, so
        // ButterKnife binds against the whole layout, toolbar included.
        View contentView = View.inflate(this, layoutResID, contentLayout);

        unbinder = ButterKnife.bind(this, contentView);

    }

    @Override
    public void setTitle(CharSequence title) {

        if (toolbar == null) {
            return;
        }

        int contentResId = getContentLayoutRes();
        if (contentResId == 0) {
            TextView titleTv = toolbar.findViewById(R.id.title);
            titleTv.setText(title);
        }

    }

    @Override
    public void setTitleColor(int textColor) {

        if (toolbar == null) {
            return;
        }

        int contentResId = getContentLayoutRes();
        if (contentResId == 0) {
            TextView titleTv = toolbar.findViewById(R.id.title);
            // textColor is a color resource id, not a color value.
            titleTv.setTextColor(getResources().getColor(textColor));
        }
    }

    @Override
    public void setTitle(int resId) {
        setTitle(getResources().getString(resId));
    }

}
