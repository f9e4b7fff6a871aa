/*
 * Base BottomSheetDialogFragment whose content view is inflated once from a subclass layout, bound
 * with ButterKnife and reused when the view is recreated. After the activity is created, the
 * dialog gets its outside-touch cancel flag and optional width. Showing commits the add with state
 * loss allowed and then sets DialogFragment's private shown fields by reflection; dismissing also
 * tolerates saved state and is skipped once the host activity is destroyed.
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
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.cytatro.utils.ActivityUtils;
import com.cytatro.utils.ReflectUtils;
import com.cytatro.utils.RxUtils;
import com.uber.autodispose.AutoDisposeConverter;
import com.widget.R;

public abstract class BaseBottomDialogFragment extends BottomSheetDialogFragment implements BindableDialog {

    protected abstract int getContentViewId();

    /**
     * Kept for the fragment's lifetime, so bound views survive view recreation; nothing in this
     * class clears it.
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
            // Inflated without a parent, so the root's layout parameters from the XML are not
            // applied.
            rootView = LayoutInflater.from(getActivity()).inflate(getContentViewId(), null);
            ButterKnife.bind(this, rootView);
        }
        if (rootView != null) {
            // A view can have only one parent, so the cached root is detached from the previous
            // container before being returned again.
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
        // A width of zero or less keeps the window's own width.
        if (getDialogContentViewWidth() > 0) {
            WindowManager.LayoutParams attributes = getDialog().getWindow().getAttributes();
            int width = getDialogContentViewWidth();
            attributes.width = width;
            getDialog().getWindow().setAttributes(attributes);
        }
    }

    /**
     * 宿主Activity已销毁时不再关闭，否则以允许状态丢失的方式关闭
     */
    @Override
    public void dismiss() {
        if (isFinish()) {
            return;
        }
        // Allows dismissing after state is saved, where a plain dismiss would throw.
        super.dismissAllowingStateLoss();
    }

    /**
     * 宿主Activity是否已销毁，可被重写
     */
    public boolean isFinish() {
        return ActivityUtils.isActivityDestroyed(getActivity());
    }

    /**
     * 修改Dialog私有属性，让它支持显示 Fragment
     */
    @Override
    public int show(@NonNull FragmentTransaction transaction, @Nullable String tag) {
        transaction.add(this, tag);
        // The commit's return value, negative when nothing went to the back stack, is stored as
        // the back stack id without a check.
        int opened = transaction.commitAllowingStateLoss();
        try {
            // Mirrors what DialogFragment.show records, so later dismiss handling treats the
            // fragment as shown by itself; a failure only prints the error.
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
