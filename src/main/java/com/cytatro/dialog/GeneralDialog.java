/*
 * Builds and immediately shows a one- or two-button prompt dialog from the dialog_general layout.
 * Callers fill a Builder with texts, colours, width and a click listener, and build() passes it to
 * the GeneralDialog constructor. That constructor creates an inner CommonDialog, which reads the
 * builder, binds views, wires each clickable text to the listener and then shows itself. Each
 * click reports a BUTTON_* code to the listener and dismisses the dialog. The returned
 * GeneralDialog keeps no reference to the dialog it created.
 */
package com.cytatro.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.cytatro.inteface.OnDialogButtonClickListener;
import com.cytatro.utils.ActivityUtils;
import com.widget.R;

import java.util.Objects;

/**
 * 通用提示对话框
 */
public class GeneralDialog {

    /**
     * Codes passed as the which argument of OnDialogButtonClickListener. Left and right belong to
     * the two-button row, OK to single-button mode, and center and center-ext to the two message
     * texts.
     */
    public static final int BUTTON_RIGHT = 1;
    public static final int BUTTON_LEFT = 0;
    public static final int BUTTON_OK = 2;
    public static final int BUTTON_CENTER = 3;
    public static final int BUTTON_CENTER_EXT = 4;
    /**
     * Sentinel for colours, gravity and background in the Builder: a field still equal to -1
     * leaves the layout's own value in place.
     */
    private static final int UNSET = -1;

    /**
     * Creating CommonDialog is enough, because its constructor binds the views and shows the
     * window; nothing is stored here.
     */
    private GeneralDialog(Builder builder) {
        new CommonDialog(builder.context, builder);
    }


    /**
     * Inner dialog that holds the builder for the life of the window. Its click handlers read
     * builder.clickListener at click time.
     */
    private class CommonDialog extends Dialog {
        private TextView titleText;
        private TextView centerText;
        private TextView centerExtText;
        private TextView leftText;
        private TextView rightText;
        private TextView okButton;
        private LinearLayout buttonLayout;
        private Builder builder;

        public CommonDialog(Context context, Builder builder) {
            super(context, R.style.Normal_dialog);
            this.builder = builder;
            setupViews();
        }

        /**
         * 初始化视图
         */
        private void setupViews() {
            // Each lookup is cast directly, so the layout must contain these ids with TextView and
            // LinearLayout types or construction throws.
            View dialogView = View.inflate(builder.context, R.layout.dialog_general, null);
            centerText = (TextView) dialogView.findViewById(R.id.tv_center);
            centerExtText = (TextView) dialogView.findViewById(R.id.tv_center_ext);
            titleText = (TextView) dialogView.findViewById(R.id.tv_title);
            leftText = (TextView) dialogView.findViewById(R.id.left_text);
            rightText = (TextView) dialogView.findViewById(R.id.right_text);
            okButton = (TextView) dialogView.findViewById(R.id.ok);
            buttonLayout = (LinearLayout) dialogView.findViewById(R.id.left_right_rl);

            // Picks the visible row before texts are applied. Single-button mode shows okButton
            // and hides the left/right row; otherwise it does the reverse.
            setSingleButton(builder.singleButton);
            // Each colour is applied only when it was set on the builder; an untouched -1 keeps
            // the layout's colour.
            if (builder.titleColor != UNSET) titleText.setTextColor(builder.titleColor);
            if (builder.centerColor != UNSET) centerText.setTextColor(builder.centerColor);
            if (builder.okColor != UNSET) okButton.setTextColor(builder.okColor);
            if (builder.leftColor != UNSET) leftText.setTextColor(builder.leftColor);
            if (builder.rightColor != UNSET) rightText.setTextColor(builder.rightColor);
            if (builder.centerExtColor != UNSET)
                centerExtText.setTextColor(builder.centerExtColor);
            // Title and extension text are set to GONE when empty so they take no space. The
            // centre message and button labels instead keep the layout's default text when left
            // empty.
            if (!TextUtils.isEmpty(builder.title)) {
                titleText.setText(builder.title);
                titleText.setVisibility(View.VISIBLE);
            } else {
                titleText.setVisibility(View.GONE);
            }
            if (builder.centerGravity != UNSET)
                centerText.setGravity(builder.centerGravity);

            if (!TextUtils.isEmpty(builder.centerExtText)) {
                centerExtText.setText(builder.centerExtText);
                centerExtText.setVisibility(View.VISIBLE);
            } else {
                centerExtText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(builder.centerText))
                centerText.setText(builder.centerText);
            if (!TextUtils.isEmpty(builder.leftText))
                leftText.setText(builder.leftText);
            // Bold is set through the paint's fake-bold flag, so it applies to whatever text the
            // view shows, including the layout default.
            if (builder.centerTextBold) centerText.getPaint().setFakeBoldText(true);
            if (!TextUtils.isEmpty(builder.rightText))
                rightText.setText(builder.rightText);
            if (!TextUtils.isEmpty(builder.okText))
                okButton.setText(builder.okText);
            // The value goes to setBackgroundResource, so it is read as a resource id.
            if (builder.okBackground != UNSET) okButton.setBackgroundResource(builder.okBackground);

            // Starts the builder's shake on the extension text. The same animation object is
            // shared by every dialog built from one builder.
            if (builder.startAnimation) centerExtText.startAnimation(builder.shakeAnimation);
            // Each clickable text follows the same order: report its BUTTON_* code to the listener
            // if one is set, then dismiss. The listener therefore runs while the dialog is still
            // showing; with a null listener the click only dismisses.
            leftText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (builder.clickListener != null) {
                        builder.clickListener.onDialogButtonClick(BUTTON_LEFT, v);
                    }
                    dismiss();
                }
            });
            rightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (builder.clickListener != null) {
                        builder.clickListener.onDialogButtonClick(BUTTON_RIGHT, v);
                    }
                    dismiss();
                }
            });
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (builder.clickListener != null) {
                        builder.clickListener.onDialogButtonClick(BUTTON_OK, v);
                    }
                    dismiss();
                }
            });
            centerText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (builder.clickListener != null) {
                        builder.clickListener.onDialogButtonClick(BUTTON_CENTER, v);
                    }
                    dismiss();
                }
            });
            centerExtText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (builder.clickListener != null) {
                        builder.clickListener.onDialogButtonClick(BUTTON_CENTER_EXT, v);
                    }
                    dismiss();
                }
            });
            // Called last so that the content is fully configured before the window is shown.
            applyWindowLayout(dialogView);
        }

        /**
         * Only toggles visibility; both rows stay inflated and keep their click handlers.
         */
        public void setSingleButton(boolean singleButton) {
            if (singleButton) {
                okButton.setVisibility(View.VISIBLE);
                buttonLayout.setVisibility(View.GONE);
            } else {
                okButton.setVisibility(View.GONE);
                buttonLayout.setVisibility(View.VISIBLE);
            }
        }

        /**
         * 配置布局参数
         */
        private void applyWindowLayout(View dialogView) {
            // Attributes are read before show and written back after it, so the width set below
            // reaches the already showing window.
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.gravity = Gravity.CENTER;
            onWindowAttributesChanged(params);
            setContentView(dialogView);
            // When ActivityUtils reports the context not alive, the method stops here. The dialog
            // is then not shown, and its width and outside-touch setting are not applied.
            if (!ActivityUtils.isContextAlive(builder.context)) {
                return;
            }
            show();
            setCanceledOnTouchOutside(builder.canceledOnTouchOutside);

            //设置尺寸
            Display d = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); //为获取屏幕宽、高
            if (builder.width > 0) {
                params.width = builder.width;
            } else {
                // The default width is the display width minus 300 pixels, so a 1080px-wide
                // display gives 780px. A builder width of 0 or below selects this default.
                params.width = d.getWidth() - 300;
            }
            getWindow().setAttributes(params);
        }

    }

    /**
     * Mutable options holder whose setters each return the builder for chaining. build() can be
     * called repeatedly, and each call creates and shows a new dialog from the current values.
     */
    public static class Builder {
        private Context context;
        private boolean canceledOnTouchOutside = true;
        private boolean singleButton = false;
        private boolean centerTextBold = false;
        private TranslateAnimation shakeAnimation;
        private OnDialogButtonClickListener clickListener;
        /**
         * A -1 in these int fields matches UNSET and keeps the layout's value.
         */
        private int titleColor = -1;
        private int centerColor = -1;
        private int centerExtColor = -1;
        private int leftColor = -1;
        private int rightColor = -1;
        private int okColor = -1;
        private int centerGravity = -1;
        private int okBackground = -1;
        //对话框标题
        private String title = "";
        //中间文字
        //对话框信息内容，中间区域
        private CharSequence centerText = "";
        /**
         * Empty by default, which keeps the extension text hidden.
         */
        private CharSequence centerExtText = "";
        //单按钮文字
        private String okText = "";
        //左边按钮的文字
        private String leftText = "";
        //右边按钮的文字
        private String rightText = "";
        private boolean startAnimation = false;
        /**
         * 0 selects the display-based default in applyWindowLayout; only positive values are used
         * as pixels.
         */
        private int width = 0;

        private Builder() {
        }

        /**
         * A 5-pixel shake to the left. Each 100ms pass moves from 0 to -5 or back, and repeat
         * count 3 in reverse mode gives 4 passes (about 400ms) ending at the start. The overshoot
         * interpolator carries each pass past its end point before settling.
         */
        private void initShakeAnimation() {
            shakeAnimation = new TranslateAnimation(0, -5f, 0, 0);
            shakeAnimation.setInterpolator(new OvershootInterpolator());
            shakeAnimation.setDuration(100);
            shakeAnimation.setRepeatCount(3);
            shakeAnimation.setRepeatMode(Animation.REVERSE);
        }

        /**
         * A null context throws NullPointerException with this message. The shake is created here
         * so it exists whether or not setStartAnimation is used.
         */
        public Builder(Context context) {
            Objects.requireNonNull(context, "Context may not be null");
            this.context = context;
            initShakeAnimation();
        }

        /**
         * 设置中间文字字体颜色
         */
        public Builder setCenterColor(@ColorInt int centerColor) {
            this.centerColor = centerColor;
            return this;
        }

        /**
         * 设置扩展文字字体颜色
         */
        public Builder setCenterExtColor(@ColorInt int centerExtColor) {
            this.centerExtColor = centerExtColor;
            return this;
        }

        public Builder setCenterExtText(CharSequence centerExtText) {
            this.centerExtText = centerExtText;
            return this;
        }

        /**
         * 设置中间文字摆放位置
         */
        public Builder setCenterGravity(int centerGravity) {
            this.centerGravity = centerGravity;
            return this;
        }

        public Builder setCenterText(CharSequence centerText) {
            this.centerText = centerText;
            return this;
        }

        /**
         * Width in pixels, written straight to the window attributes when positive.
         */
        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        /**
         * 中间文字是否加粗
         */
        public Builder setCenterTextBold(boolean centerTextBold) {
            this.centerTextBold = centerTextBold;
            return this;
        }

        /**
         * 设置单按钮对话框
         */
        public Builder setSingleButton(boolean singleButton) {
            // true shows only the OK button (BUTTON_OK); false shows the left/right pair.
            this.singleButton = singleButton;
            return this;
        }

        public Builder setLeftColor(@ColorInt int leftColor) {
            this.leftColor = leftColor;
            return this;
        }

        /**
         * 设置左边按钮控件的文字
         */
        public Builder setLeftText(String leftText) {
            this.leftText = leftText;
            return this;
        }

        /**
         * May stay null, in which case buttons only dismiss. These clicks pass no extra objects,
         * so the varargs array is empty.
         */
        public Builder setClickListener(OnDialogButtonClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        public Builder setOkBackground(@ColorInt int okBackground) {
            this.okBackground = okBackground;
            return this;
        }

        public Builder setOkColor(@ColorInt int okColor) {
            this.okColor = okColor;
            return this;
        }

        public Builder setOkText(String okText) {
            this.okText = okText;
            return this;
        }

        public Builder setRightColor(@ColorInt int rightColor) {
            this.rightColor = rightColor;
            return this;
        }

        public Builder setRightText(String rightText) {
            this.rightText = rightText;
            return this;
        }

        public Builder setTitleColor(@ColorInt int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * 构造通用的对话框
         */
        public GeneralDialog build() {
            // Constructing the GeneralDialog shows the dialog at once; there is no separate show
            // step.
            return new GeneralDialog(this);
        }

        /**
         * When true, the shake plays once on the extension text as the dialog is built.
         */
        public Builder setStartAnimation(boolean startAnimation) {
            this.startAnimation = startAnimation;
            return this;
        }

        /**
         * 设置点击窗口外可取消
         *
         * @param canceledOnTouchOutside true or false
         * @return this
         */
        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            // Defaults to true, and is applied only if the dialog is actually shown.
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }
    }
}
