/*
 * Shows a three-column grid of standard avatars loaded through PersonalAvatarPickerPresenter, lets
 * the user select one, and returns it to the caller. initParams inflates the layout, binds the
 * views, builds the grid and pull-to-refresh, and then has the presenter style the status bar,
 * toolbar and top hint. bindListeners shows the loading view and starts the first load. The first
 * load and every pull-to-refresh both go through loadAvatars, whose callback ends in showAvatars
 * or showToast, and those two methods decide whether the loading view or the grid is visible. Each
 * grid tap toggles the adapter's selection and updates the bottom button, and the button reads
 * that same selection when clicked.
 */
package com.welbeno.welsara.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import annotations.NonNullParam;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.canyinghao.canrecyclerview.GridLayoutManagerFix;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpSwipeBackActivity;
import com.welbeno.welsara.icartoon.component.BaseRefreshHeader;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.welbeno.welsara.personal.adapter.PersonalAvatarAdapter;
import com.welbeno.welsara.personal.bean.SamanAvatarBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.cytatro.inteface.ResultCallback;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.statusbar.StatusBarUtils;
import com.cytatro.widget.recyclerView.decoration.FlexibleItemDecoration;
import com.cytatro.widget.recyclerView.decoration.HorizontalItemDecoration;
import com.cytatro.widget.recyclerView.decoration.VerticalItemDecoration;

import com.cytatro.utils.DensityUtils;

import com.cytatro.adapter.OnItemClickListener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import refresh.listener.OnRefreshListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Avatar picker activity that presents the standard avatar library.
 */
public class PersonalAvatarPickerActivity extends BaseMvpSwipeBackActivity<AvatarContract.AvatarView, PersonalAvatarPickerPresenter> implements AvatarContract.AvatarView, ScreenAutoTracker {

    @BindView(R.id.view_status_bar)
    View viewStatusBar;
    @BindView(R.id.tool_bar)
    MyToolBar toolBar;
    @BindView(R.id.refresh_header)
    BaseRefreshHeader refreshHeader;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.classicsFooter)
    ClassicsFooter classicsFooter;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.loadingView)
    ProgressLoadingView loadingView;
    @BindView(R.id.iv_close_top_hint)
    ImageView ivCloseTopHint;
    @BindView(R.id.tv_use_now)
    TextView tvUseNow;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.rl_top_hint)
    RelativeLayout rl_top_hint;

    /**
     * Holds the list and the current selection. It is created in setupRecyclerView, so every
     * method that reads it relies on initView having run first.
     */
    private PersonalAvatarAdapter mAvatarAdapter;

    @Override
    public Class<PersonalAvatarPickerPresenter> getPresenterClass() {
        return PersonalAvatarPickerPresenter.class;
    }

    @Override
    public void initParams(Bundle bundle) {
        super.initParams(bundle);
        setContentView(R.layout.dialog_personal_avatar_picker);
        // Fills the @BindView fields. initView and the presenter calls below touch those views,
        // and they would get null views if this line came later.
        ButterKnife.bind(this);
        initView();
        presenter.setStatusBar(viewStatusBar, false, this);
        presenter.setupToolBar(toolBar, this);
        // Shows or hides the top hint from the stored preference. The hint stays visible until the
        // user closes it.
        presenter.updateTopHintVisibility(rl_top_hint, this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-applies the status bar colors once the window exists, using the transparent and
        // colorBlackAlpha_85 colors.
        StatusBarUtils.applyStatusBarColor(this, ContextCompat.getColor(this, R.color.transparent), ContextCompat.getColor(this, R.color.colorBlackAlpha_85));
        StatusBarUtils.setStatusBarFlags(this, true, false);
    }

    private void initView() {
        setupRecyclerView();
        setupRefresh();
    }

    @Override
    public void bindListeners(Bundle bundle) {
        // The loading view covers the screen before the request starts. It stays until showAvatars
        // or showToast hides it or switches it to its error state.
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showState(true, false, "");
        loadAvatars();
    }

    @OnClick({R.id.iv_close_top_hint, R.id.tv_use_now})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close_top_hint:
                presenter.hideTopHint(rl_top_hint, this);
                break;
            case R.id.tv_use_now:
                returnSelectedAvatar();
                break;
        }
    }

    /**
     * Only a selected avatar that does not report itemInUse is sent back, as the "intent_bean"
     * extra with RESULT_OK. In every other case the activity finishes without setting a result
     * here.
     */
    private void returnSelectedAvatar() {
        SamanAvatarBean selectedAvatar = mAvatarAdapter.getSelectedAvatar();
        if (selectedAvatar != null && !selectedAvatar.itemInUse()) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("intent_bean", selectedAvatar);
            setResult(Activity.RESULT_OK, resultIntent);
        }
        finish();
    }

    private void setupRecyclerView() {
        mAvatarAdapter = new PersonalAvatarAdapter(this);
        // Sets the button to match the adapter's selection before any tap. With nothing selected
        // the button is INVISIBLE, so it still keeps its space in the bottom bar.
        updateUseNowButton();
        mAvatarAdapter.setOnItemClickListener(new OnItemClickListener(){
            @Override
            public void onItemClick(ViewGroup parent, View container, Object object, int position) {
                // Only taps on avatar items change the selection; any other item object is
                // ignored.
                if (object instanceof SamanAvatarBean) {
                    mAvatarAdapter.toggleSelect(position);
                    updateUseNowButton();
                }
            }
        });
        recyclerView.setAdapter(mAvatarAdapter);
        GridLayoutManagerFix layoutManager = new GridLayoutManagerFix(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        // Spacing is converted from dp once here and captured by the offset providers below.
        int offset14 = DensityUtils.dpToPx(14.0F);
        int offset10 = DensityUtils.dpToPx(10.0F);
        int offset12 = DensityUtils.dpToPx(12.0F);

        // Both decorations draw with color 0, which is fully transparent, so they only add space.
        // Each returns the same offset pair for every position i: 12dp and 14dp here, and 10dp and
        // 14dp in the horizontal one.
        recyclerView.addItemDecoration(new VerticalItemDecoration.Builder(this)
                .color(0)
                .showLastDivider()
                .offsetProvider(new FlexibleItemDecoration.ItemOffsetProvider() {
                    @Override
                    public int[] getOffsets(int i, RecyclerView parent) {
                        return new int[]{offset12, offset14};
                    }
                })
                .build());
        recyclerView.addItemDecoration(new HorizontalItemDecoration.Builder(this)
                .color(0)
                .showLastDivider()
                .offsetProvider(new FlexibleItemDecoration.ItemOffsetProvider() {
                    @Override
                    public int[] getOffsets(int i, RecyclerView parent) {
                        return new int[]{offset10, offset14};
                    }
                })
                .build());
    }

    private void setupRefresh() {
        // Pull-to-refresh reloads the whole list through loadAvatars. Load-more is off, so the
        // list always comes from a single request.
        refresh.setEnableRefresh(true);
        refresh.setEnableLoadMore(false);
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull @NonNullParam RefreshLayout refreshLayout) {
                loadAvatars();
            }
        });
    }

    /**
     * Has three states. The button is hidden when nothing is selected. It is disabled and grey
     * with hint_using when the selected avatar reports itemInUse. Otherwise it is enabled with
     * hint_pick_avatar_use, which matches the check made in returnSelectedAvatar.
     */
    private void updateUseNowButton() {
        SamanAvatarBean selectedAvatar = mAvatarAdapter.getSelectedAvatar();
        if (selectedAvatar != null) {
            tvUseNow.setVisibility(View.VISIBLE);
            if (selectedAvatar.itemInUse()) {
                tvUseNow.setEnabled(false);
                tvUseNow.setBackgroundResource(R.drawable.shape_corner_37_d8d8d8);
                tvUseNow.setText(R.string.hint_using);
            } else {
                tvUseNow.setEnabled(true);
                tvUseNow.setBackgroundResource(R.drawable.shape_corner_38_ff8576);
                tvUseNow.setText(R.string.hint_pick_avatar_use);
            }
        } else {
            tvUseNow.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showAvatars(List<SamanAvatarBean> avatarBeans) {
        // Stops the refresh animation first, so it ends on both branches. A null or empty list
        // goes to showToast with an empty message and does not replace the adapter's items, so
        // avatars already shown stay on screen.
        refresh.finishRefresh();
        if (CollectionUtils.isListNotEmpty(avatarBeans)) {
            loadingView.setVisibility(View.GONE);
            loadingView.showState(false, false, "");
            mAvatarAdapter.setItems(avatarBeans);
        } else {
            showToast("");
        }
    }

    @Override
    public void showToast(String msg) {
        // Shows no toast. It ends the refresh and, if the adapter already has items, hides the
        // loading view. Only when the grid is empty does it switch the loading view to its error
        // state with msg. For example, a failed pull-to-refresh after a successful load leaves the
        // old avatars visible.
        refresh.finishRefresh();
        if (CollectionUtils.isListNotEmpty(mAvatarAdapter.getItems())) {
            loadingView.setVisibility(View.GONE);
            loadingView.showState(false, false, "");
        } else {
            loadingView.showState(false, true, msg);
        }
    }

    private void loadAvatars() {
        presenter.loadStandardLibrary(new ResultCallback<List<SamanAvatarBean>>() {
            @Override
            public void onFail(Throwable error) {
                // A null error or an empty message is reduced to an empty string before it reaches
                // showToast.
                String message = error == null || TextUtils.isEmpty(error.getMessage()) ? "" : error.getMessage();
                showToast(message);
            }

            @Override
            public void onSuccess(List<SamanAvatarBean> result) {
                showAvatars(result);
            }
        });
    }

    /**
     * Screen name reported to Sensors Analytics through ScreenAutoTracker. getTrackProperties also
     * uses it.
     */
    public String getScreenName() {
        return getString(R.string.SelectHeadPortrait);
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        // Returns a single screen_name property built from getScreenName.
        JSONObject object = new JSONObject();
        try {
            object.put("screen_name", getScreenName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }
}
