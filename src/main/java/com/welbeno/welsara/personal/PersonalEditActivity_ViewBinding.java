/*
 * Connects PersonalEditActivity's view fields and its onBindClick handler to the views of its
 * layout for ButterKnife. The constructor looks up each view by id under the root and throws with
 * the field's name when one is missing or has the wrong type. It routes clicks on seven views
 * through debouncing listeners to the single onBindClick method. Five of those click views
 * (rlHead, llGender, llAge, rl_edit_pendant and llConstellation) have no field on the activity and
 * are kept here only to hold their listeners. unbind nulls every field and detaches all seven
 * listeners, and may be called only once.
 */
package com.welbeno.welsara.personal;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.other.ShareView;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.welbeno.welsara.personal.component.AccountSyncView;
import com.facebook.drawee.view.SimpleDraweeView;

public class PersonalEditActivity_ViewBinding implements Unbinder {

    private PersonalEditActivity target;

    /**
     * Each click view is kept so that unbind can remove its listener. Only tvChangeBg and tvSave
     * are also stored on the activity.
     */
    private View tvChangeBgView;
    private View saveView;
    private View headView;
    private View genderView;
    private View ageView;
    private View pendantView;
    private View constellationView;

    @UiThread
    public PersonalEditActivity_ViewBinding(PersonalEditActivity target) {
        // The decor view is the search root, so ids anywhere in the activity window are found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PersonalEditActivity_ViewBinding(final PersonalEditActivity target, View source) {
        this.target = target;

        // Plain View fields such as vHeadMask use findRequiredView with no cast, so a view of any
        // type with that id is accepted.
        target.vHeadMask = Utils.findRequiredView(source, R.id.vHeadMask, "field 'vHeadMask'");
        target.imgBg = Utils.findRequiredViewAsType(source, R.id.imgBg, "field 'imgBg'", SimpleDraweeView.class);
        target.ivHead = Utils.findRequiredViewAsType(source, R.id.ivHead, "field 'ivHead'", SimpleDraweeView.class);
        target.imgPhoto = Utils.findRequiredViewAsType(source, R.id.imgPhoto, "field 'imgPhoto'", ImageView.class);
        target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", MyToolBar.class);
        // Found once, then cast to TextView for the field and reused for the click listener.
        View view = Utils.findRequiredView(source, R.id.tvChangeBg, "field 'tvChangeBg' and method 'onBindClick'");
        target.tvChangeBg = Utils.castView(view, R.id.tvChangeBg, "field 'tvChangeBg'", TextView.class);
        tvChangeBgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBindClick(view);
            }
        });
        target.tvGender = Utils.findRequiredViewAsType(source, R.id.tvGender, "field 'tvGender'", TextView.class);
        target.tvAge = Utils.findRequiredViewAsType(source, R.id.tvAge, "field 'tvAge'", TextView.class);
        target.tvUserId = Utils.findRequiredViewAsType(source, R.id.tvUserId, "field 'tvUserId'", TextView.class);
        target.tvConstellation = Utils.findRequiredViewAsType(source, R.id.tvConstellation, "field 'tvConstellation'", TextView.class);
        target.edDescription = Utils.findRequiredViewAsType(source, R.id.edDescription, "field 'edDescription'", EditText.class);
        target.edNickname = Utils.findRequiredViewAsType(source, R.id.edNickname, "field 'edNickname'", EditText.class);
        target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tvNickname, "field 'tvNickname'", TextView.class);
        target.accountSyncView = Utils.findRequiredViewAsType(source, R.id.accountSyncView, "field 'accountSyncView'", AccountSyncView.class);
        target.shareView = Utils.findRequiredViewAsType(source, R.id.shareView, "field 'shareView'", ShareView.class);
        target.vHeadLayout = Utils.findRequiredView(source, R.id.vHeadLayout, "field 'vHeadLayout'");
        target.vDetails = Utils.findRequiredView(source, R.id.vDetails, "field 'vDetails'");
        target.tvEditPendant = Utils.findRequiredViewAsType(source, R.id.tvEditPendant, "field 'tvEditPendant'", TextView.class);
        target.iv_edit_pendant_tag = Utils.findRequiredViewAsType(source, R.id.iv_edit_pendant_tag, "field 'iv_edit_pendant_tag'", ImageView.class);
        // tvSave is bound without a cast because the activity field takes a plain View. It is
        // still required and gets the same onBindClick listener.
        view = Utils.findRequiredView(source, R.id.tvSave, "field 'tvSave' and method 'onBindClick'");
        target.tvSave = view;
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBindClick(view);
            }
        });
        // flSave, rl_avatar_waiting and the two description views are looked up for their fields
        // only and get no listener.
        target.flSave = Utils.findRequiredView(source, R.id.flSave, "field 'flSave'");
        target.rl_avatar_waiting = Utils.findRequiredView(source, R.id.rl_avatar_waiting, "field 'rl_avatar_waiting'");
        target.v_description = Utils.findRequiredView(source, R.id.v_description, "field 'v_description'");
        target.ll_description = Utils.findRequiredView(source, R.id.ll_description, "field 'll_description'");
        // From here on, views are found only to attach onBindClick. The description string names
        // just the method, and that string appears in the exception if the id is missing.
        view = Utils.findRequiredView(source, R.id.rlHead, "method 'onBindClick'");
        headView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBindClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.llGender, "method 'onBindClick'");
        genderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBindClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.llAge, "method 'onBindClick'");
        ageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBindClick(view);
            }
        });
        // This is the clickable pendant row; tvEditPendant and iv_edit_pendant_tag, bound above,
        // are separate ids with no listener.
        view = Utils.findRequiredView(source, R.id.rl_edit_pendant, "method 'onBindClick'");
        pendantView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBindClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.llConstellation, "method 'onBindClick'");
        constellationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBindClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonalEditActivity target = this.target;
        // Reusing a cleared binding throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is cleared here, so the activity holds no views after
        // unbind.
        target.vHeadMask = null;
        target.imgBg = null;
        target.ivHead = null;
        target.imgPhoto = null;
        target.toolBar = null;
        target.tvChangeBg = null;
        target.tvGender = null;
        target.tvAge = null;
        target.tvUserId = null;
        target.tvConstellation = null;
        target.edDescription = null;
        target.edNickname = null;
        target.tvNickname = null;
        target.accountSyncView = null;
        target.shareView = null;
        target.vHeadLayout = null;
        target.vDetails = null;
        target.tvEditPendant = null;
        target.iv_edit_pendant_tag = null;
        target.tvSave = null;
        target.flSave = null;
        target.rl_avatar_waiting = null;
        target.v_description = null;
        target.ll_description = null;

        // The listeners capture the final target, so detaching them releases the activity from
        // each view.
        tvChangeBgView.setOnClickListener(null);
        tvChangeBgView = null;
        saveView.setOnClickListener(null);
        saveView = null;
        headView.setOnClickListener(null);
        headView = null;
        genderView.setOnClickListener(null);
        genderView = null;
        ageView.setOnClickListener(null);
        ageView = null;
        pendantView.setOnClickListener(null);
        pendantView = null;
        constellationView.setOnClickListener(null);
        constellationView = null;
    }
}
