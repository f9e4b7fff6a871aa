/*
 * Lists the app's system permission entries and sends the user to the app's system settings page
 * to change them. The activity follows an MVP split: getPresenterClass names
 * SetSystemPermissionPresenter, and onResume asks that presenter for the current status.
 * showPermissionList is where a list of SystemPermissionInfoBean items is put into the
 * RecyclerView adapter. Because the refresh happens in onResume, the list is read again each time
 * the user comes back, including on return from the settings page.
 */
package com.welbeno.welsara.icartoon.ui.set;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpSwipeBackActivity;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.icartoon.ui.read.bean.SystemPermissionInfoBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.statusbar.StatusBarUtils;

import com.cytatro.adapter.OnItemClickListener;

import java.util.List;

public class SetSystemPermissionActivity extends BaseMvpSwipeBackActivity<SetSystemPermissionActivity,
        SetSystemPermissionPresenter> {

    @BindView(R.id.view_status_bar)
    View mStatusBar;
    @BindView(R.id.tool_bar)
    MyToolBar toolBar;
    @BindView(R.id.rv_system_permission)
    RecyclerView rvSystemPermission;

    private SetSystemPermissionAdapter adapter;

    public static void startActivity(Context context) {
        Intent mIntent = new Intent(context, SetSystemPermissionActivity.class);
        ComicUtils.startActivity(context, mIntent);
    }

    @Override
    public void initParams(Bundle data) {
        super.initParams(data);
        setContentView(R.layout.activity_system_permission_setting);
        ButterKnife.bind(this);
        toolBar.setTextCenter(R.string.set_system_permission);
        setStatusBarStyle(mStatusBar);
        initToolBar(toolBar);
        // The adapter is created after binding, since it needs rvSystemPermission, and before
        // onResume can lead to showPermissionList writing into it.
        initRecyclerView();
    }

    @Override
    protected Class<SetSystemPermissionPresenter> getPresenterClass() {
        return SetSystemPermissionPresenter.class;
    }

    private void initRecyclerView() {
        adapter = new SetSystemPermissionAdapter(this);
        rvSystemPermission.setAdapter(adapter);
        rvSystemPermission.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View itemView, Object data, int position) {
                // Only SystemPermissionInfoBean items are reported, with their main title and
                // action text. The settings page opens for every tapped row, whatever its data.
                if (data instanceof SystemPermissionInfoBean) {
                    SystemPermissionInfoBean infoBean = (SystemPermissionInfoBean) data;
                    ReportHelper.getInstance().reportClick(ReportParams.builder().currentPage("SetSystemPermission")
                            .elementContent(infoBean.getShowMainTitle())
                            .buttonName(infoBean.actionText)
                            .build());
                }
                SetSystemPermissionActivity.openAppSettings(SetSystemPermissionActivity.this);
            }
        });
    }

    public void showPermissionList(List<SystemPermissionInfoBean> permissionInfoBeans) {
        // Only a list that CollectionUtils.isListNotEmpty accepts replaces the items. Otherwise
        // the adapter keeps showing what it already has.
        if (CollectionUtils.isListNotEmpty(permissionInfoBeans)) {
            adapter.setItems(permissionInfoBeans);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        StatusBarUtils.applyStatusBarColor(this, ContextCompat.getColor(this, R.color.transparent),
                ContextCompat.getColor(this, R.color.colorBlackAlpha_85));
        StatusBarUtils.setStatusBarFlags(this, true, !DataSourceManager.getInstance().isStyleSecond());
    }

    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: scheme followed by this app's package name points the details-settings
        // intent at this app's own page.
        Uri uri = Uri.parse("package:" + activity.getPackageName());
        intent.setData(uri);
        activity.startActivity(intent);
    }

    @Override
    protected void onResume() {
        // onResume runs after creation and again on every return to the screen, so permission
        // changes made in system settings appear here.
        super.onResume();
        refreshPermissionState();
    }

    private void refreshPermissionState() {
        presenter.showSystemPermissionStatus();
    }
}
