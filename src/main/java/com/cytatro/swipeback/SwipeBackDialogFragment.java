package com.cytatro.swipeback;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * A dialog fragment that the user closes by swiping its content down. Subclasses give their
 * layout through getContentView, or build their own dialog and wrap its content with
 * attachToSwipeBack.
 */
public abstract class SwipeBackDialogFragment extends DialogFragment implements SwipeBackTarget {

    /** The tag the fragment is shown and its requests are cancelled under. */
    @Override
    public abstract String getFragmentTag();

    /** The layout inflated as the content; 0 when the subclass builds its dialog itself. */
    public int getContentView() {
        return 0;
    }

    @Override
    public int getScrimColor() {
        return Color.TRANSPARENT;
    }

    @Override
    public FragmentManager getSupportFragmentManager() {
        return getParentFragmentManager();
    }

    @Override
    public void closeTarget() {
        dismissAllowingStateLoss();
    }

    @Override
    public boolean isTargetDetached() {
        return !isAdded();
    }

    @Override
    public void checkTargetLocking(boolean needLocking) {
    }

    /** Wraps the content view in a swipe layout that dismisses this fragment; returns the wrapper. */
    public View attachToSwipeBack(View contentView) {
        SwipeBackLayout layout = new SwipeBackLayout(contentView.getContext());
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        layout.attachTarget(this, contentView);
        return layout;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getContentView() == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        View contentView = inflater.inflate(getContentView(), container, false);
        return attachToSwipeBack(contentView);
    }
}
