/*
 * Shows a centered, full-width dialog with a transparent background, flips its ViewAnimator once
 * after half a second, and closes itself after two seconds. The layout comes from sexType. Both
 * timers are registered under the class's canonical name, and the dismiss listener disposes that
 * tag. Show, dismiss and the flip callback each return early when the host activity is no longer
 * alive. The constructor casts its context, so it must be given an Activity.
 */
package com.welbeno.welsara.icartoon.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ViewAnimator;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.canyinghao.cananimation.CanFlipAnimation;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ActivityUtils;
import com.cytatro.utils.RxUtils;

/**
 * 选择性别弹窗
 */
public class SelectSexDialog extends AppCompatDialog {
    /**
     * Every instance of this class has the same value, so it acts as a class-wide tag for the
     * RxUtils disposables.
     */
    private String canonicalName = getClass().getCanonicalName();

    @BindView(R.id.view_animator)
    ViewAnimator viewAnimator;
    private Activity activity;
    /**
     * A value of 1 selects layout_select_sex, and any other value selects the female layout. In
     * show, 0 flips LEFT_RIGHT and anything else flips RIGHT_LEFT, so a value of 2 gets the female
     * layout with a RIGHT_LEFT flip.
     */
    private int sexType = 0;

    public SelectSexDialog(Context context, int sexType) {
        super(context);

        // Passing a non-Activity context, such as an application context, throws
        // ClassCastException here.
        activity = (Activity) context;
        this.sexType = sexType;
        View view;

        if (sexType == 1) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_select_sex, null);
        } else if (sexType == 0){
            view = LayoutInflater.from(context).inflate(R.layout.layout_select_sex_female, null);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.layout_select_sex_female, null);
        }

        setContentView(view);
        // Binding runs after inflation so that viewAnimator resolves from the inflated view.
        ButterKnife.bind(this, view);

        Window win = getWindow();
        if (win != null) {
            win.setGravity(Gravity.CENTER);
            // Clearing the decor padding and using a transparent background lets the MATCH_PARENT
            // width below reach the screen edges.
            win.getDecorView().setPadding(0, 0, 0, 0);
            win.setBackgroundDrawableResource(R.color.colorTransparent);

            WindowManager.LayoutParams layoutParams = win.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            win.setAttributes(layoutParams);
        }

        // Touches outside the dialog are ignored. Cancelable is left at its default, so the back
        // key can still close the dialog before the timers fire.
        setCanceledOnTouchOutside(false);

        setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {

                // Disposing here stops the pending flip and auto-close timers when the dialog
                // closes early, for example through the back key.
                RxUtils.disposeByTag(canonicalName);
            }
        });
    }

    @Override
    public void dismiss() {
        // When the activity is dead, the call does nothing and the dismiss listener is not
        // reached.
        if (!ActivityUtils.isActivityAlive(activity)) {
            return;
        }

        // The isShowing check makes the 2000 ms auto-close a no-op if the dialog was already
        // closed.
        if (isShowing()) {
            super.dismiss();
        }
    }


    @Override
    public void show() {
        if (!ActivityUtils.isActivityAlive(activity)) {
            return;
        }

        super.show();
        // The flip starts 500 ms after show. It re-checks that the activity is alive because the
        // timer may outlive it.
        RxUtils.addDisposable(canonicalName, RxUtils.timerMillisOnMain(500)
                .subscribe(new RxUtils.EmptyConsumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        super.accept(aLong);
                        if (!ActivityUtils.isActivityAlive(activity)) {
                            return;
                        }

                        // The flip runs once with a 500 ms duration, so it ends at about 1000 ms
                        // after show.
                        CanFlipAnimation.flipRepeat(1, viewAnimator, sexType == 0 ? CanFlipAnimation.FlipDirection.LEFT_RIGHT : CanFlipAnimation.FlipDirection.RIGHT_LEFT, 500,
                                null, 0);
                    }
                }, new RxUtils.ErrorConsumer()));

        // The auto-close fires 2000 ms after show, about 1000 ms after the flip finishes, and goes
        // through the guarded dismiss above.
        RxUtils.addDisposable(canonicalName, RxUtils.timerMillisOnMain(2000)
                .subscribe(new RxUtils.EmptyConsumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        super.accept(aLong);
                        dismiss();
                    }
                }, new RxUtils.ErrorConsumer()));


    }
}
