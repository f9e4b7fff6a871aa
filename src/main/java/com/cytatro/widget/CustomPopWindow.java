/*
 * Builds and shows an Android PopupWindow from a fluent builder. The builder writes each option
 * straight into the CustomPopWindow it holds. build() or create() inflates the content if only a
 * layout id was given, constructs the PopupWindow, applies the options and records its size. The
 * show and dismiss methods do nothing until build() has run. getWidth and getHeight report the
 * size set or measured there.
 */
package com.cytatro.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.RequiresApi;

public class CustomPopWindow {

    public static class PopupWindowBuilder {
        /**
         * build() returns this same instance, so setter calls made after building change its
         * fields but not the PopupWindow already built, until build() runs again.
         */
        private CustomPopWindow popWindow;

        public PopupWindowBuilder(Context context) {
            popWindow = new CustomPopWindow(context);
        }

        public PopupWindowBuilder setView(View contentView) {
            return setContentView(contentView);
        }

        public CustomPopWindow create() {
            return build();
        }

        public CustomPopWindow build() {
            popWindow.createPopupWindow();
            return popWindow;
        }

        /**
         * Content comes from either a layout id or a view. Each setter clears the other, so the
         * last call wins.
         */
        public PopupWindowBuilder setLayoutResId(int id) {
            popWindow.layoutResId = id;
            popWindow.contentView = null;
            return this;
        }

        public PopupWindowBuilder setContentView(View contentView) {
            popWindow.contentView = contentView;
            popWindow.layoutResId = -1;
            return this;
        }

        /**
         * Both values must be non-zero to be used; a 0 in either makes the window wrap its
         * content.
         */
        public PopupWindowBuilder setSize(int width, int height) {
            popWindow.width = width;
            popWindow.height = height;
            return this;
        }

        public PopupWindowBuilder setAnimationStyle(int animationStyle) {
            popWindow.animationStyle = animationStyle;
            return this;
        }

        public PopupWindowBuilder setClippingEnabled(boolean enabled) {
            popWindow.clippingEnabled = enabled;
            return this;
        }

        public PopupWindowBuilder setFocusable(boolean focusable) {
            popWindow.focusable = focusable;
            return this;
        }

        public PopupWindowBuilder setIgnoreCheekPress(boolean ignoreCheekPress) {
            popWindow.ignoreCheekPress = ignoreCheekPress;
            return this;
        }

        public PopupWindowBuilder setInputMethodMode(int mode){
            popWindow.inputMethodMode = mode;
            return this;
        }

        public PopupWindowBuilder setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
            popWindow.dismissListener = onDismissListener;
            return this;
        }

        public PopupWindowBuilder setOutsideTouchable(boolean touchable) {
            popWindow.outsideTouchable = touchable;
            return this;
        }

        public PopupWindowBuilder setSoftInputMode(int softInputMode) {
            popWindow.softInputMode = softInputMode;
            return this;
        }

        public PopupWindowBuilder setTouchInterceptor(View.OnTouchListener onTouchInterceptor) {
            popWindow.touchListener = onTouchInterceptor;
            return this;
        }

        public PopupWindowBuilder setTouchable(boolean touchable) {
            popWindow.touchable = touchable;
            return this;
        }
    }

    private PopupWindow popupWindow;
    private PopupWindow.OnDismissListener dismissListener;
    private View.OnTouchListener touchListener;
    private Context context;
    private View contentView;
    /**
     * -1 here and in animationStyle, inputMethodMode and softInputMode means unset, and the
     * matching PopupWindow call is skipped.
     */
    private int layoutResId = -1;
    /**
     * 0 means wrap content; in that case these hold the measured size after build().
     */
    private int width;
    private int height;
    private int animationStyle = -1;
    /**
     * These defaults are applied on every build, whether or not a setter was called.
     */
    private boolean clippingEnabled = true;
    private boolean focusable = true;
    private boolean ignoreCheekPress = false;
    private int inputMethodMode = -1;
    private boolean outsideTouchable = true;
    private int softInputMode = -1;
    private boolean touchable = true;

    private CustomPopWindow(Context context) {
        this.context = context;
    }

    /**
     * Clipping and touchability are always set, and the other options only when given. Ignoring
     * cheek presses can only be turned on.
     */
    private void applyOptions(PopupWindow popupWindow) {
        popupWindow.setClippingEnabled(clippingEnabled);
        if (ignoreCheekPress) {
            popupWindow.setIgnoreCheekPress();
        }
        if (inputMethodMode != -1) {
            popupWindow.setInputMethodMode(inputMethodMode);
        }
        if (softInputMode != -1) {
            popupWindow.setSoftInputMode(softInputMode);
        }
        if (dismissListener != null) {
            popupWindow.setOnDismissListener(dismissListener);
        }
        if (touchListener != null) {
            popupWindow.setTouchInterceptor(touchListener);
        }
        popupWindow.setTouchable(touchable);
    }

    private PopupWindow createPopupWindow() {
        if (contentView == null) {
            // With a null root the view is inflated without parent layout params.
            contentView = LayoutInflater.from(context).inflate(layoutResId, null);
        }
        if (width != 0 && height != 0) {
            popupWindow = new PopupWindow(contentView, width, height);
        } else {
            // Example: setSize(300, 0) fails the check above, so both sides wrap content, and the
            // measuring step below replaces 300 with the measured width.
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (animationStyle != -1) {
            popupWindow.setAnimationStyle(animationStyle);
        }
        applyOptions(popupWindow);
        popupWindow.setFocusable(focusable);
        // Colour 0 is fully transparent, so the window gets a background drawable that shows
        // nothing.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(outsideTouchable);
        if (width == 0 || height == 0) {
            // UNSPECIFIED lets the content report its natural size, which is stored for getWidth
            // and getHeight.
            popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED,
                    View.MeasureSpec.UNSPECIFIED);
            width = popupWindow.getContentView().getMeasuredWidth();
            height = popupWindow.getContentView().getMeasuredHeight();
        }
        // Pushes the options set above into the window.
        popupWindow.update();
        return popupWindow;
    }

    /**
     * Does nothing before build() or when the window is not showing.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Before build() this is the setSize value, 0 by default.
     */
    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public CustomPopWindow showAsDropDown(View anchor) {
        if (popupWindow != null) {
            popupWindow.showAsDropDown(anchor);
        }
        return this;
    }

    public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff) {
        return showAsDropDownOffset(anchor, xOff, yOff);
    }

    public CustomPopWindow showAsDropDownOffset(View anchor, int xOff, int yOff) {
        if (popupWindow != null) {
            popupWindow.showAsDropDown(anchor, xOff, yOff);
        }
        return this;
    }

    /**
     * The gravity overload of PopupWindow.showAsDropDown exists from API 19, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public CustomPopWindow showAsDropDownWithGravity(View anchor, int xOff, int yOff,
                                                     int gravity) {
        if (popupWindow != null) {
            popupWindow.showAsDropDown(anchor, xOff, yOff, gravity);
        }
        return this;
    }

    public CustomPopWindow showAtLocation(View parent, int gravity, int x, int y) {
        if (popupWindow != null) {
            popupWindow.showAtLocation(parent, gravity, x, y);
        }
        return this;
    }
}
