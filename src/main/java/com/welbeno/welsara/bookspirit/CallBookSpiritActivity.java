/*
 * Runs the book spirit summoning screen. A tap on a call button sends a logged-out user to login;
 * otherwise it asks the presenter to load call data, and the button stays disabled while loading.
 * When the presenter delivers a spirit through showBookSpirit, the head swaps to a calling image
 * for two seconds. After that, the runnable restores the head, re-enables the button and opens the
 * details dialog. A guide overlay appears only on the first visit, which BookSpiritManager tracks,
 * and the call count and tip show only for logged-in users.
 */
package com.welbeno.welsara.bookspirit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpSwipeBackActivity;
import com.welbeno.welsara.bookspirit.bean.BookSpiritDetails;
import com.welbeno.welsara.bookspirit.component.BookSpiritView;
import com.welbeno.welsara.dialog.BookSpiritDetailsDialog;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.view.dialog.CustomDialog;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.welbeno.welsara.login.LoginDialogFragment;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.utils.statusbar.StatusBarUtils;

/**
 * 召唤书灵页面
 */
public class CallBookSpiritActivity extends BaseMvpSwipeBackActivity<CallBookSpiritContract.View2, CallBookSpiritPresenter>
        implements
        CallBookSpiritContract.View2 {

    @BindView(R.id.imgHead)
    SimpleDraweeView imgHead;

    @BindView(R.id.imgHead1)
    SimpleDraweeView imgHead1;
    @BindView(R.id.imgHead3)
    ImageView imgHead3;
    @BindView(R.id.bookSpiritView)
    BookSpiritView bookSpiritView;

    @BindView(R.id.tool_bar)
    MyToolBar mToolBar;
    @BindView(R.id.tvCallCount)
    TextView tvCallCount;
    @BindView(R.id.imgCallBookSpirit)
    ImageView imgCallBookSpirit;
    @BindView(R.id.llGuide)
    View llGuide;
    @BindView(R.id.vCallCount)
    View vCallCount;
    @BindView(R.id.tvTip)
    View tvTip;

    /**
     * The spirit from the latest summon, read by showDetailsDialog when the delayed runnable
     * fires.
     */
    private BookSpiritDetails bookSpiritDetails;
    private BookSpiritDetailsDialog detailsDialog;
    private CustomDialog ticketDialog;

    /**
     * Runs runnable two seconds after a summon starts; onDestroy removes it so it never runs on a
     * finished activity.
     */
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            setCallingState(false);
            showLoadFailed();
            showDetailsDialog();
        }
    };

    /**
     * 调整标题栏空白区域
     */
    private void adjustToolBarMargin() {
        // Pushes the toolbar below the status bar, which onAttachedToWindow makes transparent, but
        // only when the feature check passes. The cast requires the toolbar's parent to be a
        // FrameLayout.
        int statusBarHeight = getStatusBarHeight();
        if (ComicUtils.isFeatureEnabled()) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mToolBar.getLayoutParams();
            params.topMargin = statusBarHeight;
            mToolBar.setLayoutParams(params);
        }
    }

    /**
     * true shows imgHead and imgHead3 with the calling image and schedules runnable; false shows
     * imgHead1 again and reloads the default head.
     */
    private void setCallingState(boolean calling) {
        if (calling) {
            imgHead1.setVisibility(View.INVISIBLE);
            imgHead.setVisibility(View.VISIBLE);
            imgHead3.setVisibility(View.VISIBLE);
            ComicUtils.loadImageWithFlag(imgHead,
                    "res:///" + R.drawable.img_book_spirit_calling, imgHead.getWidth(), imgHead.getHeight(), false);
            handler.postDelayed(runnable, 2000);
        } else {
            imgHead1.setVisibility(View.VISIBLE);
            imgHead.setVisibility(View.INVISIBLE);
            imgHead3.setVisibility(View.INVISIBLE);
            ComicUtils.loadImageWithFlag(imgHead,
                    "res:///" + R.mipmap.img_book_spirit_call_head, imgHead.getWidth(), imgHead.getHeight(), true);
        }
    }

    /**
     * Builds a new dialog on each call and keeps it in detailsDialog, so showBookSpiritDetails
     * updates the most recent one.
     */
    private void showDetailsDialog() {

        if (bookSpiritDetails == null) {
            return;
        }
        detailsDialog = new BookSpiritDetailsDialog(this).setFragmentManager(getSupportFragmentManager());
        detailsDialog.setDetails(bookSpiritDetails).show();
    }

    private void showTicketDialog() {
        // Built once on first use and reused afterwards.
        if (ticketDialog == null) {
            ticketDialog = new CustomDialog.Builder(activity)
                    .setTitleRes(R.string.book_spirit_call_ticket)
                    .setMessageHtml(getString(R.string.book_spirit_call_ticket_tip), 3)
                    .setSingleButton(R.string.confirm, true, null)
                    .build();
        }
        ticketDialog.show();
    }

    public static void startActivity(Activity activity) {
        ComicUtils.startActivity(null, activity,
                new Intent(activity, CallBookSpiritActivity.class));
    }


    @Override
    public void initParams(Bundle bundle) {
        super.initParams(bundle);
        setContentView(R.layout.activity_call_book_spirit);
        ButterKnife.bind(this);
        adjustToolBarMargin();
        mToolBar.setBackgroundColor(ContextCompat.getColor(activity, R.color.transparent));

        // The flag is read here and set to true in bindListeners, so the guide appears only while
        // it was still false.
        if (!BookSpiritManager.getInstance().isCallPageEntered()) {
            llGuide.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showBookSpiritDetails(BookSpiritDetails details) {
        if (detailsDialog != null) {
            detailsDialog.setDetails(details);
        }
    }

    @Override
    public void refreshData() {
        // INVISIBLE keeps the layout space of both views while the user is logged out.
        vCallCount.setVisibility(UserManager.getInstance().isLoggedIn() ? View.VISIBLE : View.INVISIBLE);
        tvTip.setVisibility(UserManager.getInstance().isLoggedIn() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        StatusBarUtils.applyStatusBarColor(this, Color.TRANSPARENT, Color.WHITE);
        StatusBarUtils.setStatusBarFlags(this, true, true);
    }

    /**
     * Both call buttons report the same click and require login; the second also hides the guide.
     */
    @OnClick({R.id.imgCallBookSpirit,R.id.imgCallBookSpirit1, R.id.llGuide, R.id.imgTip})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgCallBookSpirit:
                presenter.reportClick("立即召唤");
                if (!UserManager.getInstance().isLoggedIn()) {
                    LoginDialogFragment.start(this, 10);
                    return;
                }
                presenter.loadCallData();
                break;
            case R.id.imgCallBookSpirit1:
                presenter.reportClick("立即召唤");
                llGuide.setVisibility(View.GONE);
                if (!UserManager.getInstance().isLoggedIn()) {
                    LoginDialogFragment.start(this, 10);
                    return;
                }
                presenter.loadCallData();
                break;
            case R.id.imgTip:
                showTicketDialog();
                break;
            case R.id.llGuide:
                llGuide.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending runnable stops it from touching views or opening a dialog after
        // destruction.
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
            handler = null;
        }

        imgHead.clearAnimation();
        imgHead = null;
        detailsDialog = null;
    }

    /**
     * Called by the presenter with the summoned spirit; it stores the spirit before starting the
     * calling state so the runnable can show it.
     */
    @Override
    public void showBookSpirit(BookSpiritDetails bookSpiritDetails) {
        this.bookSpiritDetails = bookSpiritDetails;
        setCallingState(true);
    }

    @Override
    public void bindListeners(Bundle bundle) {
        super.bindListeners(bundle);
        // Shows 0 until a later setTicketCount call replaces it, such as after refreshCount.
        setTicketCount(0);
        BookSpiritManager.getInstance().setCallPageEntered(true);
        presenter.refreshCount();
        refreshData();
    }

    /**
     * Disables the main call button while a summon is in progress; showLoadFailed, which the
     * runnable also calls, re-enables it.
     */
    @Override
    public void showLoading() {
        imgCallBookSpirit.setEnabled(false);
    }

    @Override
    public void showLoadFailed() {
        imgCallBookSpirit.setEnabled(true);
    }

    @Override
    protected Class<CallBookSpiritPresenter> getPresenterClass() {
        return CallBookSpiritPresenter.class;
    }

    /**
     * Formats the count into the left-count string resource.
     */
    @Override
    public void setTicketCount(int count) {
        tvCallCount.setText(getString(R.string.book_spirit_call_left_count, count));
    }
}
