/*
 * A bottom dialog that shows a four-column grid of share channels and turns each tap into an
 * action: a ShareView share, a HornPresenter call, a clipboard copy or the poster screen. Callers
 * set the share view, params, listener and horn presenter through setters and fill the grid with
 * setItems. A tap first resolves the item's label, then notifies the listener, then runs the
 * action and dismisses the sheet. The chapter radio group appears only after enableChapterSelect.
 * Taps on the chapter radios are reported to the listener, and the cancel text dismisses the
 * sheet.
 */
package com.welbeno.welsara.share;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welbeno.welsara.R;
import com.welbeno.welsara.horn.HornPresenter;
import com.welbeno.welsara.icartoon.common.logic.ClipboardHelper;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.view.other.ShareView;
import com.welbeno.welsara.newdetail.share.ShareComicInfoBean;
import com.welbeno.welsara.newdetail.share.ShareComicPosterActivity;
import com.welbeno.welsara.share.adapter.ShareItemAdapter;
import com.welbeno.welsara.share.bean.ShareComicParams;
import com.welbeno.welsara.share.bean.ShareItemBean;
import com.cytatro.dialog.BaseBottomDialog;
import com.cytatro.utils.ActivityUtils;
import com.cytatro.widget.recyclerView.decoration.FlexibleItemDecoration;
import com.cytatro.widget.recyclerView.decoration.HorizontalItemDecoration;
import com.cytatro.widget.recyclerView.decoration.VerticalItemDecoration;

import com.cytatro.utils.DensityUtils;
import com.cytatro.adapter.OnItemClickListener;

import java.util.List;

public class ShareBottomSheet extends BaseBottomDialog {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.rgSelectedChapter)
    RadioGroup rgSelectedChapter;
    /**
     * Read only by openPosterShare, which needs a non-null ShareComicInfoBean here before it opens
     * the poster screen.
     */
    private ShareComicParams shareParams;
    /**
     * The resolved label of the last tapped item. handleItemClick writes it before dispatching,
     * and openPosterShare copies it into the poster bean's sourceId.
     */
    private String selectedChannelName;
    private ShareListener2 listener;
    /**
     * Until this holds a view with a non-null share bean, isShareReady is false and every grid tap
     * is ignored: no listener call and no action, though the sheet still dismisses.
     */
    private ShareView shareView;
    private HornPresenter hornPresenter;
    private ShareItemAdapter shareAdapter;
    private boolean chapterSelectEnabled;
    /**
     * Only the hash is kept, not the Context, and isSameContext compares against it.
     */
    private int contextHash;

    public ShareBottomSheet(@NonNull Context context) {
        super(context);
        contextHash = context.hashCode();
        refreshChapterSelect();
        // initRecyclerView dereferences recyclerView straight away, so the views must already be
        // bound when super(context) returns.
        initRecyclerView();
    }

    private void openPosterShare() {
        if (!isShareReady()) {
            return;
        }
        if (shareParams == null || shareParams.getShareComicInfoBean() == null) {
            return;
        }
        ShareComicInfoBean shareComicInfoBean = shareParams.getShareComicInfoBean();
        // The poster bean is mutated in place, so the params object keeps this URL and source
        // afterwards.
        shareComicInfoBean.shareUrl = shareView.getShareBean().URL;
        shareComicInfoBean.sourceId = selectedChannelName;
        ShareComicPosterActivity.start(getContext(), shareComicInfoBean);
    }

    private void refreshChapterSelect() {
        if (chapterSelectEnabled) {
            // The group is only ever made visible here, never hidden. The null check covers a
            // group that is not bound.
            if (rgSelectedChapter != null && rgSelectedChapter.getVisibility() != View.VISIBLE) {
                rgSelectedChapter.setVisibility(View.VISIBLE);
            }
        }
    }

    @OnClick({R.id.rbCurrentChapter, R.id.rbFirstChapter, R.id.tv_cancle})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Current chapter is reported as false and first chapter as true.
            case R.id.rbCurrentChapter:
                if (listener != null) {
                    listener.onChapterSelected(false);
                }
                break;
            case R.id.rbFirstChapter:
                if (listener != null) {
                    listener.onChapterSelected(true);
                }
                break;
            // Reached by tv_cancle, the only other id bound to this handler.
            default:
                dismiss();
                break;
        }
    }

    private boolean isShareReady() {
        return shareView != null && shareView.getShareBean() != null;
    }

    private void copyShareLink() {
        if (!isShareReady()) {
            return;
        }
        // A null or empty URL returns silently, with no toast.
        if (TextUtils.isEmpty(shareView.getShareBean().URL)) {
            return;
        }
        shareView.copyLink();
        // The result toast depends only on this clipboard copy, not on shareView.copyLink() above.
        if (ClipboardHelper.getInstance().copyToClipboard(ActivityUtils.getActivity(getContext()), shareView.getShareBean().URL)) {
            ToastHelper.getInstance().showToast(R.string.share_copy_success);
        } else {
            ToastHelper.getInstance().showMessage("Woops！复制链接失败");
        }
    }

    private void handleItemClick(ShareItemBean shareItemBean) {
        if (shareItemBean == null) {
            return;
        }
        if (!isShareReady()) {
            return;
        }
        // The label is resolved from nameRes and stored both on the sheet and on the bean, so the
        // listener sees nameText already filled in.
        selectedChannelName = getContext().getString(shareItemBean.getNameRes());
        shareItemBean.setNameText(selectedChannelName);
        // The listener is told about every tap that passes the checks, including share types that
        // have no case below.
        if (listener != null) {
            listener.onShareItemClick(shareItemBean);
        }
        // Types 0–4 go to the social channels. Any type without a case, such as 5 or 6, does
        // nothing beyond the listener call.
        switch (shareItemBean.getShareType()) {
            case 0:
                shareView.shareToQQ();
                break;
            case 1:
                shareView.shareToQZone();
                break;
            case 2:
                shareView.shareToWeixin();
                break;
            case 3:
                shareView.shareToWeixinCircle();
                break;
            case 4:
                shareView.shareToSina();
                break;
            // horn
            case 8:
                if (hornPresenter != null) {
                    hornPresenter.onHornClicked();
                }
                break;
            // copy link
            case 9:
                copyShareLink();
                break;
            // poster
            case 7:
                openPosterShare();
                break;
        }
    }

    private void initRecyclerView() {
        // 10 dp is converted to pixels once, and the same value is shared by both decorations.
        int margin = DensityUtils.dp2px(10.0F);
        shareAdapter = new ShareItemAdapter(getContext());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new VerticalItemDecoration.Builder(getContext()).showFirstDivider().showLastDivider()
                .marginProvider(new FlexibleItemDecoration.ItemOffsetProvider() {
                    @Override
                    public int[] getMargins(int position, RecyclerView parent) {
                        // The same margin is returned for every position, so every item gets equal
                        // spacing on both sides.
                        return new int[]{margin, margin};
                    }
                }).build());
        recyclerView.addItemDecoration(new HorizontalItemDecoration.Builder(getContext()).showFirstDivider().showLastDivider()
                .marginProvider(new FlexibleItemDecoration.ItemOffsetProvider() {
                    @Override
                    public int[] getMargins(int position, RecyclerView parent) {
                        return new int[]{margin, margin};
                    }
                }).build());
        recyclerView.setAdapter(shareAdapter);
        shareAdapter.setOnItemClickListener(new OnItemClickListener<ShareItemBean>() {
            @Override
            public void onItemClick(ViewGroup parent, View itemView, ShareItemBean data, int position) {
                handleItemClick(data);
                // The sheet dismisses even when handleItemClick returned early because the share
                // view was not ready.
                dismiss();
            }
        });
    }

    public void updateItem(ShareItemBean shareItemBean) {
        if (shareAdapter != null) {
            shareAdapter.update(shareItemBean);
        }
    }

    public void setItems(List<ShareItemBean> datas) {
        if (shareAdapter != null) {
            shareAdapter.setItems(datas);
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.dialog_bottom_share;
    }

    @Override
    protected int getPeekHeight() {
        return 0;
    }

    /**
     * Returns this for chaining. Shows the chapter choice straight away.
     */
    public ShareBottomSheet enableChapterSelect() {
        // No shown code sets this flag back to false.
        this.chapterSelectEnabled = true;
        refreshChapterSelect();
        return this;
    }

    public boolean isSameContext(Context context) {
        // A null context gives false. Otherwise only hash codes are compared, not object identity.
        return context != null && context.hashCode() == contextHash;
    }

    public void setHornPresenter(HornPresenter hornPresenter) {
        this.hornPresenter = hornPresenter;
    }

    public void setListener(ShareListener2 listener) {
        this.listener = listener;
    }

    public void setShareParams(ShareComicParams shareParams) {
        this.shareParams = shareParams;
    }

    public void setShareView(ShareView shareView) {
        this.shareView = shareView;
    }

}
