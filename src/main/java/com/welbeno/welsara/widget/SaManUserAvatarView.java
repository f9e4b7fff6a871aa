/*
 * Stacks two SimpleDraweeViews that fill the frame, avatar below pendant, and draws an optional
 * circular border over both. setAvatar is the single path for images; the five other setters with
 * the same signature only call it. showUserAvatar and updateAvatar fill it from UserManager's
 * current user. setBorder stores the stroke in pixels, and the ring is drawn only while that width
 * is positive.
 */
package com.welbeno.welsara.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.common.logic.UserManager;

/**
 * 用户头像控件：圆形头像，外加一层可选的挂件（pendant）图片和描边。
 */
public class SaManUserAvatarView extends FrameLayout {
    private final SimpleDraweeView avatarView;
    private final SimpleDraweeView pendantView;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float borderWidth;

    public SaManUserAvatarView(Context context) {
        this(context, null);
    }

    public SaManUserAvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SaManUserAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        // Stroke style makes drawCircle draw a ring, not a filled disc.
        borderPaint.setStyle(Paint.Style.STROKE);
        avatarView = new SimpleDraweeView(context);
        pendantView = new SimpleDraweeView(context);
        pendantView.setVisibility(GONE);
        addView(avatarView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Added second, so the pendant draws over the avatar.
        addView(pendantView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 头像描边
     *
     * @param colorRes 描边颜色
     * @param widthDp  描边宽度(dp)
     */
    public void setBorder(@ColorRes int colorRes, float widthDp) {
        borderPaint.setColor(ContextCompat.getColor(getContext(), colorRes));
        // Example: 2 dp on a density-3 screen gives a 6 px stroke.
        borderWidth = widthDp * getResources().getDisplayMetrics().density;
        borderPaint.setStrokeWidth(borderWidth);
        invalidate();
    }

    /**
     * 显示头像和挂件，挂件地址为空时隐藏挂件
     */
    public void setAvatar(String avatarUrl, String pendantUrl) {
        // A null URL becomes an empty string before reaching setImageURI.
        avatarView.setImageURI(avatarUrl == null ? "" : avatarUrl);
        if (TextUtils.isEmpty(pendantUrl)) {
            pendantView.setVisibility(GONE);
        } else {
            pendantView.setVisibility(VISIBLE);
            pendantView.setImageURI(pendantUrl);
        }
    }

    public void setAvatarAndPendant(String avatarUrl, String pendantUrl) {
        setAvatar(avatarUrl, pendantUrl);
    }

    public void setHeadAndPendant(String avatarUrl, String pendantUrl) {
        setAvatar(avatarUrl, pendantUrl);
    }

    public void setAvatarWithPendant(String avatarUrl, String pendantUrl) {
        setAvatar(avatarUrl, pendantUrl);
    }

    public void setUserAvatar(String avatarUrl, String pendantUrl) {
        setAvatar(avatarUrl, pendantUrl);
    }

    public void loadAvatar(String avatarUrl, String pendantUrl) {
        setAvatar(avatarUrl, pendantUrl);
    }

    /**
     * 显示当前登录用户的头像和挂件
     */
    public void updateAvatar() {
        // Shows the pendant and passes false, so the reviewing-state choice is never used.
        showUserAvatar(true, false);
    }

    /**
     * 显示当前登录用户的头像
     *
     * @param showPendant  是否显示挂件
     * @param picReviewing 头像审核中时是否用本地头像
     */
    public void showUserAvatar(boolean showPendant, boolean picReviewing) {
        UserManager userManager = UserManager.getInstance();
        // The flag passed on is true only when the caller asks and UserManager reports the picture
        // under review. The drawable id is passed along with it.
        String head = userManager.getHeadPicWithFlag(R.drawable.icon_user_head_unlogin, picReviewing && userManager.isPicReviewing());
        // Passing an empty pendant URL hides the pendant.
        setAvatar(head, showPendant ? userManager.getPendantUrl() : "");
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after the children puts the ring above both images.
        super.dispatchDraw(canvas);
        if (borderWidth > 0) {
            // The radius is pulled in by half the stroke so the ring stays inside the view.
            // Example: 100x80 px with a 6 px border gives r = 40 - 3 = 37 at (50, 40).
            float r = Math.min(getWidth(), getHeight()) / 2f - borderWidth / 2f;
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, borderPaint);
        }
    }
}
