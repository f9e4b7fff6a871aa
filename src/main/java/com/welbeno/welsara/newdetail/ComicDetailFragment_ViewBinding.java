/*
 * Binds a ComicDetailFragment's view fields to the views of a layout and routes five clickable
 * views to the fragment's onViewClicked. The constructor looks up each id in the given root view,
 * assigns the match to the fragment's field, and keeps the clickable views in its own fields.
 * unbind later nulls every fragment field and then removes those listeners. The constructor has to
 * run before the fragment uses any of these fields, and unbind may be called only once per
 * binding.
 */
package com.welbeno.welsara.newdetail;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.other.ShareView;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.newdetail.component.ComicDetailToolbar;
import com.welbeno.welsara.newdetail.component.ComicDetailsCardView;
import com.welbeno.welsara.newdetail.component.ComicDetailsExpandableView;
import com.welbeno.welsara.newdetail.component.ComicDirectoryView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cytatro.widget.TimerTextView;

public class ComicDetailFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound; unbind sets it to null, and that is how a second unbind is
     * detected.
     */
    private ComicDetailFragment target;

    /**
     * Clickable views kept only so unbind can remove their listeners; tv_comment and
     * item_comment_root_layout have no field on the fragment, so these fields are the only
     * references to them here.
     */
    private View flReadView;
    private View tvCollectView;
    private View tvCoverView;
    private View tvCommentView;
    private View itemCommentRootView;

    @UiThread
    public ComicDetailFragment_ViewBinding(ComicDetailFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException when the id is not in source or the
        // view is not of the given class, and names the field from the quoted text, so a layout
        // missing a bound view fails here rather than later through a null field.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", ComicDetailToolbar.class);
        target.mHeaderImageView = Utils.findRequiredViewAsType(source, R.id.header_image, "field 'mHeaderImageView'", SimpleDraweeView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'scrollView'", NestedScrollView.class);
        target.mComicDesView = Utils.findRequiredViewAsType(source, R.id.comic_des, "field 'mComicDesView'", ComicDetailsExpandableView.class);
        // Reused for each view that needs both a field and a click listener.
        View view;
        // The view is found untyped first and cast second, so the raw View stays available for the
        // listener and for unbind.
        view = Utils.findRequiredView(source, R.id.fl_read, "field 'fl_read' and method 'onViewClicked'");
        target.fl_read = Utils.castView(view, R.id.fl_read, "field 'fl_read'", FrameLayout.class);
        flReadView = view;
        // DebouncingOnClickListener drops extra clicks arriving in quick succession, so a double tap
        // triggers onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every clickable view calls the same handler with itself as the argument, so
                // onViewClicked has to tell them apart, for example by view id.
                target.onViewClicked(p0);
            }
        });
        target.tvRead = Utils.findRequiredViewAsType(source, R.id.tv_read, "field 'tvRead'", TextView.class);
        target.iv_read = Utils.findRequiredViewAsType(source, R.id.iv_read, "field 'iv_read'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_collect, "field 'tvCollect' and method 'onViewClicked'");
        target.tvCollect = Utils.castView(view, R.id.tv_collect, "field 'tvCollect'", TextView.class);
        tvCollectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.shareView = Utils.findRequiredViewAsType(source, R.id.shareView, "field 'shareView'", ShareView.class);
        target.comicDirectoryView = Utils.findRequiredViewAsType(source, R.id.comicDirectoryView, "field 'comicDirectoryView'", ComicDirectoryView.class);
        target.comicDetailsCardView = Utils.findRequiredViewAsType(source, R.id.comicDetailsCardView, "field 'comicDetailsCardView'", ComicDetailsCardView.class);
        // Bound as a plain View with no cast, like view_content_top_space, ll_collect_comment and
        // v_line_bottom below; tvCover is also kept as a View.
        target.layoutOperateDiscount = Utils.findRequiredView(source, R.id.layoutOperateDiscount, "field 'layoutOperateDiscount'");
        target.tvOperationDiscount = Utils.findRequiredViewAsType(source, R.id.tvOperationDiscount, "field 'tvOperationDiscount'", TextView.class);
        target.tvOperationDiscountTime = Utils.findRequiredViewAsType(source, R.id.tvOperationDiscountTime, "field 'tvOperationDiscountTime'", TimerTextView.class);
        target.layoutRechargeDiamondsEntrance = Utils.findRequiredViewAsType(source, R.id.layoutRechargeDiamondsEntrance, "field 'layoutRechargeDiamondsEntrance'", FrameLayout.class);
        target.mainTitleRechargeDiamondsEntrance = Utils.findRequiredViewAsType(source, R.id.mainTitleRechargeDiamondsEntrance, "field 'mainTitleRechargeDiamondsEntrance'", TextView.class);
        target.btnRechargeDiamondsEntrance = Utils.findRequiredViewAsType(source, R.id.btnRechargeDiamondsEntrance, "field 'btnRechargeDiamondsEntrance'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tvCover, "field 'tvCover' and method 'onViewClicked'");
        target.tvCover = view;
        tvCoverView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.progressLoadingView = Utils.findRequiredViewAsType(source, R.id.progressLoadingView, "field 'progressLoadingView'", ProgressLoadingView.class);
        target.mGoToAllCommentView = Utils.findRequiredViewAsType(source, R.id.tv_go_to_all_comment, "field 'mGoToAllCommentView'", TextView.class);
        target.tvCommentAreaTitle = Utils.findRequiredViewAsType(source, R.id.tvCommentAreaTitle, "field 'tvCommentAreaTitle'", TextView.class);
        // These fields hold the ViewStubs themselves; once a stub is inflated, Android removes it
        // from the layout, so the field no longer points at what is shown.
        target.vs_fans_rank = Utils.findRequiredViewAsType(source, R.id.vs_fans_rank, "field 'vs_fans_rank'", ViewStub.class);
        target.vs_comic_rank = Utils.findRequiredViewAsType(source, R.id.vs_comic_rank, "field 'vs_comic_rank'", ViewStub.class);
        target.vs_recommend_comic = Utils.findRequiredViewAsType(source, R.id.vs_recommend_comic, "field 'vs_recommend_comic'", ViewStub.class);
        target.vs_video_player = Utils.findRequiredViewAsType(source, R.id.vs_video_player, "field 'vs_video_player'", ViewStub.class);
        target.ll_main_content = Utils.findRequiredViewAsType(source, R.id.ll_main_content, "field 'll_main_content'", LinearLayout.class);
        target.view_content_top_space = Utils.findRequiredView(source, R.id.view_content_top_space, "field 'view_content_top_space'");
        target.ll_collect_comment = Utils.findRequiredView(source, R.id.ll_collect_comment, "field 'll_collect_comment'");
        target.v_line_bottom = Utils.findRequiredView(source, R.id.v_line_bottom, "field 'v_line_bottom'");
        // Bound only for clicks: the quoted text names a method and no field, so the fragment gets
        // no field for this view.
        view = Utils.findRequiredView(source, R.id.tv_comment, "method 'onViewClicked'");
        tvCommentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_comment_root_layout, "method 'onViewClicked'");
        itemCommentRootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ComicDetailFragment target = this.target;
        // A second call throws, since target is already null by then.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first marks this binding as spent for the check above.
        this.target = null;

        // Nulling the fragment's fields drops its references to the view tree, so the views can be
        // freed while the fragment instance lives on.
        target.mToolbar = null;
        target.mHeaderImageView = null;
        target.scrollView = null;
        target.mComicDesView = null;
        target.fl_read = null;
        target.tvRead = null;
        target.iv_read = null;
        target.tvCollect = null;
        target.tvTitle = null;
        target.shareView = null;
        target.comicDirectoryView = null;
        target.comicDetailsCardView = null;
        target.layoutOperateDiscount = null;
        target.tvOperationDiscount = null;
        target.tvOperationDiscountTime = null;
        target.layoutRechargeDiamondsEntrance = null;
        target.mainTitleRechargeDiamondsEntrance = null;
        target.btnRechargeDiamondsEntrance = null;
        target.tvCover = null;
        target.refreshLayout = null;
        target.progressLoadingView = null;
        target.mGoToAllCommentView = null;
        target.tvCommentAreaTitle = null;
        target.vs_fans_rank = null;
        target.vs_comic_rank = null;
        target.vs_recommend_comic = null;
        target.vs_video_player = null;
        target.ll_main_content = null;
        target.view_content_top_space = null;
        target.ll_collect_comment = null;
        target.v_line_bottom = null;

        // Each listener captured the fragment, so removing the listeners means the views can no
        // longer reach it; this binding's own references to the views are dropped as well.
        flReadView.setOnClickListener(null);
        flReadView = null;
        tvCollectView.setOnClickListener(null);
        tvCollectView = null;
        tvCoverView.setOnClickListener(null);
        tvCoverView = null;
        tvCommentView.setOnClickListener(null);
        tvCommentView = null;
        itemCommentRootView.setOnClickListener(null);
        itemCommentRootView = null;
    }
}
