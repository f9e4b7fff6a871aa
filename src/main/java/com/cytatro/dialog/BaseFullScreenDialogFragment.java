/*
 * Base full-screen DialogFragment using the Dialog_FullScreen style, with a content view inflated
 * once, bound with ButterKnife and kept until onDestroy. initListener is called after each view
 * creation so subclasses can wire listeners to the bound views. setDialogWindowParams applies an
 * optional width and makes the status bar transparent, including an internal DecorView field set
 * by reflection. show commits the add allowing state loss and then records DialogFragment's
 * private shown state by reflection.
 */
package com.cytatro.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import butterknife.ButterKnife;

import com.cytatro.utils.ActivityUtils;
import com.cytatro.utils.ReflectUtils;
import com.cytatro.utils.RxUtils;
import com.uber.autodispose.AutoDisposeConverter;
import com.widget.R;

import java.lang.reflect.Field;

public abstract class BaseFullScreenDialogFragment extends DialogFragment implements BindableDialog {

    protected abstract int getContentViewId();

    public View rootView;

    @Override
    public int getGravity() {
        return Gravity.NO_GRAVITY;
    }

    @Override
    public int getDialogContentViewWidth() {
        return 0;
    }

    /**
     * Empty by default; runs from onViewCreated, after the root is bound, so bound views are
     * ready.
     */
    public void initListener() {

    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Dialog_FullScreen);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reused across view recreations of one instance; onDestroy clears it so the instance
        // inflates afresh next time.
        if (rootView == null) {
            rootView = LayoutInflater.from(getActivity()).inflate(getContentViewId(), null);
            ButterKnife.bind(this, rootView);
        }
        if (rootView != null) {
            // Detached from the old parent because a view cannot have two parents.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the cached root lets the next onCreateView inflate and bind a new view.
        rootView = null;
    }


    /**
     * 宿主Activity已销毁时不再关闭，否则以允许状态丢失的方式关闭
     */
    @Override
    public void dismiss() {
        if (isFinish()) {
            return;
        }
        // Closes even after state is saved, instead of throwing.
        dismissAllowingStateLoss();
    }

    public void setDialogWindowParams() {
        // getContext, getDialog and its window must all be non-null, so call this only while the
        // dialog exists.
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay();
        // A width of zero or less keeps the style's width.
        if (getDialogContentViewWidth() > 0) {
            WindowManager.LayoutParams attributes = getDialog().getWindow().getAttributes();
            int width = getDialogContentViewWidth();
            attributes.width = width;
            getDialog().getWindow().setAttributes(attributes);
        }
        //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //需要设置这个 flag 才能透明状态栏
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // 设置状态栏颜色
        getDialog().getWindow().setStatusBarColor(Color.TRANSPARENT);
        // Any failure, such as the class or field not existing on the device, is ignored, and the
        // status bar keeps the color set above.
        try {
            // 通过反射去掉系统的半透明状态栏颜色
            Class<?> aClass = Class.forName("com.android.internal.policy.DecorView");
            Field mSemiTransparentStatusBarColor = aClass.getDeclaredField("mSemiTransparentStatusBarColor");
            mSemiTransparentStatusBarColor.setAccessible(true);
            mSemiTransparentStatusBarColor.setInt(getDialog().getWindow().getDecorView(), Color
                    .TRANSPARENT);
        } catch (Exception ignore) {

        }
    }

    /**
     * 宿主Activity是否已销毁，可被重写
     */
    public boolean isFinish() {
        return ActivityUtils.isActivityDestroyed(getActivity());
    }

    @Override
    public int show(@NonNull FragmentTransaction transaction, @Nullable String tag) {
        transaction.add(this, tag);
        // Stays 0 if the commit throws, and that 0 is returned.
        int opened = 0;
        try {
            opened = transaction.commitAllowingStateLoss();
            // Set only after a successful commit, matching what DialogFragment.show records;
            // failures are printed and show still returns.
            ReflectUtils.setFieldValue(this, "mShownByMe", true);
            ReflectUtils.setFieldValue(this, "mBackStackId", opened);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return opened;
    }

    public <T> AutoDisposeConverter<T> bindLifecycle() {
        // Converter from RxUtils tied to this fragment's lifecycle, for an Rx stream's as
        // operator.
        return RxUtils.autoDisposeOnDestroy(this);
    }

    public <T> AutoDisposeConverter<T> bindLifecycle(Lifecycle.Event event) {
        return RxUtils.autoDispose(this, event);
    }
}
