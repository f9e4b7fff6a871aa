/*
 * Shows a list of danmaku comments and lets the user report one. startActivity posts the list as a
 * sticky EventBus event and then launches the screen. The sticky subscriber stores the list, fills
 * the adapter and removes the event. A long press opens a floating popup beside the item; tapping
 * that popup opens a report sheet, whose submit shows a waiting dialog and calls the presenter.
 * The presenter answers through showReportError or showReportSuccess, which close the dialog.
 */
package com.welbeno.welsara.danmaku;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpActivity;
import com.welbeno.welsara.danmaku.adapter.DanmakuListAdapter;
import com.welbeno.welsara.danmaku.widget.FloatingReportView;
import com.welbeno.welsara.danmaku.widget.ReportBottomSheet;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.event.EventDanMuData;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.ui.danmu.DanmuInfo;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.statusbar.StatusBarUtils;

import com.cytatro.utils.DensityUtils;

import com.cytatro.adapter.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DanmakuListActivity extends BaseMvpActivity<DanmakuListActivity, DanmakuListPresenter> {
    @BindView(R.id.view_status_bar)
    View mStatusBar;
    @BindView(R.id.tool_bar)
    MyToolBar toolBar;
    @BindView(R.id.line)
    View lineView;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    /**
     * Built in setupAdapter and reused for the life of the screen.
     */
    private DanmakuListAdapter adapter;
    private List<DanmuInfo> danmuList;
    /**
     * Created in initParams. initViews uses it without a null check, so initParams must run first.
     */
    private FloatingReportView popup;
    /**
     * Built on the first report and reused for later ones.
     */
    private ReportBottomSheet<DanmuInfo> reportSheet;

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected Class<DanmakuListPresenter> getPresenterClass() {
        return DanmakuListPresenter.class;
    }

    private void setupAdapter() {
        adapter = new DanmakuListAdapter(this);
        recycler.setLayoutManager(new LinearLayoutManagerFix(this));
        recycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public boolean onItemLongClick(ViewGroup viewGroup, View view, Object target, int pos) {
                if (popup != null) {
                    int[] point = new int[2];
                    view.getLocationOnScreen(point);
                    popup.setClickTag(target);
                    popup.showAt(point[0] + DensityUtils.dp2px(15.0F), point[1] + DensityUtils.dp2px(42.0F) - getStatusBarHeight());
                }
                // Reports the long press as handled whether or not a popup exists.
                return true;
            }

            @Override
            public void onItemClick(ViewGroup viewGroup, View view, Object target, int pos) {
                if (popup != null) {
                    popup.remove();
                }
            }
        });
    }

    /**
     * Fills the adapter only when the list has items and the adapter is still empty. Both
     * bindListeners and the sticky subscriber call it, so whichever runs once both the list and
     * the adapter exist does the fill, and the other call does nothing.
     */
    @SuppressWarnings("rawtypes")
    private void refreshAdapterData() {
        if (CollectionUtils.isListNotEmpty(danmuList)
                && (adapter != null && CollectionUtils.isListEmpty(adapter.getItems()))) {
            adapter.setItems(danmuList);
        }
    }

    /**
     * On reuse, only the target changes, and resetState runs before each show. The listener is
     * attached once because the sheet is built once.
     */
    private void showReportSheet(DanmuInfo danmuInfo) {
        if (reportSheet == null) {
            reportSheet = new ReportBottomSheet<>(this);
            reportSheet.setSubmitListener(new ReportBottomSheet.OnSubmitListener<DanmuInfo>() {
                @Override
                public void onSubmit(DanmuInfo target, String reason) {
                    // The dialog is closed again by showReportError or showReportSuccess.
                    showWaitingDialog(true, "");
                    presenter.reportDanmaku(target, reason);
                }
            });
        }
        reportSheet.setTarget(danmuInfo);
        reportSheet.resetState();
        reportSheet.show();
    }

    /**
     * The list travels as a sticky event instead of an Intent extra. The event is posted before
     * launch so the new screen gets it when it subscribes. A null context posts nothing and starts
     * nothing.
     */
    public static void startActivity(ArrayList<DanmuInfo> danmuInfoList, Context context) {
        if (context != null) {
            Intent intent = new Intent(context, DanmakuListActivity.class);
            EventBus.getDefault().postSticky(new EventDanMuData(danmuInfoList));
            ComicUtils.startActivity(null, context, intent);
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        popup.setOnViewClickListener(new FloatingReportView.OnViewClickListener() {
            @Override
            public void onViewClick(View view, Object target) {
                // Closes the popup before opening the sheet, so the two are never on screen
                // together.
                popup.remove();
                if (target instanceof DanmuInfo) {
                    DanmuInfo danmuInfo = (DanmuInfo) target;
                    showReportSheet(danmuInfo);
                }
            }
        });
        recycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popup != null) {
                    popup.remove();
                }
                // Returns false so the touch still reaches the list, which lets scrolling continue
                // after the popup closes.
                return false;
            }
        });

    }

    @Override
    public void initParams(Bundle bundle) {
        super.initParams(bundle);
        // The layout must be set before ButterKnife.bind, and the views must be bound before
        // setupAdapter uses recycler.
        setContentView(R.layout.activity_danmaku_list);
        ButterKnife.bind(this);
        toolBar.setTextCenter(R.string.danmaku_list_title);
        setStatusBarStyle(mStatusBar);
        setMyToolBar(toolBar);
        if(DataSourceManager.getInstance().isStyleSecond()) {
            lineView.setVisibility(View.GONE);
        }
        setupAdapter();
        popup = new FloatingReportView(this);
    }

    @Override
    public void bindListeners(Bundle savedInstanceState) {
        refreshAdapterData();
    }

    public void showReportError(String msg) {
        dismissWaitingDialog();
        ToastHelper.getInstance().showToast(msg);
    }

    public void showReportSuccess() {
        dismissWaitingDialog();
        ToastHelper.getInstance().showToastRes(R.string.danmaku_report_success);
        if (reportSheet != null) {
            reportSheet.dismiss();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        StatusBarUtils.applyStatusBarColor(this, ContextCompat.getColor(this, R.color.transparent), ContextCompat.getColor(this, R.color.colorBlackAlpha_85));
        StatusBarUtils.setStatusBarFlags(this, true, !DataSourceManager.getInstance().isStyleSecond());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (popup != null) {
            // Releases the popup when the screen is destroyed.
            popup.release();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onStickyEvent(EventDanMuData eventData) {
        danmuList = eventData.getDanmuInfoList();
        refreshAdapterData();
        // Removing the event stops later subscribers from receiving this list again.
        EventBus.getDefault().removeStickyEvent(EventDanMuData.class);
    }
}
