package com.welbeno.welsara.floatlayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import com.cytatro.widget.recyclerView.NestRecyclerView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * The float reader's page list, a bottom sheet (see ReadBottomSheet.setBottomSheetBehavior): it
 * hands each touch to its sheet behaviour too, so a drag up expands the sheet and a drag down at
 * the list's top pulls it down, and keeps the dialog's swipe layout from taking its drags.
 */
public class ReadSheetRecyclerView extends NestRecyclerView {

    public ReadSheetRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        BottomSheetBehavior.from(this).onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
