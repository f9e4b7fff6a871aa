/*
 * One clickable header cell of the welfare center, showing an operation slot's title, subtitle and
 * a red dot. setUpData fills the texts, decides the dot and installs a click handler that clears
 * the dot, sends several reports and opens the slot's web action. The red-dot helper decides the
 * dot first. Only when it has nothing new do sign-in and task-center slots ask their own managers,
 * whose callbacks set the dot later.
 */
package com.welbeno.welsara.welfarecenter.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.canyinghao.canokhttp.threadpool.FutureListener;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.TraceReportHelper;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.mine.base.component.OperationRedDotHelper;
import com.welbeno.welsara.sign.SignManager;
import com.welbeno.welsara.task.TaskUpManager;
import com.welbeno.welsara.xnop.XnOpBean.XnOpOposInfo;
import com.welbeno.welsara.xnop.XnOpReport.XnOpReportHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.cytatro.inteface.ResultCallback;

public class WelfareCenterHeaderInfoLayout extends LinearLayout {
    LinearLayout rootLayout;
    TextView titleView;
    ImageView redPointView;
    TextView descriptionView;

    public WelfareCenterHeaderInfoLayout(Context context) {
        this(context, null);
    }

    public WelfareCenterHeaderInfoLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, so the child views are inflated before any setter can run.
     */
    public WelfareCenterHeaderInfoLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void refreshRedPoint(XnOpOposInfo xnOpOposInfo) {
        // When the helper reports nothing new, slots named neither SignTask nor TaskCenter keep
        // whatever dot visibility they already had.
        if (OperationRedDotHelper.hasNewRedDot(getContext(),xnOpOposInfo)) {
            setRedPointViewVisible(true);
        } else {
            if ("SignTask".equals(xnOpOposInfo.getOposUniqueName())) {
                checkSignTaskRedPoint();
            } else if ("TaskCenter".equals(xnOpOposInfo.getOposUniqueName())) {
                checkTaskCenterRedPoint();
            }
        }
    }

    private void initView(Context context) {
        // The layout is inflated into this view itself, and the child fields are looked up from
        // it.
        inflate(context, R.layout.component_welfare_center_header_info, this);
        rootLayout = (LinearLayout) findViewById(R.id.root_layout);
        titleView = (TextView) findViewById(R.id.title);
        redPointView = (ImageView) findViewById(R.id.red_point);
        descriptionView = (TextView) findViewById(R.id.description);
    }

    public void setDescTextSize(int size) {
        if (descriptionView != null) {
            // TextView.setTextSize with one argument takes scaled pixels, so size is in sp.
            descriptionView.setTextSize(size);
        }
    }

    public void setTitleTextSize(int size) {
        if (titleView != null) {
            titleView.setTextSize(size);
        }
    }

    public void setUpData(XnOpOposInfo xnOpOposInfo) {
        // A null entry changes nothing, leaving any earlier texts and click handler in place.
        if (xnOpOposInfo != null) {
            titleView.setText(xnOpOposInfo.getTitle());
            refreshRedPoint(xnOpOposInfo);
            descriptionView.setText(xnOpOposInfo.getSubtitle());
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ComicUtils.handleClick(v);
                    // The dot is consumed only while it is showing, so repeated clicks do not
                    // consume it again.
                    if (redPointView.getVisibility() == VISIBLE){
                        redPointView.setVisibility(GONE);
                        OperationRedDotHelper.consumeRedDot(getContext(),xnOpOposInfo);
                    }
                    // All reports go out before the web page opens; the second argument is 1 here,
                    // while exposure reporting in the tab pages passes 0.
                    XnOpReportHelper.reportReportEventOPos(xnOpOposInfo, 1);
                    XnOpReportHelper.reportOpsClickContent(xnOpOposInfo);
                    reportItemClick(xnOpOposInfo);
                    TraceReportHelper.reportOperationClick(xnOpOposInfo);
                    WebActivity.startActivity(getContext(), v, xnOpOposInfo.getMgOperationVO().getOpActionInfo());
                }
            });
        }
    }

    private void reportItemClick(XnOpOposInfo xnOpOposInfo) {
        ReportHelper.getInstance().reportEvent(ReportParams.create()
                .screenUrl(SensorsDataAPI.sharedInstance().getLastScreenUrl())
                .tname(Tname.ops_item_click)
                .itemTitle(xnOpOposInfo.getTitle())
                .content(xnOpOposInfo.getTitle())
                .build());
    }

    private void setRedPointViewVisible(boolean visible) {
        redPointView.setVisibility(visible?VISIBLE:GONE);
    }

    /**
     * 判断今天是否签到过
     */
    public void checkSignTaskRedPoint() {
        // The dot shows when today's check says not yet signed, and is hidden when the check
        // fails.
        SignManager.getInstance().checkTodaySigned("SignTask", new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(@Nullable Boolean data) {
                setRedPointViewVisible(!data);
            }

            @Override
            public void onFail(Throwable throwable) {
                setRedPointViewVisible(false);
            }
        });
    }

    private void checkTaskCenterRedPoint() {
        // With no user, the task-center dot is hidden without asking the task manager.
        if (UserManager.getInstance().getUser() == null) {
            setRedPointViewVisible(false);
            return;
        }
        TaskUpManager.getInstance().getFinishedTaskAsync(new FutureListener<Boolean>() {
            @Override
            public void onFutureDone(@Nullable Boolean result) {
                // A null result counts as false, so only a definite true shows the dot.
                setRedPointViewVisible(Boolean.TRUE.equals(result));
            }
        });
    }

}
