/*
 * Lists report reasons as radio buttons and keeps a single choice. A click stores the reason from
 * the button's tag, rebinds every row so only the matching one stays checked, and tells the
 * listener. setSelectedItem presets the choice the same way, and getSelectedItem reads it.
 */
package com.welbeno.welsara.comment.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;

import com.welbeno.welsara.R;
import com.welbeno.welsara.comment.bean.CommentReportReason;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;

public class CommentReportReasonAdapter extends CommonAdapter<CommentReportReason.CommentReportReasonItem> {
    private CommentReportReason.CommentReportReasonItem selectedItem = null;
    private ReasonSelectListener listener;

    public CommentReportReasonAdapter(Context context) {
        super(context);
    }


    @Override
    public void onBindItem(ViewHolder holder, CommentReportReason.CommentReportReasonItem itemBean, int position) {
        // Null entries are left unbound.
        if (itemBean == null) return;
        RadioButton radioButton = (RadioButton) holder.findView(R.id.rbReport);
        holder.setText(R.id.rbReport, itemBean.content);
        // Matches by report_comment_reason_id, not by object, so a preset item taken from another
        // list still checks the right row.
        radioButton.setChecked(selectedItem != null && selectedItem.report_comment_reason_id == itemBean.report_comment_reason_id);
        // The tag lets the click read the item of the row the button is bound to at that moment.
        radioButton.setTag(itemBean);
        radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedItem = (CommentReportReason.CommentReportReasonItem) v.getTag();
                // Rebinding all rows unchecks the previously chosen button.
                notifyDataSetChanged();
                if (listener != null) {
                    // After a click this is true, since each bound button carries a non-null item
                    // as its tag.
                    listener.onSelectionChanged(selectedItem != null);
                }
            }
        });
    }

    public void setSelectedItem(CommentReportReason.CommentReportReasonItem selectedItem) {
        this.selectedItem = selectedItem;
        notifyDataSetChanged();
    }

    @Override
    protected int getLayoutRes(int position) {
        return R.layout.item_comment_report_reason_list;
    }

    public CommentReportReason.CommentReportReasonItem getSelectedItem() {
        return selectedItem;
    }

    public void setListener(ReasonSelectListener listener) {
        this.listener = listener;
    }

    public interface ReasonSelectListener {
        void onSelectionChanged(boolean isSelect);
    }
}
