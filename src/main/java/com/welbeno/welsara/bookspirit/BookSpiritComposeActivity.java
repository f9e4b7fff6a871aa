/*
 * Lets the user pick two book spirits of the same level from a three-column grid and merge them
 * into one through the presenter. There are two slots, and each slot has two views (for example
 * Left and Left1) that are always updated together. The selected slot decides how a grid tap is
 * handled and whether the adapter's level filter is on. The presenter sends one list to
 * showElfList and another to showLevelElfs; once both have arrived, refreshComposeList appends the
 * entries matching the left slot's level. A one-time, three-step guide overlay advances as each
 * slot is filled.
 */
package com.welbeno.welsara.bookspirit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.canyinghao.candialog.CanBaseDialog;
import com.canyinghao.candialog.CanDialogInterface;
import com.canyinghao.canrecyclerview.GridLayoutManagerFix;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpSwipeBackActivity;
import com.welbeno.welsara.bookspirit.adapter.ComposeBookSpiritAdapter;
import com.welbeno.welsara.bookspirit.bean.BookSpiritDetails;
import com.welbeno.welsara.bookspirit.component.BookSpiritComposeView;
import com.welbeno.welsara.dialog.BookSpiritDetailsDialog;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.view.dialog.CustomDialog;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cytatro.utils.statusbar.StatusBarUtils;

import com.cytatro.utils.DensityUtils;

import refresh.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 书灵合成页面
 */
public class BookSpiritComposeActivity extends BaseMvpSwipeBackActivity<BookSpiritComposeContract.View, BookSpiritComposePresenter> implements OnRefreshListener, BookSpiritComposeContract.View {
    @BindView(R.id.tool_bar)
    MyToolBar mToolBar;
    @BindView(R.id.llCallCount)
    View llCallCount;
    @BindView(R.id.rl_toolbar)
    View rl_toolbar;
    @BindView(R.id.imgCompose)
    ImageView imgCompose;
    @BindView(R.id.refresh)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tvCallCount)
    TextView tvCallCount;
    @BindView(R.id.tvComposeTip)
    TextView tvComposeTip;
    @BindView(R.id.bookSpiritComposeLeft)
    BookSpiritComposeView bookSpiritComposeLeft;
    @BindView(R.id.bookSpiritComposeLeft1)
    BookSpiritComposeView bookSpiritComposeLeft1;
    @BindView(R.id.bookSpiritComposeRight)
    BookSpiritComposeView bookSpiritComposeRight;
    @BindView(R.id.bookSpiritComposeRight1)
    BookSpiritComposeView bookSpiritComposeRight1;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.vGuide1)
    View vGuide1;
    @BindView(R.id.vGuide2)
    View vGuide2;
    @BindView(R.id.vGuide3)
    View vGuide3;

    /**
     * Created in initRecycler and null before it, which refreshComposeList guards against.
     */
    private ComposeBookSpiritAdapter adapter;
    /**
     * Last list from showElfList; the grid is reset to this base list whenever the left slot
     * regains focus or a pair is replaced or merged.
     */
    private List<BookSpiritDetails> allDetails;
    /**
     * List from showLevelElfs; the source of the same-level entries appended to the grid.
     */
    private List<BookSpiritDetails> elfDetails;
    /**
     * Built on first use in showCallTicketDialog and reused afterwards.
     */
    private CustomDialog ticketDialog;

    public static void startActivity(Context context) {
        ComicUtils.startActivity(null, context, new Intent(context, BookSpiritComposeActivity.class));
    }

    @Override
    public void initViews(Bundle state) {
        super.initViews(state);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        super.initParams(savedInstanceState);
        // The layout must be inflated and bound before initToolbar or any field access, or every
        // bound view is still null.
        setContentView(R.layout.activity_book_spirit_compose);
        ButterKnife.bind(this);
        initToolbar();
        // Shows zero until the presenter pushes a real count.
        showTicketCount(0);
        // Starting state: the left slot has focus and the right slot does not.
        bookSpiritComposeLeft.setSelected(true);
        bookSpiritComposeLeft1.setSelected(true);
        bookSpiritComposeRight.setSelected(false);
        bookSpiritComposeRight1.setSelected(false);
        initRecycler();
    }

    @Override
    public void showElfList(List<BookSpiritDetails> details) {
        // Stops the refresh, stores the list as the base for later resets, then tries to append
        // same-level entries; the guide only starts when there is at least one spirit.
        endRefresh();
        allDetails = details;
        adapter.setItems(details);
        refreshComposeList();
        if (!details.isEmpty()) {
            showFirstGuide();
        }
    }

    @Override
    public void showLevelElfs(List<BookSpiritDetails> details) {
        // The two lists arrive independently; refreshComposeList does nothing until both are
        // non-null, so arrival order does not matter.
        elfDetails = details;
        refreshComposeList();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        StatusBarUtils.applyStatusBarColor(this, Color.TRANSPARENT, Color.WHITE);
        StatusBarUtils.setStatusBarFlags(this, true, false);
    }

    @OnClick({R.id.bookSpiritComposeLeft, R.id.bookSpiritComposeRight, R.id.imgCompose, R.id.vGuide3, R.id.imgTip})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bookSpiritComposeLeft:
                hideGuides();
                bookSpiritComposeLeft.setSelected(true);
                bookSpiritComposeLeft1.setSelected(true);
                bookSpiritComposeRight.setSelected(false);
                bookSpiritComposeRight1.setSelected(false);
                // Focus returns to the left slot, the level filter goes back on, and the grid
                // drops any appended same-level entries.
                adapter.setLevelFilterEnabled(true);
                adapter.setItems(allDetails);
                tvComposeTip.setText(R.string.book_spirit_compose_select_tip1);
                break;
            case R.id.bookSpiritComposeRight:
                hideGuides();
                // The right slot only takes focus once the left slot holds a spirit; onElfSelected
                // relies on this when it reads the left level without a null check.
                if (bookSpiritComposeLeft.getDetails() == null) {
                    ToastHelper.getInstance().showToast(R.string.book_spirit_compose_select_tip4);
                } else {
                    adapter.setLevelFilterEnabled(false);
                    bookSpiritComposeLeft.setSelected(false);
                    bookSpiritComposeLeft1.setSelected(false);
                    bookSpiritComposeRight.setSelected(true);
                    bookSpiritComposeRight1.setSelected(true);
                    // Now that the right slot is selected, selectSameLevel can return matches to
                    // append.
                    refreshComposeList();
                    tvComposeTip.setText(R.string.book_spirit_compose_select_tip2);
                }
                break;
            case R.id.imgCompose:
                presenter.reportComposeClick("立即合成");
                composeBook();
                hideGuides();
                break;
            case R.id.imgTip:
                showCallTicketDialog();
                hideGuides();
                break;
            case R.id.vGuide3:
                hideGuides();
                break;
            default:
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Same three presenter calls as initData, so a pull reloads both lists and the count.
        presenter.loadElfList();
        presenter.loadCallCount();
        presenter.cancelPendingCalls();
    }

    /**
     * 展示合成结果
     */
    @Override
    public void showComposeResult(BookSpiritDetails bean) {
        // Puts the screen back into its starting state: compose button off, adapter selections
        // cleared, both slots reset, left focused with the filter on; the result dialog opens
        // without its bottom section, and the presenter reloads the lists afterwards.
        imgCompose.setSelected(false);
        adapter.setSelectedSpirit(null);
        adapter.setSecondSelectedSpirit(null);
        adapter.setItems(allDetails);
        bookSpiritComposeLeft.reset(true);
        bookSpiritComposeLeft1.reset(true);
        bookSpiritComposeRight.reset(true);
        bookSpiritComposeRight1.reset(true);
        bookSpiritComposeLeft.setSelected(true);
        bookSpiritComposeLeft1.setSelected(true);
        bookSpiritComposeRight.setSelected(false);
        bookSpiritComposeRight1.setSelected(false);
        adapter.setLevelFilterEnabled(true);
        new BookSpiritDetailsDialog(getActivity())
                .setFragmentManager(getSupportFragmentManager())
                .setDetails(bean).setBottomVisible(false).show();
    }

    /**
     * 展示加载框
     */
    @Override
    public void showLoading(boolean show) {
        if (show) {
            // Uses an empty message; the presenter hides it again on both success and failure of a
            // merge.
            showWaitingDialog(true, "");
        } else {
            dismissWaitingDialog();
        }
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        // First load of both lists and the ticket count; the list responses may come back in
        // either order.
        presenter.loadElfList();
        presenter.loadCallCount();
        presenter.cancelPendingCalls();
    }

    private void initRecycler() {
        adapter = new ComposeBookSpiritAdapter(this);
        // Three columns per row.
        recycler.setLayoutManager(new GridLayoutManagerFix(this, 3));
        recycler.setAdapter(adapter);
        adapter.setOnSpiritSelectListener(new ComposeBookSpiritAdapter.OnSpiritSelectListener() {
            @Override
            public void onSpiritSelected(BookSpiritDetails details) {
                // Every grid tap is routed to onElfSelected.
                BookSpiritComposeActivity.this.onElfSelected(details);
            }
        });
    }

    private void composeBook() {
        // Checks both slots before merging: with left set and right empty, for example, it shows
        // tip2 and sends nothing.
        BookSpiritDetails leftDetails = bookSpiritComposeLeft.getDetails();
        BookSpiritDetails rightDetails = bookSpiritComposeRight.getDetails();
        if (leftDetails == null && rightDetails == null) {
            ToastHelper.getInstance().showToast(R.string.book_spirit_compose_select_tip6);
        } else if (leftDetails == null) {
            ToastHelper.getInstance().showToast(R.string.book_spirit_compose_select_tip4);
        } else if (rightDetails == null) {
            ToastHelper.getInstance().showToast(R.string.book_spirit_compose_select_tip2);
        } else {
            showLoading(true);
            // Ids are turned into strings by concatenation before being passed on.
            presenter.compose(leftDetails.id + "", rightDetails.id + "");
        }
    }

    private void initToolbar() {
        int statusBarHeight = getStatusBarHeight();
        // When the feature is on, the toolbar and the first two guides are pushed down by 15dp
        // plus the status bar height; if dpToPx(15) returns 45 and the bar is 72px, the offset is
        // 117px.
        if (ComicUtils.isFeatureEnabled()) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_toolbar.getLayoutParams();
            params.topMargin = DensityUtils.dpToPx(15.0F) + statusBarHeight;
            rl_toolbar.setLayoutParams(params);
            vGuide1.setPadding(0, DensityUtils.dpToPx(15.0F) + statusBarHeight, 0, 0);
            vGuide2.setPadding(0, DensityUtils.dpToPx(15.0F) + statusBarHeight, 0, 0);
        }
        mToolBar.setBackgroundColor(ContextCompat.getColor(activity, R.color.transparent));
        mToolBar.setNavigationIcon(R.mipmap.svg_back);
    }

    private void onElfSelected(BookSpiritDetails details) {
        // Handling depends on which slot has focus.
        if (bookSpiritComposeLeft.isSelected()) {
            BookSpiritDetails leftDetails = bookSpiritComposeLeft.getDetails();
            BookSpiritDetails rightDetails = bookSpiritComposeRight.getDetails();
            // A tapped spirit goes into the left slot when either slot is empty or it matches the
            // right slot's level; for example, with a level-2 right slot, tapping a level-3 spirit
            // opens a confirmation instead.
            if (leftDetails == null || rightDetails == null || details.level == rightDetails.level) {
                adapter.setItems(allDetails);
                adapter.setSelectedSpirit(details);
                bookSpiritComposeLeft.setDetails(details);
                bookSpiritComposeLeft1.setDetails(details);
                // The right slot is empty, so focus moves to it with the filter off, and guide
                // step 1 advances to step 2.
                if (rightDetails == null) {
                    bookSpiritComposeLeft.setSelected(false);
                    bookSpiritComposeLeft1.setSelected(false);
                    bookSpiritComposeRight.setSelected(true);
                    bookSpiritComposeRight1.setSelected(true);
                    adapter.setLevelFilterEnabled(false);
                    tvComposeTip.setText(R.string.book_spirit_compose_select_tip2);
                    advanceGuide1();
                } else {
                    // The right slot already holds a same-level spirit, so the pair is complete
                    // and the tip shows the level.
                    tvComposeTip.setText(getString(R.string.book_spirit_compose_select_tip3, details.level));
                }

                refreshComposeList();
            } else {
                showSwitchConfirm(details);
            }
        } else {
            // The left slot is always filled here, because the right slot only gains focus after
            // the left one has a spirit.
            if (details.level != bookSpiritComposeLeft.getDetails().level) {
                ToastHelper.getInstance().showToast(R.string.book_spirit_compose_level_diff_tip);
            } else {
                bookSpiritComposeRight.setDetails(details);
                bookSpiritComposeRight1.setDetails(details);
                adapter.setSecondSelectedSpirit(details);
                // Marks the pair as ready; this is cleared again in showComposeResult or when a
                // switch is confirmed.
                imgCompose.setSelected(true);
                tvComposeTip.setText(getString(R.string.book_spirit_compose_select_tip3, details.level));
                advanceGuide2();
            }
        }
    }

    private void refreshComposeList() {
        // Leaves the grid unchanged until the adapter and both lists exist.
        if (allDetails == null || adapter == null || elfDetails == null) {
            return;
        }
        List<BookSpiritDetails> sameLevelDetails = selectSameLevel();
        // With no matches, the grid is left as it is and not reset.
        if (sameLevelDetails.isEmpty()) {
            return;
        }
        // Copies allDetails so that appending does not change the stored base list.
        List<BookSpiritDetails> all = new ArrayList<>(allDetails);
        all.addAll(sameLevelDetails);
        adapter.setItems(all);
    }

    /**
     * Returns matches only while the left slot is filled and the right slot is selected; for
     * example, left level 3 with elfDetails levels 2, 3, 3 returns the two level-3 entries, and
     * every other case returns an empty list.
     */
    private List<BookSpiritDetails> selectSameLevel() {
        List<BookSpiritDetails> sameLevelDetails = new ArrayList<>();
        if (bookSpiritComposeLeft.getDetails() != null && bookSpiritComposeRight.isSelected()) {
            int level = bookSpiritComposeLeft.getDetails().level;
            if (elfDetails == null) {
                presenter.loadCallCount();
            } else {
                if (!elfDetails.isEmpty()) {
                    for (BookSpiritDetails details : elfDetails) {
                        if (details.level == level) {
                            sameLevelDetails.add(details);
                        }
                    }
                }
            }

        }
        return sameLevelDetails;
    }

    private void showSwitchConfirm(final BookSpiritDetails details) {
        // Cancel leaves both slots as they were; confirm makes the tapped spirit the new left
        // choice, clears the right slot and the compose button, and moves focus to the right slot
        // with the filter off.
        new CustomDialog.Builder(this.activity)
                .setMessage(getString(R.string.book_spirit_compose_select_tip5))
                .setNegativeButton(R.string.cancel, true, null)
                .setPositiveButton(R.string.confirm, true, new CanDialogInterface.OnClickListener() {
                    @Override
                    public void onClick(CanBaseDialog dialog, int which, CharSequence isPictureText, boolean[] isSelectArray) {
                        adapter.setItems(allDetails);
                        adapter.setSelectedSpirit(details);
                        adapter.setSecondSelectedSpirit(null);
                        bookSpiritComposeLeft.setDetails(details);
                        bookSpiritComposeLeft1.setDetails(details);
                        bookSpiritComposeRight.reset(true);
                        bookSpiritComposeRight1.reset(true);
                        imgCompose.setSelected(false);
                        bookSpiritComposeLeft.setSelected(false);
                        bookSpiritComposeLeft1.setSelected(false);
                        bookSpiritComposeRight.setSelected(true);
                        bookSpiritComposeRight1.setSelected(true);
                        adapter.setLevelFilterEnabled(false);
                        tvComposeTip.setText(R.string.book_spirit_compose_select_tip2);
                        refreshComposeList();
                    }
                }).build().show();
    }

    @Override
    public Class<BookSpiritComposePresenter> getPresenterClass() {
        return BookSpiritComposePresenter.class;
    }

    @Override
    public void endRefresh() {
        // Closes the refresh header after a 1000 ms delay.
        refreshLayout.finishRefresh(1000);
    }

    private void hideGuides() {
        vGuide1.setVisibility(View.GONE);
        vGuide2.setVisibility(View.GONE);
        vGuide3.setVisibility(View.GONE);
    }

    private void showFirstGuide() {
        // Shows step 1 only once, using a flag kept in BookSpiritManager that is set at the moment
        // the guide is shown.
        if (!BookSpiritManager.getInstance().isComposeGuideShown()) {
            vGuide1.setVisibility(View.VISIBLE);
            BookSpiritManager.getInstance().setComposeGuideShown(true);
        }
    }

    private void advanceGuide1() {
        // Advances only while step 1 is visible, so after the guides are hidden, later taps do not
        // bring them back.
        if (vGuide1.getVisibility() == View.VISIBLE) {
            vGuide1.setVisibility(View.GONE);
            vGuide2.setVisibility(View.VISIBLE);
        }
    }

    private void advanceGuide2() {
        // Same rule for step 2 to step 3; vGuide3 is then dismissed by its own click.
        if (vGuide2.getVisibility() == View.VISIBLE) {
            vGuide2.setVisibility(View.GONE);
            vGuide3.setVisibility(View.VISIBLE);
        }
    }

    private void showCallTicketDialog() {
        // The message is rendered from HTML; the dialog has one confirm button that closes it.
        if (ticketDialog == null) {
            ticketDialog = new CustomDialog.Builder(activity)
                    .setTitleRes(R.string.book_spirit_call_ticket)
                    .setMessageHtml(getString(R.string.book_spirit_call_ticket_tip), 3)
                    .setSingleButton(R.string.confirm, true, null)
                    .build();
        }
        ticketDialog.show();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showTicketCount(int total) {
        // Fills the count into the formatted string resource.
        tvCallCount.setText(getString(R.string.book_spirit_call_left_count, total));
    }
}
