/*
 * Shows the profile page of a comic-related person, either an author or a role: a stretchable
 * header image, an avatar, a name, a group line, an expandable description and a three-column grid
 * of related comics. The page is opened with either a serialized person bean or just an id.
 * bindListeners hands the id to ComicRelatedPersonPresenter, whose loadDetails calls back into
 * showDetails on success or getDataError on failure. When a bean is given, its name, avatar and
 * group are shown at once, and the beanLoaded flag then stops showDetails from overwriting them.
 * Pull-to-refresh repeats the same request, while pull and scroll listeners stretch the header
 * image and fade in the toolbar.
 */
package com.welbeno.welsara.personal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.canyinghao.canrecyclerview.GridLayoutManagerFix;
import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpSwipeBackActivity;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.icartoon.ui.preview.PreViewImageActivity;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.welbeno.welsara.newdetail.component.ExpandableTextLayout;
import com.welbeno.welsara.newdetail.model.bean.ComicRelatedPerson;
import com.welbeno.welsara.newdetail.model.bean.ComicRelatedPersonDetails;
import com.welbeno.welsara.personal.adapter.RoleRelatedComicAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cytatro.utils.statusbar.StatusBarUtils;
import com.cytatro.widget.recyclerView.decoration.FlexibleItemDecoration;
import com.cytatro.widget.recyclerView.decoration.VerticalItemDecoration;

import refresh.listener.OnRefreshListener;
import refresh.listener.RefreshListenerAdapter;

import com.cytatro.utils.DensityUtils;

import java.util.ArrayList;

public class ComicRelatedPersonActivity extends BaseMvpSwipeBackActivity<ComicRelatedPersonActivity, ComicRelatedPersonPresenter>
        implements OnRefreshListener {
    /**
     * Compared with details.class_urlid in showDetails. A match switches both labels to the author
     * wording and marks the report trace as an author page.
     */
    private static final String AUTHOR_CLASS_URL_ID = "zuozhe";
    @BindView(R.id.tool_bar)
    MyToolBar toolBar;
    @BindView(R.id.mine_header_image_layout)
    View mHeaderImageLayout;
    @BindView(R.id.mine_header_image)
    SimpleDraweeView mineHeaderImage;
    @BindView(R.id.recycler)
    RecyclerViewEmpty recycler;
    @BindView(R.id.imgHead)
    SimpleDraweeView imgHead;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.roleDes)
    ExpandableTextLayout roleDes;
    @BindView(R.id.tvRoleLabel)
    TextView tvRoleLabel;
    @BindView(R.id.tvRelatedComicLabel)
    TextView tvRelatedComicLabel;
    @BindView(R.id.tvRoleInfo)
    TextView tvRoleInfo;
    @BindView(R.id.progressView)
    ProgressLoadingView progressView;
    @BindView(R.id.refresh)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.content)
    View content;
    @BindView(R.id.vHeadLayout)
    View vHeadLayout;
    @BindView(R.id.nested_scroll_view)
    NestedScrollView nested_scroll_view;
    @BindView(R.id.view_status_bar)
    View mStatusBar;
    private RoleRelatedComicAdapter adapter;
    /**
     * Set from the "intent_bean" extra in bindListeners and replaced by
     * details.getComicRelatedPerson() on every showDetails. When the page is opened by id only, it
     * stays null until the first result arrives.
     */
    private ComicRelatedPerson relatedPerson;
    /**
     * Set to true once bindListeners has filled the name, description, group and avatar from the
     * bean. After that, showDetails leaves avatar, name and group alone and only updates the
     * description, labels and grid.
     */
    private boolean beanLoaded;
    /**
     * For a bean this is author_role_id joined with "", so an id of 42 becomes "42". If both
     * extras are present, the "intent_id" value overwrites this field while the presenter keeps
     * the bean's id.
     */
    String personId = "";

    private String getHeadUrl() {
        // Returns an empty string instead of null, so previewHeadImage and loadHeadImage can run
        // before any person is known.
        return relatedPerson != null ? relatedPerson.head_url : "";
    }

    /**
     * Builds "<activity name>-<author or role label>-<person title>". It reads relatedPerson.title
     * directly, so relatedPerson must already be set; showDetails sets it before it calls
     * reportRoleTrace.
     */
    private String buildTraceTitle(boolean authorClass) {
        return ReportParams.getActivityName(this) + "-"
                + getString(authorClass ? R.string.detail_author : R.string.trace_data_role_info_label) + "-" + relatedPerson.title;
    }

    private void initRecycler() {
        adapter = new RoleRelatedComicAdapter(this);
        // Uses three columns, and the decoration below adds the spacing between items.
        recycler.setLayoutManager(new GridLayoutManagerFix(this, 3));
        recycler.setAdapter(adapter);
        int hSpace = DensityUtils.dpToPx(6);
        int vSpace = DensityUtils.dpToPx(12);
        // Divider colour 0 is fully transparent, so only the offsets show. The provider returns
        // the same {12dp, 6dp} pair for every position, so spacing is even across all rows and
        // columns.
        RecyclerView.ItemDecoration itemDecoration = new VerticalItemDecoration.Builder(activity)
                .color(0)
                .showLastDivider()
                .offsetProvider(new FlexibleItemDecoration.ItemOffsetProvider() {
                    @Override
                    public int[] getOffsets(int position, RecyclerView parent) {
                        return new int[]{vSpace, hSpace};
                    }
                }).build();

        recycler.addItemDecoration(itemDecoration);
        recycler.setHasFixedSize(true);
    }

    private void previewHeadImage() {
        // The preview screen takes a list of URLs. Here the list has a single entry, the avatar
        // URL, which is "" while no person is loaded.
        ArrayList<String> receiveArrayList = new ArrayList<>();
        receiveArrayList.add(getHeadUrl());
        Intent intent = new Intent(activity, PreViewImageActivity.class);
        intent.putExtra("ARRAY_LIST", receiveArrayList);
        intent.putExtra("HIDE_TOOLBAR", true);
        ChannelUtils.startActivityWithUnzoom(imgHead, activity, intent);
    }

    private void setRoleDesc(String roleDesc) {
        // A null or empty description falls back to the R.string.nothing text, so the expandable
        // block never shows blank.
        if (!TextUtils.isEmpty(roleDesc)) {
            roleDes.setExpandText(roleDesc);
        } else {
            roleDes.setExpandText(getString(R.string.nothing));
        }
    }

    /**
     * Opens the page by id only. bindListeners then loads everything through the presenter and
     * shows the loading state meanwhile.
     */
    public static void startActivity(Context activity, String id) {
        Intent intent = new Intent(activity, ComicRelatedPersonActivity.class);
        intent.putExtra("intent_id", id);
        ChannelUtils.startActivity(null, activity, intent);
    }

    private void setName(String name) {
        // Null or empty names are ignored, leaving whatever tvName already shows. A later empty
        // title therefore does not clear a name taken from the bean.
        if (!TextUtils.isEmpty(name)) {
            tvName.setText(name);
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        // Retry shows the loading state again and repeats the request with the person id already
        // stored in the presenter.
        progressView.setOnTryAgainOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //重新加载
                progressView.showState(true, false, "");
                presenter.loadDetails();
            }
        });

        refreshLayout.setHeaderMaxDragRate(1.6F);
        refreshLayout.setOnRefreshListener(this);
        // Only pull-to-refresh is used, because the related comics arrive as one list together
        // with the details, so load-more stays off.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnMultiPurposeListener(new RefreshListenerAdapter() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                // Stretch the header image with the pull distance and keep it centred.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mineHeaderImage.getLayoutParams();
                int screenHeight = ScreenNotchHelper.getInstance().getScreenHeight();
                // The width grows by the pull offset, and the left margin moves back by half of
                // that, so the image widens equally on both sides. For example, an offset of 100px
                // gives a width of screenHeight + 100 and a left margin of -50. The base width is
                // the screen height from ScreenNotchHelper.
                params.width = screenHeight + offset;
                int leftMargin = -(params.width - screenHeight) / 2;
                params.setMargins(leftMargin, 0, 0, 0);
                mineHeaderImage.requestLayout();
            }
        });
        nested_scroll_view.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Moves the header image up by the scroll distance so it leaves the screen in step
                // with the content.
                mineHeaderImage.setTranslationY(-scrollY);
                // Below 110dp of scroll, the toolbar and status bar stay transparent with white
                // icons and no title. Beyond that point the background fades in.
                if (Math.abs(scrollY) < DensityUtils.dpToPx(110)) {
                    toolBar.setBackgroundColor(ContextCompat.getColor(activity, R.color.transparent));
                    toolBar.setTitleTextColor(ContextCompat.getColor(activity, R.color.colorWhite));
                    toolBar.setTextRightColor(ContextCompat.getColor(activity, R.color.colorWhite));
                    toolBar.setTextCenter("");
                    toolBar.setNavigationIcon(R.mipmap.svg_back);
                    mStatusBar.setBackgroundColor(ContextCompat.getColor(activity, R.color.transparent));
                    StatusBarUtils.setStatusBarFlags(activity, true, false);
                } else {
                    // Opacity grows linearly and is full at 160dp. At 130dp, alpha is 130/160 =
                    // 0.8125, which gives an argb alpha of (int)(0.8125*255+0.5) = 207. At the
                    // 110dp threshold it starts at 0.6875, or 176, so the fade begins partly
                    // opaque rather than from zero.
                    float alpha = Math.abs(scrollY) * 1.0f / (DensityUtils.dpToPx(160));
                    if (alpha >= 1.0f) {
                        // The title appears only once the bar is fully opaque, that is from 160dp
                        // of scroll on.
                        toolBar.setTextCenter(relatedPerson != null ? relatedPerson.title : "");
                        alpha = 1.0f;
                    } else {
                        toolBar.setTextCenter("");
                    }
                    // The second style keeps white text and icons over a fixed RGB background. The
                    // other style switches to dark text, the svg_back2 icon and a white
                    // background, and passes true as the last status bar flag.
                    if (DataSourceManager.getInstance().isStyleSecond()) {
                        toolBar.setTitleTextColor(ContextCompat.getColor(activity, R.color.colorWhite));
                        toolBar.setTextRightColor(ContextCompat.getColor(activity, R.color.colorWhite));
                        toolBar.setNavigationIcon(R.mipmap.svg_back);
                        StatusBarUtils.setStatusBarFlags(activity, true, false);
                        toolBar.setBackgroundColor(Color.argb((int) (alpha * 255 + 0.5f), 250, 145, 170));
                        mStatusBar.setBackgroundColor(Color.argb((int) (alpha * 255 + 0.5f), 250, 145, 170));
                    } else {
                        toolBar.setTitleTextColor(ContextCompat.getColor(activity, R.color.themeBlack3));
                        toolBar.setTextRightColor(ContextCompat.getColor(activity, R.color.themeBlack3));
                        toolBar.setNavigationIcon(R.mipmap.svg_back2);
                        toolBar.setBackgroundColor(Color.argb((int) (alpha * 255 + 0.5f), 255, 255, 255));
                        mStatusBar.setBackgroundColor(Color.argb((int) (alpha * 255 + 0.5f), 255, 255, 255));
                        StatusBarUtils.setStatusBarFlags(activity, true, true);
                    }
                }
            }
        });
    }

    @Override
    protected Class<ComicRelatedPersonPresenter> getPresenterClass() {
        return ComicRelatedPersonPresenter.class;
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        super.initParams(savedInstanceState);
        // The layout must be set and ButterKnife bound before setupToolBar, initRecycler and
        // adjustHeadLayoutMargin run, since each of them reads the bound view fields.
        setContentView(R.layout.activity_comic_related_person);
        ButterKnife.bind(this);
        setupToolBar();
        initRecycler();
        adjustHeadLayoutMargin();
    }

    public void getDataError() {
        // Switches to the error state only when the grid is empty. If earlier data is on screen, a
        // failed refresh leaves it visible.
        if (adapter.getItems().isEmpty()) {
            progressView.showState(false, true, "");
            progressView.setVisibility(View.VISIBLE);
            content.setVisibility(View.GONE);
        }
    }

    public void reportRoleTrace(boolean authorRole) {
        String traceTitle = buildTraceTitle(authorRole);
        // pageHashCode ties the report to this activity instance.
        ReportHelper.getInstance().report(ReportParams.obtainBuilder().traceTitle(traceTitle).pageHashCode(hashCode()).build());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Applied once the window is attached, so the status bar starts transparent with the same
        // flags as the unscrolled state in the scroll listener.
        StatusBarUtils.applyStatusBarColor(this, ContextCompat.getColor(this, R.color.transparent), ContextCompat.getColor(this, R.color.colorBlackAlpha_85));
        StatusBarUtils.setStatusBarFlags(this, true, false);
    }

    /**
     * Wired by the generated view binding through a debouncing listener.
     */
    @OnClick({R.id.imgHead})
    public void onClick(View view) {
        if (view.getId() == R.id.imgHead) {
            previewHeadImage();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // endRefresh runs right after the request starts rather than when its result arrives, so
        // the refresh header closes at once.
        presenter.loadDetails();
        endRefresh();
    }

    /**
     * Called by the presenter with result.data. Null data shows progressView in state (false,
     * false) and hides the content unconditionally, unlike getDataError, which uses (false, true)
     * and acts only when the grid is empty.
     */
    public void showDetails(ComicRelatedPersonDetails details) {
        if (details != null) {
            // relatedPerson is replaced first, so the toolbar title in the scroll listener and
            // buildTraceTitle read the new title.
            relatedPerson = details.getComicRelatedPerson();
            progressView.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);
            if (!beanLoaded) {
                loadHeadImage(details.head_url);
                setName(details.title);
                tvRoleInfo.setText(details.groupname);
            }
            setRoleDesc(details.detail_desc);
            // A null list counts as zero. With 5 comics the label becomes "<label text>(5)"; with
            // zero the count is left off.
            int relatedComicCount = details.comic_info_arr != null ? details.comic_info_arr.size() : 0;
            boolean authorRole = AUTHOR_CLASS_URL_ID.equals(details.class_urlid);
            if (authorRole) {
                tvRoleLabel.setText(R.string.auth_info_label);
                if (relatedComicCount > 0) {
                    tvRelatedComicLabel.setText(getString(R.string.related_comic_label) + "(" + relatedComicCount + ")");
                } else {
                    tvRelatedComicLabel.setText(getString(R.string.related_comic_label));
                }
            } else {
                tvRoleLabel.setText(R.string.role_info_label);
                if (relatedComicCount > 0) {
                    tvRelatedComicLabel.setText(getString(R.string.related_comic_label2) + "(" + relatedComicCount + ")");
                } else {
                    tvRelatedComicLabel.setText(getString(R.string.related_comic_label2));
                }
            }
            // The list is passed as received, including when it is null.
            adapter.setItems(details.comic_info_arr);
            reportRoleTrace(authorRole);
        } else {
            progressView.showState(false, false, "");
            progressView.setVisibility(View.VISIBLE);
            content.setVisibility(View.GONE);
        }
    }

    private void setupToolBar() {
        // The toolbar is pushed down by getStatusBarHeight() in a posted runnable, which runs
        // after the current message. The mStatusBar view below is sized to the same height right
        // away.
        toolBar.post(new Runnable() {
            @Override
            public void run() {
                int statusBarHeight = getStatusBarHeight();
                FrameLayout.LayoutParams titleLayoutParams = (FrameLayout.LayoutParams) toolBar.getLayoutParams();
                titleLayoutParams.setMargins(0, statusBarHeight, 0, 0);
                toolBar.setLayoutParams(titleLayoutParams);
            }
        });
        toolBar.setNavigationIcon(R.mipmap.svg_back);
        toolBar.setTextRightColor(ContextCompat.getColor(toolBar.getContext(), R.color.colorWhite));
        toolBar.setBackgroundColor(ContextCompat.getColor(toolBar.getContext(), R.color.transparent));
        toolBar.setTextRightVisibility(View.GONE);
        int mStatusBarHeight = getStatusBarHeight();
        mStatusBar.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mStatusBar.getLayoutParams();
        layoutParams.height = mStatusBarHeight;
        mStatusBar.setLayoutParams(layoutParams);
        mStatusBar.setBackgroundColor(ContextCompat.getColor(mStatusBar.getContext(), R.color.colorTransparent));
    }

    @Override
    public void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        // The bean path runs first: it fills the page from the bean, starts a request and sets
        // beanLoaded.
        if (getIntent().hasExtra("intent_bean")) {
            relatedPerson = (ComicRelatedPerson) getIntent().getSerializableExtra("intent_bean");
        }
        if (relatedPerson != null) {
            // The chained assignment sets both the local variable and the personId field.
            String personId = this.personId = relatedPerson.author_role_id + "";
            presenter.setPersonId(personId);
            progressView.showState(true, false, "");
            presenter.loadDetails();
            setName(relatedPerson.title);
            setRoleDesc(relatedPerson.detail_desc);
            tvRoleInfo.setText(relatedPerson.groupname);
            loadHeadImage(getHeadUrl());
            beanLoaded = true;
        }
        // The id path loads only when no bean did, but it still overwrites this.personId.
        if (getIntent().hasExtra("intent_id")) {
            String personId = this.personId = getIntent().getStringExtra("intent_id");
            if (!beanLoaded) {
                presenter.setPersonId(personId);
                progressView.showState(true, false, "");
                presenter.loadDetails();
            }
        }
    }

    public static void startActivity(Context activity, ComicRelatedPerson relatedPerson) {
        // A null bean is ignored and nothing is started.
        if (relatedPerson != null) {
            Intent intent = new Intent(activity, ComicRelatedPersonActivity.class);
            intent.putExtra("intent_bean", relatedPerson);
            ChannelUtils.startActivity(null, activity, intent);
        }
    }

    private void adjustHeadLayoutMargin() {
        vHeadLayout.post(new Runnable() {
            @Override
            public void run() {
                int statusBarHeight = getStatusBarHeight();
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) vHeadLayout.getLayoutParams();
                // Places the head block 146dp below the status bar height. It is deferred with
                // post, like the toolbar margin.
                layoutParams.setMargins(0, statusBarHeight + DensityUtils.dpToPx(146), 0, 0);
                vHeadLayout.setLayoutParams(layoutParams);
            }
        });
    }

    private void loadHeadImage(String url) {
        // Requests the image at imgHead's current width and height.
        ChannelUtils.loadImageWithFlag(imgHead, url, imgHead.getWidth(), imgHead.getHeight(), true);
    }

    public void endRefresh() {
        // Closes the pull-to-refresh header; onRefresh calls it.
        refreshLayout.finishRefresh();
    }
}
