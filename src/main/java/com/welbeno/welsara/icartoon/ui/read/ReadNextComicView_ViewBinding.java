/*
 * Connects ReadNextComicView's annotated fields and click method to the views in its inflated
 * layout, and undoes that connection on unbind. The constructor looks up each id in the source
 * view, casts it to the field's type and assigns it to the target. The four clickable views are
 * also kept here so that unbind can remove their listeners. Each listener forwards the tapped view
 * to target.onViewClicked, which tells the four apart by id. unbind may run only once: it nulls
 * the target's fields, detaches the listeners and drops every held reference.
 */
package com.welbeno.welsara.icartoon.ui.read;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.welbeno.welsara.R;
import com.welbeno.welsara.newdetail.component.ExpandableTextLayout;
import com.facebook.drawee.view.SimpleDraweeView;

public class ReadNextComicView_ViewBinding implements Unbinder {

    private ReadNextComicView target;
    /**
     * Kept only so that unbind can clear the click listeners set in the constructor.
     */
    private View imageClickView;
    private View comicNameClickView;
    private View comicInfoClickView;
    private View comicDescClickView;

    @UiThread
    public ReadNextComicView_ViewBinding(ReadNextComicView target) {
        // Used when the target is itself the view hierarchy, as with ButterKnife.bind(this) in
        // ReadNextComicView.
        this(target, target);
    }

    @UiThread
    public ReadNextComicView_ViewBinding(final ReadNextComicView target, View source) {
        this.target = target;

        // The findRequired helpers fail with the given description when the id is absent or the
        // view has another type. A layout missing any of these ids therefore stops binding.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        // One lookup serves both the field and the click handler, so the description names both
        // for error messages.
        View view = Utils.findRequiredView(source, R.id.image, "field 'image' and method 'onViewClicked'");
        target.image = Utils.castView(view, R.id.image, "field 'image'", SimpleDraweeView.class);
        this.imageClickView = view;
        // DebouncingOnClickListener drops a repeat click that arrives before the previous one is
        // handled, so a double tap opens the detail page once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvComicName, "field 'tvComicName' and method 'onViewClicked'");
        target.tvComicName = Utils.castView(view, R.id.tvComicName, "field 'tvComicName'", TextView.class);
        this.comicNameClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvComicInfo, "field 'tvComicInfo' and method 'onViewClicked'");
        target.tvComicInfo = Utils.castView(view, R.id.tvComicInfo, "field 'tvComicInfo'", TextView.class);
        this.comicInfoClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvComicDesc, "field 'tvComicDesc' and method 'onViewClicked'");
        target.tvComicDesc = Utils.castView(view, R.id.tvComicDesc, "field 'tvComicDesc'", ExpandableTextLayout.class);
        this.comicDescClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvReadContinueTips = Utils.findRequiredViewAsType(source, R.id.tvReadContinueTips, "field 'tvReadContinueTips'", TextView.class);
        target.lottieView = Utils.findRequiredViewAsType(source, R.id.lottieView, "field 'lottieView'", LottieAnimationView.class);
        target.ivUpHint = Utils.findRequiredViewAsType(source, R.id.ivUpHint, "field 'ivUpHint'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReadNextComicView target = this.target;
        // Clearing target first makes a second unbind throw instead of touching fields that were
        // already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.image = null;
        target.tvComicName = null;
        target.tvComicInfo = null;
        target.tvComicDesc = null;
        target.tvReadContinueTips = null;
        target.lottieView = null;
        target.ivUpHint = null;

        // Removing the listeners drops their captured reference to the target, so these views no
        // longer reach the old ReadNextComicView.
        this.imageClickView.setOnClickListener(null);
        this.imageClickView = null;
        this.comicNameClickView.setOnClickListener(null);
        this.comicNameClickView = null;
        this.comicInfoClickView.setOnClickListener(null);
        this.comicInfoClickView = null;
        this.comicDescClickView.setOnClickListener(null);
        this.comicDescClickView = null;
    }
}
