/*
 * Base holder for a video ViewStub that is inflated on demand, with a root view and a debounced
 * click listener that subclasses use.
 */
package com.welbeno.welsara.newdetail;

import android.view.View;
import android.view.ViewStub;

import app.click.DebouncedClickListener;

public abstract class AbstractVideoHolder{

    View rootView;
    ViewStub viewStub;
    DebouncedClickListener clickListener;

    AbstractVideoHolder(View view, ViewStub videoStub) {
        rootView =view;
        viewStub = videoStub;
    }
    /**
     * ViewStub 是否已脱离父容器（inflate 之后即脱离）
     * @return 是否已不在父容器里
     */
    boolean isDetached() {
        // An inflated ViewStub removes itself from its parent, so a null parent means inflation
        // has already happened.
        return viewStub.getParent() == null;
    }

    public void setClickListener(DebouncedClickListener listener){
        clickListener = listener;

    }
}
