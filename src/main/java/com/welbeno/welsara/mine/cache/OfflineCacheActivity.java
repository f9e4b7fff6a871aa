/*
 * Screen that hosts the offline download list inside a swipe-back activity with a toolbar.
 * initParams sets the layout, binds the views, gives the toolbar a right-hand edit action, then
 * places a new MineDownLoadFragment in the content container. The edit action only forwards to
 * that fragment. Status bar colours and flags are applied again once the window is attached.
 */
package com.welbeno.welsara.mine.cache;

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
import com.welbeno.welsara.shelevs.MineDownLoadFragment;
import com.cytatro.utils.statusbar.StatusBarUtils;

public class OfflineCacheActivity extends SwipeBackActivity {

    @BindView(R.id.view_status_bar)
    View mStatusBar;
    @BindView(R.id.my_tool_bar)
    MyToolBar myToolBar;
    @BindView(R.id.header_line)
    View mHeaderLine;

    private MineDownLoadFragment downloadFragment;

    public static void start(Context context) {
        // Launched through ComicUtils with a null first argument and a plain explicit intent that
        // carries no extras.
        ComicUtils.startActivity(null, context, new Intent(context, OfflineCacheActivity.class));
    }

    @Override
    public void initParams(Bundle bundle) {
        setContentView(R.layout.ism_activity_fragment);
        // Binding must come after setContentView, since the binder searches the window's views for
        // the status bar, toolbar and header line.
        ButterKnife.bind(this);
        mHeaderLine.setVisibility(View.VISIBLE);
        myToolBar.setVisibility(View.VISIBLE);
        myToolBar.setTitle(R.string.offline_cache_title);
        myToolBar.setTextRight(getString(R.string.ism_edit));
        myToolBar.setTextRightColor(ContextCompat.getColor(myToolBar.getContext(), R.color.colorBlack3));
        myToolBar.setTextRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is installed before downloadFragment is assigned below, so this
                // check covers a tap when no fragment exists yet.
                if (downloadFragment != null) downloadFragment.onEditClicked();
            }
        });
        setStatusBarStyle(mStatusBar);
        setMyToolBar(myToolBar);
        downloadFragment = new MineDownLoadFragment();
        // replace drops whatever fragment fl_content held. commit schedules the change rather than
        // running it at once.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_content, downloadFragment)
                .commit();
    }

    @Override
    public void initViews(Bundle bundle) {

    }

    @Override
    public void bindListeners(Bundle bundle) {

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        StatusBarUtils.applyStatusBarColor(this, ContextCompat.getColor(this, R.color.transparent),
                ContextCompat.getColor(this, R.color.colorBlackAlpha_85));
        // The last flag flips with the data source's second-style setting.
        StatusBarUtils.setStatusBarFlags(this, true, !DataSourceManager.getInstance().isStyleSecond());
    }
}
