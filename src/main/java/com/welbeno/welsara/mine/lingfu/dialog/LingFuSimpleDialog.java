/*
 * Shows a small dialog whose texts, visibility and click behavior all come from one Builder. The
 * Builder setters collect the settings, and Builder.show creates the dialog with that same Builder
 * as its config. The constructor copies the texts and visibility into the views once. onClick
 * reads the listener and type from the Builder at click time, so later changes to them do affect
 * an open dialog.
 */
package com.welbeno.welsara.mine.lingfu.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welbeno.welsara.R;
import com.cytatro.dialog.BaseGeneralDialog;

/**
 * General dialog with an optional title, content, cancel and action. It is built only through
 * newBuilder() and Builder.show, because the constructor is private.
 */
public class LingFuSimpleDialog extends BaseGeneralDialog implements View.OnClickListener {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.root_cancel)
    RelativeLayout rootCancel;
    @BindView(R.id.tv_action)
    TextView tvAction;
    @BindView(R.id.root_action)
    RelativeLayout rootAction;
    @BindView(R.id.ll_action_btn)
    LinearLayout llActionBtn;

    /**
     * The same Builder instance that show was called on; onClick reads its listener and type on
     * every click.
     */
    private Builder config;

    private void applyConfig() {
        // Null or empty text leaves the layout's own text in place instead of clearing it.
        if (!TextUtils.isEmpty(config.getTitle())) {
            tvTitle.setText(config.getTitle());
        }
        // The visibility flags default to false, so the title, cancel and action stay hidden
        // unless they are set visible.
        tvTitle.setVisibility(config.isTitleVisible() ? View.VISIBLE : View.GONE);

        if (!TextUtils.isEmpty(config.getContent())) {
            tvContent.setText(config.getContent());
        }

        rootCancel.setVisibility(config.isCancelVisible() ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(config.getCancelText())) {
            tvCancel.setText(config.getCancelText());
        }
        rootAction.setVisibility(config.isActionVisible() ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(config.getActionText())) {
            tvAction.setText(config.getActionText());
        }
        // Clicks are taken by the inner texts, while visibility is set on their root containers.
        tvCancel.setOnClickListener(this);
        tvAction.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids other than action and cancel are ignored.
        if(id != R.id.tv_action){
            if(id == R.id.tv_cancel){
                // Cancel calls the listener's dismiss before closing; a null listener just means
                // the dialog closes.
                if (config.listener != null) {
                    config.listener.dismiss();
                }
                dismiss();
            }
            return;
        }
        if (config.listener != null) {
            config.listener.onAction();
        }
        // TYPE_ONE keeps the dialog open after the action
        if (config.getType() != ActionType.TYPE_ONE) {
            // An unset type is 0, not TYPE_ONE, so by default the action also closes the dialog.
            dismiss();
        }
    }

    private LingFuSimpleDialog(@NonNull Context context, Builder config) {
        super(context);
        // Config must be stored before applyConfig reads it; applyConfig also uses the bound
        // views, so they must be bound once the superclass constructor returns.
        setConfig(config);
        applyConfig();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_ling_fu_simple;
    }

    @Override
    protected void bindViews(View root) {
        ButterKnife.bind(this, root);
    }

    /**
     * Changes what onClick reads, but does not apply the texts or visibility again.
     */
    public void setConfig(Builder config) {
        this.config = config;
    }

    /**
     * Mutable settings holder; each setter returns the same instance for chaining, and every call
     * to show opens a new dialog that shares this instance.
     */
    public static class Builder {
        private String title;
        private boolean titleVisible;
        private String content;
        private String cancelText;
        private boolean cancelVisible;
        private String actionText;
        private boolean actionVisible;
        /**
         * Defaults to 0, which matches neither constant.
         */
        @ActionType
        private int type;

        private SimpleDialogListener listener;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCancelText() {
            return cancelText;
        }

        public String getActionText() {
            return actionText;
        }

        public boolean isTitleVisible() {
            return titleVisible;
        }

        public boolean isCancelVisible() {
            return cancelVisible;
        }

        public boolean isActionVisible() {
            return actionVisible;
        }

        public int getType() {
            return type;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setActionText(String actionText) {
            this.actionText = actionText;
            return this;
        }

        public Builder setTitleVisible(boolean titleVisible) {
            this.titleVisible = titleVisible;
            return this;
        }

        public Builder setCancelVisible(boolean cancelVisible) {
            this.cancelVisible = cancelVisible;
            return this;
        }

        public Builder setActionVisible(boolean actionVisible) {
            this.actionVisible = actionVisible;
            return this;
        }

        public Builder setListener(SimpleDialogListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setType(@ActionType int type) {
            this.type = type;
            return this;
        }

        public void show(Activity activity) {
            LingFuSimpleDialog dialog = new LingFuSimpleDialog(activity, this);
            dialog.show();
        }
    }

    /**
     * onAction runs on action clicks and dismiss on cancel clicks; neither runs when a touch
     * outside closes the dialog.
     */
    public interface SimpleDialogListener {
        void onAction();

        void dismiss();
    }

    /**
     * Holds the two type constants but places no limit on values, so setType accepts any int.
     */
    public static @interface ActionType {
        int TYPE_ONE = 1;
        int TYPE_TWO = 2;
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        // Tapping outside closes the dialog without calling any listener method.
        return true;
    }

}
