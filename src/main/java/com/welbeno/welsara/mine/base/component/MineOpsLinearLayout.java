/*
 * Shows a vertical list of operation entries on the mine page, one MineOpsIconView per non-null
 * XnOpOposInfo, and sends their exposure and click reports. setOposData picks the source. A
 * non-empty list is rendered and reported through applyOposData. A null or empty list makes
 * loadOposFromAssets parse the bundled minesetting.json on the ThreadPool and pass the result to
 * showOpsViews. screenName should be set before data arrives, because showOpsViews copies it into
 * every item and the batch exposure report later reads it back from those items.
 */
package com.welbeno.welsara.mine.base.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.alibaba.fastjson.JSON;
import com.canyinghao.canokhttp.threadpool.FutureListener;
import com.canyinghao.canokhttp.threadpool.Job;
import com.canyinghao.canokhttp.threadpool.ThreadPool;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.TraceReportHelper;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.utils.report.bean.PromotionExposureBean;
import com.welbeno.welsara.xnop.XnOpBean.XnOpOposInfo;
import com.welbeno.welsara.xnop.XnOpReport.XnOpReportHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.cytatro.utils.CollectionUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Entries are rebuilt from scratch each time a non-empty list is shown; release and refresh are
 * empty hooks.
 */
public class MineOpsLinearLayout extends LinearLayout {

    private static final int STATE_LOADING = 1;
    private static final int STATE_EMPTY = 2;
    private static final int STATE_DATA = 3;

    /**
     * Starts at LOADING; loadOposFromAssets resets it to LOADING and applyOposData moves it to
     * DATA.
     */
    private int state = STATE_LOADING;

    /**
     * Page name stamped onto each rendered item, and the preferred screen name for the batch
     * exposure report.
     */
    private String screenName;

    public MineOpsLinearLayout(Context context) {
        this(context, null);
    }

    public void release() {
        // 预留接口
    }

    public void refresh() {
        // 预留接口
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /**
     * The bean starts with an empty booth_list so that callers can append ids to it directly.
     */
    private PromotionExposureBean createExposureBean() {
        PromotionExposureBean promotionExposureBean = new PromotionExposureBean();
        promotionExposureBean.booth_list = new ArrayList<>();
        return promotionExposureBean;
    }

    /**
     * Null or empty input is ignored, so earlier entries stay on screen. Otherwise the list is
     * rendered before it is reported, so items already carry the page name when exposure is sent.
     */
    private void applyOposData(List<XnOpOposInfo> dataList) {
        if (CollectionUtils.isListEmpty(dataList))
            return;
        state = STATE_DATA;
        showOpsViews(dataList);
        reportOposShow(dataList);
    }

    /**
     * Fallback source: reads the whole asset file off the calling thread, parses it as a JSON
     * array of XnOpOposInfo and renders it in the listener. Any read or parse error is printed and
     * yields an empty list. Entries shown this way are only rendered; no exposure reports are sent
     * for them.
     */
    private void loadOposFromAssets() {
        state = STATE_LOADING;
        ThreadPool.getInstance().submit(new Job<List<XnOpOposInfo>>() {
            public List<XnOpOposInfo> run() {
                List<XnOpOposInfo> xnOpOposInfoList = new ArrayList<>();
                // Without a context no assets can be opened, so an empty list is returned.
                if (null == getContext())
                    return xnOpOposInfoList;
                InputStreamReader inputStreamReader = null;
                BufferedReader reader = null;
                try {
                    inputStreamReader = new InputStreamReader(getContext().getAssets().open("minesetting.json"), "UTF-8");
                    reader = new BufferedReader(inputStreamReader);
                    String line;
                    StringBuilder builder = new StringBuilder();
                    // readLine strips line breaks, and the lines are appended without separators
                    // before the whole text is parsed as one JSON array.
                    while ((line = reader.readLine()) != null) {
                        builder.append(line);
                    }
                    List<XnOpOposInfo> temp = JSON.parseArray(builder.toString(), XnOpOposInfo.class);
                    if (CollectionUtils.isListNotEmpty(temp)) {
                        xnOpOposInfoList.addAll(temp);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The buffered reader is closed first. The wrapped InputStreamReader is closed
                    // in its own try, so a failure closing one does not skip the other.
                    if (null != reader) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (null != inputStreamReader) {
                        try {
                            inputStreamReader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return xnOpOposInfoList;
            }
        }, new FutureListener<List<XnOpOposInfo>>() {
            @Override
            public void onFutureDone(@Nullable List<XnOpOposInfo> future) {
                // The list may be empty after a failed read; showOpsViews then leaves the layout
                // unchanged.
                showOpsViews(future);
            }
        });
    }

    /**
     * Null or empty input returns before removeAllViews, so an empty load never clears entries
     * already shown. Each non-null item gets the current screenName, a new icon view and
     * full-width, wrap-height layout params; null items are skipped.
     */
    private void showOpsViews(List<XnOpOposInfo> opsViews) {
        if (!CollectionUtils.isListNotEmpty(opsViews))
            return;
        removeAllViews();
        for (XnOpOposInfo opsInfo : opsViews) {
            if (null == opsInfo)
                continue;
            opsInfo.setPageName(screenName);
            MineOpsIconView iconView = new MineOpsIconView(getContext());
            bindIconView(iconView, opsInfo);
            addView(iconView, new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT));
        }

    }

    /**
     * Sends one promotion_exposure event for the whole list: a single bean named MineEntrySettings
     * whose booth_list holds the oposId of every non-null item. The screen name is the page name
     * of the last item that has one. For example, page names ["mine", null] give "mine". If no
     * item has a name, the Sensors SDK's last screen URL is used.
     */
    private void reportExposureBatch(List<XnOpOposInfo> opsViews) {
        List<PromotionExposureBean> booth_list = new ArrayList<>();
        PromotionExposureBean promotionExposureBean = createExposureBean();
        promotionExposureBean.booth_name = "MineEntrySettings";
        String lastScreenName = null;
        for (XnOpOposInfo opsInfo : opsViews) {
            if (null == opsInfo)
                continue;
            promotionExposureBean.booth_list.add(opsInfo.getOposId());
            if (!TextUtils.isEmpty(opsInfo.getPageName())) {
                lastScreenName = opsInfo.getPageName();
            }
        }
        if (TextUtils.isEmpty(lastScreenName)) {
            lastScreenName = SensorsDataAPI.sharedInstance().getLastScreenUrl();
        }

        booth_list.add(promotionExposureBean);
        ReportParams.ReportParamsBuilder builder = ReportParams.obtainBuilder()
                .setTnameInfo(Tname.promotion_exposure)
                .setScreenName(lastScreenName)
                .setCidsInSectionJson(JSON.toJSONString(booth_list));
        ReportHelper.getInstance().reportPromotion(builder.toJsonObject());
    }


    /**
     * Per-item reports go first, then the batch report. index counts only non-null items, so for
     * [a, null, b] the positions set are 0 and 1.
     */
    private void reportOposShow(List<XnOpOposInfo> opsViews) {
        if (CollectionUtils.isListEmpty(opsViews))
            return;
        int index = 0;
        for (XnOpOposInfo xnOpOposInfo : opsViews) {
            if (null == xnOpOposInfo)
                continue;
            xnOpOposInfo.setPosition(index);
            TraceReportHelper.reportOperationExposure(xnOpOposInfo);
            // Exposure passes 0 to reportReportEventOPos, while the click handler passes 1 for the
            // same call.
            XnOpReportHelper.reportReportEventOPos(xnOpOposInfo, 0);
            XnOpReportHelper.reportOpsShow(xnOpOposInfo);
            index++;
        }
        reportExposureBatch(opsViews);
    }

    /**
     * Styles every entry the same way (no divider, arrow icon, fixed colours). Only the icon,
     * title, subtitle and red dot vary per item, and the icon is set only when a resource object
     * exists.
     */
    private void bindIconView(MineOpsIconView view, XnOpOposInfo opsInfo) {
        if (null == opsInfo)
            return;
        if (null != opsInfo.getMgResourceVO()) {
            view.setIconUrl(opsInfo.getMgResourceVO().getUrl());
        }
        view.setDividerVisible(false);
        view.setArrowRes(R.mipmap.icon_my_jt);
        view.setTitleTextColor(getResources().getColor(R.color.colorBlack3));
        view.setTitle(opsInfo.getTitle());
        view.setHintTextColor(getResources().getColor(R.color.color_818181));
        view.setHintTxt(opsInfo.getSubtitle());
        view.setRedDotVisible(OperationRedDotHelper.hasNewRedDot(getContext(), opsInfo));
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Briefly disables the tapped view to block repeated taps while the page opens.
                ChannelUtils.disableViewForSecond(v);
                // The dot is hidden only when consumeRedDot returns true for this item.
                if (OperationRedDotHelper.consumeRedDot(getContext(), opsInfo)) {
                    view.setRedDotVisible(false);
                }
                XnOpReportHelper.reportReportEventOPos(opsInfo, 1);
                XnOpReportHelper.reportOpsClickContent(opsInfo);
                TraceReportHelper.reportOperationClick(opsInfo);
                ReportHelper.getInstance().reportEvent(ReportParams.obtainBuilder()
                        .setScreenName("mine")
                        .setElementText(opsInfo != null ? opsInfo.getTitle() : "")
                        .setTnameInfo(Tname.mine_button_click)
                        .toJsonObject());
                // Navigation runs last, after all click reports. getMgOperationVO is read here
                // without a null check, so it must be non-null.
                WebActivity.startActivity(getContext(), v, opsInfo.getMgOperationVO().getOpActionInfo());
            }
        });
    }

    /**
     * Public entry point: null or empty lists fall back to the bundled asset, and anything else is
     * shown and reported.
     */
    public void setOposData(List<XnOpOposInfo> opInfos) {
        if (CollectionUtils.isListEmpty(opInfos)) {
            loadOposFromAssets();
        } else {
            applyOposData(opInfos);
        }
    }


    public MineOpsLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MineOpsLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

}
