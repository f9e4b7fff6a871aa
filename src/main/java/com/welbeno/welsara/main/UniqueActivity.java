/*
 * Hosts the unique tab's list screen. start launches it. initParams sets the layout, binds the
 * views, sets the toolbar title and search icon, and places a UniqueFragment in the content
 * container. initViews then makes the toolbar's right image open search. The style flag from
 * DataSourceManager picks both the search icon variant and the third argument passed to
 * setStatusBarFlags, so the two follow the same setting.
 */
package com.welbeno.welsara.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welbeno.welsara.R;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.icartoon.base.SwipeBackActivity;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.welbeno.welsara.search.SearchActivity;
import com.cytatro.utils.statusbar.StatusBarUtils;

public class UniqueActivity extends SwipeBackActivity {
    @BindView(R.id.view_status_bar)
    View viewStatusBar;
    @BindView(R.id.my_tool_bar)
    MyToolBar myToolBar;
    @BindView(R.id.header_line)
    View headerLine;

    public static void start(Context context) {
        context.startActivity(new Intent(context,UniqueActivity.class));
    }

    @Override
    public void initParams(Bundle savedInstanceState) {// set content view
        setContentView(R.layout.ism_activity_fragment);
        // Binding must follow setContentView, since the bound views come from the layout just set;
        // the toolbar calls below would otherwise hit null fields.
        ButterKnife.bind(this);
        // 初始化标题
        myToolBar.setVisibility(View.VISIBLE);
        myToolBar.setTitle(R.string.home_top_tab_unique);
        myToolBar.setImageRight(DataSourceManager.getInstance().isStyleSecond()
                ? R.mipmap.icon_main_search
                : R.mipmap.icon_main_search_black);

        // 适配状态栏
        setStatusBarStyle(viewStatusBar);
        // The fragment transaction below uses replace, so fl_content holds only the UniqueFragment
        // it adds.
        setMyToolBar(myToolBar);
        // 加载列表
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_content, UniqueFragment.newInstance())
                .commit();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Status bar colors and flags are applied once the window is attached, reading the same
        // style flag that chose the search icon.
        StatusBarUtils.applyStatusBarColor(this,
                ContextCompat.getColor(this, R.color.transparent),
                ContextCompat.getColor(this, R.color.colorBlackAlpha_85));
        StatusBarUtils.setStatusBarFlags(this,
                true, !DataSourceManager.getInstance().isStyleSecond());
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // 进入搜索页面
        myToolBar.imageRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view's context is used to start the search screen.
                SearchActivity.startActivity(v.getContext());
            }
        });
    }

    /**
     * Left empty; the only listener is set in initViews.
     */
    @Override
    public void bindListeners(Bundle savedInstanceState) {

    }
}
