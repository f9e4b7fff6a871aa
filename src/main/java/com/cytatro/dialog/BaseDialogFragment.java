/*
 * Base DialogFragment with a cached, ButterKnife-bound root view and optional window width and
 * gravity. Both show overloads go through the transaction one, which either unhides an instance
 * already added or adds it under a tag made from its hashCode, commits allowing state loss, then
 * sets DialogFragment's private dismissed, shown and back stack fields by reflection.
 * setDialogParams runs from onActivityCreated and reads the width and gravity hooks, so subclasses
 * override those to size and place the window.
 */
package com.cytatro.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import butterknife.ButterKnife;

import com.cytatro.utils.ActivityUtils;
import com.cytatro.utils.RxUtils;
import com.uber.autodispose.AutoDisposeConverter;
import com.widget.R;

import java.lang.reflect.Field;

public abstract class BaseDialogFragment extends DialogFragment implements BindableDialog {

    protected abstract int getContentViewId();

    /**
     * Survives view recreation so bound views stay valid; nothing in this class clears it.
     */
    public View rootView;

    @Override
    public int getGravity() {
        return Gravity.NO_GRAVITY;
    }

    @Override
    public int getDialogContentViewWidth() {
        return 0;
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Normal_dialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            // Inflated only on first creation; later view recreation reuses the bound root.
            rootView = LayoutInflater.from(getActivity()).inflate(getContentViewId(), null);
            ButterKnife.bind(this, rootView);
        }
        if (rootView != null) {
            // Detached from any earlier parent because a view cannot be added to two parents.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getDialog() != null) {
            setDialogParams();
        }
    }

    private void setDialogParams() {
        getDialog().setCanceledOnTouchOutside(isCanceledOnTouchOutside());
        // Needs the dialog's window; all changes are written back in one setAttributes call.
        WindowManager.LayoutParams attributes = getDialog().getWindow().getAttributes();
        if (getDialogContentViewWidth() > 0) {
            int width = getDialogContentViewWidth();
            attributes.width = width;
        }
        // NO_GRAVITY keeps the window's default placement.
        if (getGravity() != Gravity.NO_GRAVITY) {
            attributes.gravity = getGravity();
        }
        getDialog().getWindow().setAttributes(attributes);
    }

    /**
     * 宿主Activity已销毁时不再关闭，否则以允许状态丢失的方式关闭
     */
    @Override
    public void dismiss() {
        if (isFinish()) {
            return;
        }
        // Used instead of dismiss so closing after state is saved does not throw.
        super.dismissAllowingStateLoss();
    }

    /**
     * 宿主Activity是否已销毁，可被重写
     */
    public boolean isFinish() {
        return ActivityUtils.isActivityDestroyed(getActivity());
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        // Goes through the transaction overload so both paths get the tag and field handling.
        show(ft, tag);
    }

    @Override
    public int show(@NonNull FragmentTransaction transaction, @Nullable String tag) {
        boolean added = isAdded();
        // An instance already added is only unhidden, keeping its current tag.
        if (added) {
            transaction.show(this);
        } else {
            // Example: tag "share" with hash 123 becomes "f_share_123" and a null tag gives
            // "f_null_123", so instances sharing a tag differ unless their hash codes match.
            tag = String.format("f_%s_%s", tag, this.hashCode());
            transaction.add(this, tag);
        }
        int opened = transaction.commitAllowingStateLoss();
        //修改Dialog私有属性，让它支持显示 Fragment
        try {
            Class<?> clazz = Class.forName("androidx.fragment.app.DialogFragment");
            Field m_dismissed = clazz.getDeclaredField("mDismissed");
            m_dismissed.setAccessible(true);
            // Resetting mDismissed lets an instance dismissed earlier be shown again.
            m_dismissed.set(this, false);
            Field m_shown = clazz.getDeclaredField("mShownByMe");
            m_shown.setAccessible(true);
            // Matches what DialogFragment.show records, so its dismiss handling treats this
            // fragment as shown by itself.
            m_shown.set(this, true);
            // commit returns a negative value when nothing was added to the back stack, so only
            // non-negative ids are stored.
            if (opened >= 0) {
                Field m_backStackId = clazz.getDeclaredField("mBackStackId");
                m_backStackId.setAccessible(true);
                m_backStackId.set(this, opened);
            }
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
