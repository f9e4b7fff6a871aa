/*
 * Shows a prompt to read a recommended next comic, with a three-second countdown that opens it
 * automatically. The constructor fills the texts and the cover from the ReadBean and
 * ReadNextComic. show starts the countdown and reports the exposure, and each tick is a Runnable
 * posted on the cover view. Opening the next comic and quitting both end in dismiss, which removes
 * the pending tick so the countdown cannot fire after closing.
 */
package com.welbeno.welsara.icartoon.ui.read.video;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import annotations.NonNullParam;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.common.logic.ComicNavigator;
import com.welbeno.welsara.icartoon.model.ReadBean;
import com.welbeno.welsara.icartoon.ui.read.bean.ReadNextComic;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.icartoon.utils.report.ReaderReportHelper;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.dialog.BaseGeneralDialog;

public class RecommendVideoComicDialog extends BaseGeneralDialog implements View.OnClickListener {

    @BindView(R.id.tv_current_comic_hint)
    TextView tvCurrentComicHint;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_next_comic_hint)
    TextView tvNextComicHint;
    @BindView(R.id.sdv_next_comic_cover)
    SimpleDraweeView sdvNextComicCover;
    @BindView(R.id.tv_quit)
    TextView tvQuit;
    @BindView(R.id.tv_to_next_comic)
    TextView tvToNextComic;

    /**
     * Seconds left, shown as for example "3s" and decremented once per tick.
     */
    private int countdownSeconds = 3;
    private final Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Starting from 3, the text reads 3s at show, then 2s, 1s and 0s about one, two and
            // three seconds later; at 0 the next comic is opened instead of another tick being
            // posted.
            countdownSeconds--;
            updateCountdownText();
            if (countdownSeconds == 0) {
                jumpToNextComic();
            } else {
                scheduleCountdown();
            }
        }
    };

    private ReadNextComic nextComic;
    private String source;
    private ReadBean readBean;

    public RecommendVideoComicDialog(@NonNull @NonNullParam Context context, String source, ReadBean readBean, ReadNextComic nextComic) {
        super(context);
        this.nextComic = nextComic;
        this.source = source;
        this.readBean = readBean;
        // Uses the bound views, so they must already be bound when super(context) returns.
        setupContent();
    }

    private void jumpToNextComic() {
        ComicNavigator.startReadById(getContext(), nextComic.getComic_id());
        dismiss();
    }

    @Override
    public void dismiss() {
        // Without this, a tick still queued on the view could open the next comic after the dialog
        // is gone.
        sdvNextComicCover.removeCallbacks(countdownRunnable);
        super.dismiss();
    }

    private void setupContent() {
        tvQuit.setOnClickListener(this);
        tvToNextComic.setOnClickListener(this);
        sdvNextComicCover.setOnClickListener(this);
        // Both hint strings are format templates filled with the current and next comic names;
        // readBean and nextComic must be non-null here.
        String currentComicHint = String.format(ResourceUtils.getString(R.string.hint_comic_current_comic_hint), readBean.comicName);
        tvCurrentComicHint.setText(currentComicHint);
        String nextComicHint = String.format(ResourceUtils.getString(R.string.hint_comic_next_comic_hint), nextComic.getComic_name());
        tvNextComicHint.setText(nextComicHint);
        updateCountdownText();
        ComicCoverHelper.createRequestForView(sdvNextComicCover, nextComic.getComic_id()).applyDefaultStyle().setFadeIn(false).load();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.tv_quit == id) {
            ReaderReportHelper.reportVComicClick(readBean, ResourceUtils.getString(R.string.close), ResourceUtils.getString(R.string.close));
            // actionListener is dereferenced without a check, so it has to be set before quit can
            // be tapped.
            actionListener.onQuit();
            dismiss();
        } else if (R.id.tv_to_next_comic == id) {
            ReaderReportHelper.reportVComicClick(readBean, ResourceUtils.getString(R.string.hint_read_comic_now), ResourceUtils.getString(R.string.hint_read_comic_now));
            jumpToNextComic();
        } else if (R.id.sdv_next_comic_cover == id) {
            // A cover click is reported through VideoReportHelper while the button click uses
            // ReaderReportHelper; both then open the same comic.
            VideoReportHelper.reportNextComicClick(source, readBean, nextComic);
            jumpToNextComic();
        }
    }

    @Override
    public void show() {
        super.show();
        // The countdown starts only once the dialog is shown, not at construction.
        scheduleCountdown();
        reportRecommendShown();
    }

    private void updateCountdownText() {
        tvTime.setText(countdownSeconds + "s");
    }

    private void scheduleCountdown() {
        sdvNextComicCover.postDelayed(countdownRunnable, 1000L);
    }

    private void reportRecommendShown() {
        VideoReportHelper.reportNextComicExposure(source, readBean, nextComic);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_recommend_video_comic;
    }

    @Override
    protected void bindViews(View view) {
        ButterKnife.bind(this, view);
    }

    @Override
    public int getDialogContentViewWidth() {
        return ScreenNotchHelper.getInstance().getScreenHeight();
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        return true;
    }

    private ActionListener actionListener;

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public interface ActionListener {
        void onQuit();
    }
}
