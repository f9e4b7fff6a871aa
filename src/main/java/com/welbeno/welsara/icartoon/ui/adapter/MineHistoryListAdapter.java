/*
 * Binds a RecyclerView list of comic history entries for the user's profile; the type given at
 * construction sets the row mode. Type 2 adds grouped time headers and reports clicks with the
 * source page. Type 3 turns rows into a selection list driven by a caller-supplied
 * SparseBooleanArray. Every other type shows a continue-reading button and a recommend button, and
 * a tap on the row opens the comic detail. setView runs bindTimeHeader and bindRecommendButton for
 * each row before it wires the clicks for the row's mode.
 */
package com.welbeno.welsara.icartoon.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.canyinghao.canadapter.CanHolderHelper;
import com.canyinghao.canadapter.CanRVAdapter;
import com.welbeno.welsara.R;
import com.welbeno.welsara.dialog.NoNetworkDialog;
import com.welbeno.welsara.icartoon.common.logic.ComicNavigator;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.db.bean.ComicHistory;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.StringUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ComicReportManager;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.SectionReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.shelevs.component.floatlayer.RecommendComicDialogFragment;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.utils.ActivityUtils;

/**
 * 个人中心-历史/追漫列表adapter
 */
public class MineHistoryListAdapter extends CanRVAdapter<ComicHistory> {


    /**
     * Kept as given and read by position on each bind; the caller changes it and refreshes the
     * list.
     */
    protected SparseBooleanArray selectedArray;


    private int type;
    /**
     * Page name sent with every report and passed on to the recommend dialog.
     */
    private String source;

    public MineHistoryListAdapter(RecyclerView recyclerView, int type, String source) {
        super(recyclerView, R.layout.item_list_mine_history);
        this.type = type;
        this.source = source;
    }

    /**
     * Maps a history's timeHeaderType to a label: 0 today, 1 yesterday, 2 within a week, and any
     * other value the older group; this parameter hides the adapter's own type field.
     */
    private String getTimeHeaderText(Context context, int type) {
        String text;
        if (type == 0) {
            text = context.getString(R.string.today);
        } else if (type == 1) {
            text = context.getString(R.string.yesterday);
        } else if (type == 2) {
            text = context.getString(R.string.in_week);
        } else {
            text = context.getString(R.string.more_ahead);
        }
        return text;
    }

    private void updateSelectState(ImageView cbSelect, int position) {
        // A null array and a missing key both count as not selected, since SparseBooleanArray.get
        // returns false for an absent key.
        if (selectedArray != null && selectedArray.get(position)) {
            cbSelect.setSelected(true);
        } else {
            cbSelect.setSelected(false);
        }
    }

    private void reportHistoryClick(ComicHistory history) {
        // Reports only in type 2 lists and skips a null history; each click sends two reports, a
        // comic_click event with the source page, then the read-history report.
        if (type == 2 && history != null) {
            ReportHelper.getInstance().report(ReportParams.obtainBuilder().setTname(Tname.comic_click)
                    .setCurrentPage(source)
                    .setElementName("阅读历史")
                    .setTargetId(history.comic_id)
                    .setComicName(history.comic_name)
                    .setComicId(history.comic_id)
                    .setSection(SectionReportParams.obtainBuilder().setPage(source).build())
                    .build());
            ComicReportManager.getInstance().reportReadHistory(history, source);
        }
    }

    /**
     * 绑定推荐更新按钮
     *
     * @param titleView 漫画名称
     * @param footerView 推荐按钮
     */
    private void bindRecommendButton(TextView titleView, TextView footerView, final ComicHistory history) {
        // Type 3 is the selection mode, so the recommend button is hidden there.
        if (type != 3) {
            footerView.setVisibility(View.VISIBLE);
            footerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ComicUtils.trackClick(v);
                    // The no-network dialog is shown only for an Activity context; with any other
                    // context the check is passed over and the click goes on to open the recommend
                    // dialog.
                    if (!ToastHelper.getInstance().isNetworkAvailable() && mContext instanceof Activity) {
                        new NoNetworkDialog(mContext).show();
                        return;
                    }
                    // The dialog fragment needs a FragmentActivity's manager, so the Activity is
                    // resolved from the clicked view; if it is not a FragmentActivity, the click
                    // does nothing more.
                    Activity activity = ActivityUtils.getActivity(v.getContext());
                    if (activity instanceof FragmentActivity) {
                        FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
                        RecommendComicDialogFragment dialogFragment = RecommendComicDialogFragment.getInstance(history.comic_id, history.comic_name, source);
                        dialogFragment.show(manager, "RecommendComicDialogFragment");
                        // The report uses the button's current text as its label.
                        ReportHelper.getInstance().reportButtonClick(((TextView) v).getText().toString(), "shelves-历史", history.comic_id);
                    }

                }
            });
        } else {
            footerView.setVisibility(View.GONE);
        }
    }

    /**
     * @param headerView 时间区域
     */
    private void bindTimeHeader(TextView headerView, ComicHistory history) {
        // Headers show only in type 2 lists, and only on entries whose timeHeaderType is not -1;
        // -1 marks an entry with no header above it.
        if (type != 2 || history.timeHeaderType == -1) {
            headerView.setVisibility(View.GONE);
        } else {
            headerView.setVisibility(View.VISIBLE);
            headerView.setText(getTimeHeaderText(headerView.getContext(), history.timeHeaderType));
        }
    }

    @Override
    protected void setView(CanHolderHelper helper, int position, final ComicHistory history) {
        //选择按钮
        ImageView cbSelect = helper.getImageView(R.id.item_select_image);
        // 漫画封面
        SimpleDraweeView ivCover = (SimpleDraweeView) helper.getView(R.id.iv_item_image);
        // 漫画名称
        TextView tvTitle = helper.getTextView(R.id.tv_title);
        // 副标题1
        TextView tvSubtitle1 = helper.getTextView(R.id.tv_sub_title_1);
        // 副标题2
        TextView tvSubtitle2 = helper.getTextView(R.id.tv_sub_title_2);
        // 继续阅读按钮
        TextView tvSubscribe = helper.getTextView(R.id.tv_right_action);
        // 头部时间区域
        TextView headerItem = helper.getTextView(R.id.item_header);
        // 推荐更新按钮
        TextView footerItem = helper.getTextView(R.id.item_footer);

        ComicCoverHelper.createRequestForViewWithInfo(ivCover, history.comic_id, history.getComicCoverABInfoBean())
                .withDefaults().display();

        tvTitle.setText(history.comic_name);
        // The last-read chapter name is passed as it is, while the newest chapter name goes
        // through copyOrEmpty before it is formatted.
        tvSubtitle1.setText(mContext.getString(R.string.read_history_last, history.read_chapter_name));
        tvSubtitle2.setText(mContext.getString(R.string.new_chapter_str, StringUtils.copyOrEmpty(history.last_chapter_name)));
        //时间显示区域
        bindTimeHeader(headerItem, history);
        //推荐更新按钮
        bindRecommendButton(tvTitle, footerItem, history);

        // Type 3 is the selection mode; every other type gets the continue button and the row
        // click.
        if (type != 3) {
            cbSelect.setVisibility(View.GONE);
            tvSubscribe.setVisibility(View.VISIBLE);
            tvSubscribe.setText(R.string.continue_to_see);
            tvSubscribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ComicUtils.trackClick(v);
                    // Same check as the recommend button: with an Activity context and no network,
                    // it stops at the dialog before any report or navigation.
                    if (!ToastHelper.getInstance().isNetworkAvailable() && mContext instanceof Activity) {
                        new NoNetworkDialog(mContext).show();
                        return;
                    }
                    // Reports first; this does nothing outside type 2 lists.
                    reportHistoryClick(history);
                    ComicNavigator.startRead(mContext, history.comic_id);
                }
            });
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ComicUtils.trackClick(v);
                    reportHistoryClick(history);
                    // A tap on the row opens the comic detail without the network check, and
                    // reports first as the button does.
                    ComicUtils.openComicDetail(v, mContext, history.comic_id, history.comic_name, false);
                }
            });
        } else {
            // Selection mode makes the action button invisible, so it still takes up its space in
            // the row.
            cbSelect.setVisibility(View.VISIBLE);
            updateSelectState(cbSelect, position);
            tvSubscribe.setVisibility(View.INVISIBLE);
        }
        // Set on every bind so a recycled row never keeps the previous entry's video mark.
        helper.getView(R.id.vVideoMark).setVisibility(history.isVideoComic() ? View.VISIBLE : View.GONE);

    }

    @Override
    protected void setItemListener(CanHolderHelper helper) {
        //暂无选中监听
    }


    /**
     * Stores the caller's array itself, so later changes to it show on the next bind.
     */
    public void setSelectedArray(SparseBooleanArray selectedArray) {
        this.selectedArray = selectedArray;
    }

}
