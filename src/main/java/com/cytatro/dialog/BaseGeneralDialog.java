/*
 * Base for dialogs whose layout, width, gravity, full-screen mode and outside-touch behaviour come
 * from overridable hooks. Construction inflates the layout from getLayoutResId and hands the view
 * to bindViews, which forwards to initView. It then configures the window and sets the content,
 * all before the subclass constructor body runs. show and dismiss do nothing once the context is
 * reported destroyed.
 */
package com.cytatro.dialog;

import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.cytatro.utils.ActivityUtils;
import com.cytatro.utils.statusbar.StatusBarUtils;
import com.widget.R;

import com.cytatro.utils.DensityUtils;

public abstract class BaseGeneralDialog extends AppCompatDialog implements BindableDialog {
    protected View contentView;
    public String tag;

    /** The content layout; subclasses give it here or as getLayoutId. */
    protected int getLayoutResId() {
        return getLayoutId();
    }

    /**
     * Returns 0 unless overridden. Inflation uses whatever getLayoutResId yields, so a subclass
     * must supply a layout id through one of these two methods.
     */
    protected int getLayoutId() {
        return 0;
    }

    /**
     * 将contentView绑定
     */
    protected void bindViews(View contentView) {
        initView(contentView);
    }

    /** The same hook as bindViews, under the name some subclasses use. */
    protected void initView(View contentView) {
    }


    /**
     * 是否创建自动显示
     */
    public boolean shouldShowOnCreate() {
        return false;
    }

    /**
     * 上下文中环境是否无效
     */
    public boolean isContextInvalid() {
        return ActivityUtils.isContextDestroyed(getContext());
    }

    public BaseGeneralDialog(@NonNull Context context) {
        this(context, "");
    }

    public BaseGeneralDialog(@NonNull Context context, int themeResId) {
        this(context, themeResId, "");
    }

    public BaseGeneralDialog(@NonNull Context context, String tag) {
        this(context, R.style.Normal_dialog, tag);
    }

    /**
     * Every hook read during inflateContent is called from here, inside the superclass constructor
     * chain. Subclass overrides therefore run before the subclass's own field initializers and
     * must not rely on them.
     */
    public BaseGeneralDialog(@NonNull Context context, int themeResId, String tag) {
        super(context, themeResId);
        this.tag = tag;
        inflateContent();
    }

    private void inflateContent() {
        contentView = LayoutInflater.from(getContext()).inflate(getLayoutResId(), null);
        bindViews(contentView);
        applyWindowLayout(contentView);
    }

    private void applyWindowLayout(View contentView) {
        Window window = getWindow();
        //默认使用居中布局
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Overwrites the setGravity call above: a non-zero getGravity() wins, otherwise the
        // gravity stays centred.
        params.gravity = getGravity() != 0 ? getGravity() : Gravity.CENTER;
        onWindowAttributesChanged(params);
        setContentView(contentView);
        // The show happens before the width and y offset below are computed; those values reach
        // the window later through setAttributes.
        if (shouldShowOnCreate()) {
            show();
        }
        setCanceledOnTouchOutside(isCanceledOnTouchOutside());

        Display d = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); //为获取屏幕宽、高
        if (getDialogContentViewWidth() != 0) {
            params.width = getDialogContentViewWidth();
        } else {
            // Without an explicit width, the dialog is the display width less 80dp converted by
            // DensityUtils. For example, if 80dp becomes 240px, a 1080px-wide display gives 840px.
            params.width = d.getWidth() - DensityUtils.dp2px(80.0F);
        }

        if (!isFullScreen()) {
            int[] location = new int[2];
            contentView.getLocationOnScreen(location);
            int statusBarHeight = StatusBarUtils.getStatusBarHeight(getContext());
            // The vertical offset is the content view's on-screen top minus half the status bar
            // height. A top of 100 with a 72px bar gives y = 64.
            params.y = location[1] - statusBarHeight / 2;
        }
        window.setAttributes(params);
        // Runs after setAttributes so that the MATCH_PARENT size replaces the width computed
        // above.
        if (isFullScreen()) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * 是否点击窗口外可以关闭
     */
    @Override
    public boolean isCanceledOnTouchOutside() {
        return true;
    }

    @Override
    public int getDialogContentViewWidth() {
        return 0;
    }

    @Override
    public int getGravity() {
        return 0;
    }

    /**
     * 是否全屏
     */
    public boolean isFullScreen() {
        return false;
    }


    @Override
    public void dismiss() {
        // Skipped when ActivityUtils reports the context destroyed, so the window is not touched;
        // show uses the same guard.
        if (isContextInvalid()) {
            return;
        }
        super.dismiss();
    }

    @Override
    public void show() {
        if (isContextInvalid()) {
            return;
        }
        super.show();
    }
}
