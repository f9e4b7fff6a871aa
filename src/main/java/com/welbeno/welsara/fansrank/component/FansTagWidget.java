/*
 * Shows one ranking slot: a background, an avatar with a cover over it, a tag label and a name.
 * Resource ids, the label and the two name colours come from XML attributes read in the
 * constructor before widget_fans_tag is inflated, and refreshViews then applies them. Callers such
 * as FansRankPresenter.bindTag fill in the user image, name style, user id and clickability.
 * Clicks on the root layout or on the name go to an OnTagClickListener along with the stored user
 * id.
 */
package com.welbeno.welsara.fansrank.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welbeno.welsara.R;
import com.welbeno.welsara.utils.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

import com.cytatro.utils.DensityUtils;

public class FansTagWidget extends FrameLayout {

    private View rootLayout;

    private ImageView backgroundImage, coverImage;

    private SimpleDraweeView avatarImage;

    private TextView nameText, tagText;

    /**
     * Resource ids stay 0 unless an attribute gives one, and a 0 passed to setBackgroundResource
     * or setImageResource in refreshViews means no drawable. The two colours keep these values
     * unless they are set in XML.
     */
    private int tagBackgroundRes, coverRes, avatarPlaceholderRes, nameBackgroundRes, nameSelectedColor = 0xFFFF8576, nameNormalColor = 0xFFFFFFFF;

    private String tagLabel;

    private OnTagClickListener clickListener;
    private String userId;

    /**
     * The avatar decode size is 51dp. setNameStyle uses 13dp horizontal padding for the
     * highlighted name and 3dp elsewhere.
     */
    private int avatarSize = DensityUtils.dpToPx(51), horizontalPadding = DensityUtils.dpToPx(13), verticalPadding = DensityUtils.dpToPx(3);

    public FansTagWidget(@NonNull Context context) {
        this(context, null);
    }

    public FansTagWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FansTagWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Field initializers have already run at this point, so readAttributes falls back to the
        // defaults above when an attribute is absent.
        readAttributes(context, attrs);
        initViews(context);
    }

    private void refreshViews() {
        backgroundImage.setBackgroundResource(tagBackgroundRes);
        avatarImage.setImageResource(avatarPlaceholderRes);
        tagText.setText(tagLabel);
        coverImage.setBackgroundResource(coverRes);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.widget_fans_tag, this);
        rootLayout = findViewById(R.id.widget_fans_tag_root_layout);
        backgroundImage = findViewById(R.id.iv_image_background);
        coverImage = findViewById(R.id.iv_image_cover);
        avatarImage = findViewById(R.id.iv_image);
        tagText = findViewById(R.id.tv_tag);
        nameText = findViewById(R.id.tv_name);
        refreshViews();
        setupListeners();
    }

    private void readAttributes(Context context, AttributeSet attributeSet) {
        // The indexes are positions in the FansTagWidget styleable array and must match its
        // attribute order.
        TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.FansTagWidget);
        tagBackgroundRes = a.getResourceId(4, tagBackgroundRes);
        coverRes = a.getResourceId(5, coverRes);
        avatarPlaceholderRes = a.getResourceId(3, avatarPlaceholderRes);
        tagLabel = a.getString(6);
        nameBackgroundRes = a.getResourceId(0, nameBackgroundRes);
        nameSelectedColor = a.getColor(1, nameSelectedColor);
        nameNormalColor = a.getColor(2, nameNormalColor);
        a.recycle();
    }

    /**
     * setOnClickListener makes both views clickable. setLayoutClickable and setNameStyle can
     * switch that off again afterwards.
     */
    private void setupListeners() {
        rootLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    // userId is whatever setUserId last stored, or null if setUserId was never
                    // called.
                    clickListener.onAvatarClick(userId);
                }
            }
        });
        nameText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onNameClick(userId);
                }
            }
        });
    }


    /**
     * When isAquireRank is true, the highlighted style adds the name background, the selected
     * colour, 13dp side padding and name clicks. Otherwise the background is transparent, the
     * colour is the normal one, the padding is 3dp on every side and the name is not clickable.
     */
    public void setNameStyle(boolean isAquireRank, String name) {
        if (isAquireRank) {
            nameText.setBackgroundResource(nameBackgroundRes);
            nameText.setTextColor(nameSelectedColor);
            nameText.setText(name);
            nameText.setClickable(true);
            nameText.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        } else {
            nameText.setBackgroundColor(getResources().getColor(R.color.transparent));
            nameText.setTextColor(nameNormalColor);
            nameText.setText(name);
            nameText.setClickable(false);
            nameText.setPadding(verticalPadding, verticalPadding, verticalPadding, verticalPadding);
        }
    }

    public void setLayoutClickable(boolean clickable) {
        if (clickable) {
            rootLayout.setClickable(true);
        } else {
            rootLayout.setClickable(false);
        }
    }

    public void setUserImage(String imageUrl) {
        ImageLoader.getInstance().setImage(avatarImage, imageUrl, avatarSize, avatarSize);
    }

    public void setUserImage(int resId) {
        avatarImage.setImageResource(resId);
    }

    public void setOnViewClickListener(OnTagClickListener onViewClickListener) {
        this.clickListener = onViewClickListener;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public interface OnTagClickListener {
        void onAvatarClick(String data);

        void onNameClick(String data);
    }
}
