/*
 * Connects a ScreenShotShareDialog to its layout by id. The preview and ShareView become plain
 * fields, the four share buttons and the edit entry route clicks to clickShare, and the close icon
 * routes to clickCancel. Each clickable view is held in its own field so unbind can detach its
 * listener after nulling the dialog's fields.
 */
package com.raldazo.icartoon.view.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.raldazo.icartoon.view.other.ShareView;

public class ScreenShotShareDialog_ViewBinding implements Unbinder {
    private ScreenShotShareDialog target;

    /**
     * Kept only for unbind, which detaches each listener and reads these fields without null
     * checks.
     */
    private View btnQqView;
    private View btnWchatView;
    private View btnWchatCircleView;
    private View btnSinaView;
    private View ivCancelView;
    private View llEditImageView;

    /**
     * Looks views up under the dialog window's decor view, so the content must already be set.
     */
    public ScreenShotShareDialog_ViewBinding(ScreenShotShareDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Any id that is missing or has a different view type makes the lookup throw with the quoted
     * field name, so the layout and the field types must stay in step.
     */
    public ScreenShotShareDialog_ViewBinding(final ScreenShotShareDialog target, View source) {
        this.target = target;

        View view;
        // The share view and the preview take no listener here; the dialog drives them itself.
        target.shareView = Utils.findRequiredViewAsType(source,R.id.shareView, "field 'shareView'", ShareView.class);
        target.image = Utils.findRequiredViewAsType(source,R.id.image, "field 'image'", SimpleDraweeView.class);
        // Every share button calls the same clickShare, which tells the target apart by view id,
        // so a new button needs an id branch there as well as a binding here.
        view = Utils.findRequiredView(source,R.id.btn_qq, "field 'btnQq' and method 'clickShare'");
        target.btnQq = Utils.castView(view,R.id.btn_qq, "field 'btnQq'", LinearLayout.class);
        btnQqView = view;
        // The debouncing listener drops a repeat click that arrives straight after the first, so
        // one fast double tap starts one share.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickShare(p0);
            }
        });
        view = Utils.findRequiredView(source,R.id.btn_wchat, "field 'btnWchat' and method 'clickShare'");
        target.btnWchat = Utils.castView(view,R.id.btn_wchat, "field 'btnWchat'", LinearLayout.class);
        btnWchatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickShare(p0);
            }
        });
        view = Utils.findRequiredView(source,R.id.btn_wchat_circle, "field 'btnWchatCircle' and method 'clickShare'");
        target.btnWchatCircle = Utils.castView(view,R.id.btn_wchat_circle, "field 'btnWchatCircle'", LinearLayout.class);
        btnWchatCircleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickShare(p0);
            }
        });
        view = Utils.findRequiredView(source,R.id.btn_sina, "field 'btnSina' and method 'clickShare'");
        target.btnSina = Utils.castView(view,R.id.btn_sina, "field 'btnSina'", LinearLayout.class);
        btnSinaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickShare(p0);
            }
        });
        // The close icon is the only view routed to clickCancel.
        view = Utils.findRequiredView(source,R.id.iv_cancel, "field 'ivCancel' and method 'clickCancel'");
        target.ivCancel = Utils.castView(view,R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
        ivCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickCancel(p0);
            }
        });
        // The edit entry also goes to clickShare, whose id branch opens the editor instead of
        // sharing.
        view = Utils.findRequiredView(source,R.id.ll_edit_image, "field 'llEditImage' and method 'clickShare'");
        target.llEditImage = Utils.castView(view,R.id.ll_edit_image, "field 'llEditImage'", LinearLayout.class);
        llEditImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickShare(p0);
            }
        });
    }

    /**
     * Clears the dialog's fields first, then the listeners; because target is nulled, a second
     * call throws IllegalStateException.
     */
    @Override
    public void unbind() {
        ScreenShotShareDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.shareView = null;
        target.image = null;
        target.btnQq = null;
        target.btnWchat = null;
        target.btnWchatCircle = null;
        target.btnSina = null;
        target.ivCancel = null;
        target.llEditImage = null;

        btnQqView.setOnClickListener(null);
        btnQqView = null;
        btnWchatView.setOnClickListener(null);
        btnWchatView = null;
        btnWchatCircleView.setOnClickListener(null);
        btnWchatCircleView = null;
        btnSinaView.setOnClickListener(null);
        btnSinaView = null;
        ivCancelView.setOnClickListener(null);
        ivCancelView = null;
        llEditImageView.setOnClickListener(null);
        llEditImageView = null;
    }
}
