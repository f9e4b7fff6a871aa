/*
 * A bottom dialog for choosing a report reason. Reasons given to setReasons are handed to the
 * adapter each time the dialog shows. The submit button is enabled only while the adapter reports
 * a selection. Submit dismisses the dialog and then passes the selected item to ReasonListener,
 * and resetState clears the selection and disables submit so the dialog can be reused.
 */
package com.welbeno.welsara.comment.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.canyinghao.canrecyclerview.GridLayoutManagerFix;
import com.welbeno.welsara.R;
import com.welbeno.welsara.comment.adapter.CommentReportReasonAdapter;
import com.welbeno.welsara.comment.bean.CommentReportReason;
import com.cytatro.swipeback.BaseSwipeBottomDialog;

import java.util.List;

/**
 * 评论举报面板
 */
public class CommentReportBottomSheet extends BaseSwipeBottomDialog {

    private List<CommentReportReason.CommentReportReasonItem> reasons;

    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.btSubmit)
    Button btSubmit;
    private CommentReportReasonAdapter adapter;

    public CommentReportBottomSheet(@NonNull Context context) {
        // recycler and btSubmit are used right after super(context), so they must already be bound
        // by then.
        super(context);
        adapter = new CommentReportReasonAdapter(context);
        // Lays the reasons out in two columns.
        recycler.setLayoutManager(new GridLayoutManagerFix(context, 2));
        recycler.setAdapter(adapter);
        adapter.setListener(new CommentReportReasonAdapter.ReasonSelectListener() {
            @Override
            public void onSelectionChanged(boolean selected) {
                btSubmit.setEnabled(selected);
            }
        });
    }

    public void resetState() {
        if (adapter != null) {
            adapter.setSelectedItem(null);
        }
        if(btSubmit != null){
            btSubmit.setEnabled(false);
        }
    }

    @OnClick(R.id.btSubmit)
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btSubmit) {
            // The dialog is closed before the listener runs.
            dismiss();
            if (reasonListener != null) {
                reasonListener.onReasonSelected(adapter.getSelectedItem());
            }
        }
    }

    @Override
    public void show() {
        super.show();
        // Items are applied again on every show, so reasons set after construction appear the next
        // time the dialog shows.
        if (adapter != null && reasons != null) {
            adapter.setItems(reasons);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_report;
    }

    public void setReasons(List<CommentReportReason.CommentReportReasonItem> reasons) {
        this.reasons = reasons;
    }

    private ReasonListener reasonListener;

    public void setReasonListener(ReasonListener reasonListener) {
        this.reasonListener = reasonListener;
    }

    public interface ReasonListener {
        void onReasonSelected(CommentReportReason.CommentReportReasonItem item);
    }
}
