/*
 * Shows one comment's reply thread in a refreshable list and lets the user reply to the comment or
 * to a chosen reply. Loading goes through the presenter's loadReplies, which is driven by page,
 * refresh and load-more, and results come back through showHeader, showReplies or showLoadError.
 * Tapping a reply posts a delayed message that records the target and opens the soft input. The
 * keyboard listener then lifts the reply bar, pads the list and restores that target's draft. A
 * draft map keyed by reply or comment id keeps unsent text while the keyboard closes.
 */
package com.welbeno.welsara.comment;

import com.cytatro.utils.DensityUtils;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.canyinghao.canrecyclerview.BottomLinearLayoutManager;
import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpSwipeBackActivity;
import com.welbeno.welsara.comment.adapter.CommentReplyDetailsAdapter;
import com.welbeno.welsara.comment.bean.CommentDetailsHeader;
import com.welbeno.welsara.comment.bean.CommentReplyDetails;
import com.welbeno.welsara.comment.presenter.CommentReplyDetailsPresenter;
import com.welbeno.welsara.danmaku.widget.FloatingReportView;
import com.welbeno.welsara.danmaku.widget.ReportBottomSheet;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cytatro.utils.softinput.SoftInputAdjuster;
import com.cytatro.utils.statusbar.StatusBarUtils;

import refresh.listener.OnLoadMoreListener;
import refresh.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentReplyDetailsActivity extends BaseMvpSwipeBackActivity<CommentReplyDetailsActivity, CommentReplyDetailsPresenter>
        implements OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.recyclerView)
    protected RecyclerViewEmpty recycler;

    @BindView(R.id.refresh)
    protected SmartRefreshLayout mRefresh;

    @BindView(R.id.loadingView)
    protected ProgressLoadingView loadingView;

    @BindView(R.id.toolbar)
    MyToolBar toolBar;

    @BindView(R.id.view_status_bar)
    View mStatusBar;

    @BindView(R.id.llReply)
    View llReply;
    @BindView(R.id.editReply)
    EditText editReply;
    @BindView(R.id.imgDianzan)
    ImageView imgDianzan;
    @BindView(R.id.tvSend)
    TextView tvSend;

    private FloatingReportView popupWindow;
    private ReportBottomSheet<CommentReplyDetails> reportSheet;

    /**
     * Puts commentId under "intent_id", the key initData reads back. Without it commentId stays
     * "".
     */
    public static void startActivity(Context context, String commentId) {
        Intent intent = new Intent(context, CommentReplyDetailsActivity.class);
        intent.putExtra("intent_id", commentId);
        ChannelUtils.startActivity(null, context, intent);
    }

    private CommentReplyDetailsAdapter replyAdapter;
    private BottomLinearLayoutManager layoutManager;
    private SoftInputAdjuster softInputHelper;
    private String commentId = "";
    /**
     * Starts at 1. onRefresh resets it to 1 and onLoadMore raises it by one before each
     * loadReplies.
     */
    private int page = 1;
    private int pageSize = 10;

    /**
     * An empty replyId means the reply targets the main comment. A non-empty one names the reply
     * being answered and keys its draft.
     */
    private String replyId = "";
    /**
     * -1 means no reply row is selected, so the keyboard listener skips scrolling.
     */
    private int replyPosition = -1;
    /**
     * Unsent text per target: keyed by replyId when set, otherwise by commentId.
     */
    private Map<String, String> drafts = new HashMap<>();

    /**
     * Set first in the keyboard listener, so it is already false when the hide branch clears the
     * edit text. saveDraft then ignores that clearing and the draft survives.
     */
    private boolean keyboardShown = false;

    private static final int MSG_SELECT_REPLY = 1;
    // Remembers the tapped reply and opens the soft input for it
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_SELECT_REPLY:
                    replyPosition = msg.arg1;
                    replyId = msg.obj == null ? "" : msg.obj.toString();
                    // The position is recorded even when the id is empty, but the keyboard opens
                    // only for a reply with an id.
                    if (!TextUtils.isEmpty(replyId)) {
                        toggleSoftInput(true);
                    }
                    break;
            }
            // Returning false lets Handler also run its own handleMessage, which does nothing by
            // default.
            return false;
        }
    });

    @Override
    public void bindListeners(Bundle savedInstanceState) {
        loadingView.setOnTryAgainOnClickListener(v -> {
            loadingView.showState(true, false, "");
            presenter.loadReplies();
        });
        toolBar.imageRight.setOnClickListener(v -> {
            if (popupWindow != null) {
                popupWindow.setClickTag(new CommentReplyDetails());
                popupWindow.showAt(ScreenNotchHelper.getInstance().getScreenHeight() - DensityUtils.dp2px(90.0F),
                        DensityUtils.dp2px(8.0F) + getStatusBarHeight());
            }
        });
        // Dereferences popupWindow without a null check, so initParams must already have created
        // it.
        popupWindow.setOnViewClickListener((view, clickData) -> {
            popupWindow.remove();
            // The toolbar button tags the popup with a blank CommentReplyDetails, so this branch
            // opens the report sheet for that blank object.
            if (clickData instanceof CommentReplyDetails) {
                CommentReplyDetails target = (CommentReplyDetails) clickData;
                showReportSheet(target);
            }
        });
        softInputHelper = new SoftInputAdjuster(this);
        softInputHelper.attachLayoutListener((height, softInputVisible) -> {
            keyboardShown = softInputVisible;
            // Layout callbacks can arrive after unbinding has nulled the views, so the update is
            // skipped then. keyboardShown is still recorded first.
            if (editReply == null || llReply == null || recycler == null || imgDianzan == null || tvSend == null || replyAdapter == null) {
                return;
            }
            // Pads the list by the keyboard height and moves the reply bar up by the same amount,
            // so both stay visible above the keyboard. Both return to zero on hide.
            replyAdapter.setFooter(softInputVisible ? height : 0);
            replyAdapter.setFooterHeight(softInputVisible ? height : 0);
            llReply.setTranslationY(softInputVisible ? -height : 0);
            if (softInputVisible) {
                if (replyPosition != -1) {
                    layoutManager.setOffset(height - DensityUtils.dp2px(14.0F));
                    // Scrolls one position past the index the adapter passed to onReplyClick.
                    recycler.smoothScrollToPosition(replyPosition + 1);
                }
                imgDianzan.setVisibility(View.GONE);
                tvSend.setVisibility(View.VISIBLE);
                // Restores the draft for the current target. Example: type "hi" while answering
                // reply "r7", close the keyboard and tap "r7" again, and "hi" comes back. The
                // setText also fires onTextChanged, which stores the same text again.
                editReply.setText(getDraftText());
                editReply.setSelection(getDraftText().length());
            } else {
                layoutManager.setOffset(0);
                // The target is cleared before the hint is recomputed below, so the hint falls
                // back to the default after the keyboard closes.
                replyId = "";
                replyPosition = -1;
                editReply.setText("");
                editReply.clearFocus();
                imgDianzan.setVisibility(View.VISIBLE);
                tvSend.setVisibility(View.GONE);
            }
            editReply.setHint(getReplyHint());
        });
    }

    /**
     * Builds the sheet once and reuses it. Each show first sets the new target and resets the
     * sheet's state.
     */
    private void showReportSheet(CommentReplyDetails target) {
        if (reportSheet == null) {
            reportSheet = new ReportBottomSheet<>(this);
            reportSheet.setSubmitListener(new ReportBottomSheet.OnSubmitListener<CommentReplyDetails>() {
                @Override
                public void onSubmit(CommentReplyDetails target, String reportTitle) {
                }
            });
        }
        reportSheet.setTarget(target);
        reportSheet.resetState();
        reportSheet.show();
    }

    /**
     * Focus changes before visibility, so the soft input is shown or hidden against editReply.
     */
    private void toggleSoftInput(boolean show) {
        if (editReply == null || softInputHelper == null) {
            return;
        }
        if (show) {
            editReply.requestFocus();
        } else {
            editReply.clearFocus();
        }
        softInputHelper.setSoftInputVisible(show, editReply);
    }

    private void saveDraft(String content, boolean force) {
        // Stores only while the keyboard is open or the caller forces it. Programmatic clearing
        // after the keyboard hides therefore does not erase a draft.
        if (!keyboardShown && !force) {
            return;
        }
        if (!TextUtils.isEmpty(replyId)) {
            drafts.put(replyId, content);
        } else {
            drafts.put(commentId, content);
        }
    }

    private String getDraftText() {
        String key = commentId;
        if (!TextUtils.isEmpty(replyId)) {
            key = replyId;
        }
        if (drafts.containsKey(key)) {
            String drafText = drafts.get(key);
            return drafText == null ? "" : drafText;
        }
        return "";
    }

    /**
     * Returns the default hint unless replyId matches a reply in the adapter that has a non-empty
     * name. In that case the hint includes that name.
     */
    private String getReplyHint() {
        String defHint = getString(R.string.comment_reply_hint);
        if (replyAdapter == null) {
            return defHint;
        }
        CommentReplyDetails.CommentReply reply = replyAdapter.findReplyById(replyId);
        if (reply != null && !TextUtils.isEmpty(reply.name)) {
            defHint = getString(R.string.comment_reply_hint2, reply.name);
        }
        return defHint;
    }

    private void initRecycler() {
        replyAdapter = new CommentReplyDetailsAdapter(recycler);
        layoutManager = new BottomLinearLayoutManager(this);
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(replyAdapter);
        mRefresh.setOnRefreshListener(this);
        mRefresh.setOnLoadMoreListener(this);
        mRefresh.setEnableAutoLoadMore(true);
        // Load-more starts switched off. Pull-to-refresh is wired through onRefresh.
        mRefresh.setEnableLoadMore(false);

        // The loading view doubles as the list's empty view, so loading and error states show only
        // while the list has no items.
        recycler.setEmptyView(loadingView);
        replyAdapter.setListener(new CommentReplyDetailsAdapter.ReplyClickListener() {
            @Override
            public void onReplyClick(int position, View view, CommentReplyDetails.CommentReply reply) {
                // Any pending selection is dropped, so of taps less than 100 ms apart only the
                // last one is handled.
                handler.removeMessages(MSG_SELECT_REPLY);
                Message message = handler.obtainMessage(MSG_SELECT_REPLY);
                message.arg1 = position;
                message.obj = reply.commentId;
                handler.sendMessageDelayed(message, 100);
            }
        });
    }

    /**
     * 根据TouchEvent的位置判断是否需要关闭键盘和隐藏输入框
     *
     * @param v
     * @param event
     * @return true：需要关闭  false：不需要关闭
     */
    public boolean isTouchOutsideEditText(View v, MotionEvent event) {
        // Also returns false when nothing has focus, because a null view fails instanceof.
        if (!(v instanceof EditText)) {
            return false;
        }
        int[] l = {0, 0};
        v.getLocationInWindow(l);
        int left = l[0],
                top = l[1],
                bottom = top + v.getHeight(),
                right = left + v.getWidth();
        int height = ScreenNotchHelper.getInstance().getScreenHeight();
        // The vertical test uses the view's window top and bottom, each widened by 16dp. A touch
        // outside that band counts as outside.
        return !(event.getX() > 0 && event.getX() < height
                && event.getY() > (top - DensityUtils.dp2px(16.0F)) && event.getY() < (bottom + DensityUtils.dp2px(16.0F)));
    }

    @Override
    public void initParams(Bundle params) {
        super.initParams(params);
        setContentView(R.layout.activity_comment_reply_details);
        ButterKnife.bind(this);
        initRecycler();
        toolBar.setImageRight(R.mipmap.icon_comment_more);
        setStatusBarStyle(mStatusBar);
        popupWindow = new FloatingReportView(this, R.layout.view_report_for_comment);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            if (getIntent().hasExtra("intent_id")) {
                commentId = getIntent().getStringExtra("intent_id");
            }
        }
        loadingView.showState(true, false, "");
        presenter.loadReplies();
    }

    @Override
    protected Class<CommentReplyDetailsPresenter> getPresenterClass() {
        return CommentReplyDetailsPresenter.class;
    }

    /**
     * Every result callback calls this, so both the refresh and the load-more indicators stop
     * whichever one started the request.
     */
    public void finishLoading() {
        if (mRefresh != null) {
            mRefresh.finishRefresh();
            mRefresh.finishLoadMore();
        }
    }

    public void showReplies(List<CommentReplyDetails.CommentReply> data) {
        finishLoading();
        if (replyAdapter != null) {
            replyAdapter.setList(data);
            replyAdapter.notifyDataSetChanged();
        }
    }

    public void showHeader(CommentDetailsHeader headerData) {
        finishLoading();
        if (replyAdapter != null) {
            replyAdapter.setHeader(headerData);
            replyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a finger-down closes the popup and possibly the keyboard. Later events of the same
        // gesture skip this check.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.remove();
            }
            if (isTouchOutsideEditText(getCurrentFocus(), ev)) {
                toggleSoftInput(false);
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        StatusBarUtils.applyStatusBarColor(this, ContextCompat.getColor(this, R.color.transparent), ContextCompat.getColor(this, R.color.colorBlackAlpha_85));
        StatusBarUtils.setStatusBarFlags(this, true, true);
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes an open popup, and the next one leaves the screen.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.remove();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (popupWindow != null) {
            popupWindow.release();
        }
        // Drops any queued reply selection so it cannot open the keyboard after destroy.
        handler.removeMessages(MSG_SELECT_REPLY);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        page++;
        presenter.loadReplies();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        presenter.loadReplies();
    }

    @OnTextChanged(R.id.editReply)
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Send is enabled only while the field has text.
        tvSend.setEnabled(!TextUtils.isEmpty(s));
        saveDraft(s.toString(), false);
    }

    @OnClick({R.id.tvSend})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSend:
                break;
        }
    }

    /**
     * Shows the failure state. Its retry listener, set in bindListeners, resets the view and calls
     * loadReplies again.
     */
    public void showLoadError() {
        finishLoading();
        loadingView.stopLoading();
        loadingView.showState(false, true, "");
    }
}
