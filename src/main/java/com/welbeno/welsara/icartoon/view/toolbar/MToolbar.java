/*
 * Extends the AppCompat Toolbar so its title is drawn by its own centered, single-line TextView,
 * with a second optional text view alongside it. The title setters never call the base
 * implementation. Instead they keep the text, color and appearance in fields and create the views
 * lazily. Views are added through addCustomView, whose generated layout params always get center
 * gravity. Each constructor runs initToolbarStyle, which reapplies the styled appearance and color
 * and posts a task that centers the toolbar itself. The navigation button is resized afterwards
 * through reflection on a private superclass field.
 */
package com.welbeno.welsara.icartoon.view.toolbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.TintTypedArray;
import androidx.appcompat.widget.Toolbar;

import com.welbeno.welsara.R;

import java.lang.reflect.Field;

/**
 * Toolbar适配<br/>
 * 1、标题居中<br/>
 * 2、导航图标垂直居中<br/>
 */
public class MToolbar extends Toolbar {
    /**
     * Created lazily by ensureTitleView; when the title becomes empty it is removed from the
     * toolbar but kept for reuse.
     */
    private TextView titleView;
    /**
     * Returned by getTitle instead of the base class value, since setTitle never calls super.
     */
    private CharSequence title;
    /**
     * Zero means no color was set, so the views keep the color from their layout or appearance.
     */
    private int titleTextColor;
    /**
     * Set together with rightTitleTextAppearance by setTitleTextAppearance; zero means none.
     */
    private int titleTextAppearance;
    private TextView rightTitleView;
    private CharSequence rightTitle;
    private int rightTitleTextColor;
    private int rightTitleTextAppearance;
    public MToolbar(Context context) {
        super(context);
        initToolbarStyle(context,null,R.attr.toolbarStyle);
    }

    //初始化toolbar style
    @SuppressLint("RestrictedApi")
    private void initToolbarStyle(Context context, @Nullable AttributeSet attrs,int  defStyleAttr) {
        Context mContext = getContext();
        // Any failure while reading attributes is printed, and construction continues with the
        // defaults.
        try {
            // Reads the Toolbar styleable using the given attributes and default style; index 28
            // is read as a text appearance resource.
            final TintTypedArray a = TintTypedArray.obtainStyledAttributes(mContext, attrs, R.styleable.Toolbar,defStyleAttr, 0);
             int titleTextAppearance = a.getResourceId(28, 0);
            // Only a nonzero id is applied, and it is recorded for both text views.
            if (titleTextAppearance != 0) {
                setTitleTextAppearance(mContext, titleTextAppearance);
            }
            // This is nonzero only if setTitleTextColor already ran, so re-applying it keeps any
            // existing title view in that color.
            if (this.titleTextColor != 0) {
                setTitleTextColor(this.titleTextColor);
            }
            a.recycle();
        }catch (Throwable e){
            e.printStackTrace();
        }
        //让toolbar在父布局中居中
          this.post(new Runnable() {
            @Override
            public void run() {
                // Runs after the current message-queue pass, and changes gravity only when this
                // view's own params are Toolbar.LayoutParams.
                if (getLayoutParams() instanceof LayoutParams){
                    LayoutParams params= ((LayoutParams)getLayoutParams());
                    params.gravity= Gravity.CENTER;
                }
            }
        });
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Used by addCustomView when a child has no params, such as the inflated title view: wrap
        // content, centered.
        LayoutParams params= new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity= Gravity.CENTER;
        return params;
    }

    public MToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initToolbarStyle(context,attrs,R.attr.toolbarStyle);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        LayoutParams params= new LayoutParams(getContext(), attrs);
        // XML children of this toolbar get center gravity, which overrides any layout_gravity they
        // declare.
        params.gravity= Gravity.CENTER;
        return params;
    }
    public MToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initToolbarStyle(context,attrs,defStyleAttr);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        LayoutParams params;
        // Uses the most specific copy constructor so that margins and sizes carry over; every
        // branch then forces center gravity.
        if (p instanceof LayoutParams) {
            params= new LayoutParams((LayoutParams) p);
        } else if (p instanceof ActionBar.LayoutParams) {
            params= new LayoutParams((ActionBar.LayoutParams) p);
        } else if (p instanceof MarginLayoutParams) {
            params= new LayoutParams((MarginLayoutParams) p);
        } else {
            params= new LayoutParams(p);
        }
        //设置居中
        params.gravity= Gravity.CENTER;
        return params;
    }

    /**
     * Return the Toolbar's current title
     *
     * @return The title.
     */
    @Override
    public CharSequence getTitle() {
        // Null until setTitle runs.
        return title;
    }

    /**
     * 右边第二标题
     */
    public void setRightTitle(CharSequence rightTitle) {
        // Non-empty text creates or re-attaches the view. Empty or null text detaches it but keeps
        // the instance, so a later call re-adds it.
        if (!TextUtils.isEmpty(rightTitle)) {
            getRightTitleView();
        } else if (rightTitleView != null && rightTitleView.getParent() == this) {
            removeView(rightTitleView);
        }
        // Text is still set on a detached view, so its text is cleared when the title is empty.
        if (rightTitleView != null) {
            rightTitleView.setText(rightTitle);
        }
        if (rightTitleTextColor != 0 && rightTitleView != null) {
            rightTitleView.setTextColor(rightTitleTextColor);
        }
        this.rightTitle = rightTitle;
    }

    public void setRightTitleTextColor(@ColorInt int color) {
        // Stored so that a view created later by getRightTitleView picks up this color.
        rightTitleTextColor = color;
        if (rightTitleView != null) {
            rightTitleView.setTextColor(color);
        }
    }

    public TextView getRightTitleTextView() {
        // Calling this creates and attaches the view even if no right title was ever set.
        if (rightTitleView == null) {
            getRightTitleView();
        }
        return rightTitleView;
    }

    public TextView getTitleView() {
        if (titleView == null) {
            // ensureTitleView also attaches the view to the toolbar, even when there is no title
            // text.
            ensureTitleView();
        }
        return titleView;
    }

    /**
     * 设置居中标题，标题为空时移除标题View
     *
     * @param title Title to set
     */
    @Override
    public void setTitle(CharSequence title) {
        if (!TextUtils.isEmpty(title)) {
            ensureTitleView();
        } else if (titleView != null && titleView.getParent() == this) {
            removeView(titleView);
        }
        if (titleView != null) {
            titleView.setText(title);
        }
        this.title = title;
    }


    @Override
    public void setTitleTextAppearance(Context context, @StyleRes int resId) {
        // One resource is recorded for both views. The inflated title view never applies it on
        // creation; it takes effect there only if that view already exists.
        titleTextAppearance = resId;
        rightTitleTextAppearance = resId;
        if (titleView != null) {
            titleView.setTextAppearance(context, resId);
        }
        if (rightTitleView != null) {
            rightTitleView.setTextAppearance(context, resId);
        }
    }

    @Override
    public void setTitleTextColor(@ColorInt int color) {
        // Recorded for ensureTitleView and applied at once if the view exists; the right title
        // view keeps its own color.
        titleTextColor = color;
        if (titleView != null) {
            titleView.setTextColor(color);
        }
    }

    private void addCustomView(View child) {
        // Params accepted by checkLayoutParams are kept unchanged. Missing or foreign params go
        // through the generators, which force center gravity.
        final ViewGroup.LayoutParams vlp = child.getLayoutParams();
        final Toolbar.LayoutParams lp;
        if (vlp == null) {
            lp = generateDefaultLayoutParams();
        } else if (!checkLayoutParams(vlp)) {
            lp = generateLayoutParams(vlp);
        } else {
            lp = (LayoutParams) vlp;
        }
        addView(child, lp);
    }

    private void ensureTitleView() {
        // The view is built once; later calls only re-add it after setTitle has removed it.
        if (titleView == null) {
            Context context = getContext();
            if (useLayoutTitle()) {
                // Inflating with a null root drops the layout's root params, so addCustomView
                // falls back to generateDefaultLayoutParams.
                titleView = (TextView) LayoutInflater.from(context).inflate(R.layout.view_mytoolbar_title, null);
            } else {
                titleView = new TextView(context);
                if (titleTextAppearance != 0) {
                    titleView.setTextAppearance(context, titleTextAppearance);
                }
            }
            // Applies to both branches and overrides any single-line, gravity or ellipsize
            // settings from the layout.
            titleView.setSingleLine();
            titleView.setGravity(Gravity.CENTER);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            if (titleTextColor != 0) {
                titleView.setTextColor(titleTextColor);
            }
        }
        if (titleView.getParent() != this) {
            addCustomView(titleView);
        }
    }

    private void getRightTitleView() {

        // Always a plain TextView, built once and re-added after setRightTitle detaches it.
        if (rightTitleView == null) {
            Context context = getContext();
            rightTitleView = new TextView(context);
            rightTitleView.setSingleLine();
            rightTitleView.setEllipsize(TextUtils.TruncateAt.END);
            if (rightTitleTextAppearance != 0) {
                rightTitleView.setTextAppearance(context, rightTitleTextAppearance);
            }
            if (rightTitleTextColor != 0) {
                rightTitleView.setTextColor(rightTitleTextColor);
            }
        }
        if (rightTitleView.getParent() != this) {
            addCustomView(rightTitleView);
        }
    }

    /**
     * If a subclass returns false, ensureTitleView builds a plain TextView that honors the stored
     * text appearance.
     */
    public boolean useLayoutTitle() {
        return true;
    }

    /**
     * 调正导航图标位置
     */
    public void adjustNavButton() {
        try {
            // Reads the Toolbar's private navigation button field by reflection; if the field name
            // does not exist, the exception is printed and nothing changes.
            Field field = Toolbar.class.getDeclaredField("mNavButtonView");
            field.setAccessible(true);
            ImageButton imageButton = (ImageButton) field.get(this);
            // Nothing happens while the field is null, so the call only has an effect once the
            // button exists.
            if (null != imageButton) {
                //调整
                LayoutParams params = (LayoutParams) imageButton.getLayoutParams();
                // Assumes the button's params are Toolbar.LayoutParams, and makes it a dimen_88
                // square centered in the toolbar.
                params.gravity = Gravity.CENTER;
                params.height = (int) getResources().getDimension(R.dimen.dimen_88);
                params.width = (int) getResources().getDimension(R.dimen.dimen_88);
                imageButton.setLayoutParams(params);
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like adjustNavButton but also adds equal dimen_25 padding on every side, which shrinks
     * the icon inside the same square.
     */
    public void adjustNavButtonWithPadding() {
        try {
            Field field = Toolbar.class.getDeclaredField("mNavButtonView");
            field.setAccessible(true);
            ImageButton imageButton = (ImageButton) field.get(this);
            if (null != imageButton) {
                //调整
                LayoutParams params = (LayoutParams) imageButton.getLayoutParams();
                params.gravity = Gravity.CENTER;
                params.height = (int) getResources().getDimension(R.dimen.dimen_88);
                params.width = (int) getResources().getDimension(R.dimen.dimen_88);
                int paddingSize = (int) getResources().getDimension(R.dimen.dimen_25);
                imageButton.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);
                imageButton.setLayoutParams(params);
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
