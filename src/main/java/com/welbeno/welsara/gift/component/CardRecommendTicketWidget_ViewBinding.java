/*
 * Populates the five view fields of CardRecommendTicketWidget by id from the widget's inflated
 * views, which the widget's ButterKnife.bind(this) call relies on, and nulls them on unbind. Every
 * lookup is required, so a layout missing one of the ids fails during binding with the quoted
 * field description in the error.
 */
package com.welbeno.welsara.gift.component;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;

public class CardRecommendTicketWidget_ViewBinding implements Unbinder {
    private CardRecommendTicketWidget widget;

    @UiThread
    public CardRecommendTicketWidget_ViewBinding(CardRecommendTicketWidget widget) {
        // Target and source are the same widget because it inflates its layout into itself.
        this(widget, widget);
    }

    @UiThread
    public CardRecommendTicketWidget_ViewBinding(CardRecommendTicketWidget widget, View source) {
        this.widget = widget;
        widget.mTicketNumDecView = Utils.findRequiredViewAsType(source, R.id.ticket_num_dec, "field 'mTicketNumDecView'", TextView.class);
        widget.mNumberEditLayout = Utils.findRequiredViewAsType(source, R.id.widget_num_edit_layout, "field 'mNumberEditLayout'", NumberEditLayout.class);
        widget.mTicketAllView = Utils.findRequiredViewAsType(source, R.id.ticket_all, "field 'mTicketAllView'", TextView.class);
        widget.mTicketInfoView = Utils.findRequiredViewAsType(source, R.id.ticket_info, "field 'mTicketInfoView'", TextView.class);
        widget.mConfirmTextView = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'mConfirmTextView'", TextView.class);
    }


    @Override
    @CallSuper
    public void unbind() {
        // Clearing the reference first makes a repeated unbind throw; afterwards all five view
        // fields of the widget are null.
        CardRecommendTicketWidget widget = this.widget;
        if (widget == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.widget = null;

        widget.mTicketNumDecView = null;
        widget.mNumberEditLayout = null;
        widget.mTicketAllView = null;
        widget.mTicketInfoView = null;
        widget.mConfirmTextView = null;
    }
}
