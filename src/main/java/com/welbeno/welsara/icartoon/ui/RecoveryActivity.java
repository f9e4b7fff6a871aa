/*
 * Shows a crash report passed in the launching intent and lets the user restart the app.
 * initParams reads a serialized CrashBean from the "intent_bean" extra into the crashBean field
 * and fills the labels. initViews wires the two toolbars: the top one opens the debug panel
 * llDebug, and the panel's toolbar copies the crash as JSON or closes the panel. bindListeners
 * sends the same crash text to the log and to MobclickAgent. The recovery button and the back key
 * both end in restartApp, except that back first closes an open debug panel.
 */
package com.welbeno.welsara.icartoon.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.base.BaseActivity;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.CrashBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.cytatro.utils.LogUtils;

public class RecoveryActivity extends BaseActivity {

    /**
     * Top toolbar, whose right text opens the debug panel; it is a different view from toolBar
     * below, whose right text copies the crash and whose navigation closes the panel.
     */
    @BindView(R.id.toolbar)
    MyToolBar toolbar;
    @BindView(R.id.btn_recovery)
    AppCompatButton btnRecovery;
    @BindView(R.id.tool_bar)
    MyToolBar toolBar;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_class_name)
    TextView tvClassName;
    @BindView(R.id.tv_method_name)
    TextView tvMethodName;
    @BindView(R.id.tv_line_number)
    TextView tvLineNumber;
    @BindView(R.id.tv_cause)
    TextView tvCause;
    @BindView(R.id.tv_stack_trace)
    TextView tvStackTrace;
    @BindView(R.id.ll_debug)
    LinearLayout llDebug;
    /**
     * Stays null when the extra is missing or holds null; the copy handler and bindListeners check
     * for this before using it.
     */
    private CrashBean crashBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both initialisation calls run before super.onCreate.
        App.getInstance().initIfAgreed();
        initAppIfNeeded();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        setContentView(R.layout.activity_recovery);
        ButterKnife.bind(this);
        setToolbar(toolbar);
        toolbar.setTextCenter(R.string.app_name);
        toolbar.setNavigationIcon(null);

        Intent intent = getIntent();
        // Without the extra nothing is filled in, and the labels keep only the text the layout
        // gives them.
        if (intent.hasExtra("intent_bean")) {
            crashBean = (CrashBean) intent.getSerializableExtra("intent_bean");
            if (crashBean != null) {
                // append keeps the label text already in the view and adds the value after it,
                // where setText below replaces the whole text.
                tvType.append(crashBean.throwType);
                tvClassName.append(crashBean.throwClassName);
                tvMethodName.append(crashBean.throwMethodName);
                // Concatenating with an empty string turns the line number into text, so 57 is
                // shown as "57".
                tvLineNumber.append(crashBean.throwLineNumber + "");
                tvCause.setText(crashBean.cause);
                tvStackTrace.setText(crashBean.stackTrace);
            }
            
        }
        // The top toolbar's right text is set to the log title and made visible; tapping it is
        // what reveals llDebug.
        toolbar.setTextRight(activity.getString(R.string.log_title));
        toolbar.textRight.setVisibility(View.VISIBLE);
        toolBar.setTextCenter(R.string.recovery_crash);
        toolBar.setTextRight(getString(R.string.opr_copy));
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        toolbar.textRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ComicUtils.disableViewBriefly(view);
                llDebug.setVisibility(View.VISIBLE);
            }
        });
        toolBar.textRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ComicUtils.disableViewBriefly(view);
                // The null check short-circuits, so without crash data no copy is tried and the
                // failure toast is shown.
                if (crashBean == null || !copyCrashToClipboard(crashBean)) {
                    ToastHelper.getInstance().showToast(R.string.msg_copy_failed);
                } else {
                    ToastHelper.getInstance().showToast(R.string.msg_copy_success);
                }
            }
        });
        // Navigation on the panel's toolbar hides the panel, as back does while it is open.
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ComicUtils.disableViewBriefly(view);
                llDebug.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The whole bean is serialized with fastjson and put on the clipboard as one plain-text clip
     * labelled "text".
     */
    private boolean copyCrashToClipboard(CrashBean crashBean) {
        ClipboardManager myClipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData myClip = ClipData.newPlainText("text", JSON.toJSONString(crashBean));
        myClipboard.setPrimaryClip(myClip);
        return true;
    }

    /**
     * Clicks reach here through the debouncing listener set up in RecoveryActivity_ViewBinding.
     */
    @OnClick(R.id.btn_recovery)
    public void click(View view) {
        ComicUtils.disableViewBriefly(view);
        restartApp();
    }

    @Override
    public void bindListeners(Bundle savedInstanceState) {
        // With no crash data nothing is logged or reported.
        if (crashBean == null) return;
        // The text built has the form "\nException:\n" followed by type, class, method and line on
        // separate lines, then "Cause:" and "StackTrace:" sections, each ending in a blank line.
        String str = "";
        str += "\nException:\n";
        str += crashBean.throwType + "\n";
        str += crashBean.throwClassName + "\n";
        str += crashBean.throwMethodName + "\n";
        str += crashBean.throwLineNumber + "\n\n";

        str += "Cause:\n";
        str += crashBean.cause + "\n\n";

        str += "StackTrace:\n";
        str += crashBean.stackTrace + "\n\n";
        LogUtils.log(str);
        MobclickAgent.reportError(activity, str);
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes an open debug panel; if the check throws, the code
        // falls through to a restart.
        try {
            if (llDebug.getVisibility() == View.VISIBLE) {
                llDebug.setVisibility(View.GONE);
                return;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        restartApp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The launch intent of this package is started with NEW_TASK and CLEAR_TASK so the old task is
     * cleared and the app starts afresh, with the transition animation turned off.
     */
    private void restartApp() {
        try {
            Intent intent = getApplication().getPackageManager().getLaunchIntentForPackage(getPackageName());
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // finish runs even when there is no launch intent or starting it failed, so this screen
        // always closes.
        finish();
    }

    /**
     * 保存获取的 Crash 信息到文件中
     */
    private boolean saveCrashToFile(CrashBean crashBean) {
        FileWriter writer = null;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String date = df.format(new Date(System.currentTimeMillis()));
        File file = getExternalFilesDir(null);
        if (file == null) return false;
        file = new File(file + File.separator + "crash");
        if (!file.exists()) {
            file.mkdirs();
        }
        File logFile = new File(file, date + ".txt");
        try {
            writer = new FileWriter(logFile);
            writer.write("\nException:\n");
            writer.write(crashBean.throwType + "\n");
            writer.write(crashBean.throwClassName + "\n");
            writer.write(crashBean.throwMethodName + "\n");
            writer.write(crashBean.throwLineNumber + "\n\n");

            writer.write("Cause:\n");
            writer.write(crashBean.cause + "\n\n");

            writer.write("StackTrace:\n");
            writer.write(crashBean.stackTrace + "\n\n");

            writer.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }
}
