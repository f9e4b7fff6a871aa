/*
 * Shows this week's limit-free comics in a bottom-sheet dialog wrapped for swipe-back.
 * onCreateDialog builds the views, sets up the loading view and the list, then calls getData.
 * getData shows the loading state, asks LimitFreeManager for the list and fills the
 * Monday-to-Sunday date label. The request is tagged with TAG, so onDestroy can cancel it through
 * getFragmentTag. On success the list is kept in mDataList, exposure is reported from it and the
 * adapter receives it; on failure the loading view shows an error state whose retry requests the
 * list again. Tapping a row reports a click and opens a ReadBottomSheet.
 */
package com.welbeno.welsara.limitfree;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.canyinghao.canokhttp.CanCallManager;
import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.floatlayer.HomeBottomSheetDialog;
import com.welbeno.welsara.floatlayer.ReadBottomSheet;
import com.welbeno.welsara.icartoon.utils.report.ComicReportManager;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.utils.report.TraceReportHelper;
import com.welbeno.welsara.icartoon.utils.report.bean.DataExposure;
import com.welbeno.welsara.icartoon.utils.report.bean.ExposureDataBean;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.limitfree.adapter.LimitFreeAdapter;
import com.welbeno.welsara.limitfree.bean.LimitFreeItemBean;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.cytatro.inteface.ResultCallback;
import com.cytatro.swipeback.SwipeBackDialogFragment;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.widget.recyclerView.decoration.FlexibleItemDecoration;
import com.cytatro.widget.recyclerView.decoration.HorizontalItemDecoration;

import com.cytatro.utils.DensityUtils;

import com.cytatro.adapter.OnItemClickListener;

import utils.DateUtils2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class LimitFreeDialogFragment extends SwipeBackDialogFragment {

    public static final String TAG = "LimitFreeDialogFragment";

    private ProgressLoadingView loadingView;
    private RecyclerViewEmpty mRecyclerView;
    private LimitFreeAdapter mAdapter;
    private TextView tvTime;
    private List<LimitFreeItemBean> mDataList;

    // 分页埋点参数
    private String mScreenName = "shelves-收藏-全部作品";

    public static LimitFreeDialogFragment getInstance() {
        return new LimitFreeDialogFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The dialog size and the content height share this value: the screen width less 100dp.
        // For example, a 1080px screen at density 3 gives 1080 - 300 = 780px.
        int screenWidth = ScreenNotchHelper.getInstance().getScreenWidth() - DensityUtils.dp2px(100f);
        BottomSheetDialog dialog = new HomeBottomSheetDialog(getContext(), screenWidth, screenWidth);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_limit_free, null);
        // The child views are looked up on the inflated layout before attachToSwipeBack replaces
        // contentView with the view it returns. initLoadingView and initRecyclerView need these
        // fields set first.
        tvTime = contentView.findViewById(R.id.tvTime);
        loadingView = contentView.findViewById(R.id.loadingView);
        mRecyclerView = contentView.findViewById(R.id.recyclerView);
        contentView = attachToSwipeBack(contentView);
        initLoadingView();
        initRecyclerView();
        // The height goes on the layout params of the view returned by attachToSwipeBack, which is
        // the view handed to the dialog.
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        params.height = screenWidth;
        contentView.setLayoutParams(params);
        dialog.setContentView(contentView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        ((View) contentView.getParent()).setBackgroundColor(getResources().getColor(R.color.transparent));
        // Loading starts only here, after every view field is assigned, because getData uses
        // loadingView and tvTime at once.
        getData();
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the list request, which LimitFreeManager tags with TAG, the same string
        // getFragmentTag returns.
        CanCallManager.cancelCallByTag(getFragmentTag());
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    private void getData() {
        loadingView.showState(true, false, "");
        getComicLimitFreeList();
        // The date label is computed locally and does not wait for the request.
        getWeekTime();
    }

    private void getWeekTime() {
        Calendar instance = Calendar.getInstance();
        // With Monday as the first day, setting DAY_OF_WEEK to Monday moves to the Monday of the
        // current week, and adding 6 days gives its Sunday. On a Sunday the range starts six days
        // earlier and ends today.
        instance.setFirstDayOfWeek(Calendar.MONDAY);
        instance.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        String start = DateUtils2.formatDate(instance.getTimeInMillis(), "yyyy.MM.dd");
        instance.add(Calendar.DAY_OF_YEAR, 6);
        setWeekTime(start + " - " + DateUtils2.formatDate(instance.getTimeInMillis(), "yyyy.MM.dd"));
    }

    private void setWeekTime(String weekTime) {
        tvTime.setText(weekTime);
    }

    private void initLoadingView() {
        loadingView.setOnTryAgainOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retry requests only the list; the week label set in getData stays as it is.
                loadingView.showState(true, false, "");
                getComicLimitFreeList();
            }

        });
    }

    private void initRecyclerView() {
        LinearLayoutManagerFix layoutManager = new LinearLayoutManagerFix(getContext());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(layoutManager);
        // The loading view doubles as the list's empty view.
        mRecyclerView.setEmptyView(loadingView);
        mRecyclerView.addItemDecoration(new HorizontalItemDecoration.Builder(getContext())
                .color(0)
                .showLastDivider()
                .offsetProvider(new FlexibleItemDecoration.OffsetProvider() {
                    @Override
                    public int[] getOffsets(int position, RecyclerView parent) {
                        // The first row gets 0 instead of 11dp for the first offset; every row
                        // gets 20dp for the second.
                        return position == 0 ? new int[]{0, DensityUtils.dp2px(20f)}
                                : new int[]{DensityUtils.dp2px(11f), DensityUtils.dp2px(20f)};
                    }
                })
                .build());
        mAdapter = new LimitFreeAdapter(getContext());
        // Stable ids come from LimitFreeAdapter.getItemId.
        mAdapter.setHasStableIds(true);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener<LimitFreeItemBean>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, LimitFreeItemBean limitFreeItemBean, int position) {
                // Reports the click first, then opens the reading sheet for the comic's id and
                // name.
                if (null != limitFreeItemBean) {
                    reportComicClick(limitFreeItemBean);
                    ReadBottomSheet.getInstance(limitFreeItemBean.comic_id, limitFreeItemBean.comic_name).show(getActivity());
                }
            }
        });
    }


    private void getDataSuccess(List<LimitFreeItemBean> data) {
        // Exposure is read from mDataList, which onSuccess set to this same list. It sends nothing
        // for an empty list.
        reportExposure();
        if (CollectionUtils.isEmpty(data)) {
            // An empty result shows the loading view's non-error state instead of an empty list.
            loadingView.showState(false, false, "");
        } else {
            loadingView.hide();
            mAdapter.setItems(data);
        }
    }

    private void getDataError() {
        loadingView.stopLoading();
        loadingView.showState(false, true, "");
    }

    private void getComicLimitFreeList() {
        LimitFreeManager.getInstance().requestLimitFreeList(TAG, new ResultCallback<List<LimitFreeItemBean>>() {
            @Override
            public void onSuccess(List<LimitFreeItemBean> listBean) {
                // mDataList is stored even when the fragment is detached; the early return only
                // skips the view updates.
                mDataList = listBean;
                if (isDetached()) {
                    return;
                }
                getDataSuccess(listBean);
            }

            @Override
            public void onFail(Throwable e) {
                if (isDetached()) {
                    return;
                }
                getDataError();
            }
        });
    }

    /**
     * Reports the exposure of all comics in the current list.
     */
    private void reportExposure() {
        // Nothing is sent for a null or empty list.
        if (mDataList != null && !mDataList.isEmpty()) {
            int locationCode = 0;
            ExposureDataBean<String> mBean = new ExposureDataBean<>();
            List<String> content = new ArrayList<>();
            List<Integer> location_code_list = new ArrayList<>();

            DataExposure dataExposure = DataExposure.create();
            for (LimitFreeItemBean bean : mDataList) {
                // Positions are 1-based: the first comic gets 1 and the third gets 3. content and
                // location_code_list stay index-aligned.
                location_code_list.add(++locationCode);
                content.add(bean.comic_id);
                dataExposure.addComicId(bean.comic_id);
                // Each trace event carries the same 1-based position as its entry in
                // location_code_list.
                dataExposure.addTraceEvent(TraceReportHelper.createTraceBuilderWithOrder(bean, mScreenName, locationCode));
            }
            mBean.content = content;
            mBean.location_code_list = location_code_list;
            mBean.section_name = "本周限免";
            mBean.click_type = "漫画";
            // The same exposure goes to two reporters. ComicReportManager gets the per-comic ids
            // and trace events; ReportHelper gets a JSON array holding the single
            // ExposureDataBean.
            ComicReportManager.getInstance().reportExposureData(dataExposure);
            ReportHelper.getInstance().reportExposure(
                    ReportParams.create().screenName(mScreenName)
                            .screenName(mScreenName)
                            .exposureContent(JSON.toJSONString(Arrays.asList(new ExposureDataBean[]{mBean})))
                            .build()
            );
        }
    }

    private void reportComicClick(LimitFreeItemBean bean) {
        // Guards direct calls; the item click listener already skips null items.
        if (bean == null) {
            return;
        }
        ReportHelper.getInstance().reportClick(
                ReportParams.create().eventName(Tname.comic_click)
                        .screenName(mScreenName)
                        .sectionName("本周限免")
                        .comicId(bean.comic_id)
                        .build()
        );
        // An A/B test click report follows the ReportHelper click event.
        ComicReportManager.getInstance().reportAbTestClick(bean, mScreenName);
    }
}
