/*
 * Extends MToolbar into a title bar with extra views: a right text, a pair of right images, a
 * second right text and a left text. initViews inflates and attaches all of them, and setupToolbar
 * then hides most of them and wires the back button. Later setters switch these views on or off;
 * textRight and imageRight share one slot, so showing either one hides the other. The
 * hideNavigation flag is read once from XML and makes both setNavigationIcon overrides ignore
 * every call, including those from setupToolbar, clearNavigation and ToolbarThemeHelper.
 */
package com.welbeno.welsara.icartoon.view.toolbar;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.helper.ViewSkinHelper;
import com.welbeno.welsara.icartoon.model.PlatformBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;

public class MyToolBar extends MToolbar {
    public TextView textRight;
    public ImageView imageRight;
    public ImageView imageRight2;
    public TextView leftText;
    public TextView textRight2;
    /**
     * Zero means no color was chosen, so setTextRight falls back to a theme color; passing 0 to
     * setTextRightColor paints the current text transparent once, but later setTextRight calls use
     * the theme color again.
     */
    private int textRightColor;

    public TextView getTextRight() {
        return textRight;
    }

    public TextView getTextRight2() {
        return textRight2;
    }

    /**
     * Read at click time by the navigation listener built in setupToolbar, so it can be set or
     * replaced after construction; while it is null a back click finishes the host Activity
     * instead.
     */
    private View.OnClickListener leftClickListener;

    public void setLeftOnClickListener(View.OnClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
    }

    public void setTextRight2OnClickListener(View.OnClickListener textRight2Listener) {
        textRight2.setOnClickListener(textRight2Listener);
    }

    public void setTextRightOnClickListener(View.OnClickListener textRightListener) {
        textRight.setOnClickListener(textRightListener);
    }

    public void setTextRightVisibility(int textRightVisibility) {
        textRight.setVisibility(textRightVisibility);
    }

    /**
     * This class assigns it only in initViews, from XML, so it stays fixed after construction and
     * decides both the setupToolbar branch and whether icon changes are accepted.
     */
    boolean hideNavigation = false;

    public MyToolBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // initViews must run before setupToolbar, because setupToolbar reads hideNavigation and
        // hides textRight and imageRight, which initViews creates.
        initViews(attrs);
        setupToolbar();
    }

    public MyToolBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(attrs);
        setupToolbar();
    }

    private void initViews(AttributeSet attrs) {
        if (null != attrs) {
            // Reads the first attribute of the MyToolBar styleable as a boolean and keeps false
            // when it is absent; recycle hands the TypedArray back once the value is copied.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MyToolBar);
            hideNavigation = typedArray.getBoolean(0, hideNavigation);
            typedArray.recycle();
        }

        // The root of view_mytoolbar must be a TextView or this cast throws; it is inflated with
        // no parent, so the LayoutParams set next are the only ones it gets.
        textRight = (TextView) LayoutInflater.from(getContext())
                .inflate(R.layout.view_mytoolbar, null);
        Toolbar.LayoutParams params = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        textRight.setLayoutParams(params);
        // The Toolbar places these END-gravity children according to the order of the addView
        // calls, so reordering them rearranges the right-side controls.
        addView(textRight);

        View imageParent = LayoutInflater.from(getContext()).inflate(R.layout.view_mytoolbar_image, null);
        imageRight = imageParent.findViewById(R.id.iv_1);
        imageRight2 = imageParent.findViewById(R.id.iv_2);
        Toolbar.LayoutParams parametr = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.MATCH_PARENT);
        parametr.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        imageParent.setLayoutParams(parametr);
        addView(imageParent);
        // This default search icon stays invisible until a caller shows imageRight, because
        // setupToolbar sets it GONE; imageRight2 gets no default here and keeps the visibility
        // from its layout.
        imageRight.setImageResource(R.drawable.svg_white_button_search);
        textRight2 = (TextView) LayoutInflater.from(getContext())
                .inflate(R.layout.view_mytoolbar2, null);
        textRight2.setVisibility(GONE);
        parametr = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT);
        parametr.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        // Only textRight2 gets a right margin, taken from dimen_18, and its height wraps its
        // content instead of filling the bar.
        parametr.rightMargin = (int) getResources().getDimension(R.dimen.dimen_18);
        textRight2.setLayoutParams(parametr);
        addView(textRight2);
        // leftText reuses the view_mytoolbar layout with a preset string and color; it starts GONE
        // and appears only through setLeftTextVisibility.
        leftText = (TextView) LayoutInflater.from(getContext())
                .inflate(R.layout.view_mytoolbar, null);
        leftText.setVisibility(GONE);
        leftText.setText(R.string.selecter_auto_buy_close);
        leftText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
        parametr = generateDefaultLayoutParams();
        parametr.gravity = Gravity.LEFT;
        // Padding of dimen_25 on the top, right and bottom enlarges the view and so its click
        // area, while the left side gets none.
        int padding = (int) getResources().getDimension(R.dimen.dimen_25);
        leftText.setPadding(0, padding, padding, padding);
        leftText.setLayoutParams(parametr);
        addView(leftText);
        // The starting background depends on the app variant: themeWhite for the white app,
        // colorPrimary otherwise; ToolbarThemeHelper may replace it later.
        if (PlatformBean.isWhiteApp()) {
            setBackgroundResource(R.color.themeWhite);
        } else {
            setBackgroundResource(R.color.colorPrimary);
        }
    }

    private void setupToolbar() {
        textRight.setVisibility(GONE);
        imageRight.setVisibility(GONE);
        ViewSkinHelper.getInstance().applySkin(textRight);
        // With navigation shown, a back click is tracked first, then goes to leftClickListener
        // when one is set, or else finishes the context when it is an Activity; in any other
        // context the click only gets tracked.
        if (!hideNavigation) {
            setNavigationIcon(R.mipmap.svg_back2);
            setNavigationOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ComicUtils.trackClick(v);
                    if (leftClickListener != null) {
                        leftClickListener.onClick(v);
                    } else if (getContext() instanceof Activity) {
                        ComicUtils.finishActivity((Activity) getContext());
                    }
                }
            });
            adjustNavButton();
        } else {
            // hideNavigation is true in this branch, so the overridden setNavigationIcon returns
            // at once and only the listener is cleared.
            setNavigationIcon(null);
            setNavigationOnClickListener(null);
        }
    }

    @Override
    public void setNavigationIcon(@Nullable Drawable icon) {
        // Both overloads share this guard: while hideNavigation is set, no icon can be added or
        // removed, whether the call comes from this class, clearNavigation or ToolbarThemeHelper.
        if (hideNavigation) {
            return;
        }
        super.setNavigationIcon(icon);
    }

    @Override
    public void setNavigationIcon(int resId) {
        if (hideNavigation) {
            return;
        }
        super.setNavigationIcon(resId);
    }

    @Override
    public boolean useLayoutTitle() {
        // The white app always reports the layout title; other variants defer to MToolbar.
        // styleTitle uses this answer to decide whether to restyle the title.
        if (PlatformBean.isWhiteApp()) {
            return true;
        }
        return super.useLayoutTitle();
    }

    /**
     * Always clears the back listener; the icon is removed only when hideNavigation is false,
     * because the override drops the call otherwise.
     */
    public void clearNavigation() {
        setNavigationIcon(null);
        setNavigationOnClickListener(null);
    }

    public void setImageRight(Drawable drawable) {
        // Showing an image in the right slot hides textRight; this overload takes a Drawable and
        // the next one takes a resource id.
        textRight.setVisibility(GONE);
        imageRight.setVisibility(VISIBLE);
        imageRight.setImageDrawable(drawable);
    }

    public void setImageRight(@DrawableRes int res) {
        textRight.setVisibility(GONE);
        imageRight.setVisibility(VISIBLE);
        imageRight.setImageResource(res);
    }

    public void setImageRight2(@DrawableRes int resId) {
        // Hides textRight, not textRight2, so textRight2 may show next to imageRight2; only
        // setTextRight2 hides imageRight2.
        textRight.setVisibility(GONE);
        imageRight2.setVisibility(VISIBLE);
        imageRight2.setImageResource(resId);
    }

    public void setLeftTextClickListener(OnClickListener onClickListener) {
        if (leftText != null) {
            leftText.setOnClickListener(onClickListener);
        }
    }

    public void setLeftTextColor(@ColorInt int color) {
        if (leftText != null) {
            leftText.setTextColor(color);
        }
    }

    public void setLeftTextVisibility(int visibility) {
        if (leftText != null) {
            leftText.setVisibility(visibility);
        }
    }

    public void setRightIvClickListener(OnClickListener onClickListener) {
        if (imageRight != null) {
            imageRight.setOnClickListener(onClickListener);
        }
    }

    /**
     * Sets the right title through MToolbar and then shrinks its TextView to 10 sp; when there is
     * no such TextView, the size step is skipped.
     */
    public void setRightTextCenter(CharSequence title) {
        setRightTitle(title);
        shrinkRightTitle();
    }

    private void shrinkRightTitle() {
        //将title相应的缩小
        TextView rightTitleTextView = getRightTitleTextView();
        if (rightTitleTextView != null) {
            rightTitleTextView.setTextSize(10);
        }
    }

    public void setTextCenter(CharSequence title) {
        setTitle(title);
        styleTitle();
    }

    /**
     * Resolves the string resource first and then follows the same path as the CharSequence
     * overload.
     */
    public void setTextCenter(int resId) {
        setTitle(getResources().getString(resId));
        styleTitle();
    }

    private void styleTitle() {
//            设置title的字体
        TextView titleTextView = getTitleView();
        if (titleTextView != null) {
            // Only when useLayoutTitle is false does the title get 17 sp and color -1, which as an
            // ARGB int is opaque white; the white app keeps the styling from its layout.
            if (!useLayoutTitle()) {
                titleTextView.setTextSize(17);
                setTitleTextColor(-1);
            }
        }
    }

    public void setTextRight(CharSequence text) {
        // Empty or null text hides only textRight; imageRight keeps whatever visibility it had
        // before.
        if (TextUtils.isEmpty(text)) {
            textRight.setVisibility(GONE);
        } else {
            textRight.setVisibility(VISIBLE);
            textRight.setBackgroundColor(getResources().getColor(R.color.colorTransparent));
            imageRight.setVisibility(GONE);
            textRight.setText(text);
            // Color order: a stored textRightColor wins, then colorPrimary for the white app, else
            // colorWhite. For example, after setTextRightColor with colorBlack3, every later text
            // stays colorBlack3 on either variant.
            if (textRightColor != 0) {
                textRight.setTextColor(textRightColor);
            } else if (PlatformBean.isWhiteApp()) {
                textRight.setTextColor(getResources().getColor(R.color.colorPrimary));
            } else {
                textRight.setTextColor(getResources().getColor(R.color.colorWhite));
            }
        }
    }

    public void setTextRight2(CharSequence content) {
        // Always shows textRight2 and hides imageRight2, even for empty content; after initViews
        // this class never hides textRight2 again.
        textRight2.setVisibility(VISIBLE);
        imageRight2.setVisibility(GONE);
        textRight2.setText(content);
    }

    public void setTextRightColor(int textRightColor) {
        // Stored so that later setTextRight calls reuse it, and also applied at once to any text
        // already shown.
        this.textRightColor = textRightColor;
        if (textRight != null) {
            textRight.setTextColor(textRightColor);
        }
    }
}
