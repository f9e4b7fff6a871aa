/*
 * Shows a comic's selectable covers in two grids, horizontal and vertical, with only one visible
 * at a time. The user can open a cover in ImageBrowserActivity or set or cancel it as the comic's
 * cover. Loading and the set and cancel requests go through CoverSelectPresenter, which calls back
 * into setUpSuccessView, setUpFailureView, updateSelectBean and cancelCoverSuccess. showHorizontal
 * decides which grid, adapter and list the click and event handlers act on. A SET_COVER Intent
 * received through EventBus is applied to the visible list the same way as a set made on this
 * screen, and each applied change is copied into ComicCoverCache.
 */
package com.welbeno.welsara.cover;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;

import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.cover.component.CoverSelectAdapter;
import com.welbeno.welsara.cover.model.bean.CoverSelectBean;
import com.welbeno.welsara.cover.model.bean.CoverSelectItemBean;
import com.welbeno.welsara.cover.model.source.ComicCoverCache;
import com.welbeno.welsara.icartoon.base.BaseFragment;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.imagebrowser.ImageBrowserActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义封面选择：横版、竖版两个列表，点击封面查看大图，点击按钮设置或取消封面。
 */
public class CoverSelectFragment extends BaseFragment implements CoverSelectContract.View {
    /**
     * Argument keys shared by newInstance and initView; initView falls back to a null id and an
     * empty name when the fragment has no arguments.
     */
    static final String EXTRA_COMIC_ID = "comic_id";
    static final String EXTRA_COMIC_NAME = "comic_name";

    @BindView(R.id.iv_header_bg)
    ImageView mHeaderBgView;
    @BindView(R.id.iv_back)
    ImageView mBackView;
    @BindView(R.id.iv_share)
    ImageView mShareImageView;
    @BindView(R.id.comic_name)
    TextView mComicNameView;
    @BindView(R.id.tab_horizontal_cover)
    TextView mHorizontalTab;
    @BindView(R.id.tab_vertical_cover)
    TextView mVerticalTab;
    @BindView(R.id.recyclerView_horizontal)
    RecyclerViewEmpty mHRecyclerViewEmpty;
    @BindView(R.id.recyclerView_vertical)
    RecyclerViewEmpty mVRecyclerViewEmpty;
    @BindView(R.id.loadingView)
    ProgressLoadingView mLoadingView;
    @BindView(R.id.tips)
    TextView mTipsView;
    @BindView(R.id.sub_tips)
    TextView mSubTipsView;

    /**
     * Created with the fragment, attached to it in initView and released in onDestroy.
     */
    private final CoverSelectPresenter presenter = new CoverSelectPresenter();
    private CoverSelectAdapter horizontalAdapter;
    private CoverSelectAdapter verticalAdapter;
    /**
     * Null when the fragment was created without arguments; it is passed unchanged to the
     * presenter, the image browser and the cover cache.
     */
    private String comicId;
    /**
     * True while the horizontal grid is shown; showTab is its only writer, and currentAdapter and
     * the browser launch read it.
     */
    private boolean showHorizontal = true;

    public static CoverSelectFragment newInstance(String comicId, String comicName) {
        CoverSelectFragment fragment = new CoverSelectFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_COMIC_ID, comicId);
        args.putString(EXTRA_COMIC_NAME, comicName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returning true opts the fragment into the base class's event bus registration, which
     * onCanBus relies on to receive Intents.
     */
    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_cover_select);
        Bundle args = getArguments();
        comicId = args != null ? args.getString(EXTRA_COMIC_ID) : null;
        mComicNameView.setText(args != null ? args.getString(EXTRA_COMIC_NAME) : "");
        // Both adapters are built up front, so either tab can be shown without rebuilding and
        // setUpSuccessView can fill both lists at once.
        horizontalAdapter = createAdapter(mHRecyclerViewEmpty, true);
        verticalAdapter = createAdapter(mVRecyclerViewEmpty, false);
        mShareImageView.setVisibility(View.GONE);
        presenter.attachView(this);
        presenter.loadCoverData(comicId);
        // Starts on the horizontal tab, matching the showHorizontal default.
        showTab(true);
    }

    /**
     * Horizontal covers use a grid of 2 columns and vertical covers a grid of 3. The item listener
     * reads the list through currentAdapter rather than this adapter; the two match because the
     * hidden grid is GONE and cannot be tapped.
     */
    private CoverSelectAdapter createAdapter(RecyclerViewEmpty recyclerView, final boolean horizontal) {
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), horizontal ? 2 : 3));
        CoverSelectAdapter adapter = new CoverSelectAdapter(recyclerView, horizontal);
        adapter.setOnCoverActionListener(new CoverSelectAdapter.OnCoverActionListener() {
            @Override
            public void onItemClick(View v, int position, CoverSelectItemBean item) {
                List<CoverSelectItemBean> list = currentAdapter().getList();
                // The browser gets a new ArrayList copy of the visible list, or an empty one,
                // together with the tapped position and orientation; onCanBus later applies that
                // position to the same visible list.
                ImageBrowserActivity.startActivity(getActivity(), v, comicId, position, showHorizontal,
                        list != null ? new ArrayList<>(list) : new ArrayList<CoverSelectItemBean>());
            }

            @Override
            public void onCoverButtonClick(int position, CoverSelectItemBean item) {
                // The button toggles: an item already marked as cover is cancelled along with its
                // position, and any other item is set.
                if (item.isCover) {
                    presenter.cancelCover(position, item);
                } else {
                    presenter.setCover(item);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        return adapter;
    }

    private CoverSelectAdapter currentAdapter() {
        return showHorizontal ? horizontalAdapter : verticalAdapter;
    }

    /**
     * Selects one tab, shows its grid and hides the other, so only one list is visible and
     * clickable.
     */
    private void showTab(boolean horizontal) {
        showHorizontal = horizontal;
        mHorizontalTab.setSelected(horizontal);
        mVerticalTab.setSelected(!horizontal);
        mHRecyclerViewEmpty.setVisibility(horizontal ? View.VISIBLE : View.GONE);
        mVRecyclerViewEmpty.setVisibility(horizontal ? View.GONE : View.VISIBLE);
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        mHorizontalTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(true);
            }
        });
        mVerticalTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(false);
            }
        });
        mLoadingView.setOnTryAgainOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the loading view to the same state initData uses, then repeats the load.
                mLoadingView.showState(true, false, "");
                presenter.loadData();
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Made visible here because setUpSuccessView hides it; a failure shows it again with the
        // message.
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.showState(true, false, "");
        presenter.loadData();
    }

    @Override
    public void setUpSuccessView(CoverSelectBean data) {
        mLoadingView.setVisibility(View.GONE);
        // Null lists from the presenter become empty lists, so the adapters are never handed null
        // here.
        horizontalAdapter.setList(data.horizontalList != null ? data.horizontalList : new ArrayList<CoverSelectItemBean>());
        verticalAdapter.setList(data.verticalList != null ? data.verticalList : new ArrayList<CoverSelectItemBean>());
    }

    @Override
    public void setUpFailureView(String message) {
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.showState(false, true, message);
    }

    /**
     * 设为封面后：同方向只有这一张是封面，并记入封面缓存
     */
    @Override
    public void updateSelectBean(CoverSelectItemBean item) {
        // Picks the adapter by the item's own direction, not by the visible tab. Every other entry
        // of that list loses its cover flag by reference comparison: in a horizontal list of three
        // where index 1 was set, indices 0 and 2 end up false. The item's own flag stays as the
        // caller set it.
        CoverSelectAdapter adapter = item.isHorizontalType() ? horizontalAdapter : verticalAdapter;
        List<CoverSelectItemBean> list = adapter.getList();
        if (list != null) {
            for (CoverSelectItemBean bean : list) {
                if (bean != item) {
                    bean.isCover = false;
                }
            }
        }
        adapter.notifyDataSetChanged();
        // Records the new cover for this comic in the shared cache after the list is refreshed.
        ComicCoverCache.getInstance().addNewCoverToMap(comicId, item);
    }

    @Override
    public void cancelCoverSuccess(int position, CoverSelectItemBean item) {
        (item.isHorizontalType() ? horizontalAdapter : verticalAdapter).notifyDataSetChanged();
        // Refreshes the item's grid and drops the cached cover for that orientation of this comic.
        ComicCoverCache.getInstance().removeCover(comicId, item.isHorizontalType());
    }

    /**
     * 大图页设置封面后同步列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent intent) {
        // Intents with any other action are ignored.
        if (!"SET_COVER".equals(intent.getAction())) {
            return;
        }
        List<CoverSelectItemBean> list = currentAdapter().getList();
        // A missing position gives -1. The range check below rejects it, along with any index past
        // the end of the visible list, so such events change nothing.
        int position = intent.getIntExtra(ImageBrowserActivity.KEY_CURR_POSITION, -1);
        if (list != null && position >= 0 && position < list.size()) {
            CoverSelectItemBean item = list.get(position);
            // Marks the item and stores its record id before updateSelectBean clears the other
            // items and updates the cache.
            item.isCover = true;
            item.userCustomCoverId = intent.getStringExtra(ImageBrowserActivity.KEY_USER_CUSTOM_COVER_ID);
            updateSelectBean(item);
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the base class tears the fragment down.
        presenter.onDestroy();
        super.onDestroy();
    }
}
