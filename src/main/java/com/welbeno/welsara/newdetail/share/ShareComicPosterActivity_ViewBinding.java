/*
 * Connects ShareComicPosterActivity to its layout. The constructor finds each view the activity
 * declares with @BindView under the given root, casts it and stores it in the activity's field. It
 * also gives the seven clickable views a DebouncingOnClickListener that forwards to onViewClicked.
 * The single-argument constructor uses the window's decor view as the root, so setContentView must
 * have run first. unbind reverses all of this by nulling the fields and detaching the listeners,
 * and it can run only once.
 */
package com.welbeno.welsara.newdetail.share;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.other.ShareView;
import com.facebook.drawee.view.SimpleDraweeView;

public class ShareComicPosterActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks this binding as already released.
     */
    private ShareComicPosterActivity target;
    /**
     * The clickable views are kept so unbind can detach their listeners. Only iv_close among them
     * also has a field in the activity.
     */
    private View viewIvClose;
    private View viewBtnWchat;
    private View viewBtnWchatCircle;
    private View viewBtnQq;
    private View viewBtnQqZone;
    private View viewTvCancle;
    private View viewBtnSina;


    @UiThread
    public ShareComicPosterActivity_ViewBinding(ShareComicPosterActivity target) {
        this(target, target.getWindow().getDecorView());
    }
    
    @UiThread
    public ShareComicPosterActivity_ViewBinding(final ShareComicPosterActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type. The description string names the field in that error message.
        target.shareView = Utils.findRequiredViewAsType(source, R.id.shareView, "field 'shareView'", ShareView.class);
        target.sdvComicCover = Utils.findRequiredViewAsType(source, R.id.sdv_comic_cover, "field 'sdvComicCover'", SimpleDraweeView.class);
        target.sdv_comic_cover_bg = Utils.findRequiredViewAsType(source, R.id.sdv_comic_cover_bg, "field 'sdv_comic_cover_bg'", SimpleDraweeView.class);
        target.tvComicName = Utils.findRequiredViewAsType(source, R.id.tv_comic_name, "field 'tvComicName'", TextView.class);
        target.tvShortDes = Utils.findRequiredViewAsType(source, R.id.tv_short_des, "field 'tvShortDes'", TextView.class);
        target.ivErWeiMa = Utils.findRequiredViewAsType(source, R.id.iv_er_wei_ma, "field 'ivErWeiMa'", ImageView.class);
        target.tvTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_title_1, "field 'tvTitle1'", TextView.class);
        target.ivAppIcon = Utils.findRequiredViewAsType(source, R.id.iv_app_icon, "field 'ivAppIcon'", ImageView.class);
        target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_title_2, "field 'tvTitle2'", TextView.class);
        target.tvTitle3 = Utils.findRequiredViewAsType(source, R.id.tv_title_3, "field 'tvTitle3'", TextView.class);
        target.rlPosterRoot = Utils.findRequiredViewAsType(source, R.id.rl_poster_root, "field 'rlPosterRoot'", RelativeLayout.class);

        // iv_close is both a field and a click target, so it is found once, cast for the field and
        // also given the listener. The description names both uses for the error message.
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'iv_close' and method 'onViewClicked'");
        target.iv_close = Utils.castView(view, R.id.iv_close, "field 'iv_close'", ImageView.class);
        viewIvClose = view;
        // ButterKnife's debouncing listener ignores clicks that follow the first one until the
        // main thread re-enables it. A fast double tap therefore calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        target.cd_poster_root = Utils.findRequiredViewAsType(source, R.id.cd_poster_root, "field 'cd_poster_root'", CardView.class);
        target.sv_content = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'sv_content'", ScrollView.class);

        // This button has no field in the activity; only its click is bound. All the buttons go to
        // the same onViewClicked, which dispatches by view id.
        view = Utils.findRequiredView(source, R.id.btn_wchat, "method 'onViewClicked'");
        viewBtnWchat = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_wchat_circle, "method 'onViewClicked'");
        viewBtnWchatCircle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_qq, "method 'onViewClicked'");
        viewBtnQq = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_qq_zone, "method 'onViewClicked'");
        viewBtnQqZone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_cancle, "method 'onViewClicked'");
        viewTvCancle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_sina, "method 'onViewClicked'");
        viewBtnSina = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });


    }

    /**
     * Throws IllegalStateException on a second call, because the first call set target to null.
     */
    @CallSuper
    @Override
    public void unbind() {
        ShareComicPosterActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After this the activity's view fields are null. showPoster, onActivityResult, onResume
        // and onPause check for null before using them.
        target.shareView = null;
        target.sdvComicCover = null;
        target.sdv_comic_cover_bg = null;
        target.tvComicName = null;
        target.tvShortDes = null;
        target.ivErWeiMa = null;
        target.tvTitle1 = null;
        target.ivAppIcon = null;
        target.tvTitle2 = null;
        target.tvTitle3 = null;
        target.rlPosterRoot = null;
        target.iv_close = null;
        target.cd_poster_root = null;
        target.sv_content = null;

        // The listeners are removed so these views no longer hold the anonymous listeners, which
        // reference the activity.
        viewIvClose.setOnClickListener(null);
        viewIvClose = null;
        viewBtnWchat.setOnClickListener(null);
        viewBtnWchat = null;
        viewBtnWchatCircle.setOnClickListener(null);
        viewBtnWchatCircle = null;
        viewBtnQq.setOnClickListener(null);
        viewBtnQq = null;
        viewBtnQqZone.setOnClickListener(null);
        viewBtnQqZone = null;
        viewTvCancle.setOnClickListener(null);
        viewTvCancle = null;
        viewBtnSina.setOnClickListener(null);
        viewBtnSina = null;


    }
}
