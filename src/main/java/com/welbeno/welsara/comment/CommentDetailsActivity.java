/*
 * Shows a single comment with its replies in a paged list, and lets the user like, follow, copy,
 * delete, report and reply from one screen. The activity handles views and input, hands every
 * network action to CommentDetailsPresenter, and the presenter answers through the public
 * callbacks (onCommentLoaded, onCommentsLoaded, onRepliesLoaded, onPublishSucceeded and the rest).
 * initParams must run before initViews, because initViews sets listeners on floatReport and
 * floatMenu, which initParams creates; bindListeners then reads the intent and starts the first
 * load. The reply box shares state across many callbacks: replyTargetId picks the comment being
 * answered, replyDrafts keeps unsent text per target, and keyboardVisible decides when text counts
 * as a draft.
 */
package com.welbeno.welsara.comment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.canyinghao.candialog.CanBaseDialog;
import com.canyinghao.candialog.CanDialogInterface;
import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.canyinghao.canrecyclerview.TopBottomLinearLayoutManager;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpSwipeBackActivity;
import com.welbeno.welsara.comment.adapter.details.CommentChapterItem;
import com.welbeno.welsara.comment.adapter.details.CommentDetailsAdapter;
import com.welbeno.welsara.comment.adapter.details.CommentHeaderItem;
import com.welbeno.welsara.comment.adapter.details.CommentImageItem;
import com.welbeno.welsara.comment.adapter.details.CommentReplyItem;
import com.welbeno.welsara.comment.adapter.details.ReplyTitleItem;
import com.welbeno.welsara.comment.adapter.details.SpaceItem;
import com.welbeno.welsara.comment.adapter.details.TagItem;
import com.welbeno.welsara.comment.bean.CommentDetailsHeader;
import com.welbeno.welsara.comment.bean.CommentReportReason;
import com.welbeno.welsara.comment.presenter.CommentDetailsPresenter;
import com.welbeno.welsara.comment.widget.CommentReportBottomSheet;
import com.welbeno.welsara.comment.widget.FloatCommentMenu;
import com.welbeno.welsara.comment.widget.FloatCommentReport;
import com.welbeno.welsara.dialog.LoadingTipsDialog;
import com.welbeno.welsara.event.EventCommentDelete;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.CommentBean;
import com.welbeno.welsara.icartoon.model.CommentPostBean;
import com.welbeno.welsara.icartoon.ui.mine.BindUserAccountEdtActivity;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.icartoon.utils.StringUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.icartoon.view.dialog.CustomDialog;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.welbeno.welsara.login.LoginDialogFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cytatro.utils.softinput.SoftInputAdjuster;
import com.cytatro.utils.statusbar.StatusBarUtils;

import com.cytatro.utils.DensityUtils;

import refresh.listener.OnLoadMoreListener;
import refresh.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentDetailsActivity extends BaseMvpSwipeBackActivity<CommentDetailsActivity, CommentDetailsPresenter>
        implements OnRefreshListener, OnLoadMoreListener {

    /**
     * What the handler's message carries: the adapter position in arg1 and the tapped comment's id
     * in obj. It defers focusing the reply box after a list tap.
     */
    private static final int MSG_SHOW_REPLY = 1;

    @BindView(R.id.toolbar)
    MyToolBar toolBar;
    @BindView(R.id.imgDianzan)
    TextView imgDianzan;
    @BindView(R.id.view_status_bar)
    View mStatusBar;
    @BindView(R.id.editReply)
    EditText editReply;
    @BindView(R.id.tvSend)
    TextView tvSend;
    @BindView(R.id.llReply)
    View llReply;
    @BindView(R.id.recyclerView)
    protected RecyclerViewEmpty recycler;
    @BindView(R.id.refresh)
    protected SmartRefreshLayout mRefresh;
    @BindView(R.id.loadingView)
    protected ProgressLoadingView loadingView;

    private FloatCommentReport floatReport;
    private FloatCommentMenu floatMenu;
    private CommentDetailsAdapter adapter;
    private TopBottomLinearLayoutManager layoutManager;
    private SoftInputAdjuster softInputAdjuster;

    /**
     * The last page applied by onCommentsLoaded. onLoadMore asks for pageIndex + 1, so after page
     * 3 loads, the next request is page 4.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * An empty value means the reply goes to the main comment. Otherwise it holds the id of the
     * reply being answered and also serves as the draft key.
     */
    private String replyTargetId = "";
    /**
     * An adapter position to scroll into view when the keyboard opens, or -1 when there is none.
     */
    private int replyPosition = -1;
    /**
     * Unsent reply text, keyed by replyTargetId, or by commentId when replying to the main
     * comment. Drafts therefore survive switching targets and hiding the keyboard.
     */
    private Map<String, String> replyDrafts = new HashMap<>();
    private boolean keyboardVisible = false;

    private CustomDialog removeDialog;
    /**
     * Taken from the intent_other extra and consumed once by scrollToHeaderIfNeeded.
     */
    private boolean pendingScroll;
    private long resumeTime;
    private int ssid;
    private int commentType;
    private String url;
    private String title;
    /**
     * String form of the main comment's id. It is normalised through a long parse, so unparsable
     * input becomes "0", and it is overwritten by bindCommentInfo once a comment is known.
     */
    private String commentId = "0";
    private String relateId = "";
    /**
     * True while a publish request is in flight. updateSendEnabled reads it to keep the send
     * button disabled until onPublishSucceeded or onPublishFailed clears it.
     */
    private boolean publishing = false;
    private LoadingTipsDialog loadingTipsDialog;
    /**
     * Holds the comment chosen for deletion, so the dialog's confirm listener reads it when the
     * user taps the button.
     */
    private CommentBean pendingDelete;
    private CommentBean comment;
    private SpaceItem spaceItem;
    public List<CommentReportReason.CommentReportReasonItem> reportReasons;
    /**
     * Set when the user asked to report before the reasons were cached. onReportReasonsLoaded
     * opens the sheet only when this is set, so a background load never pops it up.
     */
    private boolean reasonsRequested = false;
    private CommentReportBottomSheet reportBottomSheet;

    /**
     * Built with no explicit Looper, so messages run on the thread that constructs the activity.
     * Returning false still passes the message to the handler's own handleMessage.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == MSG_SHOW_REPLY) {
                replyPosition = msg.arg1;
                replyTargetId = msg.obj == null ? "" : msg.obj.toString();
                // A tap on an item with no id records the position but leaves the keyboard closed.
                if (!TextUtils.isEmpty(replyTargetId)) {
                    setReplyFocus(true);
                }
            }
            return false;
        }
    });

    /**
     * Does nothing for a null or empty list. The sheet is created once and reused, and its
     * listener reads commentId at click time, parsed to a long with 0 on failure, so it always
     * reports the main comment.
     */
    private void showReportReasons(List<CommentReportReason.CommentReportReasonItem> reasons) {
        if (reasons == null || reasons.isEmpty()) {
            return;
        }
        if (reportBottomSheet == null) {
            reportBottomSheet = new CommentReportBottomSheet(this);
            reportBottomSheet.setReasonListener(item -> {
                if (item == null) {
                    return;
                }
                showWaitingDialog(true, "");
                presenter.reportComment(StringUtils.parseLongOrDefault(commentId, 0L), item);
            });
        }
        reportBottomSheet.setReasons(reasons);
        reportBottomSheet.resetState();
        reportBottomSheet.show();
    }

    private void showFloatMenu(View view, Object entity, int verticalAdjust, boolean hideDelete) {
        floatMenu.setData(entity);
        // The last argument is 1 to offer the delete entry and 0 to hide it. The header always
        // passes true, so its menu never shows delete.
        floatMenu.show(view, verticalAdjust, !hideDelete ? 1 : 0);
    }

    private void showDeleteDialog(CommentBean bean) {
        if (bean == null) {
            return;
        }
        // Releases the views of any earlier dialog before a new one replaces it.
        if (removeDialog != null) {
            removeDialog.releaseViews();
        }
        pendingDelete = bean;
        // A non-cancelable dialog: only its two buttons close it. The cancel button's listener
        // does nothing.
        removeDialog = new CustomDialog.Builder(this)
                .systemDialog(true)
                .setCancelable(false)
                .setMessage(getString(R.string.comment_remove_tip))
                .setNegativeButton(R.string.cancel, true, new CanDialogInterface.OnClickListener() {
                    @Override
                    public void onClick(CanBaseDialog dialog, int position, CharSequence text, boolean[] checkBooleans) {
                    }
                })
                .setPositiveButton(R.string.confirm, true, new CanDialogInterface.OnClickListener() {
                    @Override
                    public void onClick(CanBaseDialog dialog, int position, CharSequence text, boolean[] checkBooleans) {
                        showWaitingDialog(false, "");
                        presenter.deleteComment(pendingDelete);
                    }
                }).build();
        removeDialog.show();
    }

    private void showPublishError(String message) {
        // Created lazily and kept for reuse; dismissErrorTips closes it on a tap outside the
        // input.
        if (loadingTipsDialog == null) {
            loadingTipsDialog = new LoadingTipsDialog(this, false, true);
        }
        loadingTipsDialog.showLoading(R.mipmap.icon_comment_publish_error, message);
        loadingTipsDialog.show();
    }

    /**
     * Swaps the like button for the send button whenever there is non-blank text or the keyboard
     * is up. For example, "  " with the keyboard hidden counts as empty and leaves the like button
     * showing.
     */
    private void updateSendState() {
        String text = editReply.getText() != null ? editReply.getText().toString().trim() : "";
        boolean visible = !TextUtils.isEmpty(text) || keyboardVisible;
        imgDianzan.setVisibility(visible ? View.GONE : View.VISIBLE);
        tvSend.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setReplyFocus(boolean focus) {
        // Does nothing until initViews has created softInputAdjuster, so a message handled earlier
        // would neither focus nor show the keyboard.
        if (editReply != null && softInputAdjuster != null) {
            if (focus) {
                editReply.requestFocus();
            } else {
                editReply.clearFocus();
            }
            softInputAdjuster.setSoftInputVisible(focus, editReply);
        }
    }

    /**
     * Resolves the target as the reply with id replyTargetId, falling back to the main comment,
     * and stops if neither exists. A reply to another reply gets the marker prefix and replyName,
     * while a reply to the main comment sends the plain text. fatherid is always the main
     * comment's id.
     */
    private void publishReply() {
        if (!checkLoggedIn()) {
            return;
        }
        if (!checkBindAccount()) {
            return;
        }
        String text = editReply.getText().toString().trim();
        CommentBean target = adapter.findCommentById(replyTargetId);
        if (target == null) {
            target = comment;
        }
        if (target == null) {
            return;
        }
        CommentPostBean bean = new CommentPostBean();
        bean.ssid = ssid;
        bean.title = title;
        bean.url = url;
        bean.userid = UserManager.getInstance().getUid();
        bean.fatherid = StringUtils.parseIntOrDefault(commentId, 0);
        // True when answering the main comment itself. In that case no reply marker is added.
        if (target.id == comment.id) {
            bean.content = text;
        } else {
            bean.content = "{reply:“" + target.Uid + "”}" + text;
            bean.replyName = target.Uname;
        }
        bean.opreateId = StringUtils.parseLongOrDefault(target.Uid, 0L);
        bean.selfName = UserManager.getInstance().getUserName();
        bean.images = new ArrayList<>();
        bean.ssidType = 0;
        bean.relateId = target.RelateId;
        bean.comment_type = commentType;
        bean.chapter_id = StringUtils.parseLongOrDefault(target.chapter_id, 0L);
        bean.chapter_name = target.chapter_name;
        bean.chapter_cover = target.chapter_cover;
        bean.reply_comment_id = target.id;

        // Sets the flag before the request, so a second tap on send meets a disabled button.
        publishing = true;
        updateSendEnabled();
        showLoadingDialog(getString(R.string.msg_publishing));
        presenter.publishComment("" + target.id, bean);
    }

    /**
     * Unfollowing needs confirmation; only the confirm button calls followUser with false, and the
     * cancel button has no listener.
     */
    private void showUnfollowConfirm(String userId) {
        new CustomDialog.Builder(this)
                .setMessage(getString(R.string.cancel_follow))
                .setPositiveButton(R.string.opr_confirm, true, new CanDialogInterface.OnClickListener() {
                    @Override
                    public void onClick(CanBaseDialog dialog, int position, CharSequence text, boolean[] checkBooleans) {
                        presenter.followUser(userId, false);
                    }
                })
                .setNegativeButton(R.string.opr_cancel, true, null)
                .show();
    }

    private void updateReplyBackground() {
        if (editReply != null) {
            // Picks a different background drawable once the text wraps past one line. It runs on
            // every text change, so the shape follows the line count.
            if (editReply.getLineCount() > 1) {
                editReply.setBackgroundResource(R.drawable.shape_corner_14_fff7f8fa);
            } else {
                editReply.setBackgroundResource(R.drawable.shape_corner_16_fff7f8fa);
            }
        }
    }

    /**
     * When not logged in, opens the login dialog and returns false, so callers stop before acting.
     */
    private boolean checkLoggedIn() {
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginDialogFragment.start(this, 14);
            return false;
        }
        return true;
    }

    /**
     * Enabled only when no publish is in flight and the trimmed text is non-empty. For example,
     * "hi " gives enabled, while "   " or a pending publish gives disabled.
     */
    private void updateSendEnabled() {
        String text = editReply.getText() != null ? editReply.getText().toString().trim() : "";
        tvSend.setEnabled(!publishing && !TextUtils.isEmpty(text));
    }

    /**
     * Blocks the action and opens the account-binding screen when a user exists but ismkxq is not
     * 1. With no user object at all, the check passes.
     */
    private boolean checkBindAccount() {
        if (UserManager.getInstance().getUser() != null && UserManager.getInstance().getUser().ismkxq != 1) {
            Intent intent = new Intent(activity, BindUserAccountEdtActivity.class);
            intent.putExtra("intent_goto", 0);
            ChannelUtils.startActivity(null, activity, intent);
            return false;
        }
        return true;
    }

    private void dismissErrorTips() {
        if (loadingTipsDialog != null && loadingTipsDialog.isShowing()) {
            loadingTipsDialog.dismiss();
        }
    }

    /**
     * Uses the same key rule as saveReplyDraft. It returns "" both when the key is absent and when
     * it maps to null.
     */
    private String getReplyDraft() {
        String key = commentId;
        if (!TextUtils.isEmpty(replyTargetId)) {
            key = replyTargetId;
        }
        return replyDrafts.containsKey(key) ? replyDrafts.get(key) != null ? replyDrafts.get(key) : "" : "";
    }

    /**
     * Names the target user in the hint only when replyTargetId finds a reply with a non-empty
     * Uname; otherwise it uses the generic hint.
     */
    private String getReplyHint() {
        String hint = getString(R.string.comment_reply_hint);
        if (adapter != null) {
            CommentBean target = adapter.findCommentById(replyTargetId);
            if (target != null && !TextUtils.isEmpty(target.Uname)) {
                hint = getString(R.string.comment_reply_hint2, target.Uname);
            }
        }
        return hint;
    }

    /**
     * Runs at most once: pendingScroll is cleared even when no header is found (position -1), so
     * later page loads never scroll. setPositionTop is turned on only around the smooth-scroll
     * call.
     */
    private void scrollToHeaderIfNeeded() {
        if (pendingScroll && adapter != null && recycler != null) {
            pendingScroll = false;
            int position = adapter.findHeaderPosition();
            if (position != -1) {
                layoutManager.setPositionTop(true);
                recycler.smoothScrollToPosition(position);
                layoutManager.setPositionTop(false);
            }
        }
    }

    private void setupRecycler() {
        adapter = new CommentDetailsAdapter(this);
        layoutManager = new TopBottomLinearLayoutManager(this);
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(adapter);
        mRefresh.setOnRefreshListener(this);
        mRefresh.setOnLoadMoreListener(this);
        mRefresh.setEnableAutoLoadMore(true);
        // Load-more stays off until onCommentsLoaded has a page to decide from.
        mRefresh.setEnableLoadMore(false);
        recycler.setEmptyView(loadingView);
        // Zero durations make insertions and removals, such as the keyboard spacer, appear without
        // animation.
        if (recycler.getItemAnimator() != null) {
            recycler.getItemAnimator().setRemoveDuration(0);
            recycler.getItemAnimator().setAddDuration(0);
            recycler.getItemAnimator().setChangeDuration(0);
            recycler.getItemAnimator().setMoveDuration(0);
        }
        adapter.setItemClickListener(new CommentDetailsAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, View view, CommentBean bean) {
                if (!checkLoggedIn()) {
                    return;
                }
                if (!checkBindAccount()) {
                    return;
                }
                // Drops any earlier pending request, so with rapid taps only the last one, 100 ms
                // later, sets the target and opens the keyboard.
                handler.removeMessages(MSG_SHOW_REPLY);
                Message message = handler.obtainMessage(MSG_SHOW_REPLY);
                message.arg1 = position;
                message.obj = bean.id;
                handler.sendMessageDelayed(message, 100);
            }
        });
        adapter.setFollowListener(new CommentDetailsAdapter.FollowClickListener() {
            @Override
            public void onFollowClick(View view, String userId, boolean follow) {
                if (!UserManager.getInstance().isLoggedIn()) {
                    LoginDialogFragment.start(CommentDetailsActivity.this, 13);
                    return;
                }
                reportButtonClick(follow ? "关注" : "取消关注");
                if (follow) {
                    presenter.followUser(userId, follow);
                } else {
                    showUnfollowConfirm(userId);
                }
            }
        });
        adapter.setReplyListener(new CommentDetailsAdapter.ReplyClickListener() {
            @Override
            public void onReplyClick(View view, CommentBean bean) {
                // The label is chosen from the state before the toggle: 1 means the tap removes
                // the like.
                reportButtonClick(bean.issupport == 1 ? "点赞-取消" : "点赞-添加");
                presenter.praiseComment(bean);
            }
        });
        adapter.setEmptyListener(new CommentDetailsAdapter.EmptyClickListener() {
            @Override
            public void onEmptyClick() {
                // Reloads from the first page.
                loadComments(1);
            }
        });
        adapter.setHeaderListener(new CommentDetailsAdapter.HeaderClickListener() {
            @Override
            public void onHeaderClick(View view, CommentDetailsHeader header) {
                showFloatMenu(view, header, 5, true);
            }
        });
        adapter.setCommentListener(new CommentDetailsAdapter.CommentClickListener() {
            @Override
            public void onCommentClick(View view, CommentBean bean) {
                showFloatMenu(view, bean, 10, !presenter.isOwnComment(bean));
            }
        });
        // Kept as one instance, so the keyboard listener can add and remove the same spacer and
        // update its height.
        spaceItem = new SpaceItem();

        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any scroll closes an open copy/delete menu and clears the adapter's highlight
                // with it.
                if (floatMenu != null && floatMenu.shown) {
                    floatMenu.dismiss();
                    adapter.setFocusState(false);
                }
            }
        });

    }

    private void reportButtonClick(String name) {
        ReportParams.ReportParamsBuilder builder = ReportParams.builder().currentPage("CommentDetails").setTname(Tname.comment_details_page_button_click).buttonName(name);
        ReportHelper.getInstance().reportClick(builder.build());
    }

    /**
     * Duration is in whole seconds by integer division: a resume at 10,000 ms and a stop at 75,900
     * ms gives 65.
     */
    private void reportDuration() {
        ReportHelper.getInstance().trackCommentDuration(ReportParams.builder().currentPage("CommentDetails")
                .setTname(Tname.comment_duration)
                .putParam("start_time", resumeTime)
                .putParam("duration", (System.currentTimeMillis() - resumeTime) / 1000)
                .putParam("ssid", ssid + "")
                .build());
    }

    private void setAdapterFocus(boolean focus) {
        if (adapter != null) {
            adapter.setFocusState(focus);
        }
    }

    /**
     * Stores text only while the keyboard is up or when the caller marks it as a draft. The key is
     * replyTargetId when set, else commentId.
     */
    private void saveReplyDraft(String text, boolean draft) {
        if (keyboardVisible || draft) {
            if (!TextUtils.isEmpty(replyTargetId)) {
                replyDrafts.put(replyTargetId, text);
            } else {
                replyDrafts.put(commentId, text);
            }
        }
    }


    /**
     * Only the id travels in the intent, so bindListeners must fetch the comment through the
     * presenter.
     */
    public static void startActivity(Context context, String commendId, boolean isCommend) {
        Intent intent = new Intent(context, CommentDetailsActivity.class);
        intent.putExtra("intent_id", commendId);
        intent.putExtra("intent_other", isCommend);
        ChannelUtils.startActivity(null, context, intent);
    }

    /**
     * Copies the request parameters from the loaded comment and redraws the like button. A
     * negative supportcount shows as "0". The toolbar's more button is visible only while a
     * comment is known.
     */
    private void bindCommentInfo() {
        if (comment != null) {
            ssid = comment.ssid;
            relateId = comment.RelateId;
            url = comment.url;
            commentType = comment.comment_type;
            title = comment.title;
            commentId = comment.id + "";
            if (imgDianzan != null) {
                imgDianzan.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        comment.issupport == 1 ? R.mipmap.icon_comment_dianzan_yes : R.mipmap.icon_comment_dianzan_no,
                        0, 0, 0);
                imgDianzan.setText(comment.supportcount >= 0 ? "" + comment.supportcount : "0");
                imgDianzan.setTextColor(ContextCompat.getColor(App.getInstance(),
                        comment.issupport == 1 ? R.color.colorPrimary : R.color.color_9A9A9A));
            }
            toolBar.imageRight.setVisibility(View.VISIBLE);
        } else {
            toolBar.imageRight.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Retrying reloads the main comment, not a page of replies.
        loadingView.setOnTryAgainOnClickListener(v -> {
            loadingView.showState(true, false, "");
            presenter.loadComment(commentId);
        });
        toolBar.imageRight.setOnClickListener(v -> {
            if (floatReport != null && comment != null) {
                // Drops the menu 8 dp below the status bar. It passes 1 for the user's own comment
                // (delete) and 0 otherwise (report).
                floatReport.show(DensityUtils.dp2px(8.0F) + getStatusBarHeight(), presenter.isOwnComment(comment) ? 1 : 0);
            }
        });
        floatReport.setListener(new FloatCommentReport.ReportClickListener() {
            @Override
            public void onReportClick(View view, Object item) {
                floatReport.dismiss();
                if (item != null) {
                    // The menu item is an Integer, where 1 means delete and anything else means
                    // report.
                    if ((Integer) item == 1) {
                        showDeleteDialog(comment);
                    } else {
                        // With no cached reasons, the flag is raised and the sheet waits for
                        // onReportReasonsLoaded; otherwise the sheet opens at once.
                        if (reportReasons == null || reportReasons.isEmpty()) {
                            reasonsRequested = true;
                            showWaitingDialog(true, "");
                            presenter.fetchReportReasons();
                        } else {
                            reasonsRequested = false;
                            showReportReasons(reportReasons);
                        }
                    }
                }
            }
        });
        floatMenu.setListener(new FloatCommentMenu.CommentMenuListener() {
            @Override
            public void onCopyClick(View view, Object item) {
                setAdapterFocus(false);
                String content = "";
                if (item instanceof CommentDetailsHeader) {
                    content = ((CommentDetailsHeader) item).content;
                } else if (item instanceof CommentBean) {
                    content = ((CommentBean) item).content;
                }
                if (!TextUtils.isEmpty(content)) {
                    ClipboardManager clipboard = (ClipboardManager) CommentDetailsActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                    if (clipboard != null) {
                        // Removes every "[url:...]" token: the lazy match ends at the first ']'.
                        // For example, "see[url:abc]now" is copied as "seenow".
                        content = content.replaceAll("\\[url:[\\S]+?\\]", "");
                        ClipData clip = ClipData.newPlainText("text", content);
                        clipboard.setPrimaryClip(clip);
                        ToastHelper.getInstance().show(R.string.msg_copy_success);
                    }
                }
            }

            @Override
            public void onDeleteClick(View view, Object item) {
                setAdapterFocus(false);
                if (item instanceof CommentBean) {
                    CommentBean data = (CommentBean) item;
                    showDeleteDialog(data);
                }
            }
        });
        softInputAdjuster = new SoftInputAdjuster(this);
        softInputAdjuster.attachLayoutListener(new SoftInputAdjuster.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height, boolean visibility) {
                // The flag must be updated before the setText calls below. When the keyboard
                // hides, the text is cleared with keyboardVisible already false, so onTextChanged
                // does not overwrite the stored draft with "".
                keyboardVisible = visibility;
                if (editReply != null && llReply != null && recycler != null && imgDianzan != null && tvSend != null && adapter != null) {
                    llReply.setTranslationY(visibility ? -height : 0);
                    spaceItem.setSpaceHeight(height);

                    // Hiding the keyboard resets the reply target to the main comment and removes
                    // the spacer from the list.
                    if (!visibility) {
                        adapter.removeItem(spaceItem);
                        replyPosition = -1;
                        replyTargetId = "";
                        editReply.setText("");
                        editReply.clearFocus();
                        imgDianzan.setVisibility(View.VISIBLE);
                        tvSend.setVisibility(View.GONE);
                    } else {
                        // Appends the spacer at the end so that even the last reply can scroll
                        // above the keyboard, then scrolls to the tapped item.
                        if (replyPosition != -1) {
                            adapter.addItem(adapter.getItems().size(), spaceItem);
                            layoutManager.setOffset(height);
                            recycler.smoothScrollToPosition(replyPosition);
                        }
                        imgDianzan.setVisibility(View.GONE);
                        tvSend.setVisibility(View.VISIBLE);
                        // Restores the target's draft with the cursor at the end. The resulting
                        // onTextChanged saves the same text back under the same key.
                        editReply.setText(getReplyDraft());
                        editReply.setSelection(getReplyDraft().length());
                    }
                    editReply.setHint(getReplyHint());
                }
            }
        });
        editReply.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consumes the touch for users not logged in or not bound, so the field never
                // gains focus or opens the keyboard for them.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!checkLoggedIn()) {
                        return true;
                    }
                    if (!checkBindAccount()) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @OnClick({R.id.imgDianzan, R.id.tvSend})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgDianzan:
                // Likes or unlikes the main comment; the presenter reports back through
                // onSupportUpdated.
                if (comment != null) {
                    presenter.praiseComment(comment);
                }
                break;
            case R.id.tvSend:
                publishReply();
                break;
        }
    }


    @OnTextChanged(R.id.editReply)
    public void onTextChanged(CharSequence content, int i, int i1, int i2) {
        updateSendEnabled();
        updateSendState();
        // Text typed or set while the keyboard is hidden is saved only when non-empty. While the
        // keyboard is visible, every change, including an empty one, is saved.
        if (!TextUtils.isEmpty(content) && !keyboardVisible) {
            saveReplyDraft(content.toString(), true);
        } else {
            saveReplyDraft(content.toString(), false);
        }
        updateReplyBackground();
    }

    @Override
    public void initParams(Bundle parms) {
        super.initParams(parms);
        setContentView(R.layout.activity_comment_details);
        ButterKnife.bind(this);
        toolBar.setImageRight(R.mipmap.icon_comment_more);
        toolBar.imageRight.setVisibility(View.INVISIBLE);
        setStatusBarStyle(mStatusBar);
        floatReport = new FloatCommentReport(this);
        floatMenu = new FloatCommentMenu(this);
        setupRecycler();
        loadingView.setMessage(getString(R.string.empty_comment));
    }

    @Override
    protected Class<CommentDetailsPresenter> getPresenterClass() {
        return CommentDetailsPresenter.class;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the popups, the adapter, the delete dialog and any pending reply message, so
        // nothing runs against a destroyed activity.
        if (floatReport != null) {
            floatReport.dismiss();
            floatReport.clear();
        }
        if (floatMenu != null) {
            floatMenu.clear();
        }
        if (adapter != null) {
            adapter.release();
        }
        if (removeDialog != null) {
            removeDialog.releaseViews();
        }
        handler.removeMessages(MSG_SHOW_REPLY);
    }

    @Override
    public void bindListeners(Bundle parms) {
        if (getIntent() != null) {
            if (getIntent().hasExtra("intent_id")) {
                // Normalises the id through a long parse, so "abc" becomes "0".
                commentId = "" + StringUtils.parseLongOrDefault(getIntent().getStringExtra("intent_id"), 0L);
            }
            if (getIntent().hasExtra("intent_bean")) {
                comment = (CommentBean) getIntent().getSerializableExtra("intent_bean");
            }
            if (getIntent().hasExtra("intent_other")) {
                pendingScroll = getIntent().getBooleanExtra("intent_other", false);
            }
            // A comment passed in intent_bean overrides commentId here with its own id.
            bindCommentInfo();
        }
        loadingView.showState(true, false, "");
        // Without a comment, the presenter fetches it first. With one, the screen renders at once
        // and requests page 1 and the report reasons in parallel.
        if (comment == null) {
            presenter.loadComment(commentId);
        } else {
            onCommentLoaded(comment);
            loadComments(pageIndex);
            presenter.loadReportReasons();
        }
    }

    public static void startActivity(Context context, CommentBean bean, boolean isCommend) {
        Intent intent = new Intent(context, CommentDetailsActivity.class);
        intent.putExtra("intent_bean", bean);
        intent.putExtra("intent_other", isCommend);
        ChannelUtils.startActivity(null, context, intent);
    }

    /**
     * Every request carries the main comment's type, id, ssid and relateId; these come from
     * bindCommentInfo, so they stay at their defaults until a comment is bound.
     */
    public void loadComments(int pageIndex) {
        presenter.requestComments(commentType, StringUtils.parseLongOrDefault(commentId, 0L), ssid, relateId, pageIndex, pageSize);
    }

    public void reloadComment() {
        presenter.loadComment(commentId);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadComments(pageIndex + 1);
    }

    /**
     * Pull-to-refresh reloads the main comment through the presenter rather than requesting a page
     * directly.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        presenter.loadComment(commentId);
    }

    /**
     * Returns false when the focused view is not an EditText, including null. Horizontally it
     * tests against the whole screen width from 0; vertically it allows a 16 dp margin around the
     * field. With a top of 1800 px, a height of 100 px and 16 dp at 48 px, a touch counts as
     * inside for y between 1752 and 1948.
     */
    public boolean isTouchOutsideInput(View edit, MotionEvent event) {
        if (edit instanceof EditText) {
            int[] leftTop = {0, 0};
            edit.getLocationInWindow(leftTop);
            int top = leftTop[1];
            int bottom = top + edit.getHeight();
            int left = 0;
            int right = left + edit.getWidth();
            return !(event.getX() > left && event.getX() < (ScreenNotchHelper.getInstance().getScreenWidth())
                    && event.getY() > (top - DensityUtils.dp2px(16.0F)) && event.getY() < (bottom + DensityUtils.dp2px(16.0F)));
        }
        return false;
    }

    public void onCommentLoaded(CommentBean bean) {
        comment = bean;
        bindCommentInfo();
        // A null comment ends both refresh states and shows the loading view's empty state in
        // place of the list.
        if (bean == null) {
            mRefresh.finishRefresh();
            mRefresh.finishLoadMore();
            adapter.setItems(new ArrayList<>());
            loadingView.stopLoading();
            loadingView.showState(false, false, "");
        } else {
            // Resets the reply count display before the presenter builds the header and body
            // items.
            adapter.updateCommentTotal(0, true);
            presenter.showCommentDetail(bean);
        }
    }

    public void onHeaderItem(CommentHeaderItem headerItem) {
        if (adapter != null) {
            adapter.setHeader(headerItem);
        }
    }

    public void onCommentsLoaded(int pageIndex, @NonNull List<CommentBean> comments) {
        // The page number is stored even when the page is empty, so the next load-more asks for
        // the page after it.
        this.pageIndex = pageIndex;
        mRefresh.finishRefresh();
        if (adapter != null) {
            if (comments.isEmpty()) {
                // An empty first page disables load-more entirely; an empty later page keeps it
                // enabled.
                adapter.updateCommentTotal(1, pageIndex == 1);
                mRefresh.setEnableLoadMore(pageIndex != 1);
                mRefresh.finishLoadMore();
            } else {
                presenter.showReplies(pageIndex, comments, comment);
                // A short page (fewer than pageSize, e.g. 7 of 20) marks the list as having no
                // more data. Only a full page of 20 takes the other branch.
                if (comments.size() < pageSize) {
                    mRefresh.finishLoadMoreWithNoMoreData();
                } else {
                    mRefresh.resetNoMoreData();
                    mRefresh.finishLoadMore();
                }
                mRefresh.setEnableLoadMore(true);
            }
        } else {
            mRefresh.finishLoadMore();
        }
        scrollToHeaderIfNeeded();
    }

    public void onImageItems(List<CommentImageItem> items) {
        if (adapter != null) {
            adapter.setImageItems(items);
        }
    }

    public void onRepliesLoaded(int pageIndex, List<CommentReplyItem> items) {
        // The first page and later pages go to different adapter methods.
        if (pageIndex == 1) {
            adapter.updateComments(items);
        } else {
            adapter.setComments(items);
        }
    }

    public void onReplyTitleItem(ReplyTitleItem replyTitleItem) {
        adapter.setEmptyItem(replyTitleItem);
    }

    /**
     * Re-enables sending and shows the error tip; the typed text and its draft are left in place.
     */
    public void onPublishFailed(String message) {
        publishing = false;
        updateSendEnabled();
        dismissLoadingDialog();
        showPublishError(message);
    }

    public void onPublishSucceeded(String reportId) {
        publishing = false;
        updateSendEnabled();
        dismissLoadingDialog();
        ToastHelper.getInstance().show(R.string.comment_publish_success);
        // Clears only the stored draft with the returned id. The input is emptied only if it still
        // shows that same target, so text for a different reply survives.
        replyDrafts.remove(reportId);
        String draftId = TextUtils.isEmpty(replyTargetId) ? commentId : replyTargetId;
        if (TextUtils.equals(draftId, reportId)) {
            editReply.setText("");
        }
        setReplyFocus(false);
        presenter.scheduleRefresh();
    }

    public void onNetworkError() {
        dismissWaitingDialog();
        // Clears a pending report request, so reasons arriving later do not pop up the sheet.
        reasonsRequested = false;
        ToastHelper.getInstance().show(R.string.msg_network_error);
    }

    public void onReportReasonsLoaded(List<CommentReportReason.CommentReportReasonItem> items) {
        dismissWaitingDialog();
        reportReasons = items;
        if (reasonsRequested) {
            reasonsRequested = false;
            showReportReasons(items);
        }
    }

    public void onReportResult(boolean success) {
        dismissWaitingDialog();
        ToastHelper.getInstance().show(success ? R.string.danmaku_report_success : R.string.danmaku_report_failure);
    }

    public void updateFollowState(String userId, boolean followed) {
        adapter.updateAuthorFocus(userId, followed);
    }

    public void onSupportUpdated(boolean supported, int commentId, boolean fromSelf) {
        // The main comment is updated here, with its count moved by one. Other comments go to the
        // adapter. For example, a count of 0 that is unliked becomes -1 and shows as "0".
        if (comment != null && comment.id == commentId) {
            comment.issupport = supported ? 1 : 0;
            if (supported) {
                comment.supportcount += 1;
            } else {
                comment.supportcount -= 1;
            }
            imgDianzan.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    supported ? R.mipmap.icon_comment_dianzan_yes : R.mipmap.icon_comment_dianzan_no,
                    0, 0, 0);
            imgDianzan.setText(comment.supportcount >= 0 ? "" + comment.supportcount : "0");
            imgDianzan.setTextColor(ContextCompat.getColor(App.getInstance(),
                    comment.issupport == 1 ? R.color.colorPrimary : R.color.color_9A9A9A));
        } else if (adapter != null) {
            adapter.updateSupportState(supported, commentId, fromSelf);
        }
    }

    public void onRemoveFailed() {
        dismissWaitingDialog();
        ToastHelper.getInstance().show(R.string.comment_remove_failure);
    }

    public void onRemoveSucceeded(CommentBean bean) {
        dismissWaitingDialog();
        ToastHelper.getInstance().show(R.string.comment_remove_success);
        // Deleting the user's own main comment closes the screen; any other deletion reloads the
        // main comment.
        if (presenter.isOwnComment(bean) && comment != null && comment.id == bean.id) {
            finish();
        } else {
            presenter.loadComment(commentId);
        }
    }

    public void onLoadCommentsFailed(int pageIndex) {
        mRefresh.finishRefresh();
        mRefresh.finishLoadMore();
        // Ends both spinners and marks the reply section with the adapter's code 2.
        adapter.updateCommentTotal(2, false);
    }

    public void setChapterItem(CommentChapterItem item) {
        if (adapter != null) {
            adapter.setChapterItem(item);
        }
    }

    public void delComment(EventCommentDelete event) {
        if (adapter != null) {
            adapter.onCommentDeleted(event);
        }
    }

    public void showLoadFailed() {
        mRefresh.finishRefresh();
        mRefresh.finishLoadMore();
        // Clears the list and shows the loading view with its second flag set, unlike the
        // null-comment case in onCommentLoaded, which passes false.
        adapter.setItems(new ArrayList<>());
        loadingView.stopLoading();
        loadingView.showState(false, true, "");
    }

    public void updateBottomItem(TagItem bottomItem) {
        if (adapter != null) {
            adapter.setBottomItem(bottomItem);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        StatusBarUtils.applyStatusBarColor(this,
                ContextCompat.getColor(this, R.color.transparent), ContextCompat.getColor(this, R.color.colorBlackAlpha_85));
        StatusBarUtils.setStatusBarFlags(this, true, true);
    }

    /**
     * On ACTION_DOWN it closes the popups and, for a touch outside the input, drops focus and
     * hides the keyboard and tips. Other actions go straight to the window and then to
     * onTouchEvent, the same steps Activity.dispatchTouchEvent takes for them.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (floatReport != null && floatReport.isAttached()) {
                floatReport.dismiss();
            }
            if (floatMenu != null && floatMenu.isAttached()) {
                floatMenu.dismiss();
                setAdapterFocus(false);
            }
            if (isTouchOutsideInput(getCurrentFocus(), ev)) {
                setReplyFocus(false);
                dismissErrorTips();
                dismissLoadingDialog();
            }
            return super.dispatchTouchEvent(ev);
        } else {
            if (getWindow().superDispatchTouchEvent(ev)) {
                return true;
            }
            return onTouchEvent(ev);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open popup, one per press, before the activity handles it.
        if (floatReport != null && floatReport.isAttached()) {
            floatReport.dismiss();
            return;
        }
        if (floatMenu != null && floatMenu.isAttached()) {
            floatMenu.dismiss();
            setAdapterFocus(false);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the start of the visible period; onStop reports the time elapsed since this
        // moment.
        resumeTime = System.currentTimeMillis();
    }

    @Override
    protected void onStop() {
        super.onStop();
        reportDuration();
    }
}
