/*
 * Shows report reasons as radio buttons with a single selection. The chosen reason text is kept in
 * selectedReason, and each bind checks the button whose text equals it. A click stores the new
 * reason, rebinds all rows so the old choice is unchecked, and tells the listener whether a reason
 * is now chosen.
 */
package com.welbeno.welsara.danmaku.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;

import com.welbeno.welsara.R;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;

public class ReportReasonAdapter extends CommonAdapter<String> {

    /**
     * Starts empty, so no button is checked at first; it must not be null, because onBindItem
     * calls equals on it.
     */
    private String selectedReason = "";

    private OnReasonChangedListener reasonListener;

    public ReportReasonAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutRes(int position) {
        return R.layout.item_report_reason_list;
    }

    @Override
    public void onBindItem(ViewHolder holder, String item, int position) {
        if (TextUtils.isEmpty(item))
            return;
        RadioButton rb = holder.findView(R.id.rbReport);
        holder.setText(R.id.rbReport, item);
        rb.setChecked(selectedReason.equals(item));
        // The tag carries the reason text, so the click handler reads that row's own reason rather
        // than a captured position.
        rb.setTag(item);
        rb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedReason = v.getTag().toString();
                notifyDataSetChanged();
                if (reasonListener != null)
                    reasonListener.onValidChanged(!TextUtils.isEmpty(selectedReason));
            }
        });

    }

    public void setSelectedReason(String reason) {
        selectedReason = reason;
        notifyDataSetChanged();
    }

    public String getSelectedReason() {
        return selectedReason;
    }

    public void setReasonListener(OnReasonChangedListener reasonListener) {
        this.reasonListener = reasonListener;
    }

    public interface OnReasonChangedListener {
        void onValidChanged(boolean valid);
    }
}
