/*
 * Finds the dialog's loading image and tip text by id and assigns them to its fields. A missing
 * view or a wrong type throws. unbind clears both fields and may run only once.
 */
package com.welbeno.welsara.icartoon.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;

public class ComicDataSourceStyleFinishDialog_ViewBinding implements Unbinder {

    private ComicDataSourceStyleFinishDialog target;

    @UiThread
    public ComicDataSourceStyleFinishDialog_ViewBinding(ComicDataSourceStyleFinishDialog target) {
        // Uses the window's decor view as the search root for both views.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ComicDataSourceStyleFinishDialog_ViewBinding(ComicDataSourceStyleFinishDialog target, View source) {
        this.target = target;
        target.ivLoading = Utils.findRequiredViewAsType(source, R.id.iv_loading,
                "field 'ivLoading'", ImageView.class);
        target.tvTip = Utils.findRequiredViewAsType(source, R.id.tvTip,
                "field 'tvTip'", TextView.class);
    }


    @Override
    @CallSuper
    public void unbind() {
        ComicDataSourceStyleFinishDialog target = this.target;
        // A second unbind throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.ivLoading = null;
        target.tvTip = null;
    }

}
