/*
 * Shows one horn message in a full-width dialog, either fetched by id through HornMsgPresenter or
 * handed in ready-made, and wires its buttons to reading, replying, sending a horn and the
 * more-menu. HornMsgPresenter loads the detail and reports clicks, and a lazily made HornPresenter
 * handles replies and sending. Both presenters are attached to this dialog as their view and added
 * as lifecycle observers of the host activity. dismiss tears the message presenter down and
 * removes the observers, and show re-attaches them, so the same dialog can be shown again. An id
 * of 0 marks a new message, which hides the more-menu and the send button and changes the comment
 * label.
 */
package com.welbeno.welsara.horn;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleObserver;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welbeno.welsara.MainActivity;
import com.welbeno.welsara.R;
import com.welbeno.welsara.horn.bean.DetailMsg;
import com.welbeno.welsara.icartoon.common.logic.ComicNavigator;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.model.ReadBean;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.widget.SaManUserAvatarView;
import com.cytatro.dialog.BaseGeneralDialog;
import com.cytatro.utils.ActivityUtils;
import com.cytatro.widget.StrokeSolidTextView;

import config.UrlConstants;

public class HornMessageDialog extends BaseGeneralDialog implements HornMsgPresenter.HornMsgView {

    @BindView(R.id.header)
    SaManUserAvatarView header;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.ivMore)
    ImageView ivMore;
    @BindView(R.id.tvChapter)
    TextView tvChapter;
    @BindView(R.id.sstvRead)
    StrokeSolidTextView sstvRead;
    @BindView(R.id.layoutComicInfo)
    RelativeLayout layoutComicInfo;
    @BindView(R.id.tvContent)
    QuoteTextView tvContent;
    @BindView(R.id.tvSendHorn)
    TextView tvSendHorn;
    @BindView(R.id.tvComment)
    TextView tvComment;
    private DetailMsg detailMsg;
    /**
     * Id used to load the detail and to build the detail page link. The second constructor copies
     * it from the given message, otherwise it stays 0.
     */
    private long itemId;
    private HornMsgPresenter msgPresenter;
    private HornPresenter hornPresenter;
    private Activity activity;
    /**
     * True only when the first constructor got id 0. The second constructor leaves it false.
     */
    private boolean isNewMessage;

    /**
     * A negative id dismisses before any presenter exists, so msgPresenter stays null and dismiss
     * relies on its null checks. Otherwise the detail request ends in showDetail or onLoadFailed.
     */
    public HornMessageDialog(@NonNull Context context, long itemId) {
        super(context);
        this.itemId = itemId;
        isNewMessage = (itemId == 0);
        // isNewMessage is only assigned after super(context), so the visibility set in bindViews
        // is applied again here with the real value.
        ivMore.setVisibility(isNewMessage ? View.GONE : View.VISIBLE);
        if (itemId < 0) {
            dismiss();
            return;
        }
        initPresenters(context);
        msgPresenter.loadDetail(itemId);
    }

    public HornMessageDialog(@NonNull Context context, DetailMsg detailMsg) {
        super(context);
        // Presenters are created first so that activity is set before showDetail calls
        // getHornPresenter, which registers lifecycle observers on that activity. A null message
        // leaves itemId at 0, and showDetail then dismisses.
        initPresenters(context);
        this.detailMsg = detailMsg;
        if (detailMsg != null) {
            itemId = detailMsg.getId();
        }
        showDetail(this.detailMsg);
    }


    /**
     * 添加生命周期监听
     *
     * @param observer 要监听生命周期的对象
     */
    private void addLifecycleObserver(@NonNull LifecycleObserver observer) {
        // Observers are registered only on FragmentActivity hosts other than MainActivity. Removal
        // below has no such exclusion, and removing an observer that was never added is a no-op
        // for a Lifecycle.
        if (activity instanceof FragmentActivity && !(activity instanceof MainActivity)) {
            ((FragmentActivity) activity).getLifecycle().addObserver(observer);
        }
    }

    private void removeLifecycleObserver(@NonNull LifecycleObserver observer) {
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).getLifecycle().removeObserver(observer);
        }
    }

    private void showComicInfo() {
        // When the message is not a chapter horn, the comic block keeps its layout default.
        // Example: name "A" and chapter "Ch 2" display as 《A》Ch 2. The read button is hidden for
        // unshelved comics.
        if (detailMsg.isComicChapterHorn()) {
            layoutComicInfo.setVisibility(View.VISIBLE);
            tvChapter.setText(String.format("《%s》%s", detailMsg.getCartoon_name(), detailMsg.getChapter_name()));
            sstvRead.setVisibility(detailMsg.isUnShelve() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 初始化 Presenters
     */
    private void initPresenters(@NonNull Context context) {
        msgPresenter = new HornMsgPresenter();
        activity = ActivityUtils.getActivity(context);
        msgPresenter.attachView(this);
        addLifecycleObserver(msgPresenter);
    }

    private void showUserInfo() {
        tvName.setText(detailMsg.getName());
        // The avatar URL is looked up from the user id rather than read from the message, and the
        // pendant URL is built from the message's pendant value.
        String headPic = UserManager.getInstance().getUserHeadUrl(detailMsg.getUid());
        String pendantUrl = UserManager.buildPendantUrl(detailMsg.getPendant());
        header.setAvatar(headPic,pendantUrl);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_horn_content;
    }

    @Override
    protected void bindViews(View bindView) {
        ButterKnife.bind(this, bindView);
        ivMore.setVisibility(isNewMessage ? View.GONE : View.VISIBLE);
    }

    @Override
    public void dismiss() {
        // HornManager.init runs before the window closes. The presenter's onDestroy also closes
        // its popup, report sheet and rule dialog.
        HornManager.getInstance().init();
        super.dismiss();
        if (msgPresenter != null) {
            msgPresenter.onDestroy();
            removeLifecycleObserver(msgPresenter);
        }
        if (hornPresenter != null) {
            removeLifecycleObserver(hornPresenter);
        }
    }

    @Override
    public int getDialogContentViewWidth() {
        return ScreenNotchHelper.getInstance().getScreenWidth();
    }

    public HornPresenter getHornPresenter() {
        // Created once per dialog and reused. It gets both the view interface and this dialog, and
        // is registered as a lifecycle observer the first time it is needed.
        if (hornPresenter == null) {
            hornPresenter = new HornPresenter();
            hornPresenter.attachView(this);
            hornPresenter.setMessageDialog(this);
            addLifecycleObserver(hornPresenter);
        }
        return hornPresenter;
    }

    @Override
    public HornApi getHornModel() {
        return getHornPresenter().getHornService();
    }

    @Override
    public void onLoadFailed(String errorMsg) {
        // Any detail load failure just closes the dialog. The error text is not shown.
        dismiss();
    }

    @Override
    public DetailMsg getDetailMsg() {
        return detailMsg;
    }

    @Override
    public ReadBean getReadBean() {
        return null;
    }

    @Override
    public Activity getTargetActivity() {
        return activity;
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        // Touches outside the dialog do not close it, so the cancel button is the only close path
        // defined here.
        return false;
    }

    @OnClick({R.id.cancel, R.id.ivMore, R.id.sstvRead, R.id.tvSendHorn, R.id.tvComment})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.ivMore:
                showMoreMenu(view);
                break;
            case R.id.sstvRead:
                // Each branch records the button's label through trackClick before acting. Cancel
                // and the more-menu record nothing here.
                msgPresenter.trackClick("去阅读");
                ComicNavigator.startChapterReadAt(view.getContext(), detailMsg.getCartoon_id(), detailMsg.getChapter_id());
                break;
            case R.id.tvSendHorn:
                msgPresenter.trackClick("我也要发");
                getHornPresenter().onHornClicked();
                break;
            case R.id.tvComment:
                msgPresenter.trackClick("评论Ta");
                getHornPresenter().showReplyDialog(detailMsg);
                break;
            default:
                break;
        }
    }

    private void showMoreMenu(View view) {
        msgPresenter.showMoreMenu(view);
    }

    @Override
    public void show() {
        // HornManager is paused before the dialog appears. Presenters that exist are re-attached,
        // because dismiss called onDestroy on the message presenter and removed both observers.
        HornManager.getInstance().onPause();
        super.show();
        if (msgPresenter != null) {
            msgPresenter.attachView(this);
            addLifecycleObserver(msgPresenter);
        }
        if (hornPresenter != null) {
            addLifecycleObserver(hornPresenter);
        }
    }

    @Override
    public void showDetail(DetailMsg detailMsg) {
        // A null detail, whether from the network or from the second constructor, closes the
        // dialog instead of drawing empty views.
        if (detailMsg == null) {
            dismiss();
            return;
        }
        this.detailMsg = detailMsg;
        // The horn presenter needs the message before the reply action can use it.
        getHornPresenter().setDetailMsg(detailMsg);
        showUserInfo();
        showComicInfo();
        tvContent.setContentAndLink(detailMsg.getMessage(), getContext().getString(R.string.check_detail));
        // For a new message the send button is hidden and the comment button uses the go-comment
        // text instead of the do-comment text.
        tvSendHorn.setVisibility(isNewMessage ? View.GONE : View.VISIBLE);
        tvComment.setText(isNewMessage ? R.string.txt_go_comment : R.string.txt_do_comment);
        tvContent.setTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msgPresenter.trackClick("查看详情");
                // The link is built from the itemId field, not from detailMsg.getId(). The field
                // holds the requested id in the first constructor and the message's id in the
                // second. The dialog closes after starting the page.
                WebActivity.startActivity(v.getContext(), v, String.format(UrlConstants.HORN_DETAIL_URL, itemId));
                dismiss();
            }
        });
    }
}
