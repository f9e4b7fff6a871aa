/*
 * A card dialog on CanBaseDialog that shows a shared comic (sharer name, cover, title, chapter)
 * and offers to open the free-read share page. onCrate inflates and binds the layout and picks the
 * close icon for night or day skin. The Builder creates the dialog and fills it through icon/texts
 * or through shareGetBean, then show() calls showManager. The OK button passes the stored
 * ShareGetBean on to FreeReadingShareGetActivity.
 */
package com.welbeno.welsara.icartoon.view.dialog;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.canyinghao.candialog.CanBaseDialog;
import com.welbeno.welsara.R;
import com.cytatro.utils.ActivityUtils;
import com.welbeno.welsara.icartoon.model.ShareGetBean;
import com.welbeno.welsara.icartoon.ui.freereading.FreeReadingShareGetActivity;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.utils.comic_cover.ComicCoverABInfoBean;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;

/***
 * 功能说明:分享弹出框
 */

public class FreeReadShareDialog extends CanBaseDialog {

    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.iv_icon)
    SimpleDraweeView mIvIcon;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_chapter)
    TextView mTvChapter;
    @BindView(R.id.tv_ok)
    TextView mTvOk;
    @BindView(R.id.parentPanel)
    LinearLayout mParentPanel;
    @BindView(R.id.card)
    FrameLayout mCard;
    @BindView(R.id.iv_close)
    ImageView mIvClose;

    /**
     * Set only through shareGetBean(); if a caller uses icon/texts alone it stays null and OK
     * passes null.
     */
    private ShareGetBean shareGetBean;

    public FreeReadShareDialog(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    protected void onCrate() {
        // A zero side margin lets the card span the dialog width.
        setLeftRightMargin(0);
        View customView = LayoutInflater.from(mContext).inflate(R.layout.dialog_free_read_share, null);
        setContentView(customView);
        ButterKnife.bind(this, customView);

        // Picks a close icon drawn for the current night or day skin.
        if (ComicUtils.isNightSkin()) {
            mIvClose.setImageResource(R.mipmap.pic_free_close2);
        } else {
            mIvClose.setImageResource(R.mipmap.pic_free_close);
        }
    }

    private void loadIcon(String url, ComicCoverABInfoBean info) {
        ComicCoverHelper.createRequestForViewWithInfo(mIvIcon, url, info).load();
    }

    private void bindTexts(String name, String title, String chapter) {
        // The sharer name goes into a string resource that is parsed as HTML, so markup in the
        // resource styles the line.
        mTvName.setText(Html.fromHtml(mContext.getString(R.string.free_read_share_dialog_name, name)));
        mTvTitle.setText(title);
        mTvChapter.setText(chapter);
    }

    /**
     * A null bean is ignored and leaves any earlier contents and bean as they were.
     */
    private void setShareGetBean(ShareGetBean shareGetBean) {
        if (shareGetBean != null) {
            this.shareGetBean = shareGetBean;
            mTvName.setText(Html.fromHtml(mContext.getString(R.string.free_read_share_dialog_name, this.shareGetBean.source_uname)));
            mTvTitle.setText(this.shareGetBean.comic_name);
            mTvChapter.setText(this.shareGetBean.chapter_name);
            // The comic id is given where loadIcon passes a URL; the cover helper builds the
            // request from it and the bean's cover info.
            ComicCoverHelper.createRequestForViewWithInfo(mIvIcon, shareGetBean.comic_id, shareGetBean.getComicCoverABInfoBean()).load();
        }
    }

    @OnClick({R.id.tv_ok, R.id.iv_close})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_ok) {
            // ActivityUtils.getActivity turns the dialog's context into the Activity needed to
            // start the page.
            FreeReadingShareGetActivity.startActivity(ActivityUtils.getActivity(mContext), shareGetBean);
            dismiss();
        } else if (id == R.id.iv_close) {
            dismiss();
        }
    }

    /**
     * The setters all act on the one dialog made in the constructor, so calls may come in any
     * order before show() or build().
     */
    public static class Builder {

        private FreeReadShareDialog dialog;


        public Builder(Activity activity) {
            dialog = new FreeReadShareDialog(activity);
        }

        /**
         * show() goes through CanBaseDialog's showManager, not a plain show.
         */
        public FreeReadShareDialog show() {
            dialog.showManager();
            return dialog;
        }

        /**
         * Returns the filled dialog without showing it.
         */
        public FreeReadShareDialog build() {
            return dialog;
        }

        public Builder icon(String url, ComicCoverABInfoBean info) {
            dialog.loadIcon(url, info);
            return this;
        }

        public Builder texts(String name, String title, String chapter) {
            dialog.bindTexts(name, title, chapter);
            return this;
        }

        public Builder shareGetBean(ShareGetBean shareGetBean) {
            dialog.setShareGetBean(shareGetBean);
            return this;
        }
    }
}
