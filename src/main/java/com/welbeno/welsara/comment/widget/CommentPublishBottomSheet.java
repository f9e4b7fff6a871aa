/*
 * A bottom dialog that offers two ways to open CommentPublishActivity for a comic, plus a close
 * icon that only dismisses. The two option rows differ only in the number they pass, 0 or 1.
 * Callers fill the comic, chapter and topic fields through chained setters before showing it, and
 * any field left unset stays an empty string. Each option click reports an analytics event whose
 * screen and event name depend on sourceType, then dismisses before starting the activity.
 */
package com.welbeno.welsara.comment.widget;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.OnClick;

import com.welbeno.welsara.R;
import com.welbeno.welsara.comment.CommentPublishActivity;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.cytatro.swipeback.BaseSwipeBottomDialog;

/**
 * 选择评论发布类型的底部弹窗
 */
public class CommentPublishBottomSheet extends BaseSwipeBottomDialog {
    /**
     * Used to launch CommentPublishActivity and set to null in onSwipeReset.
     */
    private Activity activity;
    private String comicId = "";
    private String comicName = "";
    private String topicId = "";
    private String topicName = "";
    private String chapterId = "";
    private String chapterName = "";

    public enum SourceType {
        ComicDetail,
        Comment
    }

    /**
     * Defaults to ComicDetail; trackClick is the only reader.
     */
    private SourceType sourceType = SourceType.ComicDetail;

    public CommentPublishBottomSheet(@NonNull Activity activity) {
        super(activity);
        this.activity = activity;
    }

    private void trackClick(String s) {
        // The event name and the screen name switch together. For example, Comment gives
        // comment_page_button_click on screen "Comment".
        Tname name = sourceType == SourceType.ComicDetail ? Tname.comic_detail_button_click : Tname.comment_page_button_click;
        ReportHelper.getInstance().report(ReportParams.builder()
                .screenName(sourceType == SourceType.ComicDetail ? "ComicDetail" : "Comment")
                .eventName(name).buttonName(s)
                .build());
    }

    @OnClick({R.id.llTaolun, R.id.llAnli, R.id.imgDel})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.imgDel:
                dismiss();
                break;
            case R.id.llTaolun:
                trackClick("相关讨论");
                dismiss();
                // The arguments do not follow the field order: chapterName comes before comicName,
                // and the fifth argument, 0 here and 1 below, is the only difference between the
                // two options.
                CommentPublishActivity.startActivity(activity,comicId,chapterName,comicName,0,topicId,chapterId,topicName,true);
                break;
            case R.id.llAnli :
                trackClick("安利这部番");
                dismiss();
                CommentPublishActivity.startActivity(activity,comicId,chapterName,comicName,1,topicId,chapterId,topicName,true);
                break;
            default:break;
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_comment_publish;
    }


    @Override
    public void onSwipeReset() {
        activity =  null;
    }

    public CommentPublishBottomSheet setTopicName(String topicName) {
        this.topicName = topicName;
        return this;
    }

    public CommentPublishBottomSheet setTopicId(String topicId) {
        this.topicId = topicId;
        return this;
    }

    public CommentPublishBottomSheet setChapterId(String chapterId) {
        this.chapterId = chapterId;
        return this;
    }

    public CommentPublishBottomSheet setComicId(String comicId) {
        this.comicId = comicId;
        return this;
    }

    public CommentPublishBottomSheet setComicName(String comicName) {
        this.comicName = comicName;
        return this;
    }

    public CommentPublishBottomSheet setChapterName(String chapterName) {
        this.chapterName = chapterName;
        return this;
    }

    /**
     * Unlike the other setters this one returns nothing, so it cannot be chained.
     */
    public void setSourceType(SourceType sourceType) {
        this.sourceType = sourceType;
    }
}
