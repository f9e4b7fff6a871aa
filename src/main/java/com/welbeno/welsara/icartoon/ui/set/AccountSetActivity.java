/*
 * Shows the account settings screen, which has two tappable rows, and routes taps on them. launch
 * starts it. initParams inflates the layout, binds the views through ButterKnife and sets up the
 * toolbar. onAttachedToWindow styles the status bar once a window exists. onViewClicked opens
 * either PersonalEditActivity or a WebActivity page at UrlConstants.ACCOUNT_OFF_URL, then reports
 * the tapped row's title as an event.
 */
package com.welbeno.welsara.icartoon.ui.set;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welbeno.welsara.R;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.icartoon.base.SwipeBackActivity;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.welbeno.welsara.personal.PersonalEditActivity;
import com.cytatro.utils.statusbar.StatusBarUtils;
import com.cytatro.widget.itemView.NextItemView;
import config.UrlConstants;

public class AccountSetActivity extends SwipeBackActivity {

    @BindView(R.id.view_status_bar)
    View mStatusBar;
    @BindView(R.id.tool_bar)
    MyToolBar toolBar;

    /**
     * No source view is handed to ComicUtils.startActivity here, unlike onViewClicked, which
     * passes the tapped row along.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, AccountSetActivity.class);
        ComicUtils.startActivity(null, context, intent);
    }

    @Override
    public void initParams(Bundle data) {
        super.initParams(data);
        setContentView(R.layout.activity_account_setting);
        // Binding has to follow setContentView, because the bound views are looked up in the
        // inflated layout and the toolbar calls below use them.
        ButterKnife.bind(this);
        toolBar.setTextCenter(R.string.set_account);
        setStatusBarStyle(mStatusBar);
        initToolBar(toolBar);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs here rather than in initParams so that a window is attached. The last flag is the
        // inverse of isStyleSecond.
        StatusBarUtils.applyStatusBarColor(this, ContextCompat.getColor(this, R.color.transparent),
                ContextCompat.getColor(this, R.color.colorBlackAlpha_85));
        StatusBarUtils.setStatusBarFlags(this, true, !DataSourceManager.getInstance().isStyleSecond());
    }

    @OnClick({R.id.niv_off, R.id.niv_edit_info})
    public void onViewClicked(View view) {
        // Disabling the tapped view for a moment keeps a quick second tap from starting the next
        // screen twice.
        ComicUtils.disableViewBriefly(view);
        switch (view.getId()) {
            case R.id.niv_edit_info:
                Intent mIntent = new Intent(mContext, PersonalEditActivity.class);
                ComicUtils.startActivity(view, mContext, mIntent);
                break;
            case R.id.niv_off:
                WebActivity.startActivity(mContext, view, UrlConstants.ACCOUNT_OFF_URL, "", false);
                break;
            default:
                break;
        }
        // Reporting runs after navigation for either row. For example, a row whose title text is X
        // is reported as 账户设置-X together with the current activity name.
        if (view instanceof NextItemView) {
            String title = String.format("账户设置-%s", ((NextItemView) view).getTitleText());
            ReportHelper.getInstance().reportEvent(title, ReportParams.getActivityName(mContext), null);
        }
    }
}
