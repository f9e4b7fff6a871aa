/*
 * A screen that hosts a FreeCartoonListFragment under a toolbar titled from
 * vip_header_cartoon_play. initViews sets the layout, binds the views and sets up the toolbar,
 * then bindListeners puts a new fragment into fl_content. The status bar colours and flags are
 * applied once the window is attached.
 */
package com.welbeno.welsara.mine.vip;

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
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.cytatro.utils.statusbar.StatusBarUtils;

public class FreeCartoonListActivity extends SwipeBackActivity {
    @BindView(R.id.my_tool_bar)
    MyToolBar myToolBar;

    @BindView(R.id.view_status_bar)
    View mStatusBar;

    private void initToolBar() {
        myToolBar.setVisibility(View.VISIBLE);
        String title = getString(R.string.vip_header_cartoon_play);
        myToolBar.setTitle(title);
        setStatusBarStyle(mStatusBar);
        setMyToolBar(myToolBar);
    }

    /**
     * Static entry point; opens this screen from any Context through ComicUtils.startActivity.
     */
    public static void launch(Context mContext) {
        Intent intent = new Intent(mContext, FreeCartoonListActivity.class);
        ComicUtils.startActivity(mContext, intent);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        StatusBarUtils.applyStatusBarColor(this, ContextCompat.getColor(this, R.color.transparent)
                , ContextCompat.getColor(this, R.color.colorBlackAlpha_85));
        // The third argument follows DataSourceManager's isStyleSecond, so the status bar flags
        // depend on the app's current style.
        StatusBarUtils.setStatusBarFlags(this, true, !DataSourceManager.getInstance().isStyleSecond());
    }

    @Override
    public void initParams(Bundle bundle) {
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.ism_activity_fragment);
        // This must come after setContentView, because the bound views are looked up in the views
        // it creates.
        ButterKnife.bind(this);
        initToolBar();
    }

    @Override
    public void bindListeners(Bundle savedInstanceState) {
        FreeCartoonListFragment mainVideoListFragment = FreeCartoonListFragment.newInstance();
        // commitAllowingStateLoss does not throw if the activity's state was already saved, but
        // the transaction may then be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, mainVideoListFragment).commitAllowingStateLoss();
    }
}
