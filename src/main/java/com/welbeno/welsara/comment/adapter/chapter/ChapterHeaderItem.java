/*
 * A header row for a comic's chapter comments: it loads the cover and fills in the title, a
 * formatted follow count and a raw comment count. A tap on it opens the comic's comment screen.
 * The setters fill the fields that bind reads, and nothing here binds again when a setter runs. A
 * tap first sends an analytics click event built from the same fields and then starts
 * CommentActivity.
 */
package com.welbeno.welsara.comment.adapter.chapter;

import android.view.View;
import android.widget.TextView;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.comment.CommentActivity;
import com.welbeno.welsara.icartoon.ui.comment.CommentAuthCenter;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.utils.comic_cover.ComicCoverABInfoBean;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.cytatro.adapter.DefaultMulItem;
import com.cytatro.adapter.ViewHolder;

public class ChapterHeaderItem extends DefaultMulItem {

    /**
     * Shown as plain digits, while followNum goes through ComicUtils.formatLargeLong first.
     */
    private long commentNum;
    private long followNum;
    private String comicId;
    private String comicCoverUrl;
    private String comicName;

    @Override
    public int getItemType() {
        return R.layout.view_comment_chapter_header;
    }

    /**
     * Builds one click event whose referrer is the last screen URL known to the Sensors SDK, plus
     * the comic id, cover URL and name; any field not set yet is passed as null.
     */
    private void reportHeaderClick() {
        ReportHelper.getInstance().report(ReportParams.obtainBuilder()
                .setEventName(Tname.comment_chapter_page_button_click)
                .setScreenName("\u6f2b\u753b\u5168\u90e8\u8ba8\u8bba")
                .setReferrer(SensorsDataAPI.sharedInstance()
                        .getLastScreenUrl())
                .setComicId(comicId)
                .setCoverUrl(comicCoverUrl)
                .setComicName(comicName)
                .build());
    }

    @Override
    public void bind(final ViewHolder holder, int position) {
        SimpleDraweeView ivComicCover = holder.findView(R.id.iv_comic_cover);
        // The view's current width and height are passed in, and before layout Android reports
        // both as 0.
        ComicCoverHelper.createRequestWithInfo(ivComicCover, ivComicCover.getWidth(), ivComicCover.getHeight(), comicCoverUrl, null)
                .applyCoverStyle().load();
        TextView tvCommentTitle = holder.findView(R.id.tvCommentTitle);
        tvCommentTitle.setText(App.getInstance().getString(R.string.comment_chapter_header_title, comicName));
        TextView tvFollowNum = holder.findView(R.id.tvFollowNum);
        tvFollowNum.setText(App.getInstance().getString(R.string.comment_chapter_header_follow_num, ComicUtils.formatLargeLong(followNum)));
        TextView tvCommentNum = holder.findView(R.id.tvCommentNum);
        // Concatenating with "" turns the long into its decimal text, so 1234 shows as "1234"
        // without grouping.
        tvCommentNum.setText(App.getInstance().getString(R.string.comment_chapter_header_comment_num, commentNum + ""));

        // The whole vContent area is the click target, and a new listener is set on each bind.
        holder.findView(R.id.vContent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportHeaderClick();
                // Concatenating with "" always passes a non-null String. A null comic id becomes
                // the text "null".
                CommentActivity.startActivity(holder.getActivity(), comicId + "", ComicCoverABInfoBean.createEmpty(), comicName, CommentAuthCenter.hasSelectedNew());
            }
        });
    }

    public void setComicId(String comicId) {
        this.comicId = comicId;
    }

    public void setComicCoverUrl(String comicCoverUrl) {
        this.comicCoverUrl = comicCoverUrl;
    }

    public void setComicName(String comicName) {
        this.comicName = comicName;
    }

    public void setCommentNum(long commentNum) {
        this.commentNum = commentNum;
    }

    public void setFollowNum(long followNum) {
        this.followNum = followNum;
    }
}
