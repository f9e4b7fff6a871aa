/*
 * Shows a two-option picker, link share or picture share, inflated into this RelativeLayout, and
 * keeps the current choice in posterType. The constructor inflates and binds the child views, and
 * bindData then fills both cover images and the comic name from a ShareComicInfoBean. Taps on
 * either option row go through one shared click handler to updateSelectedType, which repaints both
 * rows' backgrounds and check icons. getComicPosterShareType reads the choice back.
 */
package com.welbeno.welsara.newdetail.share;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.click.ClickCallback;
import app.click.DebouncedClickListener;

import com.welbeno.welsara.R;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;

public class SelectShowComicPosterTypeView extends RelativeLayout {
    private ImageView picCheckIcon;
    private ImageView linkCheckIcon;
    private RelativeLayout picLayout;
    private RelativeLayout linkLayout;
    private TextView comicNameText;
    private View linkSelectView;
    private View picSelectView;
    private View rootView;
    private SimpleDraweeView cover1;
    private SimpleDraweeView cover2;

    // 1: link share, 2: picture share
    @ShareType
    private int posterType = 1;

    public SelectShowComicPosterTypeView(Context context) {
        this(context, null);
    }

    public SelectShowComicPosterTypeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflating with this view as root attaches the layout's children under it and returns the
     * root itself, so rootView is this view. bindViews must come after the inflate because it
     * looks the children up there.
     */
    public SelectShowComicPosterTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.ism_dialog_bottom_share_type, this);
        bindViews();
    }

    /**
     * Returns early when the type is unchanged, so choosing the current option repaints nothing.
     * Because posterType starts at 1, a tap on the link row before any other tap leaves the
     * layout's own initial drawables in place. Otherwise exactly one row gets the selected
     * background and the checked icon.
     */
    private void updateSelectedType(@ShareType int type) {
        if (type == this.posterType) {
            return;
        }
        this.posterType = type;
        linkSelectView.setBackgroundResource(type == 1 ? R.drawable.shape_share_type_select : R.drawable.shape_share_type_unselect);
        picSelectView.setBackgroundResource(type == 2 ? R.drawable.shape_share_type_select : R.drawable.shape_share_type_unselect);
        linkCheckIcon.setImageResource(type == 1 ? R.mipmap.icon_share_checked_yes : R.mipmap.icon_share_checked_no);
        picCheckIcon.setImageResource(type == 2 ? R.mipmap.icon_share_checked_yes : R.mipmap.icon_share_checked_no);
    }

    private void bindViews() {
        picLayout = rootView.findViewById(R.id.rl_share_pic);
        linkLayout = rootView.findViewById(R.id.rl_share_link);
        linkSelectView = rootView.findViewById(R.id.v_share_link);
        picSelectView = rootView.findViewById(R.id.v_share_pic);
        picCheckIcon = rootView.findViewById(R.id.iv_type_pic);
        linkCheckIcon = rootView.findViewById(R.id.iv_type_link);
        comicNameText = rootView.findViewById(R.id.tv_comic_name);
        cover1 = rootView.findViewById(R.id.sdv_comic_cover_1);
        cover2 = rootView.findViewById(R.id.sdv_comic_cover_2);
        // clickHandler is set by a field initializer, which runs before the constructor body, so
        // it is already non-null when the constructor calls this method.
        picLayout.setOnClickListener(clickHandler);
        linkLayout.setOnClickListener(clickHandler);
    }

    /**
     * shareComicInfoBean must be non-null. Both cover views load the same comic's cover by
     * comicId.
     */
    public void bindData(ShareComicInfoBean shareComicInfoBean) {
        ComicCoverHelper.with(cover1, shareComicInfoBean.comicId).load();
        ComicCoverHelper.with(cover2, shareComicInfoBean.comicId).load();
        comicNameText.setText(shareComicInfoBean.comicName);
    }

    private DebouncedClickListener clickHandler = new DebouncedClickListener(new ClickCallback() {
        @Override
        public void onClick(View view) {
            // Any id other than the two rows is ignored. The picture row maps to 2 and the link
            // row maps to 1.
            int id = view.getId();
            if (R.id.rl_share_pic == id) {
                updateSelectedType(2);
            } else if (R.id.rl_share_link == id) {
                updateSelectedType(1);
            }
        }
    });

    /**
     * Returns 1 for link or 2 for picture, and 1 if the user never tapped a row.
     */
    public int getComicPosterShareType() {
        return posterType;
    }

}
