/*
 * Shows a short list of comments for a comic or a reading chapter, switching between loading,
 * error, list and empty states, and turns taps into follow, praise and navigation actions. The
 * host builds the view, sets the comic, chapter and tag fields through chained setters, then feeds
 * results to setComments or getDataError. Retry taps and empty-area taps go back to the host
 * through CommentListener. While attached to a window, the view keeps its adapter in step with
 * other screens through Intents received on EventBus. sourceType picks which title, bottom and
 * empty views show and which report screen names are used, and reportExposure sends at most one
 * exposure report per view, once comments are both loaded and visible.
 */
package com.welbeno.welsara.comment.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.canyinghao.candialog.CanBaseDialog;
import com.canyinghao.candialog.CanDialogInterface;
import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.comment.CommentActivity;
import com.welbeno.welsara.comment.CommentChapterActivity;
import com.welbeno.welsara.comment.adapter.CommentAdapter;
import com.welbeno.welsara.event.EventCommentDelete;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.CommentBean;
import com.welbeno.welsara.icartoon.ui.comment.CommentAuthCenter;
import com.welbeno.welsara.icartoon.ui.comment.request.CommentPraiseRequest;
import com.welbeno.welsara.icartoon.utils.StringUtils;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.view.dialog.CustomDialog;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.login.LoginDialogFragment;
import com.welbeno.welsara.utils.comic_cover.ComicCoverABInfoBean;
import com.cytatro.inteface.SimpleResultCallback;
import com.cytatro.utils.MainHandler;
import com.cytatro.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentView extends FrameLayout {

    @BindView(R.id.tvCommentTitle)
    TextView tvTitle;
    @BindView(R.id.tvFollowNum)
    TextView tvFollowNum;
    @BindView(R.id.tvTitleForChapter)
    TextView tvTitleForChapter;
    @BindView(R.id.recycler)
    RecyclerViewEmpty recycler;
    @BindView(R.id.llEmpty)
    View llEmpty;
    @BindView(R.id.flEmpty)
    View flEmpty;
    @BindView(R.id.tvEmptyTip)
    TextView tvEmptyTip;
    @BindView(R.id.loading)
    ProgressLoadingView loading;
    @BindView(R.id.flBottom)
    View flBottom;
    @BindView(R.id.llBottomForComic)
    View llBottomForComic;
    @BindView(R.id.llCommentTitle)
    View llTitle;
    @BindView(R.id.tvCommentLookAll)
    TextView tvCommentLookAll;

    /**
     * Created during construction, before any setter runs, so every setter that affects the
     * adapter must also push its value into it.
     */
    private CommentAdapter adapter;
    /**
     * extraTag becomes the adapter's source key and authorId its page key; exposure reports need
     * both to be non-empty.
     */
    private String extraTag, authorId;
    /**
     * Passed to the comment screens opened from onCLick and added to reports; clicks include
     * chapterId only when it parses to a positive number, exposure only when it is non-empty and
     * not "0".
     */
    private String comicId, comicTitle, chapterId, chapterTitle, chapterName, chapterTag;
    private CommentAuthCenter authCenter;
    private CommentListener listener;
    private ComicCoverABInfoBean coverInfo;
    /**
     * exposureReported makes reportExposure fire at most once per view instance; visible mirrors
     * the window visibility last seen in onWindowVisibilityChanged.
     */
    private boolean exposureReported, visible;
    /**
     * Defaults to ComicDetail, which is the mode init lays out with; setSourceType must run to
     * switch to Read.
     */
    private SourceType sourceType = SourceType.ComicDetail;

    /**
     * Selects which title, empty and bottom views show, whether the adapter shows chapter info,
     * and the screen name and event type used in reports.
     */
    public enum SourceType {
        ComicDetail, Read
    }


    /**
     * Host callbacks: onRetry comes from the loading view's try-again button; onEmptyClick comes
     * from the empty area, the link inside the empty tip and the join button.
     */
    public interface CommentListener {
        void onRetry();

        void onEmptyClick();
    }


    public CommentView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public CommentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Makes the part of the empty tip that equals the comment_empty_tip2 string tappable. For
     * example, tip "No comments, be first" with link "be first" gives start 13 and a span over 13
     * to 21. If the link text is not found, the tip stays plain.
     */
    private void setupEmptyTipLink(){
        String tip = tvEmptyTip.getText().toString();
        String link = App.getInstance().getString(R.string.comment_empty_tip2);
        int start = tip.indexOf(link);
        if (start < 0) {
            return;
        }
        SpannableString ss = new SpannableString(tip);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Uses the same onEmptyClick callback as a tap on the empty area, so both lead to
                // the same host action.
                if (listener != null) {
                    listener.onEmptyClick();
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Sets the link color and removes the underline after super has applied the
                // default link styling.
                ds.setColor(ContextCompat.getColor(App.getInstance(), R.color.color_41A1FF));
                ds.setUnderlineText(false);
            }
        }, start, start + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvEmptyTip.setText(ss);
        // Clearing the highlight hides the press background. LinkMovementMethod on the next line
        // is needed for the ClickableSpan to receive taps at all.
        tvEmptyTip.setHighlightColor(Color.TRANSPARENT);
        tvEmptyTip.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * Shows or hides the whole bottom bar by isVisible, but always picks its inner child by
     * sourceType: the comic bar for ComicDetail, the look-all text for Read.
     */
    private void updateBottomVisibility(boolean isVisible) {
        flBottom.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        if (sourceType == SourceType.ComicDetail) {
            llBottomForComic.setVisibility(VISIBLE);
            tvCommentLookAll.setVisibility(GONE);
        } else {
            llBottomForComic.setVisibility(GONE);
            tvCommentLookAll.setVisibility(VISIBLE);
        }
    }

    /**
     * ComicDetail shows the tappable title row; Read shows the plain chapter title instead.
     */
    private void updateTitleVisibility() {
        if (sourceType == SourceType.ComicDetail) {
            llTitle.setVisibility(VISIBLE);
            tvTitleForChapter.setVisibility(GONE);
        } else {
            llTitle.setVisibility(GONE);
            tvTitleForChapter.setVisibility(VISIBLE);
        }
    }

    /**
     * Unfollowing asks for confirmation only when the context is an Activity, since the dialog
     * builder takes one; any other context unfollows at once.
     */
    private void showCancelFollowDialog(String uid) {
        if (getContext() instanceof Activity) {
            new CustomDialog
                    .Builder((Activity) getContext())
                    .setMessage(App.getInstance().getString(R.string.cancel_follow))
                    .setPositiveButton(R.string.opr_confirm, true, new CanDialogInterface.OnClickListener() {
                        @Override
                        public void onClick(CanBaseDialog dialog, int which, CharSequence clickTag, boolean[] check) {
                            followUser(uid, false);
                        }
                    })
                    .setNegativeButton(R.string.opr_cancel, true, null)
                    .show();
        } else {
            followUser(uid, false);
        }
    }

    /**
     * Runs during construction, so sourceType, authorId and extraTag still hold their defaults
     * here; the matching setters reapply them to the adapter later.
     */
    private void initAdapter() {
        adapter = new CommentAdapter(getContext());
        adapter.setHasStableIds(true);
        adapter.setSourceType(sourceType);
        adapter.setShowTime(false);
        recycler.setLayoutManager(new LinearLayoutManagerFix(getContext()));
        recycler.setAdapter(adapter);
        adapter.setOnActionListener(new CommentAdapter.CommentActionListener() {
            @Override
            public void onFollowClick(View v, String uid, boolean follow) {
                // Follow and unfollow both need a signed-in user; otherwise the login dialog
                // opens, and nothing is reported or sent.
                if (!UserManager.getInstance().isLoggedIn()) {
                    LoginDialogFragment.start(getContext(), 13);
                    return;
                }
                // The click is reported before the action, so an unfollow that is then cancelled
                // in the dialog is still counted.
                reportClick(follow ? "关注" : "取消关注");
                if (follow) {
                    followUser(uid, follow);
                } else {
                    showCancelFollowDialog(uid);
                }
            }

            @Override
            public void onSupportClick(CommentBean commentBean, TextView tvSupportNumber) {
                // The label reflects the state before the toggle: issupport 1 reports a cancel,
                // and any other value reports an add.
                reportClick(commentBean.issupport == 1 ? "点赞-取消" : "点赞-添加");
                praiseComment(commentBean);
            }

            @Override
            public void onLookAllClick(CommentBean bean) {
                CommentActivity.startActivity(getContext(), bean.ssid + "", bean.getComicCoverABInfoBean(), bean.title, CommentAuthCenter.hasSelectedNew());
            }
        });
        adapter.setPageKey(authorId);
        adapter.setSourceKey(extraTag);
        if (sourceType != SourceType.ComicDetail) {
            adapter.setShowChapter(false);
        }
    }

    /**
     * Inflating and binding come first because every later step touches bound views, and
     * setupEmptyTipLink reads the tip text that the layout supplied.
     */
    private void init(Context context) {
        authCenter = new CommentAuthCenter(getContext());
        // inflate with attachToRoot true returns this view, so ButterKnife binds the fields on the
        // CommentView itself.
        ButterKnife.bind(LayoutInflater.from(context).inflate(R.layout.view_comment, this, true));
        updateTitleVisibility();
        initAdapter();
        // Retry is ignored when no listener is set; with one, the loading spinner comes back
        // before the host reloads.
        loading.setOnTryAgainOnClickListener(v -> {
            if (listener != null) {
                showLoading();
                listener.onRetry();
            }
        });
        flEmpty.setOnClickListener(v -> {
            if (listener != null) {
                listener.onEmptyClick();
            }
        });
        setupEmptyTipLink();
    }

    /**
     * Sends a click event tagged with the comic and, when it has one, the chapter; the screen name
     * and event type follow sourceType.
     */
    private void reportClick(String clickName) {
        ReportParams.ReportParamsBuilder paramsBuilder = ReportParams.obtainBuilder()
                .setScreenName(sourceType == SourceType.ComicDetail ? "ComicDetail" : "Read")
                .setTnameInfo(sourceType == SourceType.ComicDetail ? Tname.comic_detail_button_click : Tname.comic_read_button_click)
                .setCid(comicId)
                .setElementText(clickName);
        // A chapterId that parses to 0 or less, or falls back to the 0 default, is left out of the
        // report.
        if (StringUtils.parseLongOrDefault(chapterId, 0L) > 0) {
            paramsBuilder.setChapterId(chapterId);
        }
        ReportHelper.getInstance().trackClick(paramsBuilder.toJsonObject());
    }

    /**
     * The adapter exists from construction, so its source type is updated here too, and chapter
     * display is turned off for Read. The title views switch now; the bottom views switch on the
     * next updateBottomVisibility call.
     */
    public CommentView setSourceType(SourceType sourceType) {
        this.sourceType = sourceType;
        if (adapter != null) {
            adapter.setSourceType(this.sourceType);
            if (this.sourceType != SourceType.ComicDetail) {
                adapter.setShowChapter(false);
            }
        }
        updateTitleVisibility();
        return this;
    }

    /**
     * Hides the list and shows the empty view that fits sourceType; the bottom bar is left to the
     * caller.
     */
    public void showEmptyState() {
        recycler.setVisibility(View.GONE);
        if (sourceType == SourceType.ComicDetail) {
            llEmpty.setVisibility(View.VISIBLE);
            flEmpty.setVisibility(View.GONE);
        } else {
            flEmpty.setVisibility(View.VISIBLE);
            llEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the spinner only when there are no comments yet, so a reload keeps an existing list on
     * screen.
     */
    public void showLoading() {
        if (adapter == null || adapter.getDataList().isEmpty()) {
            loading.setVisibility(View.VISIBLE);
            recycler.setVisibility(View.GONE);
            llEmpty.setVisibility(View.GONE);
            flEmpty.setVisibility(View.GONE);
            updateBottomVisibility(false);
            loading.showState(true, false, "");
        }
    }

    /**
     * Empties the adapter without changing which state view is shown.
     */
    public void clearComments() {
        if (adapter != null) {
            adapter.setItems(new ArrayList<>());
        }
    }

    /**
     * When the deletion leaves the list empty, the view falls back to the empty state and hides
     * the bottom bar.
     */
    public void onCommentDeleted(EventCommentDelete eventCommentDelete) {
        if (adapter != null) {
            adapter.onCommentDeleted(eventCommentDelete);
            if (adapter.getDataList().isEmpty()) {
                showEmptyState();
                updateBottomVisibility(false);
            }
        }
    }

    /**
     * Acts only while the loading view is still showing; once a list or empty state is up, a
     * failed reload leaves it in place.
     */
    public void getDataError() {
        if (loading.getVisibility() == View.VISIBLE) {
            loading.stopLoading();
            loading.showState(false, true, "");
        }
    }

    /**
     * Sends the opposite of the current support state: issupport 0 sends status 1, and any other
     * value sends 0. The only reaction here is a failure toast; the adapter is left unchanged.
     */
    public void praiseComment(CommentBean commentBean) {
        CommentPraiseRequest request = new CommentPraiseRequest();
        request.setCommentId(commentBean.id);
        request.setSsid(commentBean.ssid);
        request.setSsidType(commentBean.ssidtype);
        request.setStatus(commentBean.issupport == 0 ? 1 : 0);
        authCenter.praiseComment(request, new CommentAuthCenter.CommentAuthCallback() {
            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onError(int ret) {
                if (isViewAlive()) {
                    // The toast is posted through MainHandler, and is skipped once the view is
                    // detached or its activity is finishing.
                    MainHandler.getHandler().post(() -> ToastHelper.getInstance().showToast(R.string.comment_praise_failed));
                }
            }
        }, false);
    }

    public void notifyReplyChanged(int commentId) {
        if (adapter != null) {
            adapter.increaseReplyCount(commentId);
        }
    }

    /**
     * Reports the ids of the comments on screen. It runs only in ComicDetail mode, with authorId
     * and extraTag set, the window visible, the list visible on screen, and at least one item.
     */
    public void reportExposure() {
        if (exposureReported) {
            return;
        }
        if (!visible) {
            // 不在可见窗口中，不处理曝光
            return;
        }
        if (!TextUtils.isEmpty(authorId) && !TextUtils.isEmpty(extraTag) && sourceType == SourceType.ComicDetail) {
            if (ViewUtils.isVisibleOnScreen(recycler) && recycler.getAdapter() != null) {
                if (recycler.getAdapter().getItemCount() < 1) {
                    return;
                }
                // Positions come from the adapter. A negative value at either end means nothing is
                // reported, and the flag stays unset so a later call can try again.
                int firstPosition = adapter.getFirstVisiblePosition();
                int lastPosition = adapter.getLastVisiblePosition();
                if (lastPosition >= 0 && firstPosition >= 0) {
                    List<CommentBean> visibleList = new ArrayList<>();
                    // Only CommentBean items count; other row types in the visible range are
                    // skipped.
                    for (int i = firstPosition; i <= lastPosition; i++) {
                        Object item = adapter.getItem(i);
                        if (item instanceof CommentBean) {
                            visibleList.add((CommentBean) item);
                        }
                    }
                    if (!visibleList.isEmpty()) {
                        // Ids are joined with commas and the trailing comma is dropped: ids 11, 12
                        // and 13 give "11,12,13".
                        StringBuilder tnameCommentAll = new StringBuilder();
                        for (CommentBean commentBean : visibleList) {
                            tnameCommentAll.append(commentBean.id).append(",");
                        }
                        if (tnameCommentAll.length() > 1) {
                            tnameCommentAll.deleteCharAt(tnameCommentAll.length() - 1);
                        }
                        if (TextUtils.isEmpty(tnameCommentAll.toString())) {
                            return;
                        }
                        // Set before sending, so later calls from setComments or from window
                        // visibility changes do not report again.
                        exposureReported = true;
                        ReportParams.ReportParamsBuilder paramsBuilder = ReportParams.obtainBuilder()
                                .setScreenName("ComicDetail")
                                .setCommentIdConcat(tnameCommentAll.toString())
                                .setCommentType("comment")
                                .setSectionName(authorId)
                                .setCid(comicId)
                                .setComicName(comicTitle);
                        // Unlike reportClick, any non-empty chapterId other than "0" is included
                        // here.
                        if (!TextUtils.isEmpty(chapterId) && !TextUtils.equals("0", chapterId)) {
                            paramsBuilder.setChapterId(chapterId);
                        }
                        ReportHelper.getInstance().trackExposure(paramsBuilder.toJsonObject());
                    }
                }
            }
        }
    }

    /**
     * EventBus throws when a subscriber is registered twice, so the check makes repeated attaches
     * harmless.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * The chapter look-all opens the chapter comment screen with every chapter field. The title
     * row and look-more open the comic comment screen. Only look-more and join are reported as
     * clicks.
     */
    @OnClick({R.id.llCommentTitle, R.id.tvCommentJoin, R.id.tvCommentLookMore, R.id.tvCommentLookAll})
    public void onCLick(View view) {
        switch (view.getId()) {
            case R.id.tvCommentLookAll: {
                CommentChapterActivity.startActivity(getContext(), comicId, coverInfo, chapterName, comicTitle, chapterId, chapterTitle, chapterTag);
                break;
            }
            case R.id.llCommentTitle: {
                CommentActivity.startActivity(getContext(), comicId, coverInfo, comicTitle);
                break;
            }
            case R.id.tvCommentLookMore: {
                reportClick("查看更多");
                CommentActivity.startActivity(getContext(), comicId, coverInfo, comicTitle);
                break;
            }
            case R.id.tvCommentJoin: {
                reportClick("参与讨论");
                if (listener != null) {
                    listener.onEmptyClick();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Receives Intents posted on EventBus while attached, on the main thread. An event is dropped
     * once the view is detached, its activity is finishing, or the Intent has no action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent intent) {
        String action = intent.getAction();
        if (!isViewAlive() || action == null || adapter == null) {
            return;
        }
        switch (action) {
            case "ACTION_COMMENT_REPLY": {
                // The comment id travels in the intent_type extra, and -1 marks a missing id.
                if (intent.hasExtra("intent_type")) {
                    int commentId = intent.getIntExtra("intent_type", -1);
                    if (commentId != -1) {
                        notifyReplyChanged(commentId);
                    }
                }
                break;
            }
            case "ACTION_COMMENT_PRAISE": {
                if (!intent.hasExtra("intent_id")) {
                    return;
                }
                // Here intent_type carries the new support state and intent_other tells whether
                // the target is a reply.
                int commentId = intent.getIntExtra("intent_id", 0);
                boolean isSupport = intent.getBooleanExtra("intent_type", false);
                boolean isReply = intent.getBooleanExtra("intent_other", false);
                adapter.updateSupport(isSupport, commentId, isReply);
                break;
            }
            case "EVENT_ADD_OR_DEL_FANS": {
                if (intent.hasExtra("action")) {
                    // The action extra holds the new follow state for uid.
                    boolean action1 = intent.getBooleanExtra("action", false);
                    String uid = intent.getStringExtra("uid");
                    updateFollowState(uid, action1);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Stops the loading animation and unregisters from EventBus, mirroring onAttachedToWindow.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (loading != null) {
            loading.stopLoading();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Exposure is tried again each time the window visibility changes, since setComments may
        // have run while the window was hidden.
        visible = visibility == View.VISIBLE;
        reportExposure();
    }

    public void updateFollowState(String uid, boolean action) {
        if (adapter != null) {
            adapter.updateFollowState(uid, action);
        }
    }

    /**
     * Fills the look-all text with the count; showLookAllHint replaces it with a fixed string.
     */
    public void setCommentNum(String cartoonnum) {
        if (tvCommentLookAll != null) {
            tvCommentLookAll.setText(getContext().getString(R.string.comment_look_all, cartoonnum));
        }
    }

    /**
     * Always ends loading first. A null or empty list shows the empty state with no bottom bar.
     * Otherwise the list replaces the adapter contents and is shown with the bottom bar, and
     * exposure is attempted.
     */
    public void setComments(List<CommentBean> list) {
        loading.stopLoading();
        loading.setVisibility(View.GONE);
        if (list == null || list.isEmpty()) {
            showEmptyState();
            updateBottomVisibility(false);
        } else {
            if (adapter != null) {
                adapter.setItems(list);
                recycler.setVisibility(View.VISIBLE);
                llEmpty.setVisibility(View.GONE);
                flEmpty.setVisibility(View.GONE);
                updateBottomVisibility(true);
                reportExposure();
            }
        }
    }

    /**
     * The count is formatted by ComicUtils.formatLargeString before it is put into the
     * comment_join_num string.
     */
    public void setFollowNum(String num) {
        if (tvFollowNum != null) {
            tvFollowNum.setText(getContext().getString(R.string.comment_join_num, ComicUtils.formatLargeString(num)));
        }
    }

    /**
     * Writes to the title view that updateTitleVisibility shows for the current sourceType, so
     * call it after setSourceType.
     */
    public void setTitle(String title) {
        if (sourceType == SourceType.ComicDetail) {
            tvTitle.setText(title);
        } else {
            tvTitleForChapter.setText(title);
        }
    }

    /**
     * Answers through the adapter's isSameAsLastKey check; without an adapter it answers true.
     */
    public boolean containsComment(String commentId) {
        if (adapter != null) {
            return adapter.isSameAsLastKey(commentId);
        }
        return true;
    }

    public void showLookAllHint() {
        if (tvCommentLookAll != null) {
            tvCommentLookAll.setText(R.string.comment_look_all2);
        }
    }

    /**
     * Pushed to the adapter as its source key, and also required for exposure reports.
     */
    public CommentView setExtraTag(String extraTag) {
        this.extraTag = extraTag;
        if (adapter != null) {
            adapter.setSourceKey(this.extraTag);
        }
        return this;
    }

    /**
     * True when the view is attached and, if an Activity hosts it, that Activity is not finishing;
     * a non-Activity context only needs the attachment. Async callbacks check this before touching
     * views.
     */
    private boolean isViewAlive() {
        return isAttachedToWindow() && (!(getContext() instanceof Activity) || !((Activity) getContext()).isFinishing());
    }

    /**
     * Pushed to the adapter as its page key, and used as the section name of exposure reports.
     */
    public CommentView setAuthorId(String authorId) {
        this.authorId = authorId;
        if (adapter != null) {
            adapter.setPageKey(this.authorId);
        }
        return this;
    }

    /**
     * This setter and the chapter, comic and cover setters further down only store values that
     * onCLick and the report methods read later; they do not touch the adapter.
     */
    public CommentView setChapterName(String chapterName) {
        this.chapterName = chapterName;
        return this;
    }

    public String getChapterId() {
        return chapterId;
    }

    /**
     * Asks UserManager to follow (action true) or unfollow uid. On success the adapter's follow
     * state is updated, and on failure the error message is shown; both happen only while the view
     * is alive.
     */
    public void followUser(String uid, boolean action) {
        UserManager.getInstance().changeFans(getContext(), uid, action, new SimpleResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean object) {
                if (isViewAlive()) {
                    updateFollowState(uid, action);
                }
            }

            @Override
            public void onFail(Throwable e) {
                super.onFail(e);
                if (isViewAlive()) {
                    ToastHelper.getInstance().showMessage(e.getMessage());
                }
            }
        });
    }

    public CommentView setChapterTag(String chapterTag) {
        this.chapterTag = chapterTag;
        return this;
    }

    public CommentView setChapterId(String chapterId) {
        this.chapterId = chapterId;
        return this;
    }

    public CommentView setChapterTitle(String chapterTitle) {
        this.chapterTitle = chapterTitle;
        return this;
    }

    /**
     * With no listener set, retry taps, empty-area taps, the tip link and the join button do
     * nothing for the host.
     */
    public void setListener(CommentListener listener) {
        this.listener = listener;
    }

    public CommentView setCoverInfo(ComicCoverABInfoBean coverInfo) {
        this.coverInfo = coverInfo;
        return this;
    }

    public CommentView setComicId(String comicId) {
        this.comicId = comicId;
        return this;
    }

    public CommentView setComicTitle(String comicTitle) {
        this.comicTitle = comicTitle;
        return this;
    }
}
