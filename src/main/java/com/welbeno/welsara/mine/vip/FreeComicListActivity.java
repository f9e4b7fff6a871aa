/*
 * Shows one comic list fragment under a toolbar and gives the analytics SDK a screen name for it.
 * The static starters put the title, type and pay flag into the intent. initParams inflates the
 * layout, binds the views and then reads those extras in initToolbar. bindListeners passes the
 * type and pay flag on to a FreeComicListFragment placed in fl_content. getScreenName picks a
 * label from the type, and onAttachedToWindow sets the status bar colours and flags.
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
import com.welbeno.welsara.classify.bean.CategoryTabBean;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.icartoon.base.SwipeBackActivity;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.cytatro.utils.statusbar.StatusBarUtils;

import org.json.JSONObject;

/**
 * 免费漫画列表
 *
 */
public class FreeComicListActivity extends SwipeBackActivity implements ScreenAutoTracker {

	@BindView(R.id.view_status_bar)
	View				mStatusBar;
	@BindView(R.id.my_tool_bar)
	MyToolBar			myToolBar;
    /**
     * Stays 1 when the intent has no "intent_type"; 1, 2 and 3 each map to their own screen name,
     * and any other value falls back to the activity name.
     */
    private int dataType = 1;
    private boolean showPay;

    private void initToolbar() {
        String title = "";
        Intent intent = getIntent();
        // With no title extra the toolbar gets the empty string rather than null.
        if (intent.hasExtra("intent_title")) {
            title = intent.getStringExtra("intent_title");
        }
        if (intent.hasExtra("intent_type")) {
            dataType = intent.getIntExtra("intent_type", 1);
        }

        // No hasExtra check is needed here because a missing flag reads as false.
        showPay = intent.getBooleanExtra("intent_other", false);

        myToolBar.setVisibility(View.VISIBLE);

        myToolBar.setTitle(title);
        setStatusBarStyle(mStatusBar);
        setMyToolBar(myToolBar);
    }

    /**
     * All three starters end here, so these extra keys must match the ones initToolbar reads back.
     */
    public static void startWithOptions(Context context, int type, boolean showPay,
                                        String title) {
        Intent intent = new Intent(context, FreeComicListActivity.class);
        intent.putExtra("intent_title", title);
        intent.putExtra("intent_type", type);
        intent.putExtra("intent_other", showPay);
        ChannelUtils.startActivity(context, intent);
    }

    public static void startWithType(Context context, int type, String title) {
        startWithOptions(context, type, false, title);
    }

    public static void startWithTitle(Context context, String title) {
        // For example, startWithTitle(ctx, "X") starts with type 1 and showPay false.
        startWithType(context, 1, title);
    }

    @Override

    public void initParams(Bundle savedInstanceState) {
        setContentView(R.layout.ism_activity_fragment);
		// Binding must come after setContentView so the bound views exist, and before initToolbar,
		// which uses mStatusBar and myToolBar.
		ButterKnife.bind(this);
        initToolbar();
    }

    @Override

    public void initViews(Bundle savedInstanceState) {

    }

    @Override
    public void bindListeners(Bundle savedInstanceState) {
        // The tab bean is fixed to name "VIP" and key "vip", and its name, not the intent title,
        // becomes the fragment's title.
        CategoryTabBean categoryTabBean  = new CategoryTabBean("VIP", "vip");
        FreeComicListFragment fragment = FreeComicListFragment.newInstance(categoryTabBean, dataType, showPay,
                categoryTabBean.getName());
        // replace keeps at most one fragment in fl_content, and commitAllowingStateLoss lets the
        // commit run even after the state was saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment)
                .commitAllowingStateLoss();

    }

    public String getScreenName() {
        // For example, dataType 2 returns the DiscountComicList string.
        if (1 == dataType) {
            return getString(R.string.FreeComicList);
        } else if (2 == dataType) {
            return getString(R.string.DiscountComicList);
        } else if (3 == dataType) {
            return getString(R.string.UpdateCardComicList);
        }
        return ReportParams.getActivityName(this);
    }

    @Override
    public JSONObject getTrackProperties() {
        JSONObject jsonObject = new JSONObject();
        // If put throws, the empty object is still returned.
        try {
            jsonObject.put("screen_name", getScreenName());
        } catch (Exception ignored) {
        }
        return jsonObject;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        StatusBarUtils.applyStatusBarColor(this,
                ContextCompat.getColor(this, R.color.transparent),
                ContextCompat.getColor(this, R.color.colorBlackAlpha_85));

        // The third argument is true unless the data source reports its second style.
        StatusBarUtils.setStatusBarFlags(this, true, !DataSourceManager.getInstance().isStyleSecond());


    }
}
