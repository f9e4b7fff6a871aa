/*
 * A FrameLayout that inflates the tab layout, keeps its icon and label, and switches between three
 * looks: unselected, selected, and back-to-top, which has its own icon and text. updateState is
 * the entry point. It either hands the change to the image and text styles through activate and
 * reset, or, when the config asks for it, calls applyState, which picks one of three apply
 * methods. Each apply method stores the look it drew as an Integer tag on the image view and
 * compares it with the previous tag to skip repeats and to decide whether the icon change is
 * animated. The label in use before entering back-to-top is kept in pendingText and written back
 * when leaving it.
 */
package com.welbeno.welsara.main.skin.strategy;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;

import com.cytatro.utils.DensityUtils;
import drawable.skin.BitmapDrawableProvider;
import skin.TabBackgroundDrawable;
import skin.TabImageStyle;
import skin.TabTextStyle;
import ui.ImageTextHolder;

/**
 * 封装了主页 Tab 的图片，文字等逻辑数据
 */
public class HomeBtnTabView extends FrameLayout implements ImageTextHolder {

    /**
     * Tag written by applySelectedState for the back-to-top look; applyTextState and
     * applyNormalState animate the icon only when leaving this value.
     */
    private static final int TAG_ICON_SELECTED = 1;
    /**
     * Tag written by applyTextState for the selected look; applySelectedState animates the icon
     * only when coming from this value.
     */
    private static final int TAG_TEXT_SELECTED = 2;
    /**
     * Tag written by applyNormalState for the unselected look; it is public, so code outside the
     * class can compare the image view's tag with it.
     */
    public static final int TAG_BACK_TO_TOP = 3;

    /**
     * Resolved text for the back-to-top label, filled by setBackToTopTextRes and written to the
     * label by applySelectedState.
     */
    private String backToTopText;
    private @StringRes
    int backToTopTextRes;

    /**
     * Icon for the back-to-top look; applySelectedState calls getDrawable on it, so
     * setBackToTopDrawable must have run before that look is first applied.
     */
    private TabBackgroundDrawable backToTopDrawable;
    /**
     * Label saved on entering back-to-top; it is stored only while empty, so later entries keep
     * the text saved first.
     */
    private String pendingText;

    private ImageView imageView;
    private TextView textView;

    private TabImageStyle imgStyle;
    private TabTextStyle txtStyle;
    private View rootView;
    /**
     * True from the start of an icon swap until its fade-in ends; swaps requested meanwhile are
     * ignored.
     */
    private boolean animating;

    public HomeBtnTabView(Context context) {
        this(context, null);
    }

    public HomeBtnTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeBtnTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the layout root's layout_ attributes are not applied; it
        // is then added as the only child of this view.
        rootView = inflater.inflate(R.layout.ism_item_main_tab, null);
        addView(rootView);
        // Has to follow addView, because findViewById searches this view's children.
        initViews();
    }

    private void initViews() {
        imageView = findViewById(R.id.hometab_img);
        // imgStyle is still null at this point, so create receives null together with the image
        // view.
        imgStyle = TabImageStyle.create(imgStyle, imageView);

        textView = findViewById(R.id.hometab_txt);
        txtStyle = TabTextStyle.create(txtStyle, textView);
    }

    /**
     * backToTop wins over the selected flag: backToTop=true with selected=true gives the
     * back-to-top icon with the selected label colour, while both false gives the unselected look.
     */
    private void applyState(HomeBtnResetConfig config) {
        if (config.isBackToTop()) {
            applySelectedState(config);
        } else if (config.isSelectedState()) {
            applyTextState(config);
        } else {
            applyNormalState(config);
        }
    }

    /**
     * Builds a linear float animator for any named property with the given delay and duration;
     * createAlphaAnimator below does the same for "alpha" only.
     */
    private static ObjectAnimator createPropertyAnimator(View targetView, String type,
                                                         long duration, long delay, float... values) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(targetView, type, values);
        animator.setInterpolator(new LinearInterpolator());
        animator.setStartDelay(delay);
        animator.setDuration(duration);
        return animator;
    }

    public static ObjectAnimator createAlphaAnimator(View view, long duration,
                                                     long offset, float... values) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", values);
        animator.setInterpolator(new LinearInterpolator());
        animator.setStartDelay(offset);
        animator.setDuration(duration);
        return animator;
    }

    /**
     * Replaces the icon by shrinking and fading it out, setting the new drawable when that phase
     * ends, then growing it back with a short overshoot; an image view with no drawable yet gets
     * the new one at once, without animation.
     */
    private void swapDrawableAnimated(ImageView imageView, Drawable drawable) {
        if (imageView.getDrawable() == null) {
            imageView.setImageDrawable(drawable);
            return;
        }

        // A swap requested while one is running is dropped, so the drawable it asked for is not
        // shown.
        if (animating) {
            return;
        }

        // Each phase lasts 150 ms and they run one after the other, so a full swap takes about 300
        // ms.
        long animDuration = 150;
        //Scale自 0.25f -> 1.25f -> 1.0f;
        AnimatorSet setIn = new AnimatorSet();
        setIn.play(createPropertyAnimator(imageView, "scaleX", animDuration, 0, 0.25f, 1.25f, 1.0f))
                .with(createPropertyAnimator(imageView, "scaleY", animDuration, 0, 0.25f, 1.25f, 1.0f))
                .with(createAlphaAnimator(imageView, animDuration, 0, 0f, 1f));

        AnimatorSet setOut = new AnimatorSet();
        // Fade-out: scale 1.0 to 0.25 and alpha 1 to 0, ending at the size the fade-in starts
        // from.
        setOut.play(createPropertyAnimator(imageView, "scaleX", animDuration, 0, 1.0f, 0.25f))
                .with(createPropertyAnimator(imageView, "scaleY", animDuration, 0, 1.0f, 0.25f))
                .with(createAlphaAnimator(imageView, animDuration, 0, 1f, 0f));

        Animator.AnimatorListener endListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        };
        setOut.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                imageView.setImageDrawable(drawable);
                // The listener that clears animating is attached only to the fade-in, so the flag
                // stays set through both phases.
                setIn.addListener(endListener);
                setIn.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        setOut.start();

        animating = true;
    }

    /**
     * 切换为返回顶部状态
     */
    private void applySelectedState(HomeBtnResetConfig config) {
        // The tag holds the look drawn last; no tag means no apply method has run on this view
        // yet.
        Object tagObject = imageView.getTag();
        int tag;
        if (tagObject instanceof Integer) {
            tag = (int) tagObject;
            if (TAG_ICON_SELECTED == tag) {
                return;
            }
        } else {
            // An untagged view is treated as tag 1 here, so the code below sets the icon directly
            // instead of animating it.
            tag = TAG_ICON_SELECTED;
        }

        //保存当前文字，离开返回顶部状态时恢复
        if (TextUtils.isEmpty(pendingText)) {
            pendingText = txtStyle.getText();
        }

        //配置text 为返回顶部文字
        txtStyle.setText(backToTopText);
        // In the back-to-top look the label colour still follows the selected flag.
        if (config.isSelectedState()) {
            txtStyle.applySelected();
        } else {
            txtStyle.applyNormal();
        }

        // The icon is animated only when coming from the selected look; from the unselected look
        // or an untagged view it is replaced directly.
        if (TAG_TEXT_SELECTED == tag) {
            swapDrawableAnimated(imageView, backToTopDrawable.getDrawable());
        } else {
            imageView.setImageDrawable(backToTopDrawable.getDrawable());
        }

        imageView.setTag(TAG_ICON_SELECTED);
    }

    private void applyTextState(HomeBtnResetConfig config) {
        Object tagObject = imageView.getTag();
        // An untagged view defaults to the selected tag, so on first use neither the label restore
        // nor the animation runs.
        int tag = tagObject instanceof Integer ? (int) tagObject : TAG_TEXT_SELECTED;

        // The saved label is written back only when leaving the back-to-top look.
        if (!TextUtils.isEmpty(pendingText)
                && TAG_ICON_SELECTED == tag) {
            //将pendingText设置回text中
            txtStyle.setText(pendingText);
        }

        TabBackgroundDrawable drawable = imgStyle.getSelectedBackground();
        txtStyle.applySelected();
        // If the style has no selected background, only the label changes, but the tag is still
        // updated below.
        if (drawable != null) {
            if (TAG_ICON_SELECTED == tag) {
                swapDrawableAnimated(imageView, drawable.getDrawable());
            } else {
                imageView.setImageDrawable(drawable.getDrawable());
            }
        }

        imageView.setTag(TAG_TEXT_SELECTED);
    }

    private void applyNormalState(HomeBtnResetConfig config) {
        Object tagObject = imageView.getTag();
        int tag;
        if (tagObject instanceof Integer) {
            tag = (int) tagObject;
            // applyState calls this method only when the selected flag is false, so a view already
            // tagged 3 always returns here at once.
            if (TAG_BACK_TO_TOP == tag
                    && !config.isSelectedState()) {
                return;
            }
        } else {
            // An untagged view goes on with tag 3, so it gets the unselected icon directly,
            // without animation.
            tag = TAG_BACK_TO_TOP;
        }

        if (!TextUtils.isEmpty(pendingText)
                && TAG_ICON_SELECTED == tag) {
            //将pendingText设置回text中
            txtStyle.setText(pendingText);
        }

        TabBackgroundDrawable drawable = imgStyle.getNormalBackground();
        txtStyle.applyNormal();
        if (drawable != null) {
            if (TAG_ICON_SELECTED == tag) {
                swapDrawableAnimated(imageView, drawable.getDrawable());
            } else {
                imageView.setImageDrawable(drawable.getDrawable());
            }
        }

        imageView.setTag(TAG_BACK_TO_TOP);
    }

    /**
     * 重置Main Tab状态
     */
    public void reset() {
        // Works only through the styles and leaves the tag and pendingText alone, so the apply
        // methods still compare against the last look they drew.
        imgStyle.reset();
        txtStyle.applyNormal();
    }

    /**
     * 依据配置更新 Tab 的显示状态
     *
     * @param config             配置 Config
     */
    public void updateState(boolean isThemeHeadDowning, HomeBtnResetConfig config) {
        //样式锁定时不更新
        if (imgStyle.isLocked()) {
            // While the image style reports locked, neither the look nor the padding changes.
            return;
        }

        //需要重置返回顶部状态时，依据配置中的状态更新
        if (config.isResetBackToTopStatus()) {
            // Tag-driven path; activate or reset and the padding setup below are skipped.
            applyState(config);
        } else {
            //需要判断是否为选中状态
            if (config.isSelectedState()) {
                // Non-reset path: switches the styles only and leaves the image view's tag
                // unchanged.
                activate();
            } else {
                reset();
            }

            //初始化时设置图标内边距
            if (config.isInitSet()) {
                // The padding is 3 dp except when a theme header is pulling down, the old home
                // style is in use and the tab is not pinned, which gives 0. For example,
                // isThemeHeadDowning=true, new style off and pinned=false gives 0, while the same
                // with pinned=true gives 3 dp.
                if (isThemeHeadDowning && TabManager.isNewHomeStyle()) {
                    int padding = DensityUtils.dpToPx(3.0f);
                    imageView.setPadding(padding, padding, padding, padding);
                } else if (isThemeHeadDowning && !config.isPinnedState()) {
                    imageView.setPadding(0, 0, 0, 0);
                } else {
                    int padding = DensityUtils.dpToPx(3.0f);
                    imageView.setPadding(padding, padding, padding, padding);
                }
            }
        }
    }

    public void activate() {
        // Selected look through the styles only; like reset, it leaves the tag unchanged.
        imgStyle.activate();
        txtStyle.applySelected();
    }

    /**
     * Forwards the first value through setWidth and the second through setHeight, both to the
     * image style and to every background that is a BitmapDrawableProvider; backgrounds of other
     * types are left unchanged.
     */
    public void applyColors(int normalColor, int selectedColor) {
        imgStyle.setWidth(normalColor);
        imgStyle.setHeight(selectedColor);

        SparseArray<TabBackgroundDrawable> backgrounds = imgStyle.backgrounds;
        int count = backgrounds.size();
        for (int i = 0; i < count; i++) {
            TabBackgroundDrawable tabDrawable = backgrounds.valueAt(i);
            if (tabDrawable instanceof BitmapDrawableProvider) {
                BitmapDrawableProvider provider = (BitmapDrawableProvider) tabDrawable;
                provider.setWidth(normalColor);
                provider.setHeight(selectedColor);
            }
        }
    }

    public void setBackToTopDrawable(TabBackgroundDrawable backToTopDrawable) {
        this.backToTopDrawable = backToTopDrawable;
    }

    public void setBackToTopTextRes(@StringRes int resourceId) {
        this.backToTopTextRes = resourceId;
        // The text is looked up from the application resources at call time, and both the resource
        // id and the text are kept.
        backToTopText = App.getInstance().getResources().getString(resourceId);
    }

    public TabBackgroundDrawable getBackToTopDrawable() {
        return backToTopDrawable;
    }

    public int getBackToTopTextRes() {
        return backToTopTextRes;
    }

    public TabImageStyle getHometab_imgStyle() {
        return imgStyle;
    }


    public TabTextStyle getHometab_txtStyle() {
        return txtStyle;
    }

    @Override
    public ImageView getImageView() {
        return imageView;
    }

    @Override
    public TextView getTextView() {
        return textView;
    }

}
