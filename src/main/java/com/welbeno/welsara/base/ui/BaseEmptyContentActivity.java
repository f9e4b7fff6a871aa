/*
 * Shows a layout chosen by the caller in a host activity whose theme and tap-to-close behavior
 * come from a config object carried in the launching intent. startActivity puts the config into
 * the intent as an extra. onCreate reads it and applies its theme before super.onCreate.
 * initParams, a hook of the base activity, then inflates the layout into a container. A missing
 * config, or one without a layout id, finishes the activity, and taps on the container close it
 * only when the config is cancelable.
 */
package com.welbeno.welsara.base.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.base.BaseActivity;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataIgnoreTrackAppViewScreen;

/**
 * 一个空的{@link android.app.Activity}，按 config 加载布局并设置其 theme
 */
@SensorsDataIgnoreTrackAppViewScreen
public class BaseEmptyContentActivity extends BaseActivity implements View.OnClickListener {

    public static final String EXTRA_TARGET_CONFIG = "target_config";
    FrameLayout contentContainer;
    BaseEmptyContentActivityConfig config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        readConfig();
        if (config != null) {
            // setTheme has to run before super.onCreate, which is why the config is read here
            // rather than in initParams.
            setTheme(config.getThemeId());
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initParams(Bundle parms) {
        // A finish() call in readConfig does not stop the base activity's init hooks, so a null
        // config has to be guarded here.
        if (config == null) {
            return;
        }
        setContentView(R.layout.fragment_base_transparent_container);
        contentContainer = findViewById(R.id.fragment_container);
        contentContainer.setOnClickListener(this);
        inflateConfigLayout();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

    }

    @Override
    public void bindListeners(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        if (R.id.fragment_container != v.getId()) {
            return;
        }
        // The container gets this listener only after the null check in initParams, so config is
        // non-null here.
        if (config.isCancelable()) {
            finish();
        }
    }

    /**
     * 依照默认 config 配置，内置类中加载对应 layoutId 布局
     */
    private void inflateConfigLayout() {
        if (LayoutInflater.from(this).inflate(config.getLayoutId(), contentContainer) == null) {
            finish();
        }
    }

    /**
     * 读取启动该{@link android.app.Activity}的 config 配置，是否合适
     */
    private void readConfig() {
        if (!getIntent().hasExtra(EXTRA_TARGET_CONFIG)) {
            finish();
            return;
        }

        config = (BaseEmptyContentActivityConfig) getIntent().getSerializableExtra(EXTRA_TARGET_CONFIG);
        // Finishes when the extra is absent, null, or has a layout id of 0; in the last case
        // config stays set, so onCreate still applies its theme.
        if (config == null || !config.hasLayoutId()) {
            finish();
        }
    }

    /**
     * 配置当前 Activity 中需要加载的布局及是否能够点击取消
     *
     * @param context context
     * @param config  内置于 Activity 中的布局内容及所需要的样式等配置内容
     */
    public static void startActivity(Context context, BaseEmptyContentActivityConfig config) {
        Intent intent = new Intent(context, BaseEmptyContentActivity.class);
        intent.putExtra(EXTRA_TARGET_CONFIG, config);
        ChannelUtils.startActivityWithSlideUp(null, context, intent);
    }
}
