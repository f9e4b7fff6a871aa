/*
 * Bottom dialog for reporting a target of any type. It lists the reason strings from
 * R.array.report in a two-column grid and keeps the submit button enabled only while a reason is
 * selected. On submit it hands the target and the chosen reason to the listener. setTarget and
 * setSubmitListener are meant to be called before showing, and resetState before reusing the
 * dialog for another target.
 */
package com.welbeno.welsara.danmaku.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.canyinghao.canrecyclerview.GridLayoutManagerFix;
import com.welbeno.welsara.R;
import com.welbeno.welsara.danmaku.adapter.ReportReasonAdapter;
import com.cytatro.swipeback.BaseSwipeBottomDialog;

import java.util.Arrays;

/**
 * Description 举报封装的底部弹窗
 */
public class ReportBottomSheet<T> extends BaseSwipeBottomDialog {

    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.btSubmit)
    Button btSubmit;

    private String[] reasons;
    private ReportReasonAdapter reasonAdapter;

    private OnSubmitListener<T> submitListener;
    private T target;

    public ReportBottomSheet(@NonNull Context context) {
        // recycler and btSubmit are used right after this call, so those views must already be
        // bound when the base constructor returns.
        super(context);
        reasons = context.getResources().getStringArray(R.array.report);
        reasonAdapter = new ReportReasonAdapter(context);
        recycler.setLayoutManager(new GridLayoutManagerFix(context, 2));
        recycler.setAdapter(reasonAdapter);
        reasonAdapter.setItems(Arrays.asList(reasons));
        reasonAdapter.setReasonListener(new ReportReasonAdapter.OnReasonChangedListener() {
            @Override
            public void onValidChanged(boolean valid) {
                btSubmit.setEnabled(valid);
            }
        });
    }

    public void resetState() {
        if (reasonAdapter != null) {
            reasonAdapter.setSelectedReason("");
        }
        if (btSubmit != null) {
            // Disabled here directly because setSelectedReason does not call the reason listener.
            btSubmit.setEnabled(false);
        }
    }

    @OnClick(R.id.btSubmit)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btSubmit:
                if (submitListener != null) {
                    // target is passed exactly as last set and is null if setTarget was never
                    // called.
                    submitListener.onSubmit(target, reasonAdapter.getSelectedReason());
                }
                break;
        }
    }

    public void setTarget(T target) {
        this.target = target;
    }

    public void setSubmitListener(OnSubmitListener<T> listener) {
        submitListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_report;
    }

    public interface OnSubmitListener<T> {
        void onSubmit(T target, String reason);
    }

}
