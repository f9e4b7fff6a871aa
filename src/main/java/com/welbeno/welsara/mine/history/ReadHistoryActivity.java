/*
 * Hosts the reading-history list fragment under a toolbar whose right-hand "edit" text forwards
 * taps to that fragment. initParams does all the setup: it sets the layout, binds views,
 * configures the toolbar, then creates the fragment with fixed arguments and places it in
 * fl_content. Later calls act on the stored fragment. getTrackProperties reads its screen name for
 * analytics, and onResume marks it visible again on every resume. Status bar colours and icon
 * flags are applied once the window is attached, and the icon flag depends on the
 * DataSourceManager style.
 */
package com.welbeno.welsara.mine.history;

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
import com.welbeno.welsara.shelevs.history.MineHistoryFragment;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.cytatro.utils.statusbar.StatusBarUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadHistoryActivity extends SwipeBackActivity implements ScreenAutoTracker {

    @BindView(R.id.view_status_bar)
    View mStatusBar;

    @BindView(R.id.my_tool_bar)
    MyToolBar myToolBar;
    @BindView(R.id.header_line)
    View mHeaderLine;
    private MineHistoryFragment historyFragment;

    /**
     * The intent carries no extras, so everything the screen needs is fixed in initParams.
     */
    public static void launch(Context context) {
        ComicUtils.startActivity(null, context, new Intent(context, ReadHistoryActivity.class));
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        // ButterKnife.bind must come after setContentView, or the bound fields stay null and the
        // toolbar calls below throw.
        setContentView(R.layout.ism_activity_fragment);
        ButterKnife.bind(this);
        mHeaderLine.setVisibility(View.VISIBLE);
        myToolBar.setVisibility(View.VISIBLE);
        myToolBar.setTitle(R.string.read_history_title);
        myToolBar.setTextRight(getString(R.string.ism_edit));
        myToolBar.setTextRightColor(ContextCompat.getColor(myToolBar.getContext(), R.color.colorBlack3));
        myToolBar.setTextRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // historyFragment is assigned only after this listener is set, so the check covers
                // a tap arriving before it exists.
                if (historyFragment != null) {
                    historyFragment.onEditClicked();
                }
            }
        });
        setStatusBarStyle(mStatusBar);
        setMyToolBar(myToolBar);
        historyFragment = new MineHistoryFragment();
        Bundle bundle = new Bundle();
        // These are the fragment's only arguments; getTrackProperties later asks the fragment for
        // its screen name rather than reusing this string.
        bundle.putString("intent_screen_name", "ReadHistory");
        bundle.putBoolean("intent_is_sheleves", false);
        historyFragment.setArguments(bundle);
        // replace removes whatever fragment already sits in fl_content, so running this again
        // leaves a single history fragment in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, historyFragment).commit();
    }

    @Override
    public void bindListeners(Bundle savedInstanceState) {
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject properties = new JSONObject();
        try {
            // Falls back to an empty screen name when the fragment is not yet created; any
            // exception from put is printed and swallowed, so tracking still gets an object,
            // possibly empty.
            properties.put("screen_name", historyFragment != null ? historyFragment.getScreenName() : "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return properties;
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        StatusBarUtils.applyStatusBarColor(this,
                ContextCompat.getColor(this, R.color.transparent),
                ContextCompat.getColor(this, R.color.colorBlackAlpha_85));
        // The third flag is true unless the second style is active.
        StatusBarUtils.setStatusBarFlags(this, true, !DataSourceManager.getInstance().isStyleSecond());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (historyFragment != null) {
            // Sent on every resume, so the fragment is told it is visible again after returning
            // from another screen.
            historyFragment.setUserVisibleHint(true);
        }
    }
}
