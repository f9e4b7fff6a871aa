/*
 * Builds a centered dialog with a background, a close icon, an image, an optional title and
 * description, and one action button. Callers set values on the Builder, and build fills unset
 * values with defaults before calling the private constructor. That constructor inflates the
 * layout, binds the views, sizes the window and applies each value. The close icon always
 * dismisses the dialog, while the action button runs the caller's listener and then dismisses.
 */
package com.welbeno.welsara.gift.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;

public class CardGotoAwardDialog extends AppCompatDialog {

    @BindView(R.id.dialog_root_layout)
    View mRootLayout;
    @BindView(R.id.dialog_close)
    ImageView mCloseView;
    @BindView(R.id.dialog_image)
    ImageView mImageView;
    @BindView(R.id.dialog_title)
    TextView mTitleView;
    @BindView(R.id.dialog_des_1)
    TextView mDes1View;
    @BindView(R.id.dialog_action_view)
    TextView mActionView;

    /**
     * Without a listener no click handler is set, so the action button neither runs code nor
     * dismisses the dialog.
     */
    private void setActionButton(int backgroundDrawable, String actionName, final ActionClickListener actionClickListener) {
        mActionView.setBackgroundResource(backgroundDrawable);
        mActionView.setText(actionName);
        if (actionClickListener != null) {
            mActionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionClickListener.onActionClick(v);
                    // Dismisses only after the listener returns, so the listener runs while the
                    // dialog is still showing.
                    dismiss();
                }
            });
        }
    }

    private void setTextOrHide(TextView textView, String text) {
        // Null or empty text hides the view, so a dialog built without a title or description
        // drops those rows.
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    private void applyWindowSize(Context context) {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = window.getAttributes();
            // The width is the helper's screen-height value minus the dialog margin dimension.
            lp.width = ScreenNotchHelper.getInstance().getScreenHeight() - context.getResources().getDimensionPixelSize(R.dimen.dialog_margin_start_end);
            window.setAttributes(lp);
        }
    }

    private CardGotoAwardDialog(Context context, int bgId, int closeId, int actionBgId, String actionName, ActionClickListener actionView, int imageId, String title, String des1) {
        super(context);
        // Views must be inflated and bound before any setter below, since each one writes to a
        // bound field.
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_card_goto_award, null));
        ButterKnife.bind(this);
        applyWindowSize(context);
        mRootLayout.setBackgroundResource(bgId);
        setImageRes(mCloseView, closeId);
        setImageRes(mImageView, imageId);
        setTextOrHide(mTitleView, title);
        setTextOrHide(mDes1View, des1);
        setActionButton(actionBgId, actionName, actionView);
        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void setImageRes(ImageView closeView, int closeId) {
        closeView.setImageResource(closeId);
    }

    public static final class Builder {
        private Context context;
        private int backgroundRes;
        private int closeRes;
        private int imageRes;
        private int actionBackgroundRes;
        private String title;
        private String description;
        private String actionText;
        private ActionClickListener actionListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setBackgroundRes(int val) {
            backgroundRes = val;
            return this;
        }

        public Builder setCloseRes(int val) {
            closeRes = val;
            return this;
        }

        public Builder setImageResValue(int val) {
            imageRes = val;
            return this;
        }

        public Builder setTitle(String val) {
            title = val;
            return this;
        }

        public Builder setDescription(String val) {
            description = val;
            return this;
        }

        public Builder setActionText(String val) {
            actionText = val;
            return this;
        }

        public Builder setActionBackground(int val) {
            actionBackgroundRes = val;
            return this;
        }

        public Builder setActionListener(ActionClickListener actionListener) {
            this.actionListener = actionListener;
            return this;
        }

        public CardGotoAwardDialog build() {
            // Zero means unset for each resource id below, so 0 cannot be chosen on purpose; each
            // such id falls back to a default resource.
            if (backgroundRes == 0) {
                backgroundRes = R.color.colorWhite;
            }
            if (closeRes == 0) {
                closeRes = R.drawable.close;
            }
            if (imageRes == 0) {
                imageRes = R.drawable.gold_coin_large;
            }
            if (actionBackgroundRes == 0) {
                actionBackgroundRes = R.drawable.shape_corner_9_primary_color;
            }
            // Null or empty action text falls back to the confirm string.
            if (TextUtils.isEmpty(actionText)) {
                actionText = context.getResources().getString(R.string.confirm);
            }
            return new CardGotoAwardDialog(context,
                    backgroundRes, closeRes, actionBackgroundRes, actionText, actionListener, imageRes, title, description);
        }
    }

    public interface ActionClickListener {
        void onActionClick(View view);
    }


}
