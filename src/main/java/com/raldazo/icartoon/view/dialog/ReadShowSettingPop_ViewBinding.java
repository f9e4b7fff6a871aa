/*
 * Fills the four view fields of a ReadShowSettingPop from its layout by id and clears them again
 * in unbind; binding and unbinding each happen once per instance.
 */
package com.raldazo.icartoon.view.dialog;

import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.other.PureSwitchView;

public class ReadShowSettingPop_ViewBinding implements Unbinder {
    private ReadShowSettingPop target;

    /**
     * Uses the dialog window's decor view as the search root, so setContentView must already have
     * been called.
     */
    public ReadShowSettingPop_ViewBinding(ReadShowSettingPop target) {
        this(target, target.getWindow().getDecorView());
    }

    public ReadShowSettingPop_ViewBinding(ReadShowSettingPop target, View source) {
        this.target = target;
        // Each lookup throws if the id is absent or the view has another type, naming the quoted
        // field in the message.
        target.psPic = Utils.findRequiredViewAsType(source,R.id.ps_pic, "field 'psPic'", PureSwitchView.class);
        target.rb1 = Utils.findRequiredViewAsType(source,R.id.rb_1, "field 'rb1'", RadioButton.class);
        target.rb2 = Utils.findRequiredViewAsType(source,R.id.rb_2, "field 'rb2'", RadioButton.class);
        target.rb3 = Utils.findRequiredViewAsType(source,R.id.rb_3, "field 'rb3'", RadioButton.class);
    }

    /**
     * A second call throws IllegalStateException because target is nulled on the first.
     */
    @Override
    public void unbind() {
        ReadShowSettingPop target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.psPic = null;
        target.rb1 = null;
        target.rb2 = null;
        target.rb3 = null;
    }
}
