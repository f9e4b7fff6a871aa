/*
 * Bottom-sheet dialog listing up to ten comics similar to one source comic. getInstance packs the
 * source id, name and screen name into the arguments. onCreate unpacks them and starts the
 * request, while onCreateDialog builds the loading view, the header and the list with its adapter.
 * A successful response fills the adapter, hides the loading view and sends exposure reports. Taps
 * routed back from the adapter send click reports, then navigate and close the dialog after 500
 * ms. The request is tagged with TAG and cancelled in onDestroy through getFragmentTag.
 */
package com.welbeno.welsara.shelevs.component.floatlayer;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.canyinghao.canokhttp.CanCallManager;
import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.comicpolymerize.ComicLabelPolymerizeActivity;
import com.welbeno.welsara.dialog.NoNetworkDialog;
import com.welbeno.welsara.floatlayer.HomeBottomSheetDialog;
import com.welbeno.welsara.icartoon.bean.DataComicInfo;
import com.welbeno.welsara.icartoon.common.logic.ComicNavigator;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.icartoon.model.ComicInfoBean;
import com.welbeno.welsara.icartoon.utils.ActivityUtils;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.icartoon.utils.report.ComicReportManager;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.SectionReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.utils.report.TraceReportHelper;
import com.welbeno.welsara.icartoon.utils.report.bean.DataExposure;
import com.welbeno.welsara.icartoon.utils.report.bean.ExposureDataBean;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.icartoon.view.toast.CollectToast;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.cytatro.inteface.ResultCallback;
import com.cytatro.swipeback.SwipeBackDialogFragment;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.widget.recyclerView.decoration.FlexibleItemDecoration;
import com.cytatro.widget.recyclerView.decoration.HorizontalItemDecoration;

import com.cytatro.utils.DensityUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.api.ApiUrls;

/**
 * @Desc 推荐弹窗
 */
public class RecommendComicDialogFragment extends SwipeBackDialogFragment {
    public static final String TAG = "RecommendComicDialogFragment";
    private RecyclerView mRecyclerView;
    /**
     * Same list reference that is handed to the adapter. onItemClick and reportExposure index into
     * it, and it stays null until a valid response arrives.
     */
    private List<ComicInfoBean> mDataList;
    private ProgressLoadingView mProgressLoadingView;
    private static final String COMIC_ID = "comic_id";
    private static final String COMIC_NAME = "comic_name";
    /**
     * Id of the source comic. It is sent as the request's cid and repeated in every report as the
     * related comic.
     */
    private String mComicId;
    private RecommendComicDialogAdapter mAdapter;
    private String mComicName;
    private String mScreenName;

    public String getScreenName() {
        return mScreenName;
    }

    /**
     * 创建弹窗实例
     */
    public static RecommendComicDialogFragment getInstance(String mComicId, String mComicName, String screenName) {
        Bundle bundle = new Bundle();
        bundle.putString(COMIC_ID, mComicId);
        bundle.putString(COMIC_NAME, mComicName);
        bundle.putString("intent_screen_name", screenName);
        RecommendComicDialogFragment fragment = new RecommendComicDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams();
        // The request starts before onCreateDialog has created mAdapter and mProgressLoadingView.
        // onSuccess uses both without null checks, so it depends on the dialog views existing by
        // the time the response is delivered.
        getRecommendComic();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Dialog size is the screen width less 80 dp on each use. For example, a 1080 px screen at
        // density 3 gives 1080 - 240 = 840 px. The root view's height is later set to this same
        // value.
        int width = ScreenNotchHelper.getInstance().getScreenWidth() - DensityUtils.dpToPx(80.0F);
        BottomSheetDialog dialog = new HomeBottomSheetDialog(getContext(),width,width);
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_recommend_comic_sheet, null);
        // From here on rootView is the view returned by attachToSwipeBack, and that returned view
        // is what becomes the dialog content.
        rootView = attachToSwipeBack(rootView);

        initLoadingView(rootView);
        initHeaderView(rootView);
        initRecyclerView(rootView);

        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        layoutParams.height = width;
        rootView.setLayoutParams(layoutParams);

        dialog.setContentView(rootView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        ((View) rootView.getParent()).setBackgroundColor(getResources().getColor(R.color.transparent));
        return dialog;
    }

    private void initParams() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mComicId = bundle.getString(COMIC_ID);
            mComicName = bundle.getString(COMIC_NAME);
            // A missing name becomes "" so the title and recommend-reason format strings never
            // receive null. A missing or empty screen name falls back to "shelves-历史".
            mComicName = mComicName == null ? "" : mComicName;
            mScreenName = bundle.getString("intent_screen_name");
            mScreenName = TextUtils.isEmpty(mScreenName) ? "shelves-历史" : mScreenName;
        }
    }

    private void getRecommendComic() {
        // Requests page 1 with 10 items for the source comic. The TAG set on it is the tag that
        // onDestroy cancels.
        CanOkHttp.getInstance().url(ApiUrls.getRecommendUrl("recommend/corr_history"))
                .add("page_size", "10")
                .add("page_num", "1")
                .add("cid", mComicId)
                .setTag(TAG)
                .setCacheType(0)
                .get()
                .setCallBack(new JsonCallBack<BaseResult<List<DataComicInfo>>>() {
                    @Override
                    public void doingInThread(BaseResult<List<DataComicInfo>> result) {
                        // Only the first data entry is used. Each of its comics gets
                        // recommend_level 0 and that entry's section_id, which reportExposure and
                        // reporComicClick later send.
                        if (result != null&&result.status==0&&CollectionUtils.isListNotEmpty(result.data)&&result.data.get(0)!=null
                        &&CollectionUtils.isListNotEmpty(result.data.get(0).getComic_info())) {
                            for (ComicInfoBean comicInfoBean : result.data.get(0).getComic_info()) {
                                comicInfoBean.recommend_level = 0;
                                comicInfoBean.section_id = result.data.get(0).getSection_id();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int requestCode, int errorCode, String message) {
                        // Nothing is shown if the activity is gone. Otherwise the error and retry
                        // state appears after 500 ms, and the runnable re-checks the loading view.
                        if (ActivityUtils.isActivityAlive(getActivity())) {
                            if (mProgressLoadingView != null) {
                                mProgressLoadingView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mProgressLoadingView != null) {
                                            mProgressLoadingView.setVisibility(View.VISIBLE);
                                            mProgressLoadingView.showState(false, true, null);
                                        }
                                    }
                                }, 500);
                            }
                        }
                    }

                    @Override
                    public void onSuccess(BaseResult<List<DataComicInfo>> result) {
                        if (!ActivityUtils.isActivityAlive(getActivity())) {
                            return;
                        }
                        // Uses the same validity test as doingInThread. A response that parses but
                        // has a bad status or no comics shows the same state as a network failure.
                        if (result == null || result.status != 0 || !CollectionUtils.isListNotEmpty(result.data) || result.data.get(0) == null
                                || !CollectionUtils.isListNotEmpty(result.data.get(0).getComic_info())) {
                            mProgressLoadingView.setVisibility(View.VISIBLE);
                            mProgressLoadingView.showState(false, true, null);
                            return;
                        }
                        mDataList = result.data.get(0).getComic_info();
                        mAdapter.setItems(mDataList);

                        // The loading view is hidden only after items are set, and exposure is
                        // reported only on this success path.
                        mProgressLoadingView.setVisibility(View.GONE);
                        reportExposure();
                    }
                });
    }

    /**
     * 上报列表曝光
     */
    private void reportExposure() {
        // Sends two exposure reports for the whole list at once. Location codes are 1-based, so a
        // list of three gives [1, 2, 3] and matching trace-event orders. Level, trace info and
        // section id are taken from the first item, because doingInThread gave every item the same
        // level and section id. The ReportHelper payload is a JSON array holding a single bean,
        // and its content id is the prefix plus the source id, e.g. "相似漫画-123" for id 123.
        if (mDataList == null || mDataList.isEmpty()) {
            return;
        }
        ExposureDataBean<String> exposureDataBean = new ExposureDataBean<>();
        List<String> comicIds = new ArrayList<>();
        DataExposure dataExposure = DataExposure.create();
        List<Integer> listCodes = new ArrayList<>();
        for (int i = 0; i < mDataList.size(); i++) {
            ComicInfoBean info = mDataList.get(i);
            listCodes.add(i + 1);
            comicIds.add(info.comic_id);
            dataExposure.addComicId(info.comic_id);
            dataExposure.addTraceEvent(TraceReportHelper.createTraceBuilderWithOrder(info, getScreenName(),
                    i + 1));
            // setBhvData is called once per item on the same DataExposure object.
            dataExposure.setBhvData(info.getBhv_data());
        }

        exposureDataBean.relatedCid = mComicId;
        exposureDataBean.content = comicIds;
        exposureDataBean.location_code_list = listCodes;
        exposureDataBean.section_type = "相似漫画";
        exposureDataBean.recommend_level = mDataList.get(0).recommend_level;
        exposureDataBean.copyXnTraceInfoBean(mDataList.get(0).mXnTraceInfoBean);
        exposureDataBean.section_id = mDataList.get(0).section_id;
        exposureDataBean.recommend_reason = App.getInstance().getString(R.string.alike_comic, mComicName);
        exposureDataBean.click_type = "漫画";
        ComicReportManager.getInstance().reportExposureData(dataExposure);
        ReportHelper.getInstance().reportExposure(ReportParams
                .create()
                .screenName(getScreenName())
                .contentId(String.format("相似漫画-%s", mComicId))
                .extraData(JSON.toJSONString(Arrays.asList(exposureDataBean)))
                .build()
        );
    }


    private void initHeaderView(View rootView) {
        TextView tvTitle = rootView.findViewById(R.id.comic_name);
        ImageView closeTv = rootView.findViewById(R.id.header_close);
        tvTitle.setText(getString(R.string.similar_comic_name, mComicName));
        closeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChannelUtils.disableViewBriefly(v);
                // dismissAllowingStateLoss lets the close work even after the activity has saved
                // its state, where dismiss would throw.
                dismissAllowingStateLoss();
            }
        });
    }

    private void initLoadingView(View rootView) {
        mProgressLoadingView = rootView.findViewById(R.id.loadingView);
        mProgressLoadingView.setOnTryAgainOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying hides the error view and repeats the whole request, including
                // doingInThread's stamping.
                mProgressLoadingView.setVisibility(View.GONE);
                getRecommendComic();
            }
        });
    }


    /**
     * Linear search by comic_id that returns the first match, or -1 when the adapter is empty or
     * no item matches. equals is called on the item's id, so item ids must not be null.
     */
    private int getDataPosition(String id) {
        if (mAdapter == null || mAdapter.getItems() == null || mAdapter.getItems().isEmpty()) {
            return -1;
        }
        for (int i = 0; i < mAdapter.getItems().size(); i++) {
            if (mAdapter.getItem(i).comic_id.equals(id)) {
                return i;
            }
        }
        return -1;
    }

    private void initRecyclerView(View rootView) {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        mRecyclerView.setNestedScrollingEnabled(true);
        // With no item animator, notifyItemChanged redraws a row in place without a change
        // animation.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new RecommendComicDialogAdapter(getActivity());
        mAdapter.setInterestCallback(new ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // Sets the interested flag to 1 and rebinds only that row. An id no longer in the
                // list is ignored, and no toast is shown.
                int position = getDataPosition(s);
                if (position != -1) {
                    mAdapter.getItem(position).interested = 1;
                    mAdapter.notifyItemChanged(position);
                    CollectToast.showAddCollectSuccess();
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                if (throwable != null) {
                    ToastHelper.getInstance().showToast(throwable.getMessage());
                }
            }
        });
        mAdapter.setUninterestCallback(new ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                int position = getDataPosition(s);
                if (position != -1) {
                    mAdapter.getItem(position).interested = 0;
                    mAdapter.notifyItemChanged(position);
                    CollectToast.showDelCollectSuccess();
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                if (throwable != null) {
                    ToastHelper.getInstance().showToast(throwable.getMessage());
                }
            }
        });
        mAdapter.setItemListener(new RecommendListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The bounds check guards against a position captured at bind time that no longer
                // fits mDataList.
                if (mDataList != null && position < mDataList.size()) {
                    reporComicClick(mDataList.get(position));
                    ChannelUtils.startComicDetailWithGoto(view, getContext(), mDataList.get(position).comic_id,
                            mDataList.get(position).comic_name, false);
                    // Navigation starts first, and the dialog closes 500 ms later through
                    // dismissFragment.
                    dismissFragment(rootView);
                }
            }

            @Override
            public void onLabelClick(View v, String text) {
                reportLabelClick(text);
                ComicLabelPolymerizeActivity.startActivity(v.getContext(), text);
            }
        });
        mAdapter.setActionCallback(new ResultCallback<ComicInfoBean>() {
            @Override
            public void onSuccess(ComicInfoBean bean) {
                // When the network is down, a dialog is shown and the method returns before
                // reporting, navigating or dismissing. The instanceof test also fails when the
                // fragment has no activity.
                if (!ToastHelper.getInstance().isNetworkAvailable() && getActivity() instanceof Activity) {
                    // 网络不通前端提示
                    new NoNetworkDialog(getActivity()).showWithAutoDismiss();
                    return;
                }
                reporComicClick(bean);
                ComicNavigator.startReadById(getActivity(), bean.comic_id);
                dismissFragment(mRecyclerView);
            }

            @Override
            public void onFail(Throwable throwable) {
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        // The first row gets {0, offsetValue} and every later row gets {offsetValue, offsetValue}.
        // The divider color is 0, which is a fully transparent ARGB value, and showLastDivider
        // gives the last row a divider as well.
        int offsetValue = getResources().getDimensionPixelSize(R.dimen.dimen_30);
        mRecyclerView.addItemDecoration(
                new HorizontalItemDecoration.Builder(getContext()).color(0)
                        .showLastDivider()
                        .offsetProvider(new FlexibleItemDecoration.ItemOffsetProvider() {
                            @Override
                            public int[] getOffsets(int position, RecyclerView parent) {
                                if (position == 0) {
                                    return new int[]{0, offsetValue};
                                } else {
                                    return new int[]{offsetValue, offsetValue};
                                }
                            }
                        }).build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the request by the same tag it was sent with, because getFragmentTag returns
        // TAG. This keeps callbacks from acting on this fragment after it is destroyed.
        CanCallManager.cancelCallByTag(getFragmentTag());
    }

    private void dismissFragment(View view) {
        //延迟关闭
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getFragmentManager() != null) {
                    dismissAllowingStateLoss();
                }
            }
        }, 500);
    }

    @Override
    public String getFragmentTag() {
        // Must stay equal to the tag set on the request, or onDestroy would cancel nothing.
        return TAG;
    }

    /**
     * Implemented by the fragment and invoked by the adapter: item taps pass the bound position
     * and tag taps pass the label text.
     */
    public interface RecommendListener {
        /**
         * 漫画
         */
        void onItemClick(View view, int position);

        /**
         * label
         */
        void onLabelClick(View view, String text);
    }

    /**
     * Sends a click report carrying the same section type, level, section id and recommend reason
     * as the exposure report, then an AB-test click report for the same comic. A null comic sends
     * nothing.
     */
    private void reporComicClick(ComicInfoBean info) {
        if (info == null) return;
        ReportHelper.getInstance().reportClick(
                ReportParams.create()
                        .tname(Tname.comic_click)
                        .screenName(getScreenName())
                        .moduleName("相似漫画")
                        .sectionName("相似漫画")
                        .contentId(info.comic_id)
                        .comicId(info.comic_id)
                        .comicName(info.comic_name)
                        .extraData(SectionReportParams.obtainBuilder()
                                .setRelatedComicId(mComicId)
                                .sectionType("相似漫画")
                                .recommendLevel(info.recommend_level)
                                .passthrough(info.getPassthrough())
                                .sectionId(info.section_id)
                                .recommendReason(App.getInstance().getString(R.string.alike_comic,mComicName))
                                .screenName(getScreenName())
                                .toJson()
                        ).build());
        ComicReportManager.getInstance().reportAbTestClick(info,getScreenName());
    }


    private void reportLabelClick(String labelName) {
        // The label text is sent as the event value under the similar-label click event, with no
        // comic data attached.
        ReportHelper.getInstance().reportClick(ReportParams.create()
                .screenName(getScreenName())
                .eventValue(labelName)
                .tname(Tname.shelve_similar_tabel_click)
                .build());
    }

}
