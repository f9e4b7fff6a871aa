/*
 * Base view for an episode list. Subclasses supply the layout, view lookup, RecyclerView, adapter
 * and title. This class binds a ComicCartoonVideoInfo, tracks which episode is selected and
 * reports clicks to CartoonVideoReporter. A subclass constructor calls inflateLayout, which runs
 * initViews; bindVideoInfo then fills the adapter and may auto-select the remembered episode.
 * Selection goes through selectEpisode, which redraws the old and new rows and then tells the
 * EpisodeSelectListener.
 */
package com.welbeno.welsara.cartoon_video.ui.detail;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.cartoon_video.CartoonVideoReporter;
import com.welbeno.welsara.cartoon_video.bean.ComicCartoonEpisodeBean;
import com.welbeno.welsara.cartoon_video.bean.ComicCartoonVideoInfo;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.cytatro.utils.CollectionUtils;

public abstract class BaseCartoonEpisodeListView extends RelativeLayout {

    public interface EpisodeSelectListener {
        void onEpisodeSelected(BaseCartoonEpisodeListView source, ComicCartoonEpisodeBean episodeBean, int position);
    }

    /**
     * Set only by bindVideoInfo. The reporting, selection and status methods read it without a
     * null check, so they need a prior bind.
     */
    ComicCartoonVideoInfo videoInfo;

    /**
     * 集数相关的adapter
     */
    ComicCartoonEpisodeListAdapter adapter;

    EpisodeSelectListener episodeSelectListener;

    private String screenName;

    /**
     * When true, the first bind into an empty adapter immediately reports the remembered episode
     * to the listener.
     */
    public boolean autoSelect = false;

    public BaseCartoonEpisodeListView(Context context) {
        this(context, null);
    }

    public BaseCartoonEpisodeListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseCartoonEpisodeListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * True only when an adapter exists and holds at least one episode.
     */
    public boolean isAdapterReady() {
        return null != adapter && CollectionUtils.isNotEmpty(adapter.getList());
    }

    /**
     * Inflates into this view itself, so the subclass layout's views can be found with
     * findViewById before initViews runs.
     */
    public void inflateLayout(Context context) {
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(getLayoutResId(), this);
        initViews();
    }

    public abstract int getLayoutResId();

    public abstract void initViews();

    protected abstract RecyclerView getRvEpisodeList();

    public abstract void initAdapter();

    public abstract void updateTitle();

    public boolean isEpisodeListShowing() {
        if (getVisibility() == View.VISIBLE && isAdapterReady()) {
            return true;
        }
        return false;
    }

    public void refreshEpisode(ComicCartoonEpisodeBean episodeBean) {
        // Before the first bind there is nothing to redraw.
        if (!isAdapterReady()) {
            return;
        }

        int position = CollectionUtils.indexOf(adapter.getList(), episodeBean);
        // An episode that is not in the list is ignored.
        if (position >= 0) {
            adapter.notifyItemChanged(position);
        }
    }

    public void setOnEpisodeSelectListener(EpisodeSelectListener episodeSelectListener) {
        this.episodeSelectListener = episodeSelectListener;
    }

    public EpisodeSelectListener getOnEpisodeSelectListener() {
        return episodeSelectListener;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /**
     * Only reports the click; nothing here shows the list.
     */
    public void showAllEpisodeList() {
        String label_1 = ResourceUtils.getString(R.string.all);
        String routerName = ResourceUtils.getString(R.string.episode_list);
        CartoonVideoReporter.reportEpisodeButtonClick(videoInfo, videoInfo.getLastSelectEpisodeItem(), screenName, label_1, routerName);
    }

    public void showCloseMenu() {
        String label_1 = ResourceUtils.getString(R.string.close);
        String routerName = ResourceUtils.getString(R.string.episode_list);
        CartoonVideoReporter.reportEpisodeButtonClick(videoInfo, videoInfo.getLastSelectEpisodeItem(), screenName, label_1, routerName);
    }

    /**
     * Redraws the old and new rows using the previous selection stored in videoInfo. The method
     * does not record the new position itself, and episodeSelectListener must already be set.
     */
    public void selectEpisode(ComicCartoonEpisodeBean item, int position) {
        updateSelection(item, position, videoInfo.getLastSelectEpisodeItem(), videoInfo.getLastSelectEpisodePosition());
        episodeSelectListener.onEpisodeSelected(this, item, position);
    }

    /**
     * Payload 1 is passed so the adapter receives a partial-bind update instead of a full rebind.
     * For example, moving from 2 to 5 deselects row 2 and selects row 5. An oldPosition of -1 or a
     * null oldItem skips the deselect step.
     */
    public void updateSelection(ComicCartoonEpisodeBean item, int position, ComicCartoonEpisodeBean oldItem, int oldPosition) {
        // 取消选中的集数
        if (oldPosition >= 0 && null != oldItem) {
            oldItem.setSelect(false);
            adapter.notifyItemChanged(oldPosition, 1);
        }

        // 选中新集数
        if (position >= 0 && null != item) {
            item.setSelect(true);
            adapter.notifyItemChanged(position, 1);
        }
    }

    public void showEpisodePosition(ComicCartoonEpisodeBean item, int position) {
        // Positions are zero-based, so the label shows position + 1; position 0 reads as episode
        // 1.
        String label_1 = String.format(ResourceUtils.getString(R.string.cartoon_episode_position), (position + 1));
        String label_2 = ResourceUtils.getString(R.string.cartoon_menu_list);
        CartoonVideoReporter.reportEpisodeButtonClick(videoInfo, item, screenName, label_1, label_2);
    }

    /**
     * For example, with last selection 4 the next candidate is index 5. If no item comes back for
     * it, nothing changes and false is returned.
     */
    public boolean selectNextEpisode(int lastSelectEpisodePosition) {
        if (!isAdapterReady()) {
            return false;
        }
        int position = lastSelectEpisodePosition + 1;
        ComicCartoonEpisodeBean episodeItem = CollectionUtils.getItem(videoInfo.getAllComicCartoonEpisodeBean(), position);
        if (episodeItem != null) {
            selectEpisode(episodeItem, position);
            return true;
        }
        return false;
    }

    /**
     * The progress label is the finished or ongoing string unless update_progress_type_text is
     * set. Finished series show the episode count; ongoing ones show the latest chapter title.
     */
    public void updateStatusText(View layoutUpdateTime, TextView textUpdateTime, TextView textStatus) {
        String text;
        boolean isFinish = videoInfo.isFinishUpdate();
        String strProgress = ResourceUtils.getString(isFinish ? R.string.msg_comic_complete : R.string.msg_comic_lianzai_ing);
        if (!TextUtils.isEmpty(videoInfo.update_progress_type_text)) {
            // 配置定制的更新进度text
            strProgress = videoInfo.update_progress_type_text;
        }

        if (isFinish) {
            // 已完结
            String strStatus = String.format(ResourceUtils.getString(R.string.hint_comic_cartoon_update_status_2), strProgress, String.valueOf(videoInfo.getAllComicCartoonEpisodeBean().size()));
            text = strStatus;
        } else {
            String lastChapter = videoInfo.getLast_chapter_title();
            // Without a last chapter title, the main title split from the last episode's name is
            // used instead.
            if (TextUtils.isEmpty(lastChapter)) {
                ComicCartoonEpisodeBean episodeBean = videoInfo.getLastEpisode();
                ComicCartoonEpisodeBean.splitEpisodeName(episodeBean);
                if (null != episodeBean) {
                    lastChapter = episodeBean.getMainTitle();
                }
            }
            String strStatus = String.format(ResourceUtils.getString(R.string.hint_comic_cartoon_update_status), strProgress, lastChapter);
            text = strStatus;
        }
        textStatus.setText(text);
        // 动漫更新时间
        if (isFinish || TextUtils.isEmpty(videoInfo.getUpdateTimeDescription())) {
            // A finished series or an empty update-time description hides the update time row.
            layoutUpdateTime.setVisibility(GONE);
            textUpdateTime.setVisibility(GONE);
        } else {
            layoutUpdateTime.setVisibility(VISIBLE);
            textUpdateTime.setVisibility(VISIBLE);
            textUpdateTime.setText(videoInfo.getUpdateTimeDescription());
        }
    }

    /**
     * A null argument leaves the view unchanged.
     */
    public void bindVideoInfo(ComicCartoonVideoInfo params) {
        if (null == params) {
            return;
        }
        if (null == adapter) {
            // Creates the adapter here if the subclass has not created one yet.
            initAdapter();
        }

        RecyclerView rvEpisodeList = getRvEpisodeList();
        // Captured before setItems, so autoSelect below fires only when the adapter was empty
        // before this bind.
        boolean isListEmpty = CollectionUtils.isEmpty(adapter.getList());

        this.videoInfo = params;
        adapter.setItems(videoInfo.getAllComicCartoonEpisodeBean());

        // Indices 0 to 2 are not scrolled to; a remembered index of 7 scrolls the list to 7.
        if (videoInfo.getLastSelectEpisodePosition() > 2) {
            rvEpisodeList.scrollToPosition(videoInfo.getLastSelectEpisodePosition());
        }
        if (isListEmpty && autoSelect) {
            episodeSelectListener.onEpisodeSelected(this, videoInfo.getLastSelectEpisodeItem(), videoInfo.getLastSelectEpisodePosition());
        }

        // Runs after videoInfo is assigned, so the subclass title reads the new data.
        updateTitle();
    }
}
